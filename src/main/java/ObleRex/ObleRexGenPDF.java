package ObleRex;

import java.net.Socket;

/**
 * ObleRexGenPDF
 * <p>
 * This class provides APIs to call the PDF Generator to create PDF outputs from
 * an image or an HTML file. This class also provide API to call the Man.PDF to
 * allow other functions (such as Put high level index file to a PDF) to be
 * executed after generating the PDF file.
 * <p>
 */
public class ObleRexGenPDF extends ObleRexObj
{
	// Following are flags used by the GeneratePDF() method
	private int EMBED_SRC_DOC   = 1;
	private int PUT_HL_INDEX    = 2;
	private int EXTRACT_TEXT    = 4;
	
    /**
     * Queue name used by this class. It can be a customer-specific queue.
     */
	protected String m_strQueueName = "CONVERT";

	/**
     * Constructs a ObleRexGenPDF object. After calling this constructor, 
     * you will need to call the SetServerAddress() method before sending any
     * requests to the server.
     */
	public ObleRexGenPDF()
	{
		// Postpone setting the server address until the
		// SetServerAddress() method is called.
	}
	/**
     * Constructs a ObleRexGenPDF object with server's IP address and port number
     * @param strServerAddr Server IP address used to process jobs
     * @param iServerPort Server port number 
     */
	public ObleRexGenPDF(String strServerAddr, int iServerPort)
	{
		// Same as the no-argument constructor followed by SetServerAddress, so requests can be
		// sent right after construction.
		SetServerAddress(strServerAddr, iServerPort);
	}
    /** 
     * To generate a PDF file and, at the same time, optionally performing some
     * post-generation tasks such as embedding the source document, create a PDF
     * index, and export text from the PDF file.
     * @param strSrcFile Source document file name (e.g. c:\\input\\document.txt)
     * @param strPdfFile PDF file name (e.g. c:\\output\\document.pdf)
     * @param iMode Post-generation tasks
     *              EMBED_SRC_DOC - embed the source document into the PDF
     *              PUT_HL_INDEX - create a PDF index using the -HL- tags
     *              EXTRACT_TEXT - export text (into a text file)
     * @return 0 or error code
     */
    public int GeneratePDF(String strSrcFile, String strPdfFile, int iMode)
    {
        // Stays -1 if the socket cannot be opened, nothing is sent, or the reply does not start
        // with "RESULT ". This method sets the last-error message only from the server's ERROR
        // parameter.
        int iResult = -1;

        // Cleared first so a message left by an earlier call is never reported for this one.
        SetLastErrorMessage("");

        // Set the job to run in the synchronized mode.
        boolean bSave = SetBackgroundMode(false);

        // Build the job submission command.
        String strJobCmd = GetJobRequestHeader() + "/" + m_strQueueName;
        // The mode switched above is restored from bSave at the end. No path returns before that
        // point, so every path restores it.
        strJobCmd += " " + "DOC=" + EncodeParam(strSrcFile);
        strJobCmd += " " + "PDF=" + EncodeParam(strPdfFile);

        // iMode is a bit set: 1 embeds the source, 2 builds the -HL- index and 4 extracts text,
        // and the bits combine. For example, 5 embeds the source and then extracts text. Each step
        // is appended in this fixed order as its own "/PLUGIN" segment after the conversion.
        if ((iMode & EMBED_SRC_DOC) != 0)
        {
            // Post-generation job to embed the Source document inside the PDF
            strJobCmd += "/PLUGIN CMD=EmbedDoc PDF=" + EncodeParam(strPdfFile)
                        + " IN=" + EncodeParam(strSrcFile);
        }

        if ((iMode & PUT_HL_INDEX) != 0)
        {
            // Post-generation job to create a PDF index using the -HL- tags
            strJobCmd += "/PLUGIN CMD=MakeHLIndex PDF=" + EncodeParam(strPdfFile);
        }

        if ((iMode & EXTRACT_TEXT) != 0)
        {
            // Post-generation job to extract text from the PDF into a text file.
            String strTxtFile = strPdfFile + ".TXT";
            // The text file name is appended to the full PDF name rather than replacing its
            // extension, so "doc.pdf" gives "doc.pdf.TXT".
            strJobCmd += "/PLUGIN CMD=ExtractIndexText PDF=" + EncodeParam(strPdfFile)
                        + " OUT=" + EncodeParam(strTxtFile);
        }

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strJobCmd);
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                // Any reply without the "RESULT " prefix leaves the result at -1.
                if (strLine.startsWith("RESULT "))
                {
                    GetLeftString(strLine, " ");
                    strLine = GetRightString(strLine, " ");
                    // A negative STAT is returned as the error code. Otherwise the STAT value
                    // itself is returned.
                    iResult = GetIntParamValue(strLine, "STAT");
                    if (iResult < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            // Closed whenever it was opened, whether or not the send or the parse succeeded.
            CloseChatSocket(sock);
        }	

        // Set the job to run in the original mode (synchronized or asynchronized).
        SetBackgroundMode(bSave);

        return iResult;
    }
    /** 
     * To generate a PDF file using the given PDF extra options
     * @param strSrcFile Source document file name (e.g. c:\\input\\document.txt)
     * @param strPdfFile PDF file name (e.g. c:\\output\\document.pdf)
     * @param strParams PDF extra options (e.g. PDF="user passowrd" PW="owner password")
     * @return 0 or error code
     */
    public int GeneratePDFEx(String strSrcFile, String strPdfFile, String strParams)
    {
        int iResult = -1;

        SetLastErrorMessage("");

        // Set the job to run in the synchronized mode.
        boolean bSave = SetBackgroundMode(false);

        // Build the job submission command.
        String strJobCmd = GetJobRequestHeader() + "/" + m_strQueueName;
        strJobCmd += " " + "DOC=" + EncodeParam(strSrcFile);
        strJobCmd += " " + "PDF=" + EncodeParam(strPdfFile);

        // strParams is appended as given, without EncodeParam, so it must already hold
        // space-separated KEY=value options. An empty string adds nothing, and null throws
        // NullPointerException.
        if (strParams.length() > 0)
            strJobCmd += " " + strParams;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strJobCmd);
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("RESULT "))
                {
                    GetLeftString(strLine, " ");
                    strLine = GetRightString(strLine, " ");
                    iResult = GetIntParamValue(strLine, "STAT");
                    if (iResult < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        // Set the job to run in the original mode (synchronized or asynchronized).
        SetBackgroundMode(bSave);

        return iResult;
    }
    /** 
     * To generate a PDF file with the same as source document with .PDF extension
     * @param strSrcFile Source document file name (e.g. c:\\input\\document.txt)
     * @param iMode Post-generation tasks
     *              EMBED_SRC_DOC - embed the source document into the PDF
     *              PUT_HL_INDEX - create a PDF index using the -HL- tags
     *              EXTRACT_TEXT - export text (into a text file)
     * @return JOBID of the submitted job or error code
     */
    public int BatchGeneratePDF(String strSrcFile, int iMode)
    {
        // The extension is appended, not substituted: "a.txt" gives "a.txt.PDF", and with
        // EXTRACT_TEXT the text file becomes "a.txt.PDF.TXT".
        String strPdfFile = strSrcFile + ".PDF"; // Generate the name from the source file

        return ExtBatchGeneratePDF(strSrcFile, strPdfFile, iMode);
    }
    /** 
     * To generate a PDF file using the given source document and, at the same time,
     * optionally performing some post-generation tasks such as embedding the source
     * document, create a PDF index, and export text from the PDF file.
     * @param strSrcFile Source document file name (e.g. c:\\input\\document.txt)
     * @param strPdfFile PDF file name (e.g. c:\\output\\document.pdf)
     * @param iMode Post-generation tasks
     *              EMBED_SRC_DOC - embed the source document into the PDF
     *              PUT_HL_INDEX - create a PDF index using the -HL- tags
     *              EXTRACT_TEXT - export text (into a text file)
     * @return JOBID of the submitted job
     */
    public int ExtBatchGeneratePDF(String strSrcFile, String strPdfFile, int iMode)
    {
        // In background mode the reply is read for JOBID rather than a final STAT. A non-negative
        // result therefore only means the job was accepted; use GetJobStatus to follow it.
        int iResult = -1;

        SetLastErrorMessage("");

        // Set the job to run in the asynchronized mode.
        boolean bSave = SetBackgroundMode(true);

        // Build the job submission command.
        String strJobCmd = GetJobRequestHeader() + "/" + m_strQueueName;
        strJobCmd += " " + "DOC=" + EncodeParam(strSrcFile);
        strJobCmd += " " + "PDF=" + EncodeParam(strPdfFile);

        if ((iMode & EMBED_SRC_DOC) != 0)
        {
            // Post-generation job to embed the Source document inside the PDF
            strJobCmd += "/PLUGIN CMD=EmbedDoc PDF=" + EncodeParam(strPdfFile)
                        + " IN=" + EncodeParam(strSrcFile);
        }

        if ((iMode & PUT_HL_INDEX) != 0)
        {
            // Post-generation job to create a PDF index using the -HL- tags
            strJobCmd += "/PLUGIN CMD=MakeHLIndex PDF=" + EncodeParam(strPdfFile);
        }

        if ((iMode & EXTRACT_TEXT) != 0)
        {
            // Post-generation job to extract text from the PDF into a text file.
            String strTxtFile = strPdfFile + ".TXT";
            strJobCmd += "/PLUGIN CMD=ExtractIndexText PDF=" + EncodeParam(strPdfFile)
                        + " OUT=" + EncodeParam(strTxtFile);
        }

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strJobCmd);
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("RESULT "))
                {
                    strLine = GetRightString(strLine, " ");
                    iResult = GetIntParamValue(strLine, "JOBID");
                    if (iResult < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        // Set the job to run in the original mode (synchronized or asynchronized).
        SetBackgroundMode(bSave);

        return iResult;
    }
    /** 
     * Convert HTML file to PDF file with page setup parameters
     * @param strHtml Input HTML file
     * @param strPdfFile Output PDF file
     * @param strPaper (optional) Paper size (can be "Letter", "A4", "A3", "Legal", "Tabloid", "WxH", "WxHmm")
     * @param iOrient (optional) Portrait (1), Landscape (2)
     * @param strMargins (optional) Top, Left, Bottom, Right margins (in inches or mm, e.g. 1in,2in,1in,2in)
     * @param strHeader (optional) Header text
     * @param strFooter (optional) Footer text
     * @return 0 | error code
     */
    public int ConvertHTML2PDF(String strHtml, String strPdfFile, String strPaper, int iOrient, 
                               String strMargins, String strHeader, String strFooter)
    {
		int iRetVal = -1;
		String strResLine;

        SetLastErrorMessage("");

		// Set the job to run in the synchronized mode.
		boolean bSaveVal = SetBackgroundMode(false);

		// Build the job submission request
		String strPluginCmd = GetJobRequestHeader() + "/" + m_strQueueName;
		strPluginCmd += " " + "DOC=" + EncodeParam(strHtml);
		strPluginCmd += " " + "PDF=" + EncodeParam(strPdfFile);
        
        // Each optional setting is sent only when given. Empty strings and an iOrient of 0 or less
        // leave it out of the request. A null string throws NullPointerException on length().
        if (strPaper.length() > 0)
            strPluginCmd += " PAGE_PAPER=" + EncodeParam(strPaper);

        // iOrient is sent as a plain number without encoding, so 2 adds " PAGE_ORIENT=2".
        if (iOrient > 0)     
            strPluginCmd += " PAGE_ORIENT=" + iOrient;

        if (strMargins.length() > 0)
            strPluginCmd += " PAGE_MARGINS=" + EncodeParam(strMargins);

        if (strHeader.length() > 0)
            strPluginCmd += " PAGE_HEADER=" + EncodeParam(strHeader);

        if (strFooter.length() > 0)
            strPluginCmd += " PAGE_FOOTER=" + EncodeParam(strFooter);

		// Send the command to the server.
		Socket sock = ConnectChatSocket();
		if (sock != null)
		{
			int iBytes = SendString(sock, strPluginCmd);
			if (iBytes > 0)
			{
				strResLine = RecvString(sock);
				if (strResLine.startsWith("RESULT "))
				{
					GetLeftString(strResLine, " ");
					strResLine = GetRightString(strResLine, " ");
					iRetVal = GetIntParamValue(strResLine, "STAT");
					if (iRetVal < 0)
						SetLastErrorMessage(GetParamValue(strResLine, "ERROR"));
				}
			}
			CloseChatSocket(sock);
		}	

		// Set the job to run in the original mode (synchronized or asynchronized).
		SetBackgroundMode(bSaveVal);

		return iRetVal;
    }
    /**
     * Set parameter for the printer object with name strName
     * @param strName : name of the printer object
     * @param iPDFA : enable PDF/A like feature or not (0: no, 1: yes)
     * @param iDPI : setup the DPI parameter for the conversion engine
     * @param iCImgComp : compression method for color images (0: no, 1: jpeg, 2: pngenc)
     * @param iCImgQuality : quality of the color image compression (1 - 100)
     * @param iGImgComp : compression method for gray images (0: no, 1: jpeg, 2: png)
     * @param iGImgQuality : quality of the gray image compression (1 - 100)
     * @param iMImgComp : compression method for monochrome images (0: no, 1: CCITT)
     *                    note that the jbig method is not suported here
     * @param iSpooling : enable spooler mode (0: no, 1: yes)
     * @return 0 or error code
     */
    public int SetPrinterPDFA(String strName, 
                              int iPDFA, int iDPI, int iCImgComp, int iCImgQuality, 
                              int iGImgComp, int iGImgQuality,  
                              int iMImgComp, int iSpooling)
    {
		int iRetVal = -1;
		String strResLine;

        SetLastErrorMessage("");

		// Set the job to run in the synchronized mode.
		boolean bSaveVal = SetBackgroundMode(false);

		// Build the job submission request
		String strPluginCmd = GetJobRequestHeader() + "/" + m_strQueueName;
		// This request names a printer object instead of a document. Every value below is sent
		// unconditionally and unchecked, so ranges such as quality 1-100 are left to the caller
		// and the server.
		strPluginCmd += " " + "PRINTNAME=" + EncodeParam(strName);
        strPluginCmd += " PDF_A=" + iPDFA;
        strPluginCmd += " DPI=" + iDPI;
        strPluginCmd += " CIMGCOMP=" + iCImgComp;
        strPluginCmd += " CIMGQUALITY=" + iCImgQuality;
        strPluginCmd += " GIMGCOMP=" + iGImgComp;
        strPluginCmd += " GIMGQUALITY=" + iGImgQuality;
        strPluginCmd += " MIMGCOMP=" + iMImgComp;
        strPluginCmd += " SPOOLING=" + iSpooling;

		// Send the command to the server.
		Socket sock = ConnectChatSocket();
		if (sock != null)
		{
			int iBytes = SendString(sock, strPluginCmd);
			if (iBytes > 0)
			{
				strResLine = RecvString(sock);
				if (strResLine.startsWith("RESULT "))
				{
					GetLeftString(strResLine, " ");
					strResLine = GetRightString(strResLine, " ");
					iRetVal = GetIntParamValue(strResLine, "STAT");
					if (iRetVal < 0)
						SetLastErrorMessage(GetParamValue(strResLine, "ERROR"));
				}
			}
			CloseChatSocket(sock);
		}	

		// Set the job to run in the original mode (synchronized or asynchronized).
		SetBackgroundMode(bSaveVal);

		return iRetVal;
    }

    /**
     * To generate a PDF file using the notary document extension option
     * @param strSrcFile Source document file name
     * @param strPdfFile PDF file name
     * @return 0 or error code
     */
    public int AppendDocs(String strSrcFile, String strPdfFile)
    {
        // Goes through GeneratePDFEx with one fixed extra option, so it runs in synchronous mode
        // and returns STAT.
        return GeneratePDFEx(strSrcFile, strPdfFile, "_EXT_=.NOTARY_DOC");
    }

    /** 
     * To retrieve the job status using the given JOBID
     * @param iJobID Job ID
     * @return 100 = completed successfully
     *         current command number while the job is being processed
     *         Error code otherwise
     */
    public int GetJobStatus(int iJobID)
    {
        // Stays -1 if the server cannot be reached or the reply does not start with "RESULT ".
        int iConvertStat = -1;

        SetLastErrorMessage("");

        String strRequest = "STAT JOBID=" + iJobID;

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
                    // Three outcomes: a negative STAT is returned as the error code, 0 means still
                    // running and returns CURCMD, and a positive value means finished and is
                    // reported as 100.
                    int iStat = GetIntParamValue(strLine, "STAT");
                    if (iStat < 0)
                    {
                        iConvertStat = iStat;
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                    }
                    else if (iStat == 0)
                        iConvertStat = GetIntParamValue(strLine, "CURCMD");
                    else if (iStat > 0)
                        iConvertStat = 100;
                }
            }
            CloseChatSocket(sock);
        }	

        return iConvertStat;
    }

    /** 
     * To get the current number of jobs waiting in the queue
     * @return -1 (if error) or number of jobs
     */
    public int GetQueueLength()
    {
        // Counts only the queue currently held in m_strQueueName, so the result follows
        // SetQueueName.
        return GetQueueLengthByName(m_strQueueName);
    }

    /** 
     * To change the queue name only if you have a specific guide line from 
     * support group
     * @param strQueueName New Queue name used by the current job object
     * @return 0
     */
    public int SetQueueName(String strQueueName)
    {
        // Accepted without checks. Every later job request and GetQueueLength on this object uses
        // the new name.
        m_strQueueName = strQueueName;
        return 0;
    }
    /** 
     * To get the current queue name used by the current job object
     * @return Queue Name
     */
    public String GetQueueName()
    {
        return m_strQueueName;
    }
}
