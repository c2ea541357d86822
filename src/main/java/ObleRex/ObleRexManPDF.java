/*
 * Client wrapper that turns each PDF operation into one text request line and sends it to a job
 * server over a socket opened and closed per call through methods inherited from ObleRexObj. Every
 * command method clears the last error message, builds the line as the inherited job header, a
 * slash and the queue name, then appends space-separated KEY=value pairs, with string values
 * passed through EncodeParam and numbers written as decimal. RequestJob then sends the line, reads
 * a reply beginning with RESULT and turns it into a status, a job id or -1. The queue name and the
 * last OUTPUT value are instance fields that persist between calls. GetPDFInfo, GetTextPos and
 * VerifySignedDoc read that OUTPUT value right after their request.
 */
package ObleRex;

import java.net.Socket;
import java.util.StringTokenizer;

public class ObleRexManPDF extends ObleRexObj
{
  /**
   * Queue segment of the request path for every command except the two barcode methods, which
   * always use G4C. Defaults to PLUGIN and changes only through SetQueueName.
   */
  protected String m_strQueueName;
  /**
   * OUTPUT value from the most recent successful synchronous reply. RequestJob empties it before
   * connecting, so it never carries a value over from an earlier call.
   */
  protected String m_strLastOutput;
  
  /**
   * Sets only the default queue. The server address stays as ObleRexObj initializes it and can be
   * set later through the inherited SetServerAddress.
   */
  public ObleRexManPDF()
  {
    m_strQueueName = "PLUGIN";    
  }

  /**
   * Sets the default queue and passes the address and port to the inherited SetServerAddress, so
   * no separate address call is needed before commands.
   */
  public ObleRexManPDF(String strServerAddress, int iServerPort)
  {
    m_strQueueName = "PLUGIN";    
    SetServerAddress(strServerAddress, iServerPort);
  }  
  
  /**
   * Returns -1 unless a reply starting with "RESULT " arrives: no socket, a send result of zero or
   * less, or any other reply all give -1. In asynchronous mode (inherited m_bAsyncJob) the result
   * is the server's JOBID. Otherwise it is the STAT value, with ERROR copied into the last error
   * message when STAT is negative and OUTPUT kept when STAT is zero or more. Example: a
   * synchronous reply with STAT -3 returns -3 and leaves the server's ERROR text as the last
   * error.
   */
  protected int RequestJob(String strRequest)
  {
    int ret;
    int stat;
    String strReq;
    String strVal;

    ret = -1;
    // Emptied before connecting, so a caller that reads it after a failed or asynchronous call
    // sees an empty string and not stale output.
    m_strLastOutput = "";
    Socket skt = ConnectChatSocket();
    if (skt != null)
    {
      int res;

      res = SendString(skt, strRequest);
      // A send result of zero or less counts as failure. The reply is then never read and ret
      // stays -1.
      if (res > 0)
      {
        strReq = RecvString(skt);
        // A reply without the RESULT prefix leaves ret at -1 and does not touch the error message.
        if (strReq.startsWith("RESULT "))
        {
          GetLeftString(strReq, " "); // take the result verb out
          strReq = GetRightString(strReq, " "); // take the string
          // Asynchronous jobs return the JOBID the server assigned. STAT, ERROR and OUTPUT are not
          // read, so m_strLastOutput stays empty and the error message keeps whatever the caller
          // set.
          if (m_bAsyncJob)
          {
            ret = GetIntParamValue(strReq, "JOBID");
          }
          else
          {
            stat = GetIntParamValue(strReq, "STAT");
            ret = stat;
            // A negative STAT is the failure signal. The server's ERROR text becomes the last
            // error message and OUTPUT is not read.
            if (stat < 0)
            {
              strVal = GetParamValue(strReq, "ERROR");
              SetLastErrorMessage(strVal);
            }
            if (stat >= 0)
            {
              m_strLastOutput = GetParamValue(strReq, "OUTPUT");
            }
          }
        }
      }
      // Reached whatever the send returned and whatever shape the reply had, so each request uses
      // a connection of its own.
      CloseChatSocket(skt);
    }
    return (ret);  
  }     
  
  //--------------------------------------------------------------------------
  // queue attributes
  //--------------------------------------------------------------------------

  public int GetQueueLength()
  {
    // Queries whichever queue is set on this instance at the time of the call, so it follows any
    // earlier SetQueueName.
    return (GetQueueLengthByName(m_strQueueName));    
  }

  /**
   * Stores the name without checking it and always returns 0. The name takes effect on the next
   * request built. The barcode methods do not use it.
   */
  public int SetQueueName(String strQueueName)
  {
    m_strQueueName = strQueueName;
    return(0);
  }  

  public String GetQueueName()
  {
    return(m_strQueueName);
  }  
  
  //--------------------------------------------------------------------------
  // commands for ManPDF
  //--------------------------------------------------------------------------

  public int ExtractIndexText(String strPDFFile, String strTxtFile)
  {
    int ret = -1;

    // Cleared first so an error left by an earlier call is not mistaken for this one's. RequestJob
    // sets it again only when the server reports a negative STAT.
    SetLastErrorMessage("");
    // Every command method builds its path the same way: header, slash, queue name. Each KEY=value
    // pair that follows starts with a space.
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractIndexText";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strTxtFile);    
    // Returns STAT (0 or more on success), JOBID in asynchronous mode, or -1 when the exchange
    // itself fails. The other single-request commands return the same way.
    ret = RequestJob(strReq);
    return (ret);
  }
  
  /**
   * Sends only the PDF path; no output file is named in the request.
   */
  public int MakeHLIndex(String strPDFFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MakeHLIndex";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    ret = RequestJob(strReq);
    return (ret);
  }    
  
  /**
   * IN carries the index file to put into the PDF. GetEmbeddedIndex below names its destination
   * with OUT instead.
   */
  public int EmbedIndex(String strPDFFile, String strIndexFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EmbedIndex";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " IN=" + EncodeParam(strIndexFile);    
    ret = RequestJob(strReq);
    return (ret);
  }
  
