/*
 * Prints one citation as labelled, tab-separated lines ending in a blank line, and returns rest.
 */
package uk.ac.calrolor.harvester;

import java.io.PrintWriter;

class TXTOutput extends CitationOutput {
	TXTOutput(DeciterState d) { super(d); }
	String output(PrintWriter o) {
		prepare();
		Utils.DEBUG("N");
		o.println("Author:\t"+author);
		/* split the author parts */
		CitationOutput.splitAuthors(this.author,ds,o);
		o.println("Date:\t"+date);
		o.println("Title:\t"+tit);
		o.println("Publ:\t"+pub);
		o.println("Volume:\t"+vol);
      o.println("Issue:\t"+iss);
		o.println("Pages:\t"+pages);
		// The XXX line appears only when an id is present.
		if (this.xxxid.length() > 0) 
			o.println("XXX:\t"+xxxid);
		splitPages(pages,o);
		o.println();
		return rest;
	}
}
