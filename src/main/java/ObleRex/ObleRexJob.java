package ObleRex;

import java.net.Socket;
import java.util.StringTokenizer;

/**
 * ObleRexJob
 * <p>
 * This class provides APIs to submit a job to the server, check the job status,
 * cancel a job. This class also allows users to get the current job list and 
 * details.
 * <p>
 */
public class ObleRexJob extends ObleRexObj
{
    /**
     * Filled by EnumJobInfo with one entry per job. It is null until the first enumeration whose
     * reply starts with "JOBINFO ".
     */
    private String[] m_saJobInfo;

    /**
     * Constructs a ObleRexJob object. After calling this constructor, you will 
     * need to call the SetServerAddress() method before sending any requests to
     * the server.
     */
	public ObleRexJob()
	{
		// Postpone setting the server address until the
		// SetServerAddress() method is called.
	}
	/**
     * Constructs a ObleRexJob object with server's IP address and port number
     * @param strServerAddr Server IP address used to process jobs
     * @param iServerPort Server port number 
     */
	public ObleRexJob(String strServerAddr, int iServerPort)
	{
		SetServerAddress(strServerAddr, iServerPort);
	}
    /** 
     * To get the number of current jobs
     * @return -1 (if error) or number of jobs
     */
    public int GetJobListLength()
    {
        // Stays -1 if there is no connection, nothing is sent, or the reply does not start with
        // "JOBINFO ".
        int iLength = -1;

        SetLastErrorMessage("");

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, "JOBINFO LENGTH");
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("JOBINFO "))
                {
                    strLine = GetRightString(strLine, " ");
                    iLength = GetIntParamValue(strLine, "LENGTH");
                    if (iLength < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iLength;
    }

    /** 
     * To request the job enumeration from the server
     * @return -1 (if error) or number of jobs
     */
    public int EnumJobInfo()
    {
        int iLength = -1;

        SetLastErrorMessage("");

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, "JOBINFO ENUM");
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                // If the prefix does not match, m_saJobInfo keeps the entries of the previous
                // enumeration.
                if (strLine.startsWith("JOBINFO "))
                {
                    // Only the first "/"-separated part carries the length
                    String strResult = "";
                    // StringTokenizer skips empty pieces, so "//" gives no empty entry, and a job
                    // entry holding "/" becomes two entries. A reply "JOBINFO X/A/B" gives the
                    // head "JOBINFO X" and the entries "A" and "B".
                    StringTokenizer st = new StringTokenizer(strLine, "/");
                    if (st.hasMoreTokens())
                        strResult = st.nextToken();
                    // Each part after it carries one job's information
                    m_saJobInfo = new String[st.countTokens()];
                    for (int i = 0; i < m_saJobInfo.length; i++)
                        m_saJobInfo[i] = st.nextToken();

                    strResult = GetRightString(strResult, " ");
                    // LENGTH is parsed independently of the split entries and is not compared with
                    // the array length. GetJobInfo bounds its index by the array.
                    iLength = GetIntParamValue(strResult, "LENGTH");
                    if (iLength < 0)
                        SetLastErrorMessage(GetParamValue(strResult, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iLength;
    }
    /** 
     * To get the information about a job from the last enumeration status
     * @param iIndx 0-based index
     * @return  empty string | job information string
     */
    public String GetJobInfo(int iIndx)
    {
        String strVal = "";
        // Returns "" before any enumeration and for an out-of-range index instead of throwing.
        if (m_saJobInfo != null && iIndx >= 0 && iIndx < m_saJobInfo.length)
            strVal = m_saJobInfo[iIndx];
        return strVal;
    }
    /** 
     * To cancel a job using the JOBID
     * @param iJobID Job ID
     * @return error code (if any) | job status
     */
    public int CancelJob(int iJobID)
    {
        int iJobStat = -1;

        SetLastErrorMessage("");

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, "JOBINFO CANCEL JOBID=" + iJobID);
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("JOBINFO "))
                {
                    strLine = GetRightString(strLine, " ");
                    iJobStat = GetIntParamValue(strLine, "STAT");
                    if (iJobStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iJobStat;
    }
    /** 
     * To cancel all current jobs
     * @return 0 (if success) or error code
     */
    public int CancelAll()
    {
        int iJobStat = -1;

        SetLastErrorMessage("");

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            // This is the same request CancelJob(-1) would send; JOBID=-1 selects all jobs.
            int iBytes = SendString(sock, "JOBINFO CANCEL JOBID=-1");
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("JOBINFO "))
                {
                    strLine = GetRightString(strLine, " ");
                    iJobStat = GetIntParamValue(strLine, "STAT");
                    if (iJobStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iJobStat;
    }
    /** 
     * To get the JOB status using the JOBID
     * @param iJobID Job ID
     * @return 100 (completed), current command number (in progress) or
     *         error code
     */
    public int GetJobStatus(int iJobID)
    {
        int iConvertStat = -1;

        SetLastErrorMessage("");

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, "STAT JOBID=" + iJobID);
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("RESULT "))
                {
                    strLine = GetRightString(strLine, " ");
                    // Same mapping as in ObleRexGenPDF.GetJobStatus: a negative STAT is the error
                    // code, 0 returns CURCMD, and a positive value returns 100.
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
     * To clear all job status results (from the job history)
     * @return count (if success) or error code
     */
    public int ClearJobResults()
    {
        int iClearCount = -1;

        SetLastErrorMessage("");

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, "CLEAR RESULT");
            if (iBytes > 0)
            {
                String strLine = RecvString(sock);
                if (strLine.startsWith("RESULT "))
                {
                    strLine = GetRightString(strLine, " ");
                    // A non-negative STAT here is the number of cleared results.
                    iClearCount = GetIntParamValue(strLine, "STAT");
                    if (iClearCount < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iClearCount;
    }
    /** 
     * To submit a job to the server using a job command
     * @param strJobCmd Command string (started with one of the job objects, e.g. 
     *                  /Convert DOC=...)
     * @param bSync sync or async (true - sync, false - async)
     * @return (sync mode) 0 or (async mode) JobID or error code
     */
    public int SubmitJob(String strJobCmd, boolean bSync)
    {
        int iStat = -1;

        SetLastErrorMessage("");
        // The mode is set here and not restored, so it stays in effect for later requests made
        // through this object.
        SetBackgroundMode(!bSync);

        // Build the job command string with the job request header
        String strLine = GetJobRequestHeader() + strJobCmd;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
            {
                strLine = RecvString(sock);
                if (strLine.startsWith("RESULT "))
                {
                    strLine = GetRightString(strLine, " ");
                    // A synchronous reply is read for STAT and an asynchronous one for JOBID,
                    // matching the mode set above.
                    if (bSync)
                        iStat = GetIntParamValue(strLine, "STAT");
                    else
                        iStat = GetIntParamValue(strLine, "JOBID");
                    if (iStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iStat;
    }
    /** 
     * To put a customer-specific message (in strMsg) to the server using the
     * name (in strName)
     * @param strName Order Name
     * @param strMsg Command string (started with one of the job objects, e.g. 
     *                  /Convert DOC=...)
     * @return 0 (if success) otherwise error code
     */
    public int PutMessage(String strName, String strMsg)
    {
        int iStat = -1;

        SetLastErrorMessage("");

        // Neither strName nor strMsg goes through EncodeParam; both are sent as given, separated
        // by one space.
        String strLine = "PUT " + strName;

        strLine += " " + strMsg;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
            {
                strLine = RecvString(sock);
                if (strLine.startsWith("RESULT "))
                {
                    strLine = GetRightString(strLine, " ");
                    iStat = GetIntParamValue(strLine, "STAT");
                    if (iStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iStat;
    }
    /** 
     * To get a customer-specific message (using the name) from the server
     * @param strName Name of the customer-specific message
     * @return the server's response or "ERROR"
     */
    public String GetMessage(String strName)
    {
        // "ERROR" is returned only when no connection was made or nothing was sent. Otherwise the
        // raw reply line is returned unparsed, whatever it holds.
        String strResult = "ERROR";

        SetLastErrorMessage("");

        String strLine = "GET " + strName;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
                strResult = RecvString(sock);
            CloseChatSocket(sock);
        }	

        return strResult;
    }
    /** 
     * To get a customer-specific message (using the name) from the server
     * @param strName Name of the customer-specific message
     * @param iBlocked 0 nonblocked call, 1 blocked call
     * @return the server's response or "ERROR"
     */
    public String GetMessageEx(String strName, int iBlocked)
    {
        String strResult = "ERROR";

        SetLastErrorMessage("");

        String strLine = "GET " + strName;
        // BLOCK is always sent, including the value 0.
        strLine += " BLOCK=" + iBlocked;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
                strResult = RecvString(sock);
            CloseChatSocket(sock);
        }	

        return strResult;
    }
    /** 
     * To check if the server's worker is running or not use the Worker Name
     * @param strName Worker's name (e.g. KBLITE, KBNOTARY, MON, KB, etc)
     * @return -1 (error) or 0 (Workerisn't running) 1 (Worker is running)
     */
    public int GetWorkerStatus(String strName)
    {
        int iStat = -1;

        SetLastErrorMessage("");

        String strLine = "WORKER STATE NAME=" + strName;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
            {
                strLine = RecvString(sock);
                if (strLine.startsWith("WORKER STATE "))
                {
                    // Strips the 13-character prefix just matched before the usual parameter
                    // parsing.
                    strLine = strLine.substring("WORKER STATE ".length(), strLine.length());
                    strLine = GetRightString(strLine, " ");
                    iStat = GetIntParamValue(strLine, "STAT");
                    if (iStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                    else if (iStat >= 0)
                        iStat = GetIntParamValue(strLine, "START");
                }
            }
            CloseChatSocket(sock);
        }	

        return iStat;
    }
    /** 
     * To start the server's worker use the Worker Name
     * @param strName Worker's name (e.g. KBLITE, KBNOTARY, MON, KB, etc)
     * @return >= 0 = successful. Othervise error ocurrs
     */
    public int StartWorker(String strName)
    {
        int iStat = -1;

        SetLastErrorMessage("");

        String strLine = "WORKER START NAME=" + strName;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
            {
                strLine = RecvString(sock);
                if (strLine.startsWith("WORKER START "))
                {
                    strLine = strLine.substring("WORKER START ".length(), strLine.length());
                    strLine = GetRightString(strLine, " ");
                    iStat = GetIntParamValue(strLine, "STAT");
                    if (iStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iStat;
    }
    /** 
     * To stop the server's worker use the Worker Name
     * @param strName Worker's name (e.g. KBLITE, KBNOTARY, MON, KB, etc)
     * @param iForced force to stop (0 or 1)
     * @return >= 0 = successful. Othervise error ocurrs
     */
    public int StopWorker(String strName, int iForced)
    {
        int iStat = -1;

        SetLastErrorMessage("");

        String strLine = "WORKER STOP NAME=" + strName;
        // FORCE is sent only when non-zero, so 0 leaves it out of the request entirely.
        if (iForced != 0)
            strLine += " FORCE=" + iForced;

        Socket sock = ConnectChatSocket();
        if (sock != null)
        {
            int iBytes = SendString(sock, strLine);
            if (iBytes > 0)
            {
                strLine = RecvString(sock);
                if (strLine.startsWith("WORKER STOP "))
                {
                    strLine = strLine.substring("WORKER STOP ".length(), strLine.length());
                    strLine = GetRightString(strLine, " ");
                    iStat = GetIntParamValue(strLine, "STAT");
                    if (iStat < 0)
                        SetLastErrorMessage(GetParamValue(strLine, "ERROR"));
                }
            }
            CloseChatSocket(sock);
        }	

        return iStat;
    }
};
