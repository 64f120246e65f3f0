/*
 * Drives Deciter.run with in-memory input and output streams, so each test sees exactly what the
 * program prints for citations written inline. The run helper is the only entry point the tests
 * use: it returns standard output, or null when the run ends with a non-zero status, and leaves
 * standard error in the shared err field for the refusal tests. Options are passed as varargs in
 * the order the command line would take them. Debugging is a static setting of Utils, so the one
 * test that turns it on must turn it off again.
 */
package uk.ac.calrolor.harvester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs the program on citations written here and reads what it prints
 */
public class DeciterTest {
  /**
   * Shared by several tests; the text test pins its parse as two authors, date "June 2001", volume
   * 12, issue 3 and pages 45-67.
   */
  private static final String ARTICLE =
          "Smith, J. and Jones, A. B. (June 2001). The structure of citations. Journal of Things, 12(3), 45-67.";
  /**
   * Has no volume or page range; it is parsed as a book whose publisher is "Addison-Wesley" and
   * whose place is "Reading, MA".
   */
  private static final String BOOK =
          "Knuth, D. E. (1973). The Art of Computer Programming, edited by J. Smith. Addison-Wesley, Reading, MA.";
  /**
   * "K.," ends in a comma rather than '.', so DoAuthors does not treat the next capital as a
   * title; "Reading" joins the authors unless -noforename is given.
   */
  private static final String READING =
          "Smith, J., Jones, K., Reading lists of references. Library Review 7, 33-41 (1998).";

  /**
   * Standard error of the latest run call; each call overwrites it.
   */
  private String err;

