/*
 * Maps each ObleRexManPDF method to the PLUGIN or G4C command the server prints, checking key
 * names, key order and how arguments become values. Only the end of each printed line is compared,
 * so the job prefix is ignored unless a test spells it out. The last test covers the rules for
 * skipped requests, page ranges and error answers.
 */
package ObleRex;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 18 to 29: PDF manipulation with ObleRexManPDF
 */
public class ObleRexManPDFTest extends ObleRexTestBase
{
    /**
     * Replaced by CreateManPDF before every test.
     */
    private ObleRexManPDF m_Man;

    @Before
    public void CreateManPDF()
    {
        m_Man = new ObleRexManPDF("127.0.0.1", m_iPort);
    }

    @Test
    public void testIndexAndText() throws Exception
    {
        AssertRan(m_Man.ExtractIndexText("a.pdf", "o.txt"), " PLUGIN {CMD=ExtractIndexText, PDF=a.pdf, OUT=o.txt}");
        // The page range goes in PGINFO, placed before OUT.
        AssertRan(m_Man.ExtractIndexTextEx("a.pdf", "1-3", "o.txt"),
            " PLUGIN {CMD=ExtractIndexTextEx, PDF=a.pdf, PGINFO=1-3, OUT=o.txt}");
        AssertRan(m_Man.MakeHLIndex("a.pdf"), " PLUGIN {CMD=MakeHLIndex, PDF=a.pdf}");
        AssertRan(m_Man.MakeHLIndexFile("a.pdf", "b.pdf"), " PLUGIN {CMD=MakeHLIndexFile, PDF=a.pdf, OUT=b.pdf}");
        AssertRan(m_Man.EmbedIndex("a.pdf", m_strSrc), " PLUGIN {CMD=EmbedIndex, PDF=a.pdf, IN=" + m_strSrc + "}");
        AssertRan(m_Man.GetEmbeddedIndex("a.pdf", "o.idx"), " PLUGIN {CMD=GetEmbeddedIndex, PDF=a.pdf, OUT=o.idx}");
        // Given pages are sent as STARTPAGE and ENDPAGE. testRequestRules covers zero and reversed
        // ranges.
        AssertRan(m_Man.ExtractText("a.pdf", "o.txt", 2, 5),
            " PLUGIN {CMD=ExtractText, PDF=a.pdf, OUT=o.txt, STARTPAGE=2, ENDPAGE=5}");
        AssertRan(m_Man.ExtractTOCFromText("a.pdf", "o.txt", 1, 3),
            " PLUGIN {CMD=ExtractTOCFromText, PDF=a.pdf, OUT=o.txt, STARTPAGE=1, ENDPAGE=3}");
        AssertRan(m_Man.HTMLFilter("a.pdf", "o.html"), " PLUGIN {CMD=HTMLFilter, PDF=a.pdf, OUT=o.html}");
        // The output file is sent as XML and the encoding name as ENCODING.
        AssertRan(m_Man.ExtractXML("a.pdf", "o.xml", "UTF-8"),
            " PLUGIN {CMD=ExtractXML, PDF=a.pdf, XML=o.xml, ENCODING=UTF-8}");
    }

    @Test
    public void testEmbeddedFiles() throws Exception
    {
        AssertRan(m_Man.EmbedDoc("a.pdf", m_strSrc), " PLUGIN {CMD=EmbedDoc, PDF=a.pdf, IN=" + m_strSrc + "}");
        AssertRan(m_Man.GetEmbeddedDoc("a.pdf", "o.doc"), " PLUGIN {CMD=GetEmbeddedDoc, PDF=a.pdf, OUT=o.doc}");
        AssertRan(m_Man.GetEmbeddedFile("a.pdf", "o.bin"), " PLUGIN {CMD=GetEmbeddedFile, PDF=a.pdf, OUT=o.bin}");
        // A last argument of 0 becomes NOCOMPRESS=1, and a non-empty name adds NAME.
        AssertRan(m_Man.EmbedNamedFile("a.pdf", m_strSrc, "notes.txt", 0),
            " PLUGIN {CMD=EmbedNamedFile, PDF=a.pdf, IN=" + m_strSrc + ", NAME=notes.txt, NOCOMPRESS=1}");
        // With an empty name and 1, neither NAME nor NOCOMPRESS is sent.
        AssertRan(m_Man.EmbedNamedFile("a.pdf", m_strSrc, "", 1),
            " PLUGIN {CMD=EmbedNamedFile, PDF=a.pdf, IN=" + m_strSrc + "}");
    }

