package ObleRex;

import java.net.Socket;

/**
 * ObleRexManPDFLite
 * <p>
 */
public class ObleRexManPDFLite extends ObleRexObj
{
  /**
   * Holds the OUTPUT parameter of the last synchronous request with a non-negative STAT.
   * RequestJob resets it to "" at the start of every call.
   */
  protected String m_strLastOutput;

  /**
   * Constructs a ObleRexManPDFLite object. After calling this constructor,
   * you will need to call the SetServerAddress() method before sending any
   * requests to the server.
   */
  public ObleRexManPDFLite()
  {
    // Postpone setting the server address until
    // the SetServerAddress() method is called.
  }
  /**
   * Constructs a ObleRexManPDFLite object with server's IP address and port number
   * @param strServerAddr Server IP address used to process jobs
   * @param iServerPort Server port number
   */
  public ObleRexManPDFLite(String strServerAddr, int iServerPort)
  {
    SetServerAddress(strServerAddr, iServerPort);
  }
  /**
   * Sends the request and parses the result: the JOBID in async mode,
   * otherwise the STAT value (storing the OUTPUT parameter on success)
   */
  protected int RequestJob(String strRequest)
  {
    int iStat = -1;
    m_strLastOutput = "";

    Socket sock = ConnectChatSocket();
    if (sock != null)
    {
      int iBytes = SendString(sock, strRequest);
      if (iBytes > 0)
      {
        String strLine = RecvString(sock);
        if (strLine.startsWith("RESULT "))
        {
          GetLeftString(strLine, " ");
          strLine = GetRightString(strLine, " ");
          // m_bAsyncJob comes from the base class. In async mode only JOBID is read, so no error
          // message is stored and m_strLastOutput stays "".
          if (m_bAsyncJob)
            iStat = GetIntParamValue(strLine, "JOBID");
          else
          {
            iStat = GetIntParamValue(strLine, "STAT");
            if (iStat < 0)
              SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
            // Output is kept only for a non-negative STAT, so a failed request never leaves output
            // from an earlier call.
            if (iStat >= 0)
              m_strLastOutput = GetParamValue(strLine,
                  "OUTPUT");
          }
        }
      }
      CloseChatSocket(sock);
    }

    return iStat;
  }
  /**
   * To get the current number of jobs waiting in the queue using this object
   * @return -1 (if error) or number of jobs
   */
  public int GetQueueLength()
  {
    // Matches the "/L_PLUGIN" queue that every request in this class is sent to.
    return GetQueueLengthByName("L_PLUGIN");
  }
  /**
   * To convert an image file into a PDF file
   * @param strImgFile Input file name (e.g. c:\\input\\output.tif)
   * @param strPdfFile Output PDF file name (e.g. c:\\input\\output.pdf)
   * @return <0 | Job ID (0..n)
   */
  public int ConvertIMG2PDF(String strImgFile, String strPdfFile)
  {
    SetLastErrorMessage("");

    String strLine = GetJobRequestHeader();
    strLine += "/L_PLUGIN";
    strLine += " CMD=Convert2PDF";
    strLine += " PDF=" + EncodeParam(strPdfFile);
    strLine += " IMG=" + EncodeParam(strImgFile);

    // What this returns depends on the base-class mode: a JOBID in async mode, otherwise STAT.
    return RequestJob(strLine);
  }

  /**
   * To encrypt an input PDF file and save the output to another PDF file
   * @param strPdfFile Input PDF file name (e.g. c:\\input\\output.pdf)
   * @param strNewPdfFile Output PDF file name (e.g. c:\\input\\output.pdf)
   * @param strOldPw Current password
   * @param strNewPw New password
   * @param iSec Security features
   *             (1-Printing, 2-Modify, 4-Copy, 8-Annotations, 16-Fill In Forms)
   * @return <0 | Job ID (0..n)
   */
  public int EncryptPDF(String strPdfFile, String strNewPdfFile,
                        String strOldPw, String strNewPw, int iSec)
  {
    SetLastErrorMessage("");

    String strLine = GetJobRequestHeader();
    strLine += "/L_PLUGIN";
    strLine += " CMD=EncryptPDF";
    strLine += " PDF=" + EncodeParam(strPdfFile);
    strLine += " NEWPDF=" + EncodeParam(strNewPdfFile);
    strLine += " OLDPW=" + EncodeParam(strOldPw);
    strLine += " NEWPW=" + EncodeParam(strNewPw);
    // iSec is a bit set built from the documented values, so 1 | 4 = 5 allows printing and
    // copying.
    strLine += " SEC=" + iSec;

    return RequestJob(strLine);
  }

