package uk.ac.calrolor.harvester;

//
// Work out the publisher details
//
public class DoPublisher implements AttributeMarker {

	/**
	 * For books with a valid place only. The publisher ends just before the place and starts after
	 * a '>' or a full stop.
	 */
	public int markAttribute(DeciterState state, int pos) {
		if (!Utils.isBook(state))
			return pos;
		
		state.publishe = state.publishb = -1;
		String line = state.line;
		int ln = line.length() - 1;
		
		// Check we can get text
		if (ln < 1)
			return pos;
		
		// If we don't have a place as well, we sort of give up
                // also if there is a discrepancy between place and publisher indexes then
                // its not good..
		if (state.placeb == -1 || state.placee == -1 || state.placee < state.placeb)
			return pos;
		
                char c;
                // Steps back over ", " and other non-alphanumerics, so publishe is the last letter
                // or digit before the place.
                int k = state.placeb - 1;
                
                for (; k > 0 && (!Character.isLetterOrDigit(c = line.charAt(k)) || Character.isWhitespace(c)); k--)
                        ;
                
                Utils.DEBUG("ENDING PUBL AT " + k);
                
                Utils.DEBUG("ENDING PUBL AT " + k + " (" + line.substring(k) + ")");
                
                state.publishe = k;
                for (; k > 0; k--) {
                    if (line.charAt(k - 1) == '>')
                        break;
                    // A full stop ends the publisher unless the word before it starts with "Uni"
                    // or "Co.", checked within six characters of the word start.
                    if (line.charAt(k - 1) == '.') {
                        // Stop at a full stop unless it ends an abbreviation
                        // such as 'Univ.' or 'Co.'
                        int p0, p3;
                        for (p0 = k - 1; p0 > 0 && !Character.isWhitespace(line.charAt(p0)); p0--)
                            ;
                        p3 = p0 + 6;
                        if (p3 > k)
                            p3 = k;
                                if (p0 > k-2)
                                       p0 = k-2;
                        String abrev = line.substring(p0 + 1, p3);
                        if (!abrev.startsWith("Uni") && !abrev.startsWith("Co.")) {
                            break;
                        }
                    }
                }
                
                // Moves forward over whitespace so publishb is the first non-space character.
                for (; k > 0 && Character.isWhitespace(c = line.charAt(k));)
                    k++;
                
		state.publishb = k;
		Utils.DEBUG("STARTING PUBL AT " + k + " (" + line.substring(state.publishb, state.publishe + 1) + ")");
		
		// Scanning resumes just after the publisher.
		pos = state.publishe + 1;
		
		return pos;
	}
}