  public int GetEmbeddedIndex(String strPDFFile, String strIndexFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetEmbeddedIndex";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strIndexFile);    
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * Follows the same convention as the index pair: EmbedDoc sends the document as IN, and
   * GetEmbeddedDoc names the destination as OUT.
   */
  public int EmbedDoc(String strPDFFile, String strDocFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EmbedDoc";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " IN=" + EncodeParam(strDocFile);    
    ret = RequestJob(strReq);
    return (ret);
  }   
  
  public int GetEmbeddedDoc(String strPDFFile, String strDocFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetEmbeddedDoc";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strDocFile);    
    ret = RequestJob(strReq);
    return (ret);
  }    
  
  /**
   * Builds bookmarks from the TOC file sent as IN. No APPEND key is sent, unlike MakeBMFromTOCEx.
   */
  public int MakeBMFromTOC(String strPDFFile, String strTOCFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MakeBMFromTOC";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " IN=" + EncodeParam(strTOCFile);    
    ret = RequestJob(strReq);
    return (ret);
  }   
  
  public int MakeBMFromTOCEx(String strPDFFile, String strTOCFile, int nAppend)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MakeBMFromTOCEx";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " IN=" + EncodeParam(strTOCFile);   
    // nAppend is forwarded unchanged, so any integer reaches the server as written.
    strReq += " APPEND=" + nAppend;
    ret = RequestJob(strReq);
    return (ret);
  }
  
  public int MakeBMFromTOCEx2(String strPDFFile, String strTOCFile, int embedding)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    // Uses the same server command as MakeBMFromTOCEx. It differs only in the fixed APPEND value
    // and the added NOEMBEDDING key.
    strReq += " CMD=MakeBMFromTOCEx";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " IN=" + EncodeParam(strTOCFile);   
    strReq += " APPEND=0 ";
    
    // The flag is inverted. An embedding of 1, or any other nonzero value, sends NOEMBEDDING=0; an
    // embedding of 0 sends NOEMBEDDING=1.
    if (embedding!=0)
     strReq += " NOEMBEDDING=0" ;
    else
     strReq += " NOEMBEDDING=1" ; 
       