  /**
   * To encrypt an input PDF file and save the output to another
   * PDF file with extra options
   * @param strPdfFile Input PDF file name (e.g. c:\\input\\output.pdf)
   * @param strNewPdfFile Output PDF file name (e.g. c:\\input\\output.pdf)
   * @param strOldPw Current owner password
   * @param strNewPw New owner selects password
   * @param strOldUsrPw Current user password
   * @param strNewUsrPw New user select password
   * @param iSec Security features
   *             (1-Printing, 2-Modify, 4-Copy, 8-Annotations, 16-Fill In Forms)
   * @return <0 | Job ID (0..n)
   */
  public int EncryptPDFEx(String strPdfFile, String strNewPdfFile,
                          String strOldPw, String strNewPw,
                          String strOldUsrPw, String strNewUsrPw, int iSec)
  {
    SetLastErrorMessage("");

    String strLine = GetJobRequestHeader();
    strLine += "/L_PLUGIN";
    strLine += " CMD=EncryptPDFEx";
    strLine += " PDF=" + EncodeParam(strPdfFile);
    strLine += " NEWPDF=" + EncodeParam(strNewPdfFile);
    strLine += " OLDPW=" + EncodeParam(strOldPw);
    strLine += " NEWPW=" + EncodeParam(strNewPw);
    strLine += " OLDUSRPW=" + EncodeParam(strOldUsrPw);
    strLine += " NEWUSRPW=" + EncodeParam(strNewUsrPw);
    strLine += " SEC=" + iSec;

    return RequestJob(strLine);
  }

  /**
   * To import XMP information from an XML file into a PDF file
   * @param strPdfFile PDF file (e.g. c:\\input\\output.pdf)
   * @param strXmlFile XML file (e.g. c:\\input\\xmp.xml)
   * @return <0 | Job ID (0..n)
   */
  public int ImportXMP(String strPdfFile, String strXmlFile)
  {
    SetLastErrorMessage("");

    String strLine = GetJobRequestHeader();
    strLine += "/L_PLUGIN";
    strLine += " CMD=ImportXMP";
    strLine += " PDF=" + EncodeParam(strPdfFile);
    strLine += " XML=" + EncodeParam(strXmlFile);

    return RequestJob(strLine);
  }

  /**
   * To get some PDF information from a PDF using the input PDF file
   * (c:\\input\\output.pdf) and pre-defined options (Page, Title, Author,
   * PrintPermission, AnnotPermission, AssemblyPermission, CopyPermission,
   * ExtractionPermission, FormPermission, ModificationPermission,
   * NetPrintPermission, NetSaveAsPermission, Subject, PDFVersion, PageCount,
   * PCFilename, PCFilesize)
   * @param strPDFFile Input PDF file
   * @param strOption Pre-defined Options
   * @return "NONE" | information
   */
  public String GetPDFInfo(String strPDFFile, String strOption)
  {
    int iStat = -1;

    SetLastErrorMessage("");
    m_strLastOutput = "";

    String strResult = "NONE";
    String strLine  = GetJobRequestHeader();

    strLine += "/L_PLUGIN";
    strLine += " CMD=GetPDFInfo";

    strLine += " PDF=" + EncodeParam(strPDFFile);
    strLine += " INFO=" + EncodeParam(strOption);

    iStat = RequestJob(strLine);
    // In async mode RequestJob returns a JOBID and stores no OUTPUT, so this returns "" rather
    // than "NONE" or the information.
    if (iStat >= 0)
      strResult = m_strLastOutput;

    return strResult;
  }
}