  /**
   * Input is encoded as UTF-8 to match the reader Deciter.run builds, and output is decoded the
   * same way so non-ASCII text compares correctly.
   */
  private String run(String input, String... args) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream errOut = new ByteArrayOutputStream();
    int status = Deciter.run(args, new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)),
            new PrintStream(out), new PrintStream(errOut));
    err = errOut.toString();
    // Null on a non-zero status lets the refusal tests assert the status without a second return
    // value.
    return status == 0 ? out.toString(StandardCharsets.UTF_8) : null;
  }

  @Test
  public void articleToXml() {
    String xml = run(ARTICLE + "\n");
    assertTrue(xml.contains("<article>\n<authors>\n<author lastname=\"Smith\" initials=\"J.\"/>\n"
            + "<author lastname=\"Jones\" initials=\"A.B.\"/>\n</authors>\n"
            + "<title>The structure of citations.</title>\n</article>\n"
            + "<journal>\n<title>Journal of Things</title>\n<year>June 2001</year>\n"
            + "<volume>12</volume><issue>3</issue>\n"
            + "<pages><firstpage>45</firstpage><lastpage>67</lastpage></pages>\n</journal>"));
    assertTrue(xml.endsWith("</citations>\n"));
  }

  @Test
  public void bookToXml() {
    String xml = run(BOOK + "\n");
    assertTrue(xml.contains("<book>"));
    assertTrue(xml.contains("<publisher>\n<name>Addison-Wesley</name>\n<place>Reading, MA</place>\n</publisher>"));
    assertFalse(xml.contains("<journal>"));
  }

  @Test
  public void proceedingsPagesAreFoundFromTheEnd() {
    // Holds two page ranges; the expected 33-40 is the later one.
    String citation = "Smith, J. A paper. In Proceedings of the Workshop, pages 12-20, 2003, pp. 33-40, edited by K. Jones.";
    String xml = run(citation);
    assertTrue(xml.contains("<firstpage>33</firstpage><lastpage>40</lastpage>"));
    // "edited " does not make a proceedings a book
    assertTrue(xml.contains("<journal>"));
    assertTrue(run(citation.replace("Proceedings", "Collection")).contains("<book>"));
  }

  @Test
  public void urlPlainOrAngled() {
    String citation = "Lee, M. (2003). Harvesting citations. Web Journal 4(1), 1-9. ";
    // The trailing '.' of a plain url is dropped, while an angled url keeps its inner space.
    assertTrue(run(citation + "http://www.example.org/lee.html.")
            .contains("<displayID>http://www.example.org/lee.html</displayID>"));
    assertTrue(run(citation + "<http://www.example.org/a b.html>")
            .contains("<displayID>http://www.example.org/a b.html</displayID>"));
    // a slash after the url is not its path
    assertTrue(run(citation + "http://www.example.org/lee.html seen 2004/05/06")
            .contains("<displayID>http://www.example.org/lee.html</displayID>"));
  }

  @Test
  public void xxxId() {
    // Without -xxx, no xxxid element is written, even though the id is present.
    String citation = "Witten, E. (1995). STRING THEORY DYNAMICS. Nuclear Physics B 443, 85-126. hep-th/9503124\n";
    assertTrue(run(citation, "-xxx").contains("<xxxid>hep-th/9503124</xxxid>"));
    assertFalse(run(citation).contains("<xxxid>"));
    assertTrue(run(citation, "-xxx", "-txt").contains("XXX:\thep-th/9503124\n"));
    // a capital that ends the line ends the title
    assertTrue(run("Witten, E. (1995). Nuclear Physics B", "-xxx").contains("<title>Nuclear Physics B</title>"));
  }

  @Test
  public void dateOpensTheLineOrFollowsAnUnclosedQuote() {
    // A line that opens with a year has an empty author field, and the year becomes the date.
    assertTrue(run("1999. The structure of citations. Journal of Things.", "-txt")
            .startsWith("Author:\t\nDate:\t1999\nTitle:\tThe structure of citations.\nPubl:\tJournal of Things\n"));
    assertTrue(run("June 1999. The structure of citations. Journal of Things, 12(3), 45-67.", "-txt")
            .contains("Date:\tJune 1999\n"));
    // the rest of the line is quoted, so it holds no year
    assertTrue(run("Smith, J. A 12\" record. Journal of Things 12, 45-67, 1999.", "-txt").contains("Date:\t\n"));
  }

  @Test
  public void issueEndingTheLine() {
    // with no page range, the issue is taken as the pages
    assertTrue(run("Smith, J. The structure of citations. Journal of Things 12, 345", "-txt")
            .contains("Volume:\t12\nIssue:\t\nPages:\t345\n"));
  }

  @Test
  public void text() {
    // Text output writes one tab-separated field a line, each author's surname and initials on its
    // own indented line, the page start and end, and a blank line after each citation.
    String txt = run(ARTICLE + "\n", "-txt");
    assertEquals("Author:\tSmith, J. and Jones, A. B.\n"
            + "\tSurname='Smith' Initials='J.'\n\tSurname='Jones' Initials='A.B.'\n"
            + "Date:\tJune 2001\nTitle:\tThe structure of citations.\nPubl:\tJournal of Things\n"
            + "Volume:\t12\nIssue:\t3\nPages:\t45-67\n\tStart=45 End=67\n\n", txt);
    // the id line is written only for a citation with an id
    assertFalse(run(ARTICLE, "-txt", "-xxx").contains("XXX:"));
  }

  @Test
  public void extendedAndDocumentId() {
    // -extended adds the author's source text as element content; -id fills the documentid
    // attribute of the root.
    String xml = run(BOOK, "-extended", "-id", "doc-7");
    assertTrue(xml.contains("<citations documentid='doc-7'>"));
    assertTrue(xml.contains("<author lastname=\"Knuth\" initials=\"D.E.\">Knuth, D. E.</author>"));
  }

  @Test
  public void debugTraceGoesToDeciterErr() throws Exception {
    // The debug trace is written to deciter.err in the working directory; the finally block resets
    // the static switch so later tests do not trace, and deletes the file.
    File trace = new File("deciter.err");
    try {
      run(ARTICLE, "-debug");
      assertTrue(new String(Files.readAllBytes(trace.toPath())).contains("A{Smith, J. and Jones, A. B.}"));
    }
    finally {
      Utils.setDebugging(false);
      trace.delete();
    }
  }

  @Test
  public void labelsAndBlankLinesAreSkipped() {
    // Blank and whitespace-only lines are dropped by run before parsing, and the "[12] " label is
    // not part of the authors.
    String txt = run("[12] " + ARTICLE + "\n\n   \n" + BOOK + "\n", "-txt");
    assertTrue(txt.startsWith("Author:\tSmith, J. and Jones, A. B.\n"));
    // split on a text that starts with "Author:" yields a leading empty string, so two citations
    // give length 3, and 3 - 1 = 2.
    assertEquals(2, txt.split("Author:").length - 1);
    // a line of em spaces is blank too, and an unclosed '[' is skipped alone
    assertEquals(run(BOOK, "-txt"), run("\u2003\u2003\n[" + BOOK, "-txt"));
    // Input with no citations still gets the header and the closing tag, since pre and post run
    // whatever the input holds.
    assertEquals("<?xml version='1.0'?>\n"
            + "<!DOCTYPE citations PUBLIC '-//Ingenta//Citation Harvesting DTD v1.1//EN' '../bin/citations.dtd'>\n"
            + "<citations documentid=''>\n</citations>\n", run("\n"));
  }

  @Test
  public void wrongOptionOrFileIsRefused() {
    // "-id" with no value after it falls through to the unknown-option branch, because it starts
    // with '-'.
    assertEquals(null, run(ARTICLE, "-bogus"));
    assertTrue(err.startsWith("deciter: unknown option '-bogus'"));
    assertEquals(null, run(ARTICLE, "-id"));
    // A missing file raises FileNotFoundException, an IOException, so run reports "cannot read"
    // and returns 1.
    assertEquals(null, run(ARTICLE, "no/such/file.txt"));
    assertTrue(err.startsWith("deciter: cannot read no/such/file.txt"));
  }

  @Test
  public void authorListEnds() {
    // before a bracket, and before the title after an initial ending in '.'
    assertTrue(run("Brown, K., Green, L. Parsing references automatically. Information Processing Letters 34 (2) 101-110, 2001.", "-txt")
            .startsWith("Author:\tBrown, K., Green, L.\n\tSurname='Brown' Initials='K.'\n\tSurname='Green' Initials='L.'\n"
            + "Date:\t2001\nTitle:\tParsing references automatically.\n"));
    // after 'et al.', and a leading particle belongs to the first name
    assertTrue(run("de la Tour, G. et al. Particles in names. Names Quarterly 2, 1-10, 2005.", "-txt")
            .startsWith("Author:\tde la Tour, G. et al.\n\tSurname='de la Tour' Initials='G.'\nDate:\t2005\nTitle:\tParticles in names.\n"));
    // a line that starts with a title has no author
    assertTrue(run("\"A quoted title\" Journal of Quotes 5, 1-2, 1990.", "-txt")
            .startsWith("Author:\t\nDate:\t1990\nTitle:\tA quoted title\n"));
  }

  @Test
  public void noForenameCutsTheTitleOffTheAuthors() {
    // Without the hint, "Reading" is taken as one more author.
    assertTrue(run(READING, "-txt").startsWith("Author:\tSmith, J., Jones, K., Reading\n"));
    assertTrue(run("Reading lists of references. Library Review 7, 33-41 (1998).", "-txt", "-noforename")
            .startsWith("Author:\t\nDate:\t1998\nTitle:\tReading lists of references.\n"));
    assertTrue(run(READING, "-txt", "-noforename").startsWith("Author:\tSmith, J., Jones, K.,\n"
            + "\tSurname='Smith' Initials='J.'\n\tSurname='Jones' Initials='K.'\n"
            + "Date:\t1998\nTitle:\tReading lists of references.\n"));
  }

  @Test
  public void firstNameFirst() {
    // Without -firstnamefirst, "Jones" after the initial "A." ends the list, giving "Smith, J.,
    // A."; with the flag, "Brown." ends it, as a word ending in '.' that is not an initial.
    String citation = "Smith, J., A. Jones and B. K. Brown. Reading lists of references. Library Review 7, 33-41 (1998).";
    assertTrue(run(citation, "-txt", "-firstnamefirst").startsWith("Author:\tSmith, J., A. Jones and B. K. Brown.\n"
            + "\tSurname='Smith' Initials='J.'\n\tSurname='Jones' Initials='A.'\n\tSurname='Brown' Initials='B.K.'\n"
            + "Date:\t1998\nTitle:\tReading lists of references.\n"));
    assertTrue(run(citation, "-txt").startsWith("Author:\tSmith, J., A.\n"));
  }

  @Test
  public void xmlIsValidAgainstTheDtd() throws Exception {
    // Mixes accented letters, a dash and a surrogate pair, and the XML must escape them in a way
    // that both validates and reads back unchanged.
    String xml = run("Müller, J. and Dvořák, A. (1999). Über die Struktur – eine \uD835\uDD04 Studie. Zeitschrift für Dinge, 12(3), 45-67.\n"
            + BOOK + "\n", "-extended");
    assertTrue(xml.contains("lastname=\"Dvo&#345;&aacute;k\""));
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // DefaultHandler ignores validity errors by default; rethrowing them makes any DTD violation
    // fail the test.
    builder.setErrorHandler(new DefaultHandler() {
      @Override
      public void error(SAXParseException e) throws SAXParseException {
        throw e;
      }
    });
    InputSource source = new InputSource(new StringReader(xml));
    // written into a folder beside bin/, as the README says
    source.setSystemId(new File("out/citations.xml").toURI().toString());
    // The first title element is the article title, so this checks that the escaped characters
    // read back unchanged.
    assertEquals("Über die Struktur – eine \uD835\uDD04 Studie.",
            builder.parse(source).getElementsByTagName("title").item(0).getTextContent());
  }
}
