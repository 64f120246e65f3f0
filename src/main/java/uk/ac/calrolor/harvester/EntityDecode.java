/*
 * Maps an entity name to its one character via ISOLatHashTable.
 */
package uk.ac.calrolor.harvester;

import java.util.Dictionary;

public
class EntityDecode {
  Dictionary d = new ISOLatHashTable();

  public int lookup(String s) {
     return ((String) d.get(s)).charAt(0);
  }
}
