/*
 * Exercises ObleRexJob against the server: submitting raw command lines, reading job status,
 * listing and cancelling waiting jobs, clearing results, named message queues, and starting or
 * stopping workers. Tests that inspect waiting jobs call StopWorkers first, so nothing they submit
 * gets run. Job IDs start at 1 in each test.
 */
package ObleRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Jobs 5 to 11: job, queue, message and worker control with ObleRexJob
 */
public class ObleRexJobTest extends ObleRexTestBase
{
    @Test
    public void testSubmitJob() throws Exception
    {
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        // EncodeParam keeps the space in the PDF name from splitting the value, and the printed
        // step shows it decoded. With true the call returns 0 once the step has run; with false
        // (next line) it returns the job ID.
        AssertRan(job.SubmitJob("/PLUGIN CMD=MakeHLIndex PDF=" + job.EncodeParam("a b.pdf"), true),
            "JOBID=1 #1 PLUGIN {CMD=MakeHLIndex, PDF=a b.pdf}");
        assertEquals(2, job.SubmitJob("/L_PLUGIN CMD=ImportXMP PDF=a.pdf XML=x.xml", false));
        AssertPrinted("JOBID=2 #1 L_PLUGIN {CMD=ImportXMP, PDF=a.pdf, XML=x.xml}");
    }

    @Test
    public void testJobStatus() throws Exception
    {
        StopWorkers();
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        int iJobID = gen.BatchGeneratePDF(m_strSrc, 2);
        // With the workers stopped, the batch job waits, so both classes report status 0 for it.
        assertEquals(0, gen.GetJobStatus(iJobID));
        assertEquals(0, job.GetJobStatus(iJobID));
        // Starting the KB worker runs both waiting steps, after which both classes report status
        // 100.
        job.StartWorker("KB");
        AssertPrinted("#1 CONVERT {DOC=" + m_strSrc + ", PDF=" + m_strSrc + ".PDF}");
        AssertPrinted("#2 PLUGIN {CMD=MakeHLIndex, PDF=" + m_strSrc + ".PDF}");
        assertEquals(100, job.GetJobStatus(iJobID));
        assertEquals(100, gen.GetJobStatus(iJobID));

        // An unknown job ID gives -1 and a message that names the ID, from either class.
        assertEquals(-1, job.GetJobStatus(99));
        assertEquals("Unknown JOBID 99", job.GetLastErrorMessage());
        assertEquals(-1, gen.GetJobStatus(99));
        assertEquals("Unknown JOBID 99", gen.GetLastErrorMessage());
    }

    @Test
    public void testJobList() throws Exception
    {
        StopWorkers();
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        job.SubmitJob("/CONVERT DOC=a.txt PDF=a.pdf", false);
        job.SubmitJob("/PLUGIN CMD=MakeHLIndex PDF=a.pdf", false);
        assertEquals(2, job.GetJobListLength());
        // EnumJobInfo returns the count, and GetJobInfo then reads entries by zero-based index.
        // Index 2, one past the end, gives an empty string.
        assertEquals(2, job.EnumJobInfo());
        assertEquals("JOBID=1 Q=CONVERT", job.GetJobInfo(0));
        assertEquals("JOBID=2 Q=PLUGIN", job.GetJobInfo(1));
        assertEquals("", job.GetJobInfo(2));
    }

    @Test
    public void testCancelJobs() throws Exception
    {
        StopWorkers();
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        for (int i = 0; i < 3; i++)
            job.SubmitJob("/PLUGIN CMD=MakeHLIndex PDF=a.pdf", false);
        // Cancelling job 2 removes it from the waiting list, leaving 2 jobs. A second cancel of
        // the same ID fails with -1 because the job is no longer waiting.
        assertEquals(0, job.CancelJob(2));
        assertEquals(2, job.GetJobListLength());
        assertEquals(-1, job.CancelJob(2));
        assertEquals("Job 2 is not waiting", job.GetLastErrorMessage());
        // CancelAll removes the two remaining jobs.
        assertEquals(0, job.CancelAll());
        assertEquals(0, job.GetJobListLength());
    }

    @Test
    public void testClearJobResults() throws Exception
    {
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        job.SubmitJob("/PLUGIN CMD=MakeHLIndex PDF=a.pdf", true);
        job.SubmitJob("/PLUGIN CMD=EmbedDoc PDF=a.pdf IN=missing.doc", true);
        // Both finished jobs are cleared, including the failed one, and their IDs then become
        // unknown. A second clear finds nothing and returns 0.
        assertEquals(2, job.ClearJobResults());
        assertEquals(-1, job.GetJobStatus(1));
        assertEquals(0, job.ClearJobResults());
    }

    @Test
    public void testMessages() throws Exception
    {
        final ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        assertEquals(0, job.PutMessage("ORDERS", "first order"));
        assertEquals(0, job.PutMessage("ORDERS", "second"));
        // Messages come back first in, first out. GetMessageEx with 0 returns an empty string at
        // once when the queue is empty.
        assertEquals("first order", job.GetMessage("ORDERS"));
        assertEquals("second", job.GetMessageEx("ORDERS", 0));
        assertEquals("", job.GetMessageEx("ORDERS", 0));

        // With 1, the call blocks until a message arrives, so it runs on another thread. After 300
        // ms it must still be waiting, and the next PutMessage releases it with that message.
        Future<String> blocked = Executors.newSingleThreadExecutor().submit(() -> job.GetMessageEx("ORDERS", 1));
        Thread.sleep(300);
        assertFalse(blocked.isDone());
        job.PutMessage("ORDERS", "third");
        assertEquals("third", blocked.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void testWorkers() throws Exception
    {
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        // GetWorkerStatus gives 1 for a running worker and 0 once it is stopped. Stopping an
        // unknown worker name yields -1 and a message.
        assertEquals(1, job.GetWorkerStatus("KBLITE"));
        assertEquals(0, job.StopWorker("KBLITE", 1));
        assertEquals(0, job.GetWorkerStatus("KBLITE"));
        assertEquals(0, job.StartWorker("KBLITE"));
        assertEquals(1, job.GetWorkerStatus("KBLITE"));
        assertEquals(-1, job.StopWorker("PRINTER", 0));
        assertEquals("Unknown worker PRINTER", job.GetLastErrorMessage());
    }

    @Test
    public void testErrorAnswers() throws Exception
    {
        ObleRexJob job = new ObleRexJob("127.0.0.1", m_iPort);
        // A failing synchronous submit returns -2. The job's status and the message stay readable
        // on later calls.
        assertEquals(-2, job.SubmitJob("/CONVERT DOC=missing.txt PDF=a.pdf", true));
        assertEquals("File not found: missing.txt", job.GetLastErrorMessage());
        assertEquals(-2, job.GetJobStatus(1));
        assertEquals("File not found: missing.txt", job.GetLastErrorMessage());
    }
}
