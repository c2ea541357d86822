/*
 * Checks that ObleRexManPDFLite sends its commands to the L_PLUGIN queue with the expected keys,
 * and how GetPDFInfo returns results and failures.
 */
package ObleRex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job 17: the lite plug-in, ObleRexManPDFLite
 */
public class ObleRexManPDFLiteTest extends ObleRexTestBase
{
    @Test
    public void testLitePlugin() throws Exception
    {
        ObleRexManPDFLite lite = new ObleRexManPDFLite("127.0.0.1", m_iPort);
        AssertRan(lite.ConvertIMG2PDF(m_strSrc, "a.pdf"), " L_PLUGIN {CMD=Convert2PDF, PDF=a.pdf, IMG=" + m_strSrc + "}");
        AssertRan(lite.EncryptPDF("a.pdf", "b.pdf", "old", "new", 5),
            " L_PLUGIN {CMD=EncryptPDF, PDF=a.pdf, NEWPDF=b.pdf, OLDPW=old, NEWPW=new, SEC=5}");
        AssertRan(lite.EncryptPDFEx("a.pdf", "b.pdf", "o", "n", "ou", "nu", 31), " L_PLUGIN {CMD=EncryptPDFEx,"
            + " PDF=a.pdf, NEWPDF=b.pdf, OLDPW=o, NEWPW=n, OLDUSRPW=ou, NEWUSRPW=nu, SEC=31}");
        AssertRan(lite.ImportXMP("a.pdf", "x.xml"), " L_PLUGIN {CMD=ImportXMP, PDF=a.pdf, XML=x.xml}");

        // Builds a minimal PDF with two page objects. GetPDFInfo answers PageCount as the string
        // 2.
        File pdf = m_Folder.newFile("two pages.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
            + "2 0 obj << /Type /Page >> endobj\n3 0 obj <</Type/Page>> endobj\n").getBytes());
        assertEquals("2", lite.GetPDFInfo(pdf.getPath(), "PageCount"));
        AssertPrinted(" L_PLUGIN {CMD=GetPDFInfo, PDF=" + pdf.getPath() + ", INFO=PageCount}");
    }

    @Test
    public void testGetPDFInfoNone() throws Exception
    {
        ObleRexManPDFLite lite = new ObleRexManPDFLite("127.0.0.1", m_iPort);
        // On failure GetPDFInfo returns the text NONE and leaves the reason in
        // GetLastErrorMessage. This holds both for a missing file and for an INFO name the server
        // does not support.
        assertEquals("NONE", lite.GetPDFInfo("missing.pdf", "PageCount"));
        assertEquals("File not found: missing.pdf", lite.GetLastErrorMessage());
        assertEquals("NONE", lite.GetPDFInfo(m_strSrc, "Author"));
        assertEquals("Unknown INFO Author", lite.GetLastErrorMessage());
    }
}
