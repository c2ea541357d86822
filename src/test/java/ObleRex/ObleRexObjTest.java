/*
 * Covers the behaviour shared by the client classes: reporting a failed connection, debug output,
 * queue lengths per queue name, the background request header with its handlers, and parameter
 * encoding. The queue test stops the workers first, so background jobs stay queued and can be
 * counted.
 */
package ObleRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Jobs 1 to 4: reaching the server, queue lengths, background handlers and
 * parameter encoding
 */
public class ObleRexObjTest extends ObleRexTestBase
{
    @Test
    public void testReachServer() throws Exception
    {
        // Binding port 0 and closing the socket at once leaves a loopback port with nothing
        // listening. The first request therefore fails with -1 and an I/O message.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        ObleRexObj obj = new ObleRexObj("127.0.0.1", closed.getLocalPort());
        assertEquals(-1, obj.GetQueueLengthByName("CONVERT"));
        assertEquals("An I/O error occurs when creating the socket.", obj.GetLastErrorMessage());

        // After the same object is pointed at the live server, the next successful call clears the
        // error message.
        obj.SetServerAddress("127.0.0.1", m_iPort);
        PrintStream out = System.out;
        ByteArrayOutputStream debug = new ByteArrayOutputStream();
        // Debug output goes to System.out, so it is captured here and restored before the asserts.
        // Both the sent line and the raw answer must appear in it.
        System.setOut(new PrintStream(debug, true));
        obj.EnableDebug(true);
        int iLength = obj.GetQueueLengthByName("CONVERT");
        System.setOut(out);
        assertEquals(0, iLength);
        assertEquals("", obj.GetLastErrorMessage());
        assertTrue(debug.toString(), debug.toString().contains("Send:QLENGTH CONVERT")
            && debug.toString().contains("Received:QLENGTH LENGTH=0|"));
    }

    @Test
    public void testQueueLength() throws Exception
    {
        StopWorkers();
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        ObleRexManPDF man = new ObleRexManPDF("127.0.0.1", m_iPort);
        ObleRexManPDFLite lite = new ObleRexManPDFLite("127.0.0.1", m_iPort);
        man.SetBackgroundMode(true);
        lite.SetBackgroundMode(true);
        // In background mode each call returns its job ID. The IDs run 1 to 4 across the three
        // objects because they all use one server.
        assertEquals(1, gen.BatchGeneratePDF(m_strSrc, 0));
        assertEquals(2, man.MakeHLIndex("a.pdf"));
        assertEquals(3, man.MakeHLIndex("b.pdf"));
        assertEquals(4, lite.ImportXMP("a.pdf", "x.xml"));
        // Each object counts its own queue: gen sees the CONVERT job, man the two PLUGIN jobs, and
        // lite the L_PLUGIN job. GetQueueLengthByName reads any queue by its name.
        assertEquals(1, gen.GetQueueLength());
        assertEquals(2, man.GetQueueLength());
        assertEquals(1, lite.GetQueueLength());
        assertEquals(2, gen.GetQueueLengthByName("PLUGIN"));

        // After the rename, both objects use NOTARY, which starts empty. A job sent by man then
        // shows up in gen's count.
        gen.SetQueueName("NOTARY");
        man.SetQueueName("NOTARY");
        assertEquals("NOTARY", gen.GetQueueName());
        assertEquals("NOTARY", man.GetQueueName());
        assertEquals(0, gen.GetQueueLength());
        man.MakeHLIndex("c.pdf");
        assertEquals(1, gen.GetQueueLength());
    }

    @Test
    public void testBackgroundHandlers() throws Exception
    {
        ObleRexManPDF man = new ObleRexManPDF("127.0.0.1", m_iPort);
        assertEquals("JOB SYNC=1 ", man.GetJobRequestHeader());
        man.SetBackgroundMode(true);
        // Background mode sets SYNC=0 and leaves an empty handler part, which gives two trailing
        // spaces.
        assertEquals("JOB SYNC=0  ", man.GetJobRequestHeader());
        man.SetErrorHandler("FAILED", "job failed/retry");
        man.SetSuccessHandler("DONE", "100% done");
        // Handler parameters are percent-encoded: space becomes %20, slash %2F and percent %25.
        assertEquals("JOB SYNC=0 /ONERROR Q=FAILED PARAM=job%20failed%2Fretry"
            + "/ONSUCCESS Q=DONE PARAM=100%25%20done ", man.GetJobRequestHeader());

        // Each EmbedDoc returns a job ID. The first job succeeds and posts its success parameter
        // to DONE; the missing file fails and posts to FAILED. Both messages arrive decoded.
        assertEquals(1, man.EmbedDoc("a.pdf", m_strSrc));
        assertEquals(2, man.EmbedDoc("a.pdf", "missing.doc"));
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        assertEquals("100% done", job.GetMessageEx("DONE", 1));
        assertEquals("job failed/retry", job.GetMessageEx("FAILED", 1));
        // Each handler posted only once, so DONE is empty after one read.
        assertEquals("", job.GetMessage("DONE"));
    }

    @Test
    public void testEncodeParam()
    {
        ObleRexObj obj = new ObleRexObj();
        String strValue = "C:\\my docs/50% off\tnow\r\nend %20";
        String strEncoded = obj.EncodeParam(strValue);
        // Space, slash, percent and tab become %20, %2F, %25 and %09, and the backslash stays as
        // it is. The literal %20 in the input turns into %2520, and DecodeParam restores the
        // original string.
        assertEquals("C:\\my%20docs%2F50%25%20off%09now%0A%0Dend%20%2520", strEncoded);
        assertEquals(strValue, obj.DecodeParam(strEncoded));
    }
}
