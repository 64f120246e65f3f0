package uk.ac.calrolor.harvester;

import java.util.StringTokenizer;

//
// DoPlace is a class that identifies the publication place of the citation.
//
public class DoPlace implements AttributeMarker {

	/**
	 * For books only. Takes the place as the last word or two of MISC after a word ending in a
	 * comma.
	 */
	public int markAttribute(DeciterState state, int pos) {
                if (!Utils.isBook(state))
			return pos;
		
		// Reset so a line without a place keeps no earlier bounds.
		state.placee = state.placeb = -1;
		String line = state.line;
		int ln = line.length() - 1;
		
		// Check we can get more than one char
		if (ln < 1)
			return pos;
		
		// The place is assumed to be the last word or two of MISC,
		// following a word that ends with a comma, e.g.
		//   "Addison-Wesley, Reading, MA"
                String w0, w1, w2, w3;
                w0 = w1 = w2 = w3 = "";
                String misc = line;
                
                // If MISC is long enough we take the place from it,
                // otherwise from the whole line
                if (state.misce - state.miscb > 10)
                    misc = line.substring(state.miscb, state.misce);
                
                // The comma is not a delimiter, so it stays on its word for the test below. Only
                // the last four tokens are kept.
                StringTokenizer st = new StringTokenizer(misc, " \t.'\"1/%^&*()-_=+{[}]:;@<>?");
                while (st.hasMoreTokens()) {
                    w0 = w1;
                    w1 = w2;
                    w2 = w3;
                    w3 = st.nextToken();
                }
                
                Utils.DEBUG("Placetoks='" + w0 + "' '" + w1 + "' '" + w2 + "' '" + w3 + "'");

                // For "Addison-Wesley, Reading, MA", w2 becomes "Wesley," and w3 "Reading, MA".
                if (w3.length() == 2 && Character.isUpperCase(w3.charAt(0)) && Character.isUpperCase(w3.charAt(1))) {
                    // State abbreviation
                    w3 = w2 + " " + w3;
                    w2 = w1;
                    w1 = w0;
                    w0 = "";
                }
                
                Utils.DEBUG("Placetoks='" + w0 + "' '" + w1 + "' '" + w2 + "' '" + w3 + "'");

                if (w2.equals("New")) {
                    // Places such as 'New York'
                    w3 = w2 + " " + w3;
                    w2 = w1;
                    w1 = w0;
                    w0 = "";
                }
                
                Utils.DEBUG("Placetoks='" + w0 + "' '" + w1 + "' '" + w2 + "' '" + w3 + "'");

                // A place is accepted only when the word before it ends in a comma.
                if (w2.length()-1 >= 0 && w2.charAt(w2.length() - 1) == ',') {
                    Utils.DEBUG("Placetoks='" + w0 + "' '" + w1 + "' '" + w2 + "' '" + w3 + "'");
                    
                    String s = w3;
                    String placeFW, placeLW;
                    int pf = s.indexOf(' ');
                    int pl = s.lastIndexOf(' ');
                    if (pf > 0)
                        placeFW = s.substring(0, pf);
                    else
                        placeFW = s;
                    
                    Utils.DEBUG("placeFW='" + placeFW +"'");
                    
                    if (pl > 0)
                        placeLW = s.substring(pl+1);
                    else
                        placeLW = s;
                    
                    Utils.DEBUG("placeLW='" + placeLW +"'");
                    // Uses the last occurrence in the whole line. In the example, placeb is the
                    // start of "Reading," and placee the 'A' of "MA".
                    state.placeb = line.lastIndexOf(placeFW);
                    
                    state.placee = line.lastIndexOf(placeLW) + placeLW.length() - 1;
                }
                else {
                    state.placeb = state.placee = -1;
                }

		return pos;
	}
}
