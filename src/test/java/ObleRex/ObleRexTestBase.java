package ObleRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * ObleRexTestBase
 * <p>
 * Starts the stand-in server (stubs/ObleRexServer.java) on a free loopback port
 * for each test and reads the commands that it prints.
 * <p>
 */
public abstract class ObleRexTestBase
{
    /**
     * This is static so the server is compiled once per JVM. A failed compile leaves it false, and
     * the next test tries again.
     */
    private static boolean m_bCompiled = false;

    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();
    @Rule
    public Timeout m_Timeout = new Timeout(20, TimeUnit.SECONDS);

    protected Process m_Server;
    protected int m_iPort;
    protected BlockingQueue<String> m_Printed = new LinkedBlockingQueue<String>();
    /** An existing input file, with a space in its name */
    protected String m_strSrc;

    @Before
    public void StartServer() throws Exception
    {
        // The paths are relative, so tests must run from the project root.
        if (!m_bCompiled)
            m_bCompiled = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", "target/stubs", "stubs/ObleRexServer.java") == 0;
        // Port 0 lets the server pick a free port. Its first line ends with ":PORT", and the port
        // is read after the last ':'.
        m_Server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", "target/stubs", "ObleRexServer", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(m_Server.getInputStream()));
        String strLine = reader.readLine();
        m_iPort = Integer.parseInt(strLine.substring(strLine.lastIndexOf(':') + 1));
        // Every later line goes into m_Printed, so AssertPrinted can wait with a time limit. The
        // thread ends when the process is destroyed and the stream closes.
        new Thread()
        {
            public void run()
            {
                try
                {
                    for (String strPrinted; (strPrinted = reader.readLine()) != null; )
                        m_Printed.add(strPrinted);
                }
                catch (IOException e)
                {
                }
            }
        }.start();
        // The space in the name checks the encoding, and the 15 bytes of text are the expected
        // PCFilesize.
        File src = m_Folder.newFile("source doc.txt");
        Files.write(src.toPath(), "-HL- Chapter 1\n".getBytes());
        m_strSrc = src.getPath();
    }

    @After
    public void StopServer()
    {
        // Each test gets its own server, so job IDs and queues start fresh.
        m_Server.destroy();
    }

    /**
     * Stops all of the stand-in's workers, so that background jobs wait
     */
    protected void StopWorkers()
    {
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        for (String strName : new String[] {"KB", "KBLITE", "KBNOTARY", "MON"})
            job.StopWorker(strName, 0);
    }

    /**
     * Asserts that the next command that the server printed ends with strCommand
     */
    protected void AssertPrinted(String strCommand) throws InterruptedException
    {
        // Lines are used up in order. Only the end is compared, because the server puts the job ID
        // and step number in front.
        String strLine = m_Printed.poll(5, TimeUnit.SECONDS);
        assertTrue(strLine, strLine != null && strLine.endsWith(strCommand));
    }

    /**
     * Asserts a result of 0 and the command that the server ran for it
     */
    protected void AssertRan(int iResult, String strCommand) throws InterruptedException
    {
        assertEquals(0, iResult);
        AssertPrinted(strCommand);
    }
}
