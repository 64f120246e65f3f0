package uk.ac.calrolor.harvester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A class providing a ragbag of utility methods
 */
public class Utils {
  private static boolean debugging = false;
  private static PrintStream dbugWriter;
  /**
   * An entity encoder (used to slightly sanitise input for XML)
   */
  public static EntityEncoder ee = new EntityEncoder();
  /**
   * Print a line of debugging information to the file deciter.err (or to
   * standard error if that file cannot be opened); prints nothing unless
   * debugging has been turned on.
   * @param str the message to output
   */
  public static void DEBUG(String str) {
    if (debugging) {
      if (dbugWriter==null) {
        try {
          // The file is opened lazily on the first message after debugging is enabled and then
          // reused for the life of the class; a failure to open falls back to standard error for
          // all later messages.
          dbugWriter = new PrintStream(new FileOutputStream(new File("deciter.err")));
        }
        catch (IOException e) {
          dbugWriter = new PrintStream(System.err);
        }
      }
      dbugWriter.println(str);
    }
  }

  /**
   * Encode a string for insertion into PCDATA of XML
   */
  public static String PCDATA(String x) {
    if (ee==null) {
      return x;
    }
    return ee.PCDATA(x);
  }

  /**
   * Strip out tags from the given string
   * @param str the string to strip the XML tags from
   * @return the string with the tags removed
   */
  public static String detag(String str) {
    if (str==null) {
      return null;
    }
    StringBuffer buff = new StringBuffer(64);
    int len = str.length();
    char c;
    int i = 0;
    while (i < len) {
      c = str.charAt(i);
      // An opening '<' starts a tag; everything up to and including the matching '>' is dropped,
      // and an unclosed tag drops the rest of the string. For example "a<b>c" gives "ac" and "a<b"
      // gives "a".
      if (c=='<') {
        i++;
        while (i < len) {
          c = str.charAt(i);
          if (c=='>') {
            break;
          }
          i++;
        }
        // This steps past the '>' itself, or past the end when none was found, which only ends the
        // outer loop.
        i++;
      }
      else {
        buff.append(c);
        i++;
      }
    }
    return buff.toString();
  }

  /**
   * Determine whether the given string starts with the given substring.
   * The comparison is case-insensitive, and if the given string is longer
   * than the substring, the character following the prefix must be whitespace.
   * @param str the string to test
   * @param testStr the prefix to test
   * @return true if the first string starts with the second, insensitively,
   * followed by a whitespace character or the end of the string
   */
  public static boolean iciSWe(String str, String testStr) {
    if (!str.toLowerCase().startsWith(testStr.toLowerCase())) {
      return false;
    }
    int strLen = str.length();
    int testLen = testStr.length();
    if (strLen==testLen) {
      return true;
    }
    // A string shorter than the prefix cannot pass the startsWith test, so this branch is only a
    // guard before charAt(testLen).
    if (strLen < testLen) {
      return false;
    }
    return Character.isWhitespace(str.charAt(testLen));
  }

  /**
   * Determine whether the given string starts with the given substring.
   * The comparison is case-insensitive, and if the given string is longer
   * than the substring, the character following the prefix must be neither
   * a '.' nor a letter.
   * @param str the string to test
   * @param testStr the prefix to test
   * @return true if the first string starts with the second, insensitively,
   * followed by a character that is not '.' or alphabetic, or the end of the string
   */
  public static boolean iciSWp(String str, String testStr) {
    if (!str.toLowerCase().startsWith(testStr.toLowerCase())) {
      return false;
    }
    int strLen = str.length();
    int testLen = testStr.length();
    if (strLen==testLen) {
      return true;
    }
    if (strLen < testLen) {
      return false;
    }
    // Rejecting a following letter or '.' means "al" matches "al," or "al" but not "alan" or
    // "al.".
    if (str.charAt(testLen) == '.' || Character.isLetter(str.charAt(testLen))) {
      return false;
    }
    return true;
  }