    @Test
    public void testBookmarks() throws Exception
    {
        AssertRan(m_Man.MakeBMFromTOC("a.pdf", m_strSrc), " PLUGIN {CMD=MakeBMFromTOC, PDF=a.pdf, IN=" + m_strSrc + "}");
        // The flag is sent as APPEND.
        AssertRan(m_Man.MakeBMFromTOCEx("a.pdf", m_strSrc, 1),
            " PLUGIN {CMD=MakeBMFromTOCEx, PDF=a.pdf, IN=" + m_strSrc + ", APPEND=1}");
        // Uses the same command name as MakeBMFromTOCEx and adds NOEMBEDDING=1.
        AssertRan(m_Man.MakeBMFromTOCEx2("a.pdf", m_strSrc, 0),
            " PLUGIN {CMD=MakeBMFromTOCEx, PDF=a.pdf, IN=" + m_strSrc + ", APPEND=0, NOEMBEDDING=1}");
        AssertRan(m_Man.MakeBookmarkByFontInfo("a.pdf", "Contents", "Arial,16", "Arial,12", "Arial,10"),
            " PLUGIN {CMD=MakeBookmarkByFontInfo, PDF=a.pdf, ROOT=Contents,"
            + " LEVEL1=Arial,16, LEVEL2=Arial,12, LEVEL3=Arial,10}");
        AssertRan(m_Man.ExtractPBM("a.pdf", "o.pbm"), " PLUGIN {CMD=ExtractPBM, PDF=a.pdf, OUT=o.pbm}");
        AssertRan(m_Man.GetEmbeddedTOC("a.pdf", "o.toc"), " PLUGIN {CMD=GetEmbeddedTOC, PDF=a.pdf, OUT=o.toc}");
        AssertRan(m_Man.ExtractTOC("a.pdf", "o.toc"), " PLUGIN {CMD=ExtractTOC, PDF=a.pdf, OUT=o.toc}");
    }

    @Test
    public void testMergeAndSplit() throws Exception
    {
        // The |-separated list is split into IN1, IN2 and so on, followed by COUNT with the number
        // of files, here 2.
        AssertRan(m_Man.MergePDFFile("a.pdf", m_strSrc + "|" + m_strSrc),
            " PLUGIN {CMD=MergePDFFile, PDF=a.pdf, IN1=" + m_strSrc + ", IN2=" + m_strSrc + ", COUNT=2}");
        // The empty entry in a||b is skipped, so there are still two inputs. The two flags become
        // IGNOREOUTLINE and PREPEND.
        AssertRan(m_Man.MergePDFFileEx("a.pdf", m_strSrc + "||" + m_strSrc, 1, 1), " PLUGIN {CMD=MergePDFFile,"
            + " PDF=a.pdf, IN1=" + m_strSrc + ", IN2=" + m_strSrc + ", COUNT=2, IGNOREOUTLINE=1, PREPEND=1}");
        AssertRan(m_Man.MergePDFFileWithXTOC("a.pdf", "x.toc"),
            " PLUGIN {CMD=MergePDFFileWithXTOC, PDF=a.pdf, XTOC=x.toc}");
        // The list is passed unsplit as PDFLIST.
        AssertRan(m_Man.MergePDFFileWeb("a.pdf|b.pdf", "c.pdf"),
            " PLUGIN {CMD=MergePDFFileWeb, PDFLIST=a.pdf|b.pdf, PDFOUT=c.pdf}");
        // Argument order differs from key order: the level, 2, is passed before the prefix but
        // sent after PREFIX.
        AssertRan(m_Man.SplitPDFFile("a.pdf", "out", 2, "part", "split.log"),
            " PLUGIN {CMD=SplitPDFFile, PDF=a.pdf, OUTFOLDER=out, PREFIX=part, LEVEL=2, LOG=split.log}");
        // A flag of 1 is sent as TXTONLY=0.
        AssertRan(m_Man.SplitPDF_SCOURT("out", "a.pdf", "list.txt", 1),
            " PLUGIN {CMD=SplitPDF_SCOURT, OUTPATH=out, INPATH=a.pdf, INFILELIST=list.txt, TXTONLY=0}");
    }

