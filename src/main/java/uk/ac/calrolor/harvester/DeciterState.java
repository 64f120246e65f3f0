package uk.ac.calrolor.harvester;

/**
 * The state of the parse of one citation: the line being parsed, the inclusive begin and end
 * index in it of each field the markers have found (-1 while the field is absent), and the
 * settings of the run.
 */
public class DeciterState {
  /**
   * The citation being parsed
   */
  public String line;
  /**
   * Inclusive begin and end indexes of the authors, date, title, volume, issue, pages,
   * publication, MISC field, xxx identifier, publisher, place, url and leading numbering
   */
  public int authb, authe, dateb, datee, titb, tite, volb, vole, issb, isse, pagb, page,
          pubb, pube, miscb, misce, xxxb, xxxe, publishb, publishe, placeb, placee,
          urlb, urle, digb, dige;
  /**
   * The index just after the date and its punctuation
   */
  public int endofdate;
  /**
   * The text that author splitting rejected, or null
   */
  public String notAuthor;
  /**
   * "surname, initials" of the first author
   */
  public String firstAuthor;
  /**
   * The settings of the run
   */
  public boolean doXML, doTXT, extended, xxxHint, noForenameHint, firstNameFirstHint;
  /**
   * The id of the document the citations come from
   */
  public String documentid = "";

  /**
   * Start the parse of a new citation, with every field absent
   * @param line the citation
   */
  public void setLine(String line) {
    // setLine must be called before each parse, since markers treat an index below 0 as an absent
    // field.
    this.line = line;
    authb = authe = dateb = datee = titb = tite = volb = vole = issb = isse = pagb = page = -1;
    pubb = pube = miscb = misce = xxxb = xxxe = publishb = publishe = placeb = placee = -1;
    // endofdate is reset with the fields, so a title marker sees no date until DoDate has run on
    // this line.
    urlb = urle = digb = dige = endofdate = -1;
  }
}