  /**
   * Determine if the current citation appears to be a book citation.
   * @param ds a state object
   * @return true if the code thinks we're a book citation
   */
  public static boolean isBook(DeciterState ds) {
    // If the citation appears to be for a conference proceedings, return false
    if (isProceedings(ds)) {
      return false;
    }
    // only if the citation contains an "edited " or "editor " string will we
    // believe that this is a book citation
    String s = ds.line.toLowerCase();
    int n = s.indexOf("edited ");
    if (n < 0) {
      n = s.indexOf("editor ");
    }
    if (n < 0) {
      return false;
    }
    return true;
  }

  /**
   * Determine whether the given character is a dash or other such similar
   * character likely to indicate a hyphen (for text extracted from PDF).
   * @param ch the character to test
   * @return true if the character is one of dash-like characters
   */
  public static boolean isDash(char ch) {
    switch (ch) {
      case '-':
      case '\u00D0':
      case '\u00D1':
      case '\u0096':
      case '\u0097':
      case '\u0084':
      case '\u0085':
      case '\u008A':
      case '\u00AD':
      case '\u00B1':
      case '|':
      case '{':
      case ']':
      case '\u2010':
      case '\u2011':
      case '\u2012':
      case '\u2013':
      case '\u2014':
      case '\u2015':
        return true;
      default:
        return false;
    }
  }

  /**
   * Determine if the given string seems likely to be an author initial
   */
  public static boolean isInitial(String s) {
    if (s==null) {
      return false;
    }
    int last = s.length()-1;
    // A single upper-case letter such as "J" counts as an initial, while a single lower-case
    // letter does not.
    if (last==0 && Character.isUpperCase(s.charAt(0))) {
      return true;
    }
    if (last==0) {
      return false;
    }
    // Any string of two or more characters whose second character is a full stop, such as "J." or
    // "x.y", is taken as an initial without further checks.
    if (s.charAt(1)=='.') {
      return true;
    }
    boolean wasP = true;
    int up = 0;
    // Only full stops, commas, hyphens and capitals are allowed. For example "J.-P." passes with
    // two capitals, and "ABCD" fails because it has four.
    for (int i = 0; i <= last; i++) {
      char c = s.charAt(i);
      if (c=='.') {
        wasP = true;
      }
      else if (c==',') {
        wasP = true;
      }
      else if (c=='-') {
        wasP = true;
      }
      else if (Character.isUpperCase(c)) {
        wasP = true;
        up++;
      }
      else {
        wasP = false;
        break;
      }
    }
    if (up > 3) {
      return false;
    }
    return wasP;
  }

  /**
   * Determine if the current citation appears to be for a conference proceedings.
   * @param ds the state object
   * @return true if the code thinks that it is a conference citation
   */
  public static boolean isProceedings(DeciterState ds) {
    // The test is case-sensitive and skips the first character, so both "Proceedings" and
    // "proceedings" match. A match at index 0 does not count.
    if (ds.line.indexOf("roceedings") > 0) {
      return true;
    }
    return false;
  }

  /**
   * Determine whether or not a specific word should be counted as a
   * lower-case (i.e. non initial author word)
   */
  public static boolean lowerCaseNameComponent(String s) {
    // The order matters only for speed, because each test needs whitespace or the end after the
    // word. "della" and "del" therefore do not also match "de", since a letter follows the prefix.
    if (iciSWe(s,"and")) {
      return true;
    }
    if (iciSWe(s,"della")) {
      return true;
    }
    if (iciSWe(s,"del")) {
      return true;
    }
    if (iciSWe(s,"de")) {
      return true;
    }
    if (iciSWe(s,"di")) {
      return true;
    }
    if (iciSWp(s,"al")) {
      return true;
    }
    if (iciSWe(s,"la")) {
      return true;
    }
    // A lone "d" followed by a non-letter, such as "d'" in "d'Alembert", is treated as a particle.
    if (iciSWp(s,"d")) {
      return true;
    }
    if (iciSWe(s,"von")) {
      return true;
    }
    if (iciSWe(s,"van")) {
      return true;
    }
    // add more as cases are found...
    return false;
  }

  /**
   * Determine if the given character is lower case or a hyphen
   * @param line the string to test
   * @param index the index of the character in the string to look at
   * @return true if the index is within the string and the character there
   * is a lower-case character or a hyphen
   */
  public static boolean lowercaseOrHyphen(String line, int index) {
    if (line.length() <= index) {
      return false;
    }
    char c = line.charAt(index);
    if (Character.isLowerCase(c) || c=='-') {
      return true;
    }
    return false;
  }