    @Test
    public void testPageMarks() throws Exception
    {
        String strImg = "IMG=" + m_strSrc;
        AssertRan(m_Man.SetWaterMark("a.pdf", "b.pdf", "DRAFT", 1, 24, 50, m_strSrc, 2, 4),
            " PLUGIN {CMD=SetWaterMark, PDF=a.pdf, OUT=b.pdf, TXT=DRAFT, TXTPOS=1, TXTSIZE=24, TXTXPAR=50, "
            + strImg + ", IMGPOS=2, SECURITY=4}");
        // The command name is SetWatermarkWeb and the output key is PDFOUT. The numbers keep their
        // order around the strings: 1 is WMTYPE, 2 to 5 run from FONTHEIGHT to POS, and 6 to 14
        // run from LINEWIDTH to ZOOM.
        AssertRan(m_Man.WatermarkWeb("a.pdf", "b.pdf", 1, "DRAFT", "Arial", 2, 3, 4, 5, "red", "blue",
            6, 7, 8, 9, 10, 11, 12, 13, 14, "w.pdf"), " PLUGIN {CMD=SetWatermarkWeb, PDF=a.pdf, PDFOUT=b.pdf,"
            + " WMTYPE=1, WMTEXT=DRAFT, FONTNAME=Arial, FONTHEIGHT=2, BOLD=3, ITALIC=4, POS=5, COLORLINE=red,"
            + " COLORFILL=blue, LINEWIDTH=6, ALPHA=7, OFFSETX=8, OFFSETY=9, ROTATE=10, VIEWFLAG=11, STARTPG=12,"
            + " ENDPG=13, ZOOM=14, WATERMARKFILE=w.pdf}");
        // The nine trailing numbers map in order from X to RATIO. PageFitWatermarkEx shares the
        // same tail after its FORM and DATA keys.
        String strFit = "ORG=o.pdf, X=1, Y=2, ALPHA=3, SP=4, EP=5, BG=6, VIEW=7, MULTIPLY=8, RATIO=9}";
        AssertRan(m_Man.PageFitWatermark("b.pdf", "a.pdf", m_strSrc, "o.pdf", 1, 2, 3, 4, 5, 6, 7, 8, 9),
            " PLUGIN {CMD=PageFitWatermark, PDF=b.pdf, OUT=a.pdf, " + strImg + ", " + strFit);
        AssertRan(m_Man.PageFitWatermarkEx("b.pdf", "a.pdf", "f.pdf", "d.xml", "o.pdf", 1, 2, 3, 4, 5, 6, 7, 8, 9),
            " PLUGIN {CMD=PageFitWatermarkEx, PDF=b.pdf, OUT=a.pdf, FORM=f.pdf, DATA=d.xml, " + strFit);
        // FSIZE, BOLD and ITALIC take 1 to 3, then the two colour strings follow, and 4 to 16 fill
        // LWIDTH through FITREF.
        AssertRan(m_Man.PageFitTextWatermark("a.pdf", "b.pdf", "DRAFT", "Arial", 1, 2, 3, "red", "blue",
            4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16), " PLUGIN {CMD=PageFitTextWatermark, PDF=a.pdf,"
            + " OUT=b.pdf, WMSTRING=DRAFT, FNAME=Arial, FSIZE=1, BOLD=2, ITALIC=3, FCOLOR=red, LCOLOR=blue,"
            + " LWIDTH=4, ALPHA=5, SP=6, EP=7, VIEW=8, POS=9, X=10, Y=11, ZOOM=12, ROTATE=13, FIT=14,"
            + " FITRATIO=15, FITREF=16}");
        // AppendImage takes six numbers, for X, Y, ALPHA, SP, EP and BG. The Ex forms take width
        // and height, 3 and 4, between Y and ALPHA, but send W and H after BG and then VIEW.
        String strImage = " PDF=a.pdf, " + strImg + ", ORG=o.pdf, X=1, Y=2, ALPHA=5, SP=6, EP=7, BG=8";
        AssertRan(m_Man.AppendImage("a.pdf", m_strSrc, "o.pdf", 1, 2, 5, 6, 7, 8),
            " PLUGIN {CMD=AppendImage," + strImage + "}");
        AssertRan(m_Man.AppendImageEx("a.pdf", m_strSrc, "o.pdf", 1, 2, 3, 4, 5, 6, 7, 8, 9),
            " PLUGIN {CMD=AppendImageEx," + strImage + ", W=3, H=4, VIEW=9}");
        AssertRan(m_Man.AppendImageEx2("a.pdf", m_strSrc, "o.pdf", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10),
            " PLUGIN {CMD=AppendImageEx2," + strImage + ", W=3, H=4, VIEW=9, MULTIPLY=10}");
        String strHF = " PDF=a.pdf, HDR=Head, HP=C, FTR=Foot, FP=R, MGN=1,2,3,4, FONT=Arial, COLOR=red, SP=5, EP=6, BG=7";
        // The four margin numbers are joined into one comma-separated MGN value, 1,2,3,4.
        AssertRan(m_Man.AppendHeaderFooter("a.pdf", "Head", "C", "Foot", "R", 1, 2, 3, 4, "Arial", "red", 5, 6, 7),
            " PLUGIN {CMD=AppendHeaderFooter," + strHF + "}");
        // The Ex form adds its extra number as EMBED at the end.
        AssertRan(m_Man.AppendHeaderFooterEx("a.pdf", "Head", "C", "Foot", "R", 1, 2, 3, 4, "Arial", "red", 5, 6, 7, 8),
            " PLUGIN {CMD=AppendHeaderFooterEx," + strHF + ", EMBED=8}");
        // The seven numbers map in order from STAMPTYPE to TIMEFORMAT.
        AssertRan(m_Man.TimeStamp("a.pdf", "b.pdf", 1, 2, 3, 4, 5, 6, 7), " PLUGIN {CMD=TimeStamp, PDF=a.pdf,"
            + " OUT=b.pdf, STAMPTYPE=1, PAGENO=2, XOFFSET=3, YOFFSET=4, TIMEZONE=5, DATEFORMAT=6, TIMEFORMAT=7}");
    }

