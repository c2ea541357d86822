/*
 * Checks that ObleRexGenPDF turns each call into the job steps the server prints, in order, and
 * that it reports error answers. Each test starts a fresh server, so job IDs count from 1 within a
 * test. The option number acts as bit flags, traced below.
 */
package ObleRex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Jobs 12 to 16: PDF generation with ObleRexGenPDF
 */
public class ObleRexGenPDFTest extends ObleRexTestBase
{
    @Test
    public void testGeneratePDF() throws Exception
    {
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        // Flag 7 is 1+2+4, so CONVERT is followed by EmbedDoc (1), MakeHLIndex (2) and
        // ExtractIndexText (4), numbered #2 to #4 of job 1. The text output is the PDF name with
        // .TXT appended.
        assertEquals(0, gen.GeneratePDF(m_strSrc, "out put.pdf", 7));
        AssertPrinted("JOBID=1 #1 CONVERT {DOC=" + m_strSrc + ", PDF=out put.pdf}");
        AssertPrinted("JOBID=1 #2 PLUGIN {CMD=EmbedDoc, PDF=out put.pdf, IN=" + m_strSrc + "}");
        AssertPrinted("JOBID=1 #3 PLUGIN {CMD=MakeHLIndex, PDF=out put.pdf}");
        AssertPrinted("JOBID=1 #4 PLUGIN {CMD=ExtractIndexText, PDF=out put.pdf, OUT=out put.pdf.TXT}");
        // With 4, only the ExtractIndexText step follows CONVERT, and this second call gets job 2.
        AssertRan(gen.GeneratePDF(m_strSrc, "b.pdf", 4), "JOBID=2 #1 CONVERT {DOC=" + m_strSrc + ", PDF=b.pdf}");
        AssertPrinted("JOBID=2 #2 PLUGIN {CMD=ExtractIndexText, PDF=b.pdf, OUT=b.pdf.TXT}");
        // With 0, no plug-in step follows CONVERT.
        AssertRan(gen.GeneratePDF(m_strSrc, "c.pdf", 0), "JOBID=3 #1 CONVERT {DOC=" + m_strSrc + ", PDF=c.pdf}");
    }

    @Test
    public void testGeneratePDFEx() throws Exception
    {
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        AssertRan(gen.GeneratePDFEx(m_strSrc, "a.pdf", "PW=secret"),
            " CONVERT {DOC=" + m_strSrc + ", PDF=a.pdf, PW=secret}");
        // AppendDocs sends the same CONVERT request with an extra _EXT_ key.
        AssertRan(gen.AppendDocs(m_strSrc, "a.pdf"), " CONVERT {DOC=" + m_strSrc + ", PDF=a.pdf, _EXT_=.NOTARY_DOC}");
    }

    @Test
    public void testBatchGeneratePDF() throws Exception
    {
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        // BatchGeneratePDF returns the new job ID instead of 0, and it names the PDF after the
        // source with .PDF appended.
        assertEquals(1, gen.BatchGeneratePDF(m_strSrc, 4));
        AssertPrinted("JOBID=1 #1 CONVERT {DOC=" + m_strSrc + ", PDF=" + m_strSrc + ".PDF}");
        AssertPrinted("JOBID=1 #2 PLUGIN {CMD=ExtractIndexText, PDF=" + m_strSrc + ".PDF, OUT=" + m_strSrc + ".PDF.TXT}");
        // ExtBatchGeneratePDF takes the PDF name explicitly; flag 1 adds only the EmbedDoc step.
        assertEquals(2, gen.ExtBatchGeneratePDF(m_strSrc, "a.pdf", 1));
        AssertPrinted("JOBID=2 #1 CONVERT {DOC=" + m_strSrc + ", PDF=a.pdf}");
        AssertPrinted("JOBID=2 #2 PLUGIN {CMD=EmbedDoc, PDF=a.pdf, IN=" + m_strSrc + "}");
    }

    @Test
    public void testConvertHTML2PDF() throws Exception
    {
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        AssertRan(gen.ConvertHTML2PDF(m_strSrc, "a.pdf", "A4", 2, "1in,2in,1in,2in", "My header", ""),
            " CONVERT {DOC=" + m_strSrc + ", PDF=a.pdf, PAGE_PAPER=A4, PAGE_ORIENT=2,"
            + " PAGE_MARGINS=1in,2in,1in,2in, PAGE_HEADER=My header}");
    }

    @Test
    public void testSetPrinterPDFA() throws Exception
    {
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        AssertRan(gen.SetPrinterPDFA("ObleRex PDF", 1, 300, 1, 80, 2, 70, 1, 0),
            " CONVERT {PRINTNAME=ObleRex PDF, PDF_A=1, DPI=300, CIMGCOMP=1, CIMGQUALITY=80,"
            + " GIMGCOMP=2, GIMGQUALITY=70, MIMGCOMP=1, SPOOLING=0}");
    }

    @Test
    public void testErrorAnswer() throws Exception
    {
        ObleRexGenPDF gen = new ObleRexGenPDF("127.0.0.1", m_iPort);
        // -2 is the answer for a missing source file. The server's message is kept for
        // GetLastErrorMessage, and the failed job 1 then reports -2 as its status.
        assertEquals(-2, gen.GeneratePDF("missing.txt", "a.pdf", 0));
        assertEquals("File not found: missing.txt", gen.GetLastErrorMessage());
        assertEquals(-2, gen.GetJobStatus(1));
    }
}
