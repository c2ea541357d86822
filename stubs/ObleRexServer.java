/*
 * ObleRexServer: a plain stand-in for the ObleRex job server, which can't be had
 * here. It speaks the socket protocol that the ObleRex client classes use (jobs,
 * job status and lists, queues, messages and workers); the PDF engine is not
 * rebuilt: a command prints what it received and checks its input files, and no
 * command writes an output file.
 *
 * Start: java stubs/ObleRexServer.java PORT (listens on 127.0.0.1:PORT)
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObleRexServer
{
  // Parameter encoding of the client classes, in the order of their EncodeParam
  private static final String[][] CODES = {{"%", "%25"}, {" ", "%20"}, {"/", "%2F"},
                                           {"\r", "%0A"}, {"\n", "%0D"}, {"\t", "%09"}};

  /**
   * A job: its commands (queue names and decoded parameters), its handlers and its state
   */
  private static class Job
  {
    int m_iJobID;
    List<String> m_saQueues = new ArrayList<String>();
    List<Map<String, String>> m_Commands = new ArrayList<Map<String, String>>();
    Map<String, Map<String, String>> m_Handlers = new HashMap<String, Map<String, String>>();
    int m_iCurCmd = 0;
    boolean m_bDone = false;
    String m_strError = null;
    String m_strOutput = null;
  }

  private int m_iNextJobID = 1;
  private Map<Integer, Job> m_Jobs = new HashMap<Integer, Job>();
  private LinkedList<Job> m_Waiting = new LinkedList<Job>();
  private Map<String, LinkedList<String>> m_Messages = new HashMap<String, LinkedList<String>>();
  private Map<String, Boolean> m_Workers = new LinkedHashMap<String, Boolean>();

  public ObleRexServer()
  {
    for (String strName : new String[] {"KB", "KBLITE", "KBNOTARY", "MON"})
      m_Workers.put(strName, Boolean.TRUE);
  }

  public static void main(String[] args) throws IOException
  {
    ObleRexServer server = new ObleRexServer();
    ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    System.out.println("ObleRexServer listening on 127.0.0.1:" + listener.getLocalPort());
    new Thread(server::RunWaitingJobs).start();
    while (true)
    {
      Socket socket = listener.accept();
      new Thread(() -> server.Serve(socket)).start();
    }
  }

  /**
   * Reads one request (one write, no terminator), answers one string and closes
   */
  private void Serve(Socket socket)
  {
    try
    {
      InputStream is = socket.getInputStream();
      byte[] pbBuffer = new byte[1 << 16];
      int nLen = Math.max(is.read(pbBuffer), 0);
      while (nLen > 0 && is.available() > 0)
        nLen += is.read(pbBuffer, nLen, pbBuffer.length - nLen);
      String strAnswer = nLen > 0 ? Answer(new String(pbBuffer, 0, nLen)) : "";
      socket.getOutputStream().write(strAnswer.getBytes());
      socket.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static String Encode(String strValue)
  {
    for (String[] saCode : CODES)
      strValue = strValue.replace(saCode[0], saCode[1]);
    return strValue;
  }

  private static String Decode(String strValue)
  {
    for (int i = CODES.length - 1; i >= 0; i--)
      strValue = strValue.replace(CODES[i][1], CODES[i][0]);
    return strValue;
  }

  /**
   * The KEY=value words of a request part, values decoded, in their order
   */
  private static Map<String, String> Params(String strPart)
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    for (String strWord : strPart.trim().split(" +"))
    {
      int iPos = strWord.indexOf('=');
      if (iPos > 0)
        params.put(strWord.substring(0, iPos), Decode(strWord.substring(iPos + 1)));
    }
    return params;
  }

  private LinkedList<String> Messages(String strName)
  {
    if (!m_Messages.containsKey(strName))
      m_Messages.put(strName, new LinkedList<String>());
    return m_Messages.get(strName);
  }

  private synchronized String Answer(String strRequest) throws InterruptedException
  {
    String[] saWords = strRequest.trim().split(" +");
    Map<String, String> params = Params(strRequest);
    if (saWords[0].equals("JOB"))
      return SubmitJob(strRequest);
    if (saWords[0].equals("STAT"))
    {
      Job job = m_Jobs.get(Integer.valueOf(params.get("JOBID")));
      if (job == null)
        return "RESULT STAT=-1 ERROR=" + Encode("Unknown JOBID " + params.get("JOBID"));
      if (job.m_strError != null)
        return "RESULT STAT=-2 ERROR=" + Encode(job.m_strError);
      return job.m_bDone ? "RESULT STAT=1" : "RESULT STAT=0 CURCMD=" + job.m_iCurCmd;
    }
    if (saWords[0].equals("JOBINFO") && saWords[1].equals("CANCEL"))
    {
      int iJobID = Integer.parseInt(params.get("JOBID"));
      Job job = m_Jobs.get(iJobID);
      if (iJobID != -1 && !m_Waiting.contains(job))
        return "JOBINFO STAT=-1 ERROR=" + Encode("Job " + iJobID + " is not waiting");
      for (Job waiting : new ArrayList<Job>(m_Waiting))
        if (iJobID == -1 || waiting == job)
        {
          m_Waiting.remove(waiting);
          m_Jobs.remove(waiting.m_iJobID);
        }
      return "JOBINFO STAT=0";
    }
    if (saWords[0].equals("JOBINFO"))
    {
      String strAnswer = "JOBINFO LENGTH=" + m_Waiting.size();
      if (saWords[1].equals("ENUM"))
        for (Job job : m_Waiting)
          strAnswer += "/JOBID=" + job.m_iJobID + " Q=" + job.m_saQueues.get(0);
      return strAnswer;
    }
    if (saWords[0].equals("CLEAR"))
    {
      int iCount = 0;
      for (Job job : new ArrayList<Job>(m_Jobs.values()))
        if (job.m_bDone)
        {
          m_Jobs.remove(job.m_iJobID);
          iCount++;
        }
      return "RESULT STAT=" + iCount;
    }
    if (saWords[0].equals("QLENGTH"))
    {
      int iLength = Messages(saWords[1]).size();
      for (Job job : m_Waiting)
        if (job.m_saQueues.get(0).equals(saWords[1]))
          iLength++;
      return "QLENGTH LENGTH=" + iLength;
    }
    if (saWords[0].equals("PUT"))
    {
      String[] saParts = strRequest.split(" ", 3);
      Messages(saParts[1]).add(saParts.length > 2 ? saParts[2] : "");
      notifyAll();
      return "RESULT STAT=0";
    }
    if (saWords[0].equals("GET"))
    {
      LinkedList<String> messages = Messages(saWords[1]);
      while (messages.isEmpty() && "1".equals(params.get("BLOCK")))
        wait();
      return messages.isEmpty() ? "" : messages.removeFirst();
    }
    if (saWords[0].equals("WORKER"))
    {
      String strName = params.get("NAME");
      String strAnswer = "WORKER " + saWords[1] + " NAME=" + strName;
      if (!m_Workers.containsKey(strName))
        return strAnswer + " STAT=-1 ERROR=" + Encode("Unknown worker " + strName);
      if (saWords[1].equals("STATE"))
        return strAnswer + " STAT=0 START=" + (m_Workers.get(strName) ? 1 : 0);
      m_Workers.put(strName, saWords[1].equals("START"));
      notifyAll();
      return strAnswer + " STAT=0";
    }
    return "RESULT STAT=-1 ERROR=" + Encode("Unknown request " + saWords[0]);
  }

  /**
   * JOB SYNC=0|1 [/ONERROR Q=q PARAM=p][/ONSUCCESS Q=q PARAM=p] /QUEUE KEY=v .../QUEUE KEY=v ...
   */
  private String SubmitJob(String strRequest)
  {
    String[] saParts = strRequest.split("/");
    Job job = new Job();
    job.m_iJobID = m_iNextJobID++;
    for (int i = 1; i < saParts.length; i++)
    {
      String strQueue = saParts[i].trim().split(" ")[0];
      if (strQueue.equals("ONERROR") || strQueue.equals("ONSUCCESS"))
        job.m_Handlers.put(strQueue, Params(saParts[i]));
      else
      {
        job.m_saQueues.add(strQueue);
        job.m_Commands.add(Params(saParts[i]));
      }
    }
    m_Jobs.put(job.m_iJobID, job);
    String strAnswer = "RESULT JOBID=" + job.m_iJobID;
    if (Params(saParts[0]).get("SYNC").equals("0"))
    {
      m_Waiting.add(job);
      notifyAll();
      return strAnswer + " STAT=0";
    }
    RunJob(job);
    if (job.m_strError != null)
      return strAnswer + " STAT=-2 ERROR=" + Encode(job.m_strError);
    return strAnswer + " STAT=0" + (job.m_strOutput != null ? " OUTPUT=" + Encode(job.m_strOutput) : "");
  }

  /**
   * Runs the waiting jobs in order while at least one worker is started
   */
  private synchronized void RunWaitingJobs()
  {
    try
    {
      while (true)
      {
        if (m_Waiting.isEmpty() || !m_Workers.containsValue(Boolean.TRUE))
          wait();
        else
          RunJob(m_Waiting.removeFirst());
      }
    }
    catch (InterruptedException e)
    {
    }
  }

  private void RunJob(Job job)
  {
    for (int i = 0; i < job.m_Commands.size() && job.m_strError == null; i++)
    {
      Map<String, String> params = job.m_Commands.get(i);
      job.m_iCurCmd = i + 1;
      System.out.println("JOBID=" + job.m_iJobID + " #" + (i + 1) + " " + job.m_saQueues.get(i) + " " + params);
      for (Map.Entry<String, String> param : params.entrySet())
        if (param.getKey().matches("DOC|IMG|IN[0-9]*") && param.getValue().length() > 0
            && !new File(param.getValue()).exists())
          job.m_strError = "File not found: " + param.getValue();
      if (job.m_strError == null && "GetPDFInfo".equals(params.get("CMD")))
        GetPDFInfo(job, new File(params.get("PDF")), params.get("INFO"));
    }
    job.m_bDone = true;
    Map<String, String> handler = job.m_Handlers.get(job.m_strError == null ? "ONSUCCESS" : "ONERROR");
    if (handler != null)
    {
      Messages(handler.get("Q")).add(handler.get("PARAM"));
      notifyAll();
    }
  }

  /**
   * INFO=PCFilename, PCFilesize or PageCount (the /Type /Page objects) of a PDF file
   */
  private void GetPDFInfo(Job job, File file, String strInfo)
  {
    try
    {
      if (!file.isFile())
        job.m_strError = "File not found: " + file.getPath();
      else if (strInfo.equals("PCFilename"))
        job.m_strOutput = file.getName();
      else if (strInfo.equals("PCFilesize"))
        job.m_strOutput = String.valueOf(file.length());
      else if (strInfo.equals("PageCount"))
      {
        Matcher matcher = Pattern.compile("/Type\\s*/Page\\b")
            .matcher(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
        int iCount = 0;
        while (matcher.find())
          iCount++;
        job.m_strOutput = String.valueOf(iCount);
      }
      else
        job.m_strError = "Unknown INFO " + strInfo;
    }
    catch (IOException e)
    {
      job.m_strError = e.toString();
    }
  }
}