    @Test
    public void testConversions() throws Exception
    {
        // The command is Convert2PDF, the same name the lite class uses, but here it goes to the
        // PLUGIN queue.
        AssertRan(m_Man.ConvertIMG2PDF(m_strSrc, "a.pdf"), " PLUGIN {CMD=Convert2PDF, PDF=a.pdf, IMG=" + m_strSrc + "}");
        AssertRan(m_Man.ConvertIMG2PDFEx(m_strSrc, "a.pdf", 1),
            " PLUGIN {CMD=Convert2PDFEx, PDF=a.pdf, IMG=" + m_strSrc + ", PDFA=1}");
        // The output file comes first and the input goes to INFILELIST.
        AssertRan(m_Man.convPdfToTiff("o.tif", "a.pdf"), " PLUGIN {CMD=PDF2TIF_SCOURT, OUTFILE=o.tif, INFILELIST=a.pdf}");
        AssertRan(m_Man.convPdfToExtractImg("o.png", "a.pdf"),
            " PLUGIN {CMD=PDF2ExtractImg_SCOURT, OUTFILE=o.png, INFILELIST=a.pdf}");
        // An empty ZIP output name is sent as ZIPOUT=0.
        AssertRan(m_Man.Thumbnail("a.pdf", "", "t.jpg", 1, 2, 3, 4, 5, 6), " PLUGIN {CMD=Thumbnail, PDF=a.pdf,"
            + " ZIPOUT=0, JPGOUT=t.jpg, STARTPAGE=1, ENDPAGE=2, WIDTH=3, HEIGHT=4, ZOOM=5, QUALITY=6}");
        AssertRan(m_Man.Prepackage("a.pdf", "a.exe", "white", 1, 2),
            " PLUGIN {CMD=Prepackage, PDF=a.pdf, EXEOUT=a.exe, COLOR=white, VIEW=1, GDI=2}");
        // The float zooms are sent as 0.5 and 1.5, followed by the integer positions.
        AssertRan(m_Man.ResizePDF("a.pdf", "b.pdf", 0.5f, 1.5f, 1, 2),
            " PLUGIN {CMD=ResizePDF, PDF=a.pdf, OUT=b.pdf, ZOOMX=0.5, ZOOMY=1.5, POSX=1, POSY=2}");
    }

