package uk.ac.calrolor.harvester;

//
// DoPageRange is a class that identifies the page range of the citation
// and the bounds of the MISC field.
//
public class DoPageRange implements AttributeMarker {

	/**
	 * Finds a "digits dash digits" page range (pagb and page inclusive) and derives the MISC
	 * bounds from it. Returns pos unchanged.
	 */
	public int markAttribute(DeciterState state, int pos) {
		String line = state.line;
		int ln = line.length() - 1;
		char c;
                
                // For most entities we scan forward for the page range
                // But for proceedings, we may get <misc> put in first,
                // so scan backwards from the end
                int b = pos;
                int e = ln;
                int step = 1;
                // The backward scan finds the last such pair in the line, not the first.
                if (Utils.isProceedings(state)) {
                    b = ln - 1;
                    e = pos;
                    step = -1;
                }
				
		// scan for 'digit -  digit'
		for (int i = b; ; i += step) {
                        // The end index is never examined in either direction.
                        if ((step == 1 && i >= e) || (step == -1 && i <=e))
                            break;
			if (Utils.isDash(line.charAt(i))) {
                                int j, k;
                                // Whitespace is skipped on both sides, so "12 - 15" matches as
                                // well as "12-15".
                                for (j = i - 1; Character.isWhitespace(line.charAt(j)); j--)
                                    ;
                                for (k = i + 1; k < ln && Character.isWhitespace(line.charAt(k)); k++)
                                    ;
                                
                                // A dash without a digit on each side, as in a hyphenated name, is
                                // passed over.
                                if (!Character.isDigit(line.charAt(j)) ||
                                        !Character.isDigit(line.charAt(k)))
                                    continue;
                                
				for (; Character.isDigit((c = line.charAt(j))); j--)
					;
				
                                // In "pp. 12-15", pagb lands on the '1' and page on the '5'.
                                state.pagb = j + 1;
				
                                for (j = k; j <= ln && Character.isDigit((c = line.charAt(j))); j++)
					;
				
                                state.page = j - 1;
				break;
			}
		}
                
                // For XXX hints, if we didn't find any page numbers take MISC
                // as the text after the author or title, up to the date
                if (state.xxxHint && state.pagb == -1) {
                    // MISC starts after the author range if it ends beyond the title start,
                    // otherwise after the title.
                    if (state.authe >= 0 || state.titb >= 0) {
                        if (state.authe > state.titb)
                           state.miscb = state.authe + 1;
                        else
                           state.miscb = state.tite + 1;

                        if (state.dateb > state.miscb)
                           state.misce = state.dateb - 1;
                        else
                            state.misce = line.length() - 1;
                    }
                    
                    Utils.DEBUG("NOPR! " + state.miscb + " " + state.misce + " " + 
                            "'" + line.substring(state.miscb, state.misce + 1) + "'");
                    // Returns early without the backward word step below.
                    return pos;
                }

		// MISC ends before the page range, or else before a date that does not open the line
		
		int k;
                if (state.pagb == -1) {
                    if (state.dateb <= 0)
                        k = state.misce = line.length() - 1;
                    else
                        k = state.misce = state.dateb - 1;
                }
                else
                   k = state.misce = state.pagb - 1;
		
		Utils.DEBUG("Misc ends " + state.misce);
		
		// Step back over words such as 'pages', 'vol' and 'issue'
		do {
                // Look for
                // - number of words
                // - anything <...>'ed
                if (line.charAt(k) == '>') {
                    // Step over tag
                    k--;
                    // Steps back over a whole "<...>" tag and the character before it.
                    while (k >= 0 && line.charAt(k) != '<')
                        k--;
                    if (k > 0)
                        k--;
                }
		
                Utils.DEBUG("dpr1 " + k);
				
		// Look for start of our word
		while (k > 0 && !Character.isLetter(line.charAt(k)))
			k--;
                
                // When the letter closes a tag such as "<i>", MISC starts after the '>'.
                if (k < ln && line.charAt(k + 1) == '>')
                    k++;
				
		// Scan back to start of word
		state.miscb = k + 1;
		// The loop repeats while the word just passed starts with "page", "vol" or "iss". It ends
		// with miscb just after the nearest other word.
		while (k > 0 && Character.isLetter(line.charAt(k)))
			k--;
		
		} while (line.substring(k + 1, state.miscb).toLowerCase().startsWith("page") || 
                         line.substring(k + 1, state.miscb).toLowerCase().startsWith("vol") ||
                         line.substring(k + 1, state.miscb).toLowerCase().startsWith("iss"));
		
		Utils.DEBUG("Misc begins " + state.miscb);
                
                // In journal form some sites put the date
                // at the end
                if (state.miscb <= state.datee && state.pagb > state.datee)
                    state.miscb = state.datee +1;
                
                Utils.DEBUG("PR=" + state.pagb + "," + state.page);
		
		return pos;
	}
}
