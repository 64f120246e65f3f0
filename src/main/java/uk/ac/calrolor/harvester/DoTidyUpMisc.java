package uk.ac.calrolor.harvester;

//
// DoTidyUpMisc is a class that tidies up a MISC field, it removes any
// leading tags '<..>' etc.
//
public class DoTidyUpMisc implements AttributeMarker {

	/**
	 * Moves miscb forward past spaces and one leading tag, and may adjust a one-character title
	 * range.
	 */
	public int markAttribute(DeciterState state, int pos) {
		String line = state.line;
		int ln = line.length() - 1;
                
		// Strip of leading spaces
                while (state.miscb < ln && Character.isWhitespace(line.charAt(state.miscb)))
                    state.miscb++;
                
                // If there is a tag here, we skip past it
                if (state.miscb <= ln && line.charAt(state.miscb) == '<') {
                    // Scan forward for '>'
                    while (state.miscb < ln && line.charAt(state.miscb) != '>')
                         state.miscb++;
                    // Moves miscb onto the character after the '>'.
                    state.miscb++;
                 }
                
                // And strip of leading spaces
                while (state.miscb < ln && Character.isWhitespace(line.charAt(state.miscb)))
                     state.miscb++;
                 
                // Now sort out scenarios where TITLE and PUBL are
                // runing into MISC.. This can be handled by trapping the case
                // where the PUBL index is greater than the TITLE end index
                if (state.titb == state.tite) {
                    // No title is definitely an error
                    if (state.pubb > state.tite)
                        state.tite = state.pubb - 1;
                    else 
                        state.titb = 0;
                }
                
		// Returns the position after the publication, whatever pos was.
		return state.pube + 1;
	}
}