    @Test
    public void testEncryption() throws Exception
    {
        AssertRan(m_Man.EncryptPDF("a.pdf", "b.pdf", "o", "n", 4),
            " PLUGIN {CMD=EncryptPDF, PDF=a.pdf, NEWPDF=b.pdf, OLDPW=o, NEWPW=n, SEC=4}");
        String strPw = " PDF=a.pdf, NEWPDF=b.pdf, OLDPW=o, NEWPW=n, OLDUSRPW=ou, NEWUSRPW=nu, SEC=5}";
        // EncryptPDFEx, EncryptPDFDecEnc and EncryptPDFDecEncWeb share the same key layout; only
        // the command name changes.
        AssertRan(m_Man.EncryptPDFEx("a.pdf", "b.pdf", "o", "n", "ou", "nu", 5), " PLUGIN {CMD=EncryptPDFEx," + strPw);
        AssertRan(m_Man.EncryptPDFDecEnc("a.pdf", "b.pdf", "o", "n", "ou", "nu", 5),
            " PLUGIN {CMD=EncryptPDFDecEnc," + strPw);
        AssertRan(m_Man.EncryptPDFDecEncWeb("a.pdf", "b.pdf", "o", "n", "ou", "nu", 5),
            " PLUGIN {CMD=EncryptPDFDecEncWeb," + strPw);
        AssertRan(m_Man.DecryptPDFEx("a.pdf", "b.pdf", "o", "ou"),
            " PLUGIN {CMD=DecryptPDFEx, PDF=a.pdf, NEWPDF=b.pdf, OLDPW=o, OLDUSRPW=ou}");
    }

    @Test
    public void testXmpAndNamedData() throws Exception
    {
        AssertRan(m_Man.ImportXMP("a.pdf", "x.xml"), " PLUGIN {CMD=ImportXMP, PDF=a.pdf, XML=x.xml}");
        AssertRan(m_Man.ExportXMP("a.pdf", "x.xml"), " PLUGIN {CMD=ExportXMP, PDF=a.pdf, XML=x.xml}");
        AssertRan(m_Man.InsertXmpCCOURT("a.pdf", "b.pdf", "x.xmp"),
            " PLUGIN {CMD=InsertXmpCCOURT, PDF=a.pdf, OUT=b.pdf, XMP=x.xmp}");
        AssertRan(m_Man.PutNamedData("a.pdf", "N", "d.dat", "T", "ST", "me"),
            " PLUGIN {CMD=PutNamedData, PDF=a.pdf, DATA=d.dat, NAME=N, TYPE=T, SUBTYPE=ST, CREATOR=me}");
        AssertRan(m_Man.GetNamedData("a.pdf", "N", "d.dat"), " PLUGIN {CMD=GetNamedData, PDF=a.pdf, NAME=N, DATA=d.dat}");
        // PutXML sends PutNamedData with TYPE MetaXML, SUBTYPE XML and an empty CREATOR.
        AssertRan(m_Man.PutXML("a.pdf", "N", "d.xml"),
            " PLUGIN {CMD=PutNamedData, PDF=a.pdf, DATA=d.xml, NAME=N, TYPE=MetaXML, SUBTYPE=XML, CREATOR=}");
        // GetXML sends the same request as GetNamedData.
        AssertRan(m_Man.GetXML("a.pdf", "N", "d.xml"), " PLUGIN {CMD=GetNamedData, PDF=a.pdf, NAME=N, DATA=d.xml}");
    }

    @Test
    public void testInfoAndTextPos() throws Exception
    {
        // GetPDFInfo returns the answer as text. The source file has 15 bytes: the 14 characters
        // of "-HL- Chapter 1" plus the newline written by the test base.
        assertEquals("15", m_Man.GetPDFInfo(m_strSrc, "PCFilesize"));
        AssertPrinted(" PLUGIN {CMD=GetPDFInfo, PDF=" + m_strSrc + ", INFO=PCFilesize}");
        // An empty string is the answer here. The search phrase keeps its space as a single
        // FINDWORD value.
        assertEquals("", m_Man.GetTextPos("a.pdf", "total amount", 1, 3));
        AssertPrinted(" PLUGIN {CMD=GetTextPos, PDF=a.pdf, FINDWORD=total amount, STARTPAGE=1, ENDPAGE=3}");
    }

    @Test
    public void testSignatures() throws Exception
    {
        // The eight numbers map in order from ACTIONTYPE to YOFFSET.
        AssertRan(m_Man.PlaceSignature("a.pdf", "b.pdf", 1, 2, 3, 4, 5, 6, 7, 8), " PLUGIN {CMD=PlaceSignature,"
            + " PDF=a.pdf, OUT=b.pdf, ACTIONTYPE=1, PAGENO=2, GRAPHICSTATUS=3, SIGNPOSITION=4, SIGNWIDTH=5,"
            + " SIGNHEIGHT=6, XOFFSET=7, YOFFSET=8}");
        AssertRan(m_Man.VerifySignedDoc("a.pdf", 1), " PLUGIN {CMD=VerifySignedDoc, PDF=a.pdf, VERIFYCERT=1}");
        AssertRan(m_Man.GetSignedData("a.pdf", "s.sig", "d.dat"),
            " PLUGIN {CMD=GetSignedData, PDF=a.pdf, SIG=s.sig, DATA=d.dat}");
    }

