package uk.ac.calrolor.harvester;

import java.util.Dictionary;

public
class EntityEncoder {
  Dictionary d = new ISOLatRevHashTable();

  String PCDATA(String s) {
     return encode(s);
  }

  /**
   * Escapes &, < and >, keeps printable ASCII as is, and writes any other character as a named
   * entity, or as a character reference where it has no name; a control character other than a
   * tab, which XML cannot hold, is written as the entity unknown.
   */
  String encode(String s) {
     StringBuffer b = new StringBuffer();
     for (int i=0;i<s.length();i++) {
        char c = s.charAt(i);
        if (c=='&') b.append("&amp;");
        else if (c=='<') b.append("&lt;");
        else if (c=='>') b.append("&gt;");
        else if (c>=' ' && c < 127) b.append(c);
        else if (Character.isHighSurrogate(c)) b.append("&#"+s.codePointAt(i++)+";");
        else b.append("&"+entName(c)+";");
     }
     return b.toString();
  }

  String entName(char c) {
     String s = (String) d.get(String.valueOf(c));
     if (s==null) s = c < ' ' && c != '\t' ? "unknown" : "#"+(int)c;
     return s;
  }
}
