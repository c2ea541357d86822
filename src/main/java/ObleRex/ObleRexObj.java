/*
 * A client for a text protocol over TCP. Server address, background mode and the error and success
 * queues are held in fields, and GetJobRequestHeader combines them into a "JOB" request prefix.
 * Values are escaped with EncodeParam and read back from replies as NAME=value tokens through
 * GetParamValue and DecodeParam. Failures do not throw: methods return -1, null or "" and store a
 * message that GetLastErrorMessage returns and debug mode prints. GetQueueLengthByName shows the
 * call order, which is connect, send, receive, close.
 */
package ObleRex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class ObleRexObj 
{
  protected String m_ServerIP;
  protected int m_nPort;
  protected String m_strLastError;
  private boolean m_bDebug;
  /**
   * Stays null until SetErrorHandler is called, and it is only read when m_ErrorQueue is
   * non-empty.
   */
  protected String m_ErrorQueue;
  protected String m_ErrorHandlerParam;  
  protected String m_SuccessQueue;
  protected String m_SuccessHandlerParam;
  protected boolean m_bAsyncJob;
  
  public ObleRexObj ()
  {
    m_strLastError = "";
    m_ServerIP = "127.0.0.1";
    m_nPort = 700;
    m_bDebug = false;
    m_ErrorQueue = "";
    m_SuccessQueue = "";
    m_bAsyncJob = false;
  }
  
  public ObleRexObj (String pszServerIP, int iPort)
  {
    m_strLastError = "";
    m_bDebug = false;
    SetServerAddress(pszServerIP, iPort);
    m_ErrorQueue = "";
    m_SuccessQueue = "";
    m_bAsyncJob = false;
  }

  public int SetServerAddress (String pszServerIP, int iPort)
  {
    m_ServerIP = pszServerIP;
    m_nPort = iPort;
    return (1);
  }

  public int SetErrorHandler(String ErrorQueue, String ErrorHandlerParam)
  {
  	m_ErrorQueue = ErrorQueue;
  	m_ErrorHandlerParam = ErrorHandlerParam;
  	return (1); 
  }

  public int SetSuccessHandler(String SuccessQueue, String SuccessHandlerParam)
  {
  	m_SuccessQueue = SuccessQueue;
  	m_SuccessHandlerParam = SuccessHandlerParam;
  	return (1); 
  }
  
  /**
   * Returns the previous mode so a caller can restore it after one background request.
   */
  public boolean SetBackgroundMode (boolean bAsyncJob)
  {
  	boolean bOldMode = m_bAsyncJob;
  	m_bAsyncJob = bAsyncJob;
  	return (bOldMode);
  }
  
  /**
   * For example, in background mode with error queue "E", parameter "a b" and no success queue,
   * the result is "JOB SYNC=0 /ONERROR Q=E PARAM=a%20b ". The parameter is encoded because spaces
   * separate tokens and "/" starts a handler clause.
   */
  public String GetJobRequestHeader ()
  {
  	String RequestHeader = "JOB ";
  	
  	if (!m_bAsyncJob)
      RequestHeader += "SYNC=1 ";
   	else
   	{
   		RequestHeader += "SYNC=0 ";
   		
   		if (m_ErrorQueue.length()>0)
   			RequestHeader += "/ONERROR Q=" + m_ErrorQueue + 
   				             " PARAM=" + EncodeParam(m_ErrorHandlerParam);
   		
   		if (m_SuccessQueue.length()>0)
   			RequestHeader += "/ONSUCCESS Q=" + m_SuccessQueue + 
								 " PARAM=" + EncodeParam(m_SuccessHandlerParam);
   		RequestHeader += " ";
   	}
  	return (RequestHeader);  	
  }
  
  public void EnableDebug(boolean bEnable)
  {
  	m_bDebug = bEnable;
  }

  /**
   * An empty message clears the error without printing anything.
   */
  protected void SetLastErrorMessage (String psz)                        
  {
    m_strLastError = psz;
    if (m_bDebug && m_strLastError.length()>0)
      System.out.println(m_strLastError);
  }

  /**
   * Returns null when the connection fails, and the reason is left in the last error message.
   * UnknownHostException is an IOException, so the inner catch takes it first and socket stays
   * null.
   */
  protected Socket ConnectChatSocket()
  {
    Socket socket = null;
    try
    {
      try
      {
        socket = new Socket(m_ServerIP, m_nPort);
        if (m_bDebug)
        {
          System.out.println("Socket(" + m_ServerIP + ":" + m_nPort + ") Created..");
          System.out.println("Socket.getSoTimeout():" + socket.getSoTimeout());
        }
      }
      catch (UnknownHostException uhe)
      {
        SetLastErrorMessage("The IP address of the host could not be determined.");
      }
    }
    catch (SecurityException se)
    {
      SetLastErrorMessage("A security manager exists and its checkConnect method doesn't allow the operation.");
      socket = null;
    }
    catch (IOException ioe)
    {
      SetLastErrorMessage("An I/O error occurs when creating the socket.");
      socket = null;
    }                                                                         
    return (socket);
  }

  /**
   * The socket must be non-null. Returns 1 on success and -1 if close fails.
   */
  protected int CloseChatSocket(Socket socket)
  {
    try
    {
      socket.close();
    }
    catch (IOException ioe)
    {
      SetLastErrorMessage("An I/O error occurs when closing this socket.");
      return (-1);
    }
    return (1);
  }

  protected int SendString(Socket socket, String pszString)
  {
    try
    {
      OutputStream os = socket.getOutputStream();
      // getBytes uses the platform default charset.
      byte [] pbBuffer = pszString.getBytes();
      os.write(pbBuffer);

      if (m_bDebug)
        System.out.println("Send:" + pszString);

    }
    catch (IOException ioe)
    {
      SetLastErrorMessage("An I/O error occurs when sending string.");
      return (-1);
    }
    return (1);
  }

  /**
   * Returns "" on end of stream or on an I/O error. The break at the end of the loop body means
   * only the bytes of the first successful read, at most 4096, form the result.
   */
  protected String RecvString(Socket socket)
  {
    int nRecvLen;
    String RecvBuffer = "";
    try
    {
      InputStream is = socket.getInputStream();

      byte [] pbBuffer = new byte[4096];

      if (m_bDebug)
        System.out.println("Receiving");

      nRecvLen = 0;
      while ((nRecvLen = is.read(pbBuffer)) > 0)
      {
        if (nRecvLen < pbBuffer.length)
          pbBuffer[nRecvLen]=0;
        // drop trailing zero bytes sent by the server
        while(nRecvLen>=1)
        { 
          if (pbBuffer[nRecvLen-1]==0)
            nRecvLen--;
          else
            break;
        }
        RecvBuffer += new String(pbBuffer, 0, nRecvLen);
        break;
      }

      if (m_bDebug)
        System.out.println("Received:"+RecvBuffer+"|");

    }
    catch (IOException ioe)
    {
      RecvBuffer = "";
      SetLastErrorMessage("An I/O error occurs when receiving string.");
    }
    return (RecvBuffer);
  }

  /**
   * Replaces every non-overlapping match from left to right, so ("a%b%", "%", "%25") gives
   * "a%25b%25". pszFind must not be empty, because indexOf("") is 0 and the loop would never
   * advance.
   */
  protected String ReplaceString (String pszSourcString, String pszFind, String pszReplace)
  {
    String pszModifiedString = "";
    int iStart = -1;
    
    iStart = pszSourcString.indexOf(pszFind);
    while (iStart >= 0)
    {
      pszModifiedString += pszSourcString.substring(0, iStart) + pszReplace;
      pszSourcString = pszSourcString.substring(iStart + pszFind.length());
      iStart = pszSourcString.indexOf(pszFind);
    }
    pszModifiedString += pszSourcString;

    return (pszModifiedString);
  }

  /**
   * Reverses EncodeParam, including its pairing of %0D with newline and %0A with carriage return.
   * "%25" is decoded last, so "%2520" becomes "%20" and not a space.
   */
  public String DecodeParam(String pszValue)
  {
   	String pszTempValue;
   	
   	pszTempValue = ReplaceString (pszValue, "%09", "\t");
   	pszTempValue = ReplaceString (pszTempValue, "%0D", "\n");
   	pszTempValue = ReplaceString (pszTempValue, "%0A", "\r");
   	pszTempValue = ReplaceString (pszTempValue, "%2F", "/");
   	pszTempValue = ReplaceString (pszTempValue, "%20", " "); 
   	pszTempValue = ReplaceString (pszTempValue, "%25", "%");
  	
   	return (pszTempValue);
  }

  public String EncodeParam(String pszValue)
  {
   	String pszTempValue;
   	
   	// "%" must be escaped first. Otherwise the "%" in escapes added by the later steps would be
   	// escaped a second time.
   	pszTempValue = ReplaceString (pszValue, "%", "%25");
   	pszTempValue = ReplaceString (pszTempValue, " ", "%20"); 
   	pszTempValue = ReplaceString (pszTempValue, "/", "%2F");
   	pszTempValue = ReplaceString (pszTempValue, "\r", "%0A");
   	pszTempValue = ReplaceString (pszTempValue, "\n", "%0D");
   	pszTempValue = ReplaceString (pszTempValue, "\t", "%09");
  	
   	return (pszTempValue);
  }

  /**
   * Finds the first "NAME=" anywhere in the string, even at the end of a longer name, and takes
   * the text up to the next space. For example, "LENGTH=12 X=1" with "LENGTH" gives "12". A
   * missing name gives "".
   */
  protected String GetParamValue (String pszString, String pszParamName)
  {
    String pszParamValue = "";
    String pszTempParamName = pszParamName + "=";
    String pszTempString = pszString;
    int nPos = pszTempString.indexOf(pszTempParamName);
    if (nPos >=0)
    {
      pszTempString = pszTempString.substring(nPos+pszTempParamName.length());
      int nEndPos = pszTempString.indexOf(" ");
      if (nEndPos > 0)
        pszParamValue = pszTempString.substring(0,nEndPos);
      else
        pszParamValue = pszTempString;
    }
    pszParamValue = DecodeParam(pszParamValue);
    pszParamValue = pszParamValue.trim();
    return (pszParamValue);
  }

  /**
   * A match at index 0 gives "", the same as no match.
   */
  protected String GetLeftString(String pszString, String pszFindString)
  {
    String pszOutString = "";
    int nPos = pszString.indexOf(pszFindString);
    if (nPos > 0)
      pszOutString = pszString.substring(0,nPos);
    return (pszOutString);
  }

  /**
   * If there is no match, or the match is at index 0, the whole string is returned. For example,
   * ("QLENGTH LENGTH=5", " ") gives "LENGTH=5".
   */
  protected String GetRightString(String pszString, String pszFindString)
  {
    String pszOutString = "";
    int nPos = pszString.indexOf(pszFindString);
    if (nPos > 0)
      pszOutString = pszString.substring(nPos+pszFindString.length());
    else
      pszOutString = pszString;
    return (pszOutString);
  }


  /**
   * Returns -1 when the name is missing or its value does not parse, which cannot be told apart
   * from a real value of -1.
   */
  protected long GetLongParamValue (String pszString, String pszParamName)
  {
    long lValue = -1;
    String pszParamValue = GetParamValue(pszString, pszParamName);
    if (pszParamValue.length()>0)
    {
      try
      {
        lValue = Long.parseLong(pszParamValue, 10);
      }
      catch (NumberFormatException nfe)
      {
        lValue = -1;
        SetLastErrorMessage("NumberFormatException : The string does not contain a parsable integer.");
      }
    }
    return (lValue);
  }

  /**
   * Same contract as GetLongParamValue, but values outside the int range fail to parse and give
   * -1.
   */
  protected int GetIntParamValue (String pszString, String pszParamName)
  {
    int iValue = -1;
    String pszParamValue = GetParamValue(pszString, pszParamName);
    if (pszParamValue.length()>0)
    {
      try
      {
        iValue = Integer.parseInt(pszParamValue, 10);
      }
      catch (NumberFormatException nfe)
      {
        iValue = -1;
        SetLastErrorMessage("NumberFormatException : The string does not contain a parsable integer.");
      }
    }
    return (iValue);
  }
  
  public String GetLastErrorMessage()
  {
  	return (m_strLastError);
  }

  /**
   * Sends "QLENGTH <name>" and expects a reply starting with "QLENGTH ". For example, "QLENGTH
   * LENGTH=5" gives 5. Returns -1 if the connection, the send or the reply fails.
   */
  public int GetQueueLengthByName(String QueueName)
  {
  	int iValue = -1;
  	String RecvBuffer = "";
  	// Clears any earlier error so that a stale message is not reported for this call.
  	SetLastErrorMessage("");
  	String pszString = "QLENGTH " + QueueName;
    Socket socket;
    
    socket = ConnectChatSocket();

    if (socket!=null)
    {
      if (SendString(socket, pszString)>0)
      {
        RecvBuffer = RecvString(socket);
        if (RecvBuffer.startsWith("QLENGTH "))
        {
          iValue = GetIntParamValue (GetRightString(RecvBuffer," "), "LENGTH");
        }
      }
      // Runs whether or not the send succeeded, so every opened socket is closed.
      CloseChatSocket(socket);
    }
    return (iValue);
  }
  
};
