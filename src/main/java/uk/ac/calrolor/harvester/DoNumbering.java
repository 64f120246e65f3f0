/*
 * Skips leading whitespace, then reads an optional bracketed label at the start of the citation
 * into digb and dige. It then steps over whitespace, one leading <...> tag and more whitespace. It
 * returns the position of the first character of the citation body.
 */
package uk.ac.calrolor.harvester;

//
// DoNumbering is a class that identifies the leading numbering of the citation.
//
public class DoNumbering implements AttributeMarker {

	public int markAttribute(DeciterState state, int pos) {
		String line = state.line;
		int ln = line.length() - 1;
		char c;
                
                Utils.DEBUG("NUM: " + pos + " ->" + line.charAt(pos) + "<-");
                
		while (pos <= ln && Character.isWhitespace(line.charAt(pos)))
			pos++;
                
                // Check for anything 
                if (pos <= ln && line.charAt(pos) == '[') {
                    // We have a square bracketed expression, this could be anything
                    if (pos < ln && Character.isDigit(line.charAt(pos + 1))) {
                        // For "[12] Smith", digb is 1, the loop stops on ']' with pos 3, dige is
                        // 2, and pos moves to 4; the whitespace loop below then leaves pos at 5.
                        pos++;
                        if (Character.isDigit(c = line.charAt(pos))) {
                            state.digb = pos;
                            for (; pos < ln && Character.isDigit(c = line.charAt(pos)); pos++)
                                ;
                        
                            state.dige = pos - 1;
                            if (c == '.')
                                pos++;

                            if (c == ']')
                                pos++;
                        }
                    }
                    else {
                        // A non-numeric bracket keeps digb on the '[' itself, and dige is the
                        // first ']' anywhere in the line, found from its start.
                        state.digb = pos;
                        if ((state.dige = line.indexOf(']'))  != -1)
                            pos = state.dige + 1;
                        else {
                            // With no ']' there is no label; only the '[' is skipped, and dige
                            // keeps the -1 returned by indexOf.
                            state.digb = -1;
                            pos++;
                        }
                    }
		}
                            
                Utils.DEBUG("Denumber: '" + state.digb + " " + state.dige + "' ->" + line.substring(pos));
                
		// Nothing or only the last character remains after the label, so no tag or whitespace is
		// skipped.
		if (pos >= ln)
			return pos;
		
                c = line.charAt(pos);
                for (; pos < ln && Character.isWhitespace((c = line.charAt(pos))); pos++)
                    ;
                
                // Hop over a leading tag
                if (c == '<') {
                    // The scan is bounded by pos < ln, so an unclosed tag runs to the last
                    // character, and the increment below steps past the '>'.
                    for (; pos < ln && (c = line.charAt(pos)) != '>'; pos++)
                        ;
                    pos++;
                }
                
                // Skip trailing whitespace
                for (; pos < ln && Character.isWhitespace((c = line.charAt(pos))); pos++)
			;
        
                return pos;
	}
}
