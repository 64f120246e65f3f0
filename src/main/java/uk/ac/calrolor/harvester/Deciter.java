package uk.ac.calrolor.harvester;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * The citation parser: reads citations, one a line, marks their fields and writes them as XML
 * or as text
 */
public class Deciter {
  private static final String USAGE = "usage: deciter [-txt] [-xxx] [-noforename] [-firstnamefirst]"
          + " [-extended] [-debug] [-id DOCUMENTID] [FILE]";

  /**
   * The markers are shared by every run and hold no state of their own here; all per-citation
   * state lives in DeciterState.
   */
  private static final AttributeMarker numbering = new DoNumbering();
  private static final AttributeMarker authors = new DoAuthors2();
  private static final AttributeMarker date = new DoDate();
  private static final AttributeMarker title = new DoTitle();
  private static final AttributeMarker pageRange = new DoPageRange();
  private static final AttributeMarker link = new DoLink();
  private static final AttributeMarker publication = new DoPublication();
  private static final AttributeMarker tidyUpMisc = new DoTidyUpMisc();
  private static final AttributeMarker volAndIssue = new DoVolAndIssue();
  private static final AttributeMarker xxxId = new DoXXXId();
  private static final AttributeMarker place = new DoPlace();
  private static final AttributeMarker publisher = new DoPublisher();

  /**
   * Run the parser from the command line; exits non-zero when an option or the file is wrong
   * @param args the options, then an optional file name
   */
  public static void main(String[] args) {
    int status = run(args, System.in, System.out, System.err);
    // A zero status returns without calling exit, so the JVM ends normally once main returns.
    if (status != 0) {
      System.exit(status);
    }
  }

  /**
   * Parse the citations of a file, or of the input when no file is named
   * @param args the options, then an optional file name
   * @param in the input read when no file is named
   * @param out the place to write the citations to
   * @param err the place to write an error to
   * @return 0, or 1 when an option or the file is wrong
   */
  public static int run(String[] args, InputStream in, PrintStream out, PrintStream err) {
    DeciterState state = new DeciterState();
    String file = null;
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("-txt")) {
        state.doTXT = true;
      }
      else if (args[i].equals("-xxx")) {
        state.xxxHint = true;
      }
      else if (args[i].equals("-noforename")) {
        state.noForenameHint = true;
      }
      else if (args[i].equals("-firstnamefirst")) {
        state.firstNameFirstHint = true;
      }
      else if (args[i].equals("-extended")) {
        state.extended = true;
      }
      else if (args[i].equals("-debug")) {
        Utils.setDebugging(true);
      }
      else if (args[i].equals("-id") && i + 1 < args.length) {
        state.documentid = args[++i];
      }
      else if (file == null && !args[i].startsWith("-")) {
        file = args[i];
      }
      else {
        err.println("deciter: unknown option '" + args[i] + "'; " + USAGE);
        return 1;
      }
    }
    // Set after every option is read, so doXML is always the opposite of doTXT whatever the option
    // order.
    state.doXML = !state.doTXT;

    // The try closes the input, so a stream passed in as in is closed too when no file is named.
    // An unopenable file throws FileNotFoundException here, which the catch below reports.
    try (InputStream input = file == null ? in : new FileInputStream(file)) {
      // The input is always read as UTF-8, whatever the platform default.
      BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
      // The writer is only flushed, never closed, so out stays open for the caller.
      PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
      CitationOutput output = state.doTXT ? new TXTOutput(state) : new XMLOutput(state);
      // The header and footer are written even when no line holds a citation. Empty input still
      // yields an empty citations element.
      output.pre(writer);
      String line;
      while ((line = reader.readLine()) != null) {
        // DoNumbering cannot take a blank line
        if (line.isBlank()) {
          continue;
        }
        // Resets every field index to -1, so no position from the previous citation is carried
        // over.
        state.setLine(line);
        parse(state);
        Utils.DEBUG("REST '" + output.output(writer) + "'");
      }
      output.post(writer);
      writer.flush();
    }
    catch (IOException e) {
      err.println("deciter: cannot read " + (file == null ? "the input" : file) + ": " + e.getMessage());
      return 1;
    }
    return 0;
  }

  /**
   * Mark the fields of the citation, each marker starting where the one before stopped
   * @param state the state holding the citation
   */
  static void parse(DeciterState state) {
    // Numbering always starts at index 0; each later marker gets the index the one before
    // returned.
    int pos = numbering.markAttribute(state, 0);
    pos = authors.markAttribute(state, pos);
    // DoTitle starts after the authors and skips a date that follows them through endofdate
    date.markAttribute(state, pos);
    pos = title.markAttribute(state, pos);
    pos = pageRange.markAttribute(state, pos);
    pos = link.markAttribute(state, pos);
    pos = publication.markAttribute(state, pos);
    pos = tidyUpMisc.markAttribute(state, pos);
    pos = volAndIssue.markAttribute(state, pos);
    pos = xxxId.markAttribute(state, pos);
    pos = place.markAttribute(state, pos);
    // The publisher is the last marker, so its returned index is not needed.
    publisher.markAttribute(state, pos);
  }
}
