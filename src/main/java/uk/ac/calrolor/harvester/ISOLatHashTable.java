/*
 * Maps entity names, without the & and ;, to the one-character string each stands for;
 * EntityDecode looks names up here and takes the first character, and ISOLatRevHashTable holds the
 * same pairs the other way round.
 */
package uk.ac.calrolor.harvester;

import java.util.Hashtable;

/**
 * Character entity references for ISO 8859-1 characters,
 * extended with some further HTML entities
 *
 */
class ISOLatHashTable extends Hashtable {
  /**
   * Keys and values are both Strings though the Hashtable is raw, so callers must cast what get
   * returns.
   */
  ISOLatHashTable() {
  // Latin-1 entries run from U+00A0 to U+00FF in code-point order, one per character, so the names
  // follow the same sequence as the codes.
  put("nbsp" ,"\u00A0");
  put("iexcl" ,"\u00A1");
  put("cent" ,"\u00A2");
  put("pound" ,"\u00A3");
  put("curren" ,"\u00A4");
  put("yen" ,"\u00A5");
  put("brvbar" ,"\u00A6");
  put("sect" ,"\u00A7");
  put("uml" ,"\u00A8");
  put("copy" ,"\u00A9");
  put("ordf" ,"\u00AA");
  put("laquo" ,"\u00AB");
  put("not" ,"\u00AC");
  put("shy" ,"\u00AD");
  put("reg" ,"\u00AE");
  put("macr" ,"\u00AF");
  put("deg" ,"\u00B0");
  put("plusmn" ,"\u00B1");
  put("sup2" ,"\u00B2");
  put("sup3" ,"\u00B3");
  put("acute" ,"\u00B4");
  put("micro" ,"\u00B5");
  put("para" ,"\u00B6");
  put("middot" ,"\u00B7");
  put("cedil" ,"\u00B8");
  put("sup1" ,"\u00B9");
  put("ordm" ,"\u00BA");
  put("raquo" ,"\u00BB");
  put("frac14" ,"\u00BC");
  put("frac12" ,"\u00BD");
  put("frac34" ,"\u00BE");
  put("iquest" ,"\u00BF");
  put("Agrave" ,"\u00C0");
  put("Aacute" ,"\u00C1");
  put("Acirc" ,"\u00C2");
  put("Atilde" ,"\u00C3");
  put("Auml" ,"\u00C4");
  put("Aring" ,"\u00C5");
  put("AElig" ,"\u00C6");
  put("Ccedil" ,"\u00C7");
  put("Egrave" ,"\u00C8");
  put("Eacute" ,"\u00C9");
  put("Ecirc" ,"\u00CA");
  put("Euml" ,"\u00CB");
  put("Igrave" ,"\u00CC");
  put("Iacute" ,"\u00CD");
  put("Icirc" ,"\u00CE");
  put("Iuml" ,"\u00CF");
  put("ETH" ,"\u00D0");
  put("Ntilde" ,"\u00D1");
  put("Ograve" ,"\u00D2");
  put("Oacute" ,"\u00D3");
  put("Ocirc" ,"\u00D4");
  put("Otilde" ,"\u00D5");
  put("Ouml" ,"\u00D6");
  put("times" ,"\u00D7");
  put("Oslash" ,"\u00D8");
  put("Ugrave" ,"\u00D9");
  put("Uacute" ,"\u00DA");
  put("Ucirc" ,"\u00DB");
  put("Uuml" ,"\u00DC");
  put("Yacute" ,"\u00DD");
  put("THORN" ,"\u00DE");
  put("szlig" ,"\u00DF");
  put("agrave" ,"\u00E0");
  put("aacute" ,"\u00E1");
  put("acirc" ,"\u00E2");
  put("atilde" ,"\u00E3");
  put("auml" ,"\u00E4");
  put("aring" ,"\u00E5");
  put("aelig" ,"\u00E6");
  put("ccedil" ,"\u00E7");
  put("egrave" ,"\u00E8");
  put("eacute" ,"\u00E9");
  put("ecirc" ,"\u00EA");
  put("euml" ,"\u00EB");
  put("igrave" ,"\u00EC");
  put("iacute" ,"\u00ED");
  put("icirc" ,"\u00EE");
  put("iuml" ,"\u00EF");
  put("eth" ,"\u00F0");
  put("ntilde" ,"\u00F1");
  put("ograve" ,"\u00F2");
  put("oacute" ,"\u00F3");
  put("ocirc" ,"\u00F4");
  put("otilde" ,"\u00F5");
  put("ouml" ,"\u00F6");
  put("divide" ,"\u00F7");
  put("oslash" ,"\u00F8");
  put("ugrave" ,"\u00F9");
  put("uacute" ,"\u00FA");
  put("ucirc" ,"\u00FB");
  put("uuml" ,"\u00FC");
  put("yacute" ,"\u00FD");
  put("thorn" ,"\u00FE");
  put("yuml" ,"\u00FF");
  // The three markup characters map back to themselves, so EntityDecode.lookup("amp") yields '&'.
  put("amp" , "&");
  put("lt" , "<");
  put("gt" , ">");
  // Names beyond Latin-1: ligatures, caron letters, capital Y with diaeresis, dashes and curly
  // quotes.
  put("OElig", "\u0152");
  put("oelig", "\u0153");
  put("Scaron","\u0160"); 
  put("scaron","\u0161");
  put("Yuml"  ,"\u0178");
  // Every value is a single char, so taking charAt(0) loses nothing.
  put("ndash" ,"\u2013");
  put("mdash" ,"\u2014");
  put("lsquo" ,"\u2018");
  put("rsquo" ,"\u2019");
  put("sbquo" ,"\u201A");
  put("ldquo" ,"\u201C");
  put("rdquo" ,"\u201D");
  }
}