    ret = RequestJob(strReq);
    return (ret);
  }
  
  
  /**
   * Each level string is encoded on its own, and all four keys are always sent, even when a string
   * is empty.
   */
  public int MakeBookmarkByFontInfo(String strPDFFile, String strRoot, String strLevel1, String strLevel2, String strLevel3)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MakeBookmarkByFontInfo";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " ROOT=" + EncodeParam(strRoot);   
    strReq += " LEVEL1=" + EncodeParam(strLevel1);
    strReq += " LEVEL2=" + EncodeParam(strLevel2);
    strReq += " LEVEL3=" + EncodeParam(strLevel3);     
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  public int ExtractPBM(String strPDFFile, String strPBMFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractPBM";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strPBMFile);    
    ret = RequestJob(strReq);
    return (ret);
  } 
  
  public int GetEmbeddedTOC(String strPDFFile, String strTOCFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetEmbeddedTOC";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strTOCFile);    
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  public int MergePDFFile(String strPDFFile, String strPDFList)
  {
    // Merges with outlines kept and without prepending, by passing 0 for both flags.
    return(MergePDFFileEx(strPDFFile, strPDFList, 0, 0));
  }  
  
  public int MergePDFFileEx(String strPDFFile, String strPDFList, int nIgnoreOutline, int nPrepend)
  {
    int ret;
    int i;

    ret = -1;
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MergePDFFile";
    strReq += " PDF=" + EncodeParam(strPDFFile);

    i = 0;
    // Entries are separated by '|' and numbered from 1 as they are found. Example: "a.pdf||b.pdf|"
    // gives IN1 and IN2 with the encoded a.pdf and b.pdf, because empty entries add nothing.
    StringTokenizer st = new StringTokenizer(strPDFList, "|");
    while (st.hasMoreTokens()) 
    {
      String strValue = st.nextToken();
      if (strValue.length()>0)
      {
        i++;
        strReq += " IN" + i + "=" + EncodeParam(strValue);
      }
    }
    // COUNT is the number of non-empty entries, which is also the highest IN index sent.
    strReq += " COUNT=" + i;
    // Each flag is sent only when its argument is nonzero, and then always as 1. A zero omits the
    // key.
    if (nIgnoreOutline!=0)
    {
      strReq += " IGNOREOUTLINE=1";
    }
    if (nPrepend!=0)
    {
      strReq += " PREPEND=1";
    }
    
    // With fewer than two inputs the built request is discarded and 0 is returned without
    // contacting the server, the same value a successful STAT of 0 gives. Example: a list holding
    // only "a.pdf" returns 0.
    if (i < 2)
    {
      ret = 0;
    }
    else
    {
      ret = RequestJob(strReq);
    }
    return (ret);    
  }    
   
  /**
   * nLevel goes out as a plain integer. The other four values are encoded strings, and LOG is
   * always sent.
   */
  public int SplitPDFFile(String strPDFFile, String strFolder, int nLevel, String strPrefix, String strLogPath)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=SplitPDFFile";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUTFOLDER=" + EncodeParam(strFolder);    
    strReq += " PREFIX=" + EncodeParam(strPrefix);
    strReq += " LEVEL=" + nLevel;
    strReq += " LOG=" + EncodeParam(strLogPath);
    
    ret = RequestJob(strReq);
    return (ret);
  }     
  
  public int ExtractTOC(String strPDFFile, String strTOCFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractTOC";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strTOCFile);    
    ret = RequestJob(strReq);
    return (ret);
  }         

  public int HTMLFilter(String strPDFFile, String strHTMLFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=HTMLFilter";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strHTMLFile);    
    ret = RequestJob(strReq);
    return (ret);
  }           
  
  public int GetEmbeddedFile(String strPDFFile, String strOutFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetEmbeddedFile";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strOutFile);    
    ret = RequestJob(strReq);
    return (ret);
  }    
  
  /**
   * PGINFO is encoded and sent between the PDF and OUT keys.
   */
  public int ExtractIndexTextEx(String strPDFFile, String strPGINFO, String strTxtFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractIndexTextEx";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " PGINFO=" + EncodeParam(strPGINFO);   
    strReq += " OUT=" + EncodeParam(strTxtFile);    
    ret = RequestJob(strReq);
    return (ret);
  }   
  
  /**
   * All text and image keys are always sent together, even when strText or strImage is empty. The
   * integers go out unchanged.
   */
  public int SetWaterMark(String strPDFFile, String strPDFOut, String strText, int nTxtPos, int nTxtSize, int nTxtXPar, String strImage, int nImgPos, int nSecurity)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=SetWaterMark";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strPDFOut);
    strReq += " TXT=" + EncodeParam(strText);   
    strReq += " TXTPOS=" + nTxtPos;
    strReq += " TXTSIZE=" + nTxtSize;
    strReq += " TXTXPAR=" + nTxtXPar;
    strReq += " IMG=" + EncodeParam(strImage); 
    strReq += " IMGPOS=" + nImgPos;
    strReq += " SECURITY=" + nSecurity;
    
    ret = RequestJob(strReq);
    return (ret);
  }     
  
  /**
   * The image goes under IMG and the resulting PDF path under PDF, the reverse of the argument
   * order.
   */
  public int ConvertIMG2PDF(String strImageFile, String strPDFOut)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=Convert2PDF";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " IMG=" + EncodeParam(strImageFile);
    
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * Same keys as ConvertIMG2PDF under the Convert2PDFEx command, plus PDFA carrying PDFAFormat
   * unchanged.
   */
  public int ConvertIMG2PDFEx(String strImageFile, String strPDFOut, int PDFAFormat)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=Convert2PDFEx";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " IMG=" + EncodeParam(strImageFile);
    strReq += " PDFA=" + PDFAFormat;

    ret = RequestJob(strReq);
    return (ret);
  }    
   
  /**
   * OLDPW carries strPW, NEWPW carries strUsrPW, and SEC carries nSecurity as an integer.
   */
  public int EncryptPDF(String strPDFFile, String strPDFOut, String strPW, String strUsrPW, int nSecurity)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EncryptPDF";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " NEWPDF=" + EncodeParam(strPDFOut);
    strReq += " OLDPW=" + EncodeParam(strPW);
    strReq += " NEWPW=" + EncodeParam(strUsrPW);
    strReq += " SEC=" + nSecurity;

    ret = RequestJob(strReq);
    return (ret);
  }   
  
  /**
   * Sends the same keys as EncryptPDF plus OLDUSRPW and NEWUSRPW.
   */
  public int EncryptPDFEx(String strPDFFile, String strPDFOut, String strPW, String strUsrPW,String strOldUsrPW,String strNewUsrPW, int nSecurity)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EncryptPDFEx";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " NEWPDF=" + EncodeParam(strPDFOut);
    strReq += " OLDPW=" + EncodeParam(strPW);
    strReq += " NEWPW=" + EncodeParam(strUsrPW);
    strReq += " OLDUSRPW=" + EncodeParam(strOldUsrPW);
    strReq += " NEWUSRPW=" + EncodeParam(strNewUsrPW);
    strReq += " SEC=" + nSecurity;

    ret = RequestJob(strReq);
    return (ret);
  } 
  
  /**
   * Same key set as EncryptPDFEx; only the CMD value differs.
   */
  public int EncryptPDFDecEnc(String strPDFFile, String strPDFOut, String strPW, String strUsrPW,String strOldUsrPW,String strNewUsrPW, int nSecurity)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EncryptPDFDecEnc";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " NEWPDF=" + EncodeParam(strPDFOut);
    strReq += " OLDPW=" + EncodeParam(strPW);
    strReq += " NEWPW=" + EncodeParam(strUsrPW);
    strReq += " OLDUSRPW=" + EncodeParam(strOldUsrPW);
    strReq += " NEWUSRPW=" + EncodeParam(strNewUsrPW);
    strReq += " SEC=" + nSecurity;

    ret = RequestJob(strReq);
    return (ret);
  }
  
  /**
   * Sends only the existing passwords and no SEC key.
   */
  public int DecryptPDFEx(String strPDFFile, String strPDFOut, String strPW,String strOldUsrPW)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=DecryptPDFEx";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " NEWPDF=" + EncodeParam(strPDFOut);
    strReq += " OLDPW=" + EncodeParam(strPW);
    strReq += " OLDUSRPW=" + EncodeParam(strOldUsrPW);

    ret = RequestJob(strReq);
    return (ret);
  }   
  
  /**
   * ImportXMP and ExportXMP send identical keys, with XML naming the XMP file. Only CMD tells the
   * server which direction to go.
   */
  public int ImportXMP(String strPDFFile, String strXMPFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ImportXMP";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " XML=" + EncodeParam(strXMPFile);
    
    ret = RequestJob(strReq);
    return (ret);
  }

  public int ExportXMP(String strPDFFile, String strXMPFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExportXMP";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " XML=" + EncodeParam(strXMPFile);
    
    ret = RequestJob(strReq);
    return (ret);
  }
  
  public int MakeHLIndexFile(String strPDFFile, String strRevisedPDF)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MakeHLIndexFile";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strRevisedPDF);
    
    ret = RequestJob(strReq);
    return (ret);
  } 
  
  public int MergePDFFileWithXTOC(String strPDFFile, String strXTocFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MergePDFFileWithXTOC";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " XTOC=" + EncodeParam(strXTocFile);
    
    ret = RequestJob(strReq);
    return (ret);    
  }  
  
  /**
   * Returns the reply's OUTPUT text when RequestJob gives 0 or more, and the literal NONE
   * otherwise. In asynchronous mode the JOBID is non-negative while m_strLastOutput stays empty,
   * so an empty string comes back instead of NONE.
   */
  public String GetPDFInfo(String strPDFFile, String strAttrs)
  {
    int ret = -1;
    String strRet = "NONE";

    SetLastErrorMessage("");
    m_strLastOutput = "";
    
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetPDFInfo";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " INFO=" + EncodeParam(strAttrs);
    ret = RequestJob(strReq);
    if (ret >= 0)
    {
      strRet = m_strLastOutput;
    }
    return (strRet);
  }  
  
  public int ExtractText(String strPDFFile, String strTxtFile, int nPageStart, int nPageEnd)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractText";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strTxtFile);
    // Page bounds are optional. A start of zero or less omits STARTPAGE.
    if (nPageStart > 0)
    {
      strReq += " STARTPAGE=" + nPageStart;
    }
    // ENDPAGE is sent only when it is positive and not below nPageStart. Example: start 3 and end
    // 2 sends STARTPAGE=3 alone; start 0 and end 5 sends ENDPAGE=5 alone; start 2 and end 2 sends
    // both.
    if ((nPageEnd > 0) && (nPageEnd >= nPageStart))
    {
      strReq += " ENDPAGE=" + nPageEnd;
    }
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * Uses the same optional page-bound rules as ExtractText.
   */
  public int ExtractTOCFromText(String strPDFFile, String strTxtFile, int nPageStart, int nPageEnd)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractTOCFromText";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strTxtFile);
    if (nPageStart > 0)
    {
      strReq += " STARTPAGE=" + nPageStart;
    }
    if ((nPageEnd > 0) && (nPageEnd >= nPageStart))
    {
      strReq += " ENDPAGE=" + nPageEnd;
    }
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  public int EmbedNamedFile(String strPDFFile, String strInputFile, String strFileName, int nCompress)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EmbedNamedFile";
    strReq += " PDF=" + EncodeParam(strPDFFile);  
    strReq += " IN=" + EncodeParam(strInputFile);
    // strFileName must not be null, since length() is called on it. An empty name omits NAME.
    if (strFileName.length()>0)
    {
      strReq += " NAME=" + EncodeParam(strFileName);
    }
    // An nCompress of 1 or more sends no compression key. Zero or any negative value sends
    // NOCOMPRESS=1.
    if (nCompress<1)
    {
      strReq += " NOCOMPRESS=1";
    }    
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * The integers go out under short keys that differ from their names: nAlign as X, nSpaceX as Y,
   * nSpaceY as ALPHA, nMode as SP, nRadioWH as EP and nQuality as BG. strPDFIn goes as ORG.
   */
  public int AppendImage(
            String strPDFOut, String strImage, String strPDFIn,
            int nAlign, int nSpaceX, int nSpaceY,
            int nMode, int nRadioWH, int nQuality)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=AppendImage";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " IMG=" + EncodeParam(strImage);
    strReq += " ORG=" + EncodeParam(strPDFIn);
    strReq += " X=" + nAlign;
    strReq += " Y=" + nSpaceX;
    strReq += " ALPHA=" + nSpaceY;
    strReq += " SP=" + nMode;
    strReq += " EP=" + nRadioWH;
    strReq += " BG=" + nQuality;
    ret = RequestJob(strReq);
    return (ret);
  }      
  
  /**
   * Uses the same key mapping as AppendImage, plus nWidth as W, nHeight as H and nDestPage as
   * VIEW.
   */
  public int AppendImageEx(
            String strPDFOut, String strImage, String strPDFIn,
            int nAlign, int nSpaceX,
            int nWidth, int nHeight,
            int nSpaceY, int nMode, int nRadioWH,
            int nQuality, int nDestPage)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=AppendImageEx";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " IMG=" + EncodeParam(strImage);
    strReq += " ORG=" + EncodeParam(strPDFIn);
    strReq += " X=" + nAlign;
    strReq += " Y=" + nSpaceX;
    strReq += " ALPHA=" + nSpaceY;
    strReq += " SP=" + nMode;
    strReq += " EP=" + nRadioWH;
    strReq += " BG=" + nQuality;
    strReq += " W=" + nWidth;
    strReq += " H=" + nHeight;
    strReq += " VIEW=" + nDestPage;
    ret = RequestJob(strReq);
    return (ret);
  } 
  
  /**
   * Sends the AppendImageEx keys plus nMultiple under MULTIPLY.
   */
  public int AppendImageEx2(
            String strPDFOut, String strImage, String strPDFIn,
            int nAlign, int nSpaceX,
            int nWidth, int nHeight,
            int nSpaceY, int nMode, int nRadioWH,
            int nQuality, int nDestPage,int nMultiple)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=AppendImageEx2";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " IMG=" + EncodeParam(strImage);
    strReq += " ORG=" + EncodeParam(strPDFIn);
    strReq += " X=" + nAlign;
    strReq += " Y=" + nSpaceX;
    strReq += " ALPHA=" + nSpaceY;
    strReq += " SP=" + nMode;
    strReq += " EP=" + nRadioWH;
    strReq += " BG=" + nQuality;
    strReq += " W=" + nWidth;
    strReq += " H=" + nHeight;
    strReq += " VIEW=" + nDestPage;
    strReq += " MULTIPLY=" + nMultiple;
    ret = RequestJob(strReq);
    return (ret);
  }
  
  public int AppendHeaderFooter(String strPDFOut, 
                                String strHeader, String strHPosition, 
                                String strFooter, String strFPosition, 
                                int nFSize, int nFSX, int nFSY, int nFSL, 
                                String strFont, String strColor, 
                                int nSrcP, int nDestP, int nBaseLine)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=AppendHeaderFooter";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " HDR=" + EncodeParam(strHeader);
    strReq += " HP=" + EncodeParam(strHPosition);
    strReq += " FTR=" + EncodeParam(strFooter);
    strReq += " FP=" + EncodeParam(strFPosition);
    // The four margin integers share one MGN key as a comma list with no spaces. Example: 10, 5, 5
    // and 0 become MGN=10,5,5,0.
    strReq += " MGN=" + nFSize + "," + nFSX + "," + nFSY + "," + nFSL;
    strReq += " FONT=" + EncodeParam(strFont);
    strReq += " COLOR=" + EncodeParam(strColor);
    // nSrcP goes out as SP, nDestP as EP and nBaseLine as BG.
    strReq += " SP=" + nSrcP;
    strReq += " EP=" + nDestP;
    strReq += " BG=" + nBaseLine;
    ret = RequestJob(strReq);
    return (ret);
  }   
  
  /**
   * Same keys as AppendHeaderFooter plus EMBED, which carries nUseEmbedFont.
   */
  public int AppendHeaderFooterEx(String strPDFOut, 
                                  String strHeader, String strHPosition, 
                                  String strFooter, String strFPosition, 
                                  int nFSize, int nFSX, int nFSY, int nFSL, 
                                  String strFont, String strColor, 
                                  int nSrcP, int nDestP, int nBaseLine,
                                  int nUseEmbedFont)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=AppendHeaderFooterEx";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " HDR=" + EncodeParam(strHeader);
    strReq += " HP=" + EncodeParam(strHPosition);
    strReq += " FTR=" + EncodeParam(strFooter);
    strReq += " FP=" + EncodeParam(strFPosition);
    strReq += " MGN=" + nFSize + "," + nFSX + "," + nFSY + "," + nFSL;
    strReq += " FONT=" + EncodeParam(strFont);
    strReq += " COLOR=" + EncodeParam(strColor);
    strReq += " SP=" + nSrcP;
    strReq += " EP=" + nDestP;
    strReq += " BG=" + nBaseLine;
    strReq += " EMBED=" + nUseEmbedFont;
    ret = RequestJob(strReq);
    return (ret);
  } 
  
  public int ResizePDF(String strPDFFile, String strPDFOut, float flZoomX, float flZoomY, int nPosX, int nPosY)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ResizePDF";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strPDFOut);
    // The floats are formatted by Java string concatenation, so 1.5f becomes 1.5 and 2f becomes
    // 2.0.
    strReq += " ZOOMX=" + flZoomX;
    strReq += " ZOOMY=" + flZoomY;
    strReq += " POSX=" + nPosX;
    strReq += " POSY=" + nPosY;
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  public int ExtractXML(String strPDFFile, String strXMLFile,String strEncoding)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=ExtractXML";
    strReq += " PDF=" + EncodeParam(strPDFFile);  
    strReq += " XML=" + EncodeParam(strXMLFile);
    strReq += " ENCODING=" + EncodeParam(strEncoding); 
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * Unlike MergePDFFileEx, the whole list is sent as one encoded PDFLIST value. There is no
   * splitting, counting or minimum-size check here.
   */
  public int MergePDFFileWeb(String strPDFList, String strPDFFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=MergePDFFileWeb";
    strReq += " PDFLIST=" + EncodeParam(strPDFList);  
    strReq += " PDFOUT=" + EncodeParam(strPDFFile);
    ret = RequestJob(strReq);
    return (ret);
  }    
  
  /**
   * Sends every one of the twenty-one arguments, strings encoded and integers as decimal, under
   * the SetWatermarkWeb command, which differs from the method's name.
   */
  public int WatermarkWeb(String strPDFFile, 
                          String strPDFFileOut, 
                          int nWMType,
                          String strWMText,
                          String strXFontName,
                          int nXFontHeight,
                          int nXFontBold,
                          int nXFontItalic,
                          int nXWPosition,
                          String strXTextColorLine,
                          String strXTextColorFill,
                          int nLineWidth,
                          int nAlpha,
                          int nXOffSet,
                          int nYOffSet,
                          int nRotate,
                          int nViewFlag,
                          int nStartPg,
                          int nEndPg,
                          int nZoom,
                          String strWMPdf
                        )
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=SetWatermarkWeb ";

    strReq += " PDF="+EncodeParam(strPDFFile);
    strReq += " PDFOUT="+EncodeParam(strPDFFileOut);
    strReq += " WMTYPE="+nWMType;
    strReq += " WMTEXT="+EncodeParam(strWMText);
    strReq += " FONTNAME="+EncodeParam(strXFontName);
    strReq += " FONTHEIGHT="+nXFontHeight;
    strReq += " BOLD="+nXFontBold;
    strReq += " ITALIC="+nXFontItalic;
    strReq += " POS="+nXWPosition;
    strReq += " COLORLINE="+EncodeParam(strXTextColorLine);
    strReq += " COLORFILL="+EncodeParam(strXTextColorFill);

    strReq += " LINEWIDTH="+nLineWidth;
    strReq += " ALPHA="+nAlpha;
    strReq += " OFFSETX="+nXOffSet;
    strReq += " OFFSETY="+nYOffSet;
    strReq += " ROTATE="+nRotate;
    strReq += " VIEWFLAG="+nViewFlag;
    strReq += " STARTPG="+nStartPg;
    strReq += " ENDPG="+nEndPg;
    strReq += " ZOOM="+nZoom;
    strReq += " WATERMARKFILE="+EncodeParam(strWMPdf);
    
    ret = RequestJob(strReq);
    return (ret);
  }     
    
  /**
   * Same keys as EncryptPDFDecEnc under the EncryptPDFDecEncWeb command.
   */
  public int EncryptPDFDecEncWeb(String strPDFFile, String strPDFOut, String strPW, String strUsrPW,String strOldUsrPW,String strNewUsrPW, int nSecurity)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=EncryptPDFDecEncWeb ";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " NEWPDF=" + EncodeParam(strPDFOut);
    strReq += " OLDPW=" + EncodeParam(strPW);
    strReq += " NEWPW=" + EncodeParam(strUsrPW);
    strReq += " OLDUSRPW=" + EncodeParam(strOldUsrPW);
    strReq += " NEWUSRPW=" + EncodeParam(strNewUsrPW);
    strReq += " SEC=" + nSecurity;

    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * The PDF path is sent under INFILELIST and the TIFF output under OUTFILE.
   */
  public int convPdfToTiff(String strOutputTiffFile,String strPDFFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PDF2TIF_SCOURT ";
    strReq += " OUTFILE="+EncodeParam(strOutputTiffFile);
    strReq += " INFILELIST="+EncodeParam(strPDFFile);
    ret = RequestJob(strReq);
    return (ret);
  }      
 
  /**
   * Uses the same OUTFILE and INFILELIST layout as convPdfToTiff under a different command.
   */
  public int convPdfToExtractImg(String strOutPutImgFile,String strPDFFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PDF2ExtractImg_SCOURT ";
    strReq += " OUTFILE="+EncodeParam(strOutPutImgFile);
    strReq += " INFILELIST="+EncodeParam(strPDFFile);
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  
  public int SplitPDF_SCOURT(String strOutPutFolder,String strPDF,String strAgrdTxt,int nFormat)
  {
    int ret = -1;    

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=SplitPDF_SCOURT ";
    strReq += " OUTPATH="+EncodeParam(strOutPutFolder);
    strReq += " INPATH="+EncodeParam(strPDF);
    strReq += " INFILELIST="+EncodeParam(strAgrdTxt);
    int nImgFormat=0;
    // Only an nFormat of 1 sends TXTONLY=0. Every other value, including 0, sends TXTONLY=1.
    if (nFormat!=1)
    {
     nImgFormat=1;  
    }
    strReq += " TXTONLY="+nImgFormat;
    ret = RequestJob(strReq);
    return (ret);
    
  }

  /**
   * All eight integers are forwarded unchanged. The barcode methods send the same signature keys
   * with fixed values.
   */
  public int PlaceSignature(String strPDFFile, String strOutputPdfFileName, int actionType, int pageNo, int graphicStatus , int signPosition, int signWidth, int signHeight, int xOffset, int yOffset)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PlaceSignature ";
    strReq += " PDF="+EncodeParam(strPDFFile);
    strReq += " OUT="+EncodeParam(strOutputPdfFileName);
    strReq += " ACTIONTYPE="+actionType;
    strReq += " PAGENO="+pageNo;
    strReq += " GRAPHICSTATUS="+graphicStatus;
    strReq += " SIGNPOSITION="+signPosition;
    strReq += " SIGNWIDTH="+signWidth;
    strReq += " SIGNHEIGHT="+signHeight;
    strReq += " XOFFSET="+xOffset;
    strReq += " YOFFSET="+yOffset;                
    ret = RequestJob(strReq);
    return (ret);
    
  } 
  
  public int VerifySignedDoc(String strPDFFile, int nCertEnable)
  {
    int ret = -1;
    SetLastErrorMessage("");
    m_strLastOutput = "";
    
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=VerifySignedDoc";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " VERIFYCERT=" + nCertEnable;
    ret = RequestJob(strReq);
    // A non-negative status with non-empty OUTPUT is replaced by that output read as a decimal
    // integer, so "2" returns 2 and "-1" returns -1. Empty output keeps STAT. In asynchronous mode
    // the output is always empty, so the JOBID is returned.
    if (ret >= 0 && m_strLastOutput.length() > 0)
    {
      try 
      {
        ret = Integer.parseInt(m_strLastOutput, 10);
    } 
      catch (NumberFormatException e) 
      {
        // Unparsable output, such as OK, becomes -1, and a fixed message replaces any earlier
        // text.
        ret = -1;
        SetLastErrorMessage("NumberFormatException : The string does not contain a parsable integer.");
      }
    } 
    return (ret);
  }  
  
  /**
   * Returns only the status. SIG and DATA name the two files, and any OUTPUT stays in
   * m_strLastOutput without being read here.
   */
  public int GetSignedData(String strPDFFile, String strSigFile, String strDataFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    m_strLastOutput = "";

    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetSignedData";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " SIG=" + EncodeParam(strSigFile);
    strReq += " DATA=" + EncodeParam(strDataFile);

    ret = RequestJob(strReq);
    return (ret);
  }   
 
  /**
   * Unlike ExtractText, both page bounds are always sent as given, including zero or negative
   * values.
   */
  public int Hyperlink(String strPDFFile, String strPDFOutFile,String strRefFile,int nPageStart,int nPageEnd)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=Hyperlink ";
    strReq += " PDF="+EncodeParam(strPDFFile);
    strReq += " OUT="+EncodeParam(strPDFOutFile);
    strReq += " WORDFILE="+EncodeParam(strRefFile);
    strReq += " STARTPAGE="+nPageStart;
    strReq += " ENDPAGE="+nPageEnd;
    ret = RequestJob(strReq);
    return (ret);
   
  }  
  
  
  public int Thumbnail(String strPDFFile,String strZippedPDF,String strThumbnail, int nPageStart,int nPageEnd,int nWidth,int nHeight,int nRatio,int nQuality)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=Thumbnail ";
    strReq += " PDF="+EncodeParam(strPDFFile);
    
    // An empty zip path is replaced by the string 0, so ZIPOUT never goes out empty. A null path
    // is not replaced, because equals on the literal returns false for null.
    if("".equals(strZippedPDF))
    {
        strZippedPDF="0";
    }
    
    strReq += " ZIPOUT="+EncodeParam(strZippedPDF);
    strReq += " JPGOUT="+EncodeParam(strThumbnail);
    strReq += " STARTPAGE="+nPageStart;
    strReq += " ENDPAGE="+nPageEnd;
    strReq += " WIDTH="+nWidth;
    strReq += " HEIGHT="+nHeight;
    // nRatio goes out as ZOOM; the width, height and quality keys carry their arguments unchanged.
    strReq += " ZOOM="+nRatio;
    strReq += " QUALITY="+nQuality;
    ret = RequestJob(strReq);
    return (ret);
   
  }   
  
  /**
   * nMainPageInd goes out as VIEW and nGdiPlus as GDI. The background colour is encoded as a
   * string.
   */
  public int Prepackage(String strPDFFile, String strOutExe,String strBGColor, int nMainPageInd,int nGdiPlus)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=Prepackage ";
    strReq += " PDF="+EncodeParam(strPDFFile);
    strReq += " EXEOUT="+EncodeParam(strOutExe);
    strReq += " COLOR="+EncodeParam(strBGColor);
    strReq += " VIEW="+nMainPageInd;
    strReq += " GDI="+nGdiPlus;
    ret = RequestJob(strReq);
    return (ret);
   
  }    

  /**
   * nTSType goes out as STAMPTYPE, nTimeOffsetSec as TIMEZONE, nDateType as DATEFORMAT and
   * nTimeType as TIMEFORMAT, all unchanged.
   */
  public int TimeStamp(String strPDFFile, String strPDFOutFile,int nTSType, int nPageNo,int nXOffset, int nYOffset,int nTimeOffsetSec ,int nDateType,int nTimeType)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=TimeStamp ";
    strReq += " PDF="+EncodeParam(strPDFFile);
    strReq += " OUT="+EncodeParam(strPDFOutFile);
    strReq += " STAMPTYPE="+nTSType;
    strReq += " PAGENO="+nPageNo;
    strReq += " XOFFSET="+nXOffset;
    strReq += " YOFFSET="+nYOffset;
    strReq += " TIMEZONE="+nTimeOffsetSec;
    strReq += " DATEFORMAT="+nDateType;
    strReq += " TIMEFORMAT="+nTimeType;
    ret = RequestJob(strReq);
    return (ret);
   
  }  

  /**
   * Like GetPDFInfo, returns NONE when RequestJob is negative and the OUTPUT text otherwise. Both
   * page bounds are always sent.
   */
  public String GetTextPos(String strPDFFile,String strWord,int nStartPage,int nEndPage)
  {
    int ret = -1;
    String strRet = "NONE";    

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetTextPos";
    strReq += " PDF="+EncodeParam(strPDFFile);
    strReq += " FINDWORD="+EncodeParam(strWord);
    strReq += " STARTPAGE="+nStartPage;
    strReq += " ENDPAGE="+nEndPage;
    m_strLastOutput = "";
    ret = RequestJob(strReq);
    if (ret >= 0)
    {
      strRet = m_strLastOutput;
    }
    return(strRet);
   
  }
  
  /**
   * strPDFOut goes as PDF and strPDFIn as OUT. The next six integers follow the AppendImage key
   * mapping, then nType goes as VIEW, nPageFitReport as MULTIPLY and nPageFitMode as RATIO.
   */
  public int PageFitWatermark(String strPDFOut, String strPDFIn, String strImage, String strOrg,
          int nAlign, int nSpaceX, int nSpaceY,
          int nMode, int nRadioWH, int nQuality,int nType,int nPageFitReport,int nPageFitMode)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PageFitWatermark ";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " OUT=" + EncodeParam(strPDFIn);
    strReq += " IMG=" + EncodeParam(strImage);
    strReq += " ORG=" + EncodeParam(strOrg);
    strReq += " X=" + nAlign;
    strReq += " Y=" + nSpaceX;
    strReq += " ALPHA=" + nSpaceY;
    strReq += " SP=" + nMode;
    strReq += " EP=" + nRadioWH;
    strReq += " BG=" + nQuality;
    strReq += " VIEW=" + nType;
    strReq += " MULTIPLY=" + nPageFitReport;
    strReq += " RATIO=" + nPageFitMode;
    ret = RequestJob(strReq);
    return (ret);
  }  
  
  /**
   * Same keys as PageFitWatermark, with FORM and DATA in place of IMG.
   */
  public int PageFitWatermarkEx(String strPDFOut, String strPDFIn, String strForm, String strData, String strOrg,
          int nAlign, int nSpaceX, int nSpaceY,
          int nMode, int nRadioWH, int nQuality,int nType,int nPageFitReport,int nPageFitMode)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PageFitWatermarkEx ";
    strReq += " PDF=" + EncodeParam(strPDFOut);
    strReq += " OUT=" + EncodeParam(strPDFIn);
    strReq += " FORM=" + EncodeParam(strForm);
    strReq += " DATA=" + EncodeParam(strData);
    strReq += " ORG=" + EncodeParam(strOrg);
    strReq += " X=" + nAlign;
    strReq += " Y=" + nSpaceX;
    strReq += " ALPHA=" + nSpaceY;
    strReq += " SP=" + nMode;
    strReq += " EP=" + nRadioWH;
    strReq += " BG=" + nQuality;
    strReq += " VIEW=" + nType;
    strReq += " MULTIPLY=" + nPageFitReport;
    strReq += " RATIO=" + nPageFitMode;
    ret = RequestJob(strReq);
    return (ret);
  }        
  
  /**
   * The input PDF, the output path under OUT and the metadata file under XMP are each encoded
   * separately.
   */
  public int InsertXmpCCOURT(String strPDFFile,String strPDFOutFile,String strXMPFile)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=InsertXmpCCOURT ";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strPDFOutFile);
    strReq += " XMP=" + EncodeParam(strXMPFile);
    ret = RequestJob(strReq);
    return(ret);
  }
 
  /**
   * Several integers go out under keys named differently from the arguments: nBgOrFg as VIEW,
   * nPageNo as POS, nBoxWidth as ZOOM, nBoxHeight as ROTATE, nRotate as FIT, nFit as FITRATIO and
   * nBoxFit as FITREF. SP and EP carry the page range.
   */
  public int PageFitTextWatermark(String strPDFFile,String strPDFOutFile,String strString,
           String strFName,int nFSize,int nBold,int nItalic,
           String strFColor,String strLColor,int nLWidth,int nAlpha,
           int nStartPage,int nEndPage,int nBgOrFg,int nPageNo,
           int nX,int nY,int nBoxWidth,int nBoxHeight,
           int nRotate,int nFit,int nBoxFit)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PageFitTextWatermark ";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " OUT=" + EncodeParam(strPDFOutFile);
    strReq += " WMSTRING=" + EncodeParam(strString);
    strReq += " FNAME=" + EncodeParam(strFName);
    strReq += " FSIZE=" + nFSize;
    strReq += " BOLD=" + nBold;
    strReq += " ITALIC=" + nItalic;
    strReq += " FCOLOR=" + EncodeParam(strFColor);
    strReq += " LCOLOR=" + EncodeParam(strLColor);
    strReq += " LWIDTH=" + nLWidth;
    strReq += " ALPHA=" + nAlpha;
    strReq += " SP=" + nStartPage;
    strReq += " EP=" + nEndPage;
    strReq += " VIEW=" + nBgOrFg;
    strReq += " POS=" + nPageNo;
    strReq += " X=" + nX;
    strReq += " Y=" + nY;
    strReq += " ZOOM=" + nBoxWidth;
    strReq += " ROTATE=" + nBoxHeight;
    strReq += " FIT=" + nRotate;
    strReq += " FITRATIO=" + nFit;
    strReq += " FITREF=" + nBoxFit;
    ret = RequestJob(strReq);
    return(ret);   
  }  
  
  /**
   * All five strings are encoded and always sent, even when empty. strTag goes out as CREATOR.
   */
  public int PutNamedData(String strPDFFile,String strName,String strData,String strType,String strSubType,String strTag)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=PutNamedData";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " DATA=" + EncodeParam(strData);
    strReq += " NAME=" + EncodeParam(strName);
    strReq += " TYPE=" + EncodeParam(strType);
    strReq += " SUBTYPE=" + EncodeParam(strSubType);
    strReq += " CREATOR=" + EncodeParam(strTag);
  
    ret = RequestJob(strReq);
    return (ret);
     
  }   

  public int GetNamedData(String strPDFFile,String strName,String strData)
  {
    int ret = -1;
    
    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/" + m_strQueueName;
    strReq += " CMD=GetNamedData";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " NAME=" + EncodeParam(strName);
    strReq += " DATA=" + EncodeParam(strData);
  
    ret = RequestJob(strReq);
    return (ret);
    
  }   
  
  /**
   * Stores strData under strName with TYPE MetaXML, SUBTYPE XML and an empty CREATOR.
   */
  public int PutXML(String strPDFFile,String strName,String strData)
  {
    int ret = PutNamedData(strPDFFile, strName, strData, "MetaXML", "XML", "");
    return (ret);
  }   

  /**
   * Reads with the same keys as any named data. Nothing here limits it to entries written by
   * PutXML.
   */
  public int GetXML(String strPDFFile,String strName,String strData)
  {
    int ret = GetNamedData(strPDFFile, strName, strData);
    return (ret);
  }
  
  /**
   * Goes to the fixed queue G4C instead of m_strQueueName and sends RenderBarcode with many fixed
   * or empty keys. Differs from Put2DBarcode only by adding INCREMENTAL=1.
   */
  public int Put2DBarcodeEx(String strPDFFile, String strDocNo, int nType, int nDPI,int nAddInfo, int nSign, float fZoom, float fFitWidth)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/";
    strReq += "G4C CMD=RenderBarcode";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " BARCODEDOCNO=" + EncodeParam(strDocNo);
    strReq += " BARCODE2D=" + nType;
    strReq += " BARCODEDPI=" + nDPI;
    strReq += " BARCODESIGN=" + nAddInfo;
    strReq += " SIGN=" + nSign;

    // Fixed signature placement using PlaceSignature's keys: action 1 on page 1, position 2, size
    // 10 by 10 and no offset.
    strReq += " ACTIONTYPE=1 PAGENO=1 GRAPHICSTATUS=0 SIGNPOSITION=2 "
            + "SIGNWIDTH=10 SIGNHEIGHT=10 XOFFSET=0 YOFFSET=0";

    // fZoom and fFitWidth become the X and Y resize factors, formatted as Java floats, with both
    // resize positions fixed at 1.
    strReq += " RESIZEZOOMX=" + fZoom;
    strReq += " RESIZEZOOMY=" + fFitWidth;
    strReq += " RESIZEPOSX=1 RESIZEPOSY=1";

    // Keys that end in = are sent with empty values.
    strReq += " XML= FORM=";
    strReq += " DATA= BARCODEVOICEXML= MERGE=0 MERGELIST=";

    strReq += " DEVELOP=0 STAMP=0 STAMPIMG= STAMPWIDTH= STAMPHEIGHT= STAMPALPHA=";
    strReq += " INCREMENTAL=1";

    ret = RequestJob(strReq);
    return (ret);
  }

  /**
   * Same request as Put2DBarcodeEx without the INCREMENTAL key, also on the fixed G4C queue.
   */
  public int Put2DBarcode(String strPDFFile, String strDocNo, int nType, int nDPI,int nAddInfo, int nSign, float fZoom, float fFitWidth)
  {
    int ret = -1;

    SetLastErrorMessage("");
    String strReq = GetJobRequestHeader() + "/";
    strReq += "G4C CMD=RenderBarcode";
    strReq += " PDF=" + EncodeParam(strPDFFile);
    strReq += " BARCODEDOCNO=" + EncodeParam(strDocNo);
    strReq += " BARCODE2D=" + nType;
    strReq += " BARCODEDPI=" + nDPI;
    strReq += " BARCODESIGN=" + nAddInfo;
    strReq += " SIGN=" + nSign;

    strReq += " ACTIONTYPE=1 PAGENO=1 GRAPHICSTATUS=0 SIGNPOSITION=2 "
            + "SIGNWIDTH=10 SIGNHEIGHT=10 XOFFSET=0 YOFFSET=0";

    strReq += " RESIZEZOOMX=" + fZoom;
    strReq += " RESIZEZOOMY=" + fFitWidth;
    strReq += " RESIZEPOSX=1 RESIZEPOSY=1";

    strReq += " XML= FORM=";
    strReq += " DATA= BARCODEVOICEXML= MERGE=0 MERGELIST=";

    strReq += " DEVELOP=0 STAMP=0 STAMPIMG= STAMPWIDTH= STAMPHEIGHT= STAMPALPHA=";

    ret = RequestJob(strReq);
    return (ret);
  }  
  
}