  /**
   * Set the debugging to true or false (the default value is false)
   * @param on true to print debugging information, false to not print it
   */
  public static void setDebugging(boolean on) {
    debugging = on;
  }

  /**
   * Get a substring of the given string; the indexes are modified to fit
   * the string dimensions
   * @param str the string to examine
   * @param a the place to start the substring
   * @param b the place to end the substring
   */
  public static String substring(String str, int a, int b) {
    if (str==null) {
      return null;
    }
    int len = str.length();
    if (a < 0) {
      a = 0;
    }
    if (b < 0) {
      b = 0;
    }
    if (a > len) {
      a = len;
    }
    if (b > len) {
      b = len;
    }
    // After clamping both bounds into [0, len], an inverted range becomes empty instead of
    // throwing. For example ("abc", 2, 1) gives "".
    if (a > b) {
      a = b;
    }
    return str.substring(a, b);
  }

  /**
   * Convert a full name to initials, e.g. a string "Bernhard" becomes "B."
   *
   * @param str the string to convert
   * @return a string containing the upper-case letters of the string,
   * each followed by a full stop (replaced by a dash where the name is hyphenated)
   */
  public static String toInitials(String str) {
    if (str==null) {
      return "";
    }
    int len = str.length();
    int last = len-1;
    // A capital followed by '-', such as "J-P", is returned unchanged.
    if (last > 0 && Character.isUpperCase(str.charAt(0)) && str.charAt(1)=='-') {
      // already in hyphenated initial form
      return str;
    }
    char c;
    String s = "";
    for (int i = 0; i <= last; i++) {
      c = str.charAt(i);
      if (Character.isUpperCase(c)) {
        s = s+c+".";
      }
      else if (c=='.') {
      }
      else if (c=='-') {
        // A hyphen replaces the full stop after the previous initial. For example "Jean-Paul"
        // gives "J.", then "J-", then "J-P.".
        int len1 = s.length();
        if (len1 > 0) {
          s = s.substring(0, len1-1);
        }
        s = s+c;
      }
    }
    return s;
  }

  /**
   *  Determine if the substring is a xxx/YYYYYYY identifier.
   *  The prefix to the '/' must be a valid text (gr-qc etc.) and the thing
   *  after the '/' must be seven digits.
   */
  public static boolean xxxId(String id) {
    // there must be a '/'
    int sloc = id.indexOf('/');
    if (sloc < 0) {
      return false;
    }
    // there must be 7 chars after the slash ('/'); fail fast
    if (id.length()-sloc < 8) {
      return false;
    }
    // there must be seven numeric characters after '/'
    boolean allNumbers = (Character.isDigit(id.charAt(sloc+1)) &&
            Character.isDigit(id.charAt(sloc+2)) &&
            Character.isDigit(id.charAt(sloc+3)) &&
            Character.isDigit(id.charAt(sloc+4)) &&
            Character.isDigit(id.charAt(sloc+5)) &&
            Character.isDigit(id.charAt(sloc+6)) &&
            Character.isDigit(id.charAt(sloc+7)));
    if (!allNumbers) {
      return false;
    }
    // there must be a valid text prefix before the '/'
    String prefix = id.substring(0, sloc).toLowerCase();
    // The prefix is compared case-insensitively against a fixed list, so any other prefix is
    // rejected even when the digits are valid.
    if (prefix.equals("gr-qc")) {
      return true;
    }
    if (prefix.equals("nucl-th")) {
      return true;
    }
    if (prefix.equals("nucl-ex")) {
      return true;
    }
    if (prefix.equals("astro-ph")) {
      return true;
    }
    if (prefix.equals("cond-mat")) {
      return true;
    }
    if (prefix.equals("quant-ph")) {
      return true;
    }
    if (prefix.equals("physics")) {
      return true;
    }
    if (prefix.equals("hep-ph")) {
      return true;
    }
    if (prefix.equals("hep-th")) {
      return true;
    }
    if (prefix.equals("hep-lat")) {
      return true;
    }
    if (prefix.equals("hep-ex")) {
      return true;
    }
    return false;
  }
}
