package uk.ac.calrolor.harvester;

import java.io.PrintWriter;

/**
 * A class to output a citation as an XML format file
 */
class XMLOutput extends CitationOutput {

  XMLOutput(DeciterState state) {
    super(state);
  }

  /**
   * Output the citation
   * @param writer the place to write the citation to
   * @return the rest of the line
   */
  String output(PrintWriter writer) {
    prepare();
    //
    // the citation is of the article type unless it contains the "edited "
    // or "editor " strings and is not a proceedings
    //
    Utils.DEBUG("Q");
    // Whether the citation is a book decides the enclosing element and whether publisher or
    // journal data is written.
    boolean isBook = Utils.isBook(ds);

    writer.println("<citation>");
    if (isBook) {
      writer.println("<book>");
    }
    else {
      writer.println("<article>");
    }
    writer.println("<authors>");
    splitAuthors(author, ds, writer);
    writer.println("</authors>");
    writer.println("<title>"+Utils.PCDATA(tit)+"</title>");
    if (isBook) {
      writer.println("<publisher>");
      writer.println("<name>"+Utils.PCDATA(publish)+"</name>");
      writer.println("<place>"+Utils.PCDATA(place)+"</place>");
      writer.println("</publisher>");
    }
    // The identifier is written without PCDATA encoding, unlike most other fields.
    if (ds.xxxHint && ds.xxxb > 0) {
      // get the identifier (but only if there is one)
      writer.println("<xxxid>"+xxxid+"</xxxid>");
    }
    // The URL is written only when both its start and end positions have been set.
    if(ds.urlb!=-1&&ds.urle!=-1)
    {
      writer.println("<displayID>"+Utils.PCDATA(url)+"</displayID>");
    }
    if (isBook) {
      writer.println("</book>");
    }
    else {
      writer.println("</article>");
    }
    if (!isBook) {
      writer.println("<journal>");
      writer.println("<title>"+Utils.PCDATA(pub)+"</title>");
      writer.println("<year>"+date+"</year>");
      // This uses print rather than println, so volume and issue end up on the same line.
      writer.print("<volume>"+vol+"</volume>");
      writer.println("<issue>"+iss+"</issue>");
      splitPages(pages,writer);
      writer.println("</journal>");
    }
    writer.println("</citation>");
    writer.println();
    // The unparsed remainder of the line is returned for further processing.
    return rest;
  }

  /**
   * Operations to do after the citation
   */
  void post(PrintWriter writer) {
    // This closes the root element opened in pre and must run after the last citation.
    writer.println("</citations>");
  }

  /**
   * Operations to do before the citation
   */
  void pre(PrintWriter writer) {
    writer.println("<?xml version='1.0'?>");
    writer.println("<!DOCTYPE citations PUBLIC '-//Ingenta//Citation Harvesting DTD v1.1//EN' "+
            "'../bin/citations.dtd'>");
    // The document id is placed inside single quotes without being encoded.
    writer.println("<citations documentid='"+ds.documentid+"'>");
  }
}