    @Test
    public void testHyperlink() throws Exception
    {
        AssertRan(m_Man.Hyperlink("a.pdf", "b.pdf", "words.txt", 1, 9),
            " PLUGIN {CMD=Hyperlink, PDF=a.pdf, OUT=b.pdf, WORDFILE=words.txt, STARTPAGE=1, ENDPAGE=9}");
    }

    @Test
    public void testBarcodes() throws Exception
    {
        // This request goes to the G4C queue. Besides the given values it carries fixed ones such
        // as PAGENO=1 and SIGNPOSITION=2 and several empty keys, and the two floats become
        // RESIZEZOOMX and RESIZEZOOMY.
        String strBarcode = " G4C {CMD=RenderBarcode, PDF=a.pdf, BARCODEDOCNO=DOC-7, BARCODE2D=1, BARCODEDPI=300,"
            + " BARCODESIGN=2, SIGN=3, ACTIONTYPE=1, PAGENO=1, GRAPHICSTATUS=0, SIGNPOSITION=2, SIGNWIDTH=10,"
            + " SIGNHEIGHT=10, XOFFSET=0, YOFFSET=0, RESIZEZOOMX=1.5, RESIZEZOOMY=0.5, RESIZEPOSX=1, RESIZEPOSY=1,"
            + " XML=, FORM=, DATA=, BARCODEVOICEXML=, MERGE=0, MERGELIST=, DEVELOP=0, STAMP=0, STAMPIMG=,"
            + " STAMPWIDTH=, STAMPHEIGHT=, STAMPALPHA=";
        AssertRan(m_Man.Put2DBarcode("a.pdf", "DOC-7", 1, 300, 2, 3, 1.5f, 0.5f), strBarcode + "}");
        // The Ex form sends the same keys plus INCREMENTAL=1.
        AssertRan(m_Man.Put2DBarcodeEx("a.pdf", "DOC-7", 1, 300, 2, 3, 1.5f, 0.5f), strBarcode + ", INCREMENTAL=1}");
        // A document number with a space and key=value text stays one value
        AssertRan(m_Man.Put2DBarcode("a.pdf", "DOC 7 SIGN=9", 1, 300, 2, 3, 1.5f, 0.5f),
            strBarcode.replace("DOC-7", "DOC 7 SIGN=9") + "}");
        // The extra key also follows the value that contains a space and an equals sign.
        AssertRan(m_Man.Put2DBarcodeEx("a.pdf", "DOC 7 SIGN=9", 1, 300, 2, 3, 1.5f, 0.5f),
            strBarcode.replace("DOC-7", "DOC 7 SIGN=9") + ", INCREMENTAL=1}");
    }

    @Test
    public void testRequestRules() throws Exception
    {
        // Fewer than two files to merge: nothing is sent
        assertEquals(0, m_Man.MergePDFFileEx("a.pdf", "|" + m_strSrc + "|", 0, 0));
        // Page ranges: no page given, and an end page before the start page
        AssertRan(m_Man.ExtractText("a.pdf", "o.txt", 0, 0), "JOBID=1 #1 PLUGIN {CMD=ExtractText, PDF=a.pdf, OUT=o.txt}");
        // A start of 3 with an end of 2 keeps STARTPAGE and drops ENDPAGE. In the previous call, 0
        // and 0 dropped both keys, and that call was job 1 because the merge before it sent
        // nothing.
        AssertRan(m_Man.ExtractText("a.pdf", "o.txt", 3, 2), " PLUGIN {CMD=ExtractText, PDF=a.pdf, OUT=o.txt, STARTPAGE=3}");
        // An error answer: a missing input file
        assertEquals(-2, m_Man.EmbedDoc("a.pdf", "missing.doc"));
        // The server's reason is kept for reading after the -2.
        assertEquals("File not found: missing.doc", m_Man.GetLastErrorMessage());
        // GetPDFInfo signals failure with the text NONE instead of a number.
        assertEquals("NONE", m_Man.GetPDFInfo("missing.pdf", "PageCount"));
        assertEquals("File not found: missing.pdf", m_Man.GetLastErrorMessage());
    }
}
