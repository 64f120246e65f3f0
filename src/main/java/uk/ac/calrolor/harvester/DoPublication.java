package uk.ac.calrolor.harvester;

//
// DoPublication is a class that identifies the publication the citation
// appeared in. The publication is the text following the title,
// with trailing punctuation trimmed.
//
public class DoPublication implements AttributeMarker {

	/**
	 * The publication starts after the title, skipping a quote, whitespace and a leading "in". It
	 * is either the body of a tag or the text up to MISC. Returns the position after the untrimmed
	 * end.
	 */
	public int markAttribute(DeciterState state, int pos) {
        String line = state.line;
        int ln = line.length() - 1;
        char c;
        
        // We assume the publication starts after the title
        pos = state.tite + 1;
        if (pos <= ln && line.charAt(pos) == '\"')
            pos++;
        while (pos <=ln && Character.isWhitespace(line.charAt(pos)))
            pos++;
        
        // If the next thing is 'in ..' then step over it
        if (pos < ln - 1 &&
                (line.charAt(pos) == 'I' || line.charAt(pos) == 'i') && 
                (line.charAt(pos + 1) == 'N' || line.charAt(pos + 1) == 'n') &&
                Character.isWhitespace(line.charAt(pos + 2))) {
            Utils.DEBUG("DoPublication, got 'in'");
            // Whitespace must follow, so a word such as "Information" is not skipped.
            pos += 2;
            // Step over spaces
            while (Character.isWhitespace(line.charAt(pos)))
                pos++;
        }
        
        // If the next thing is a tag
        //    <I>Foo</I>
        // Then take the wanted stuff from inside
        if (pos < ln - 1 && line.charAt(pos) == '<') {
            // Only the tag's first character is matched, case-sensitively, so "<I>" looks for
            // "</I".
            String tag = ""+line.charAt(pos + 1);
            int e = line.indexOf("</" + tag, pos + 1);
            // With no closing tag, the publication runs to the end of the line.
            if (e < 0)
                e = line.length();
           
            state.pubb = pos;
            for (; state.pubb <= ln && line.charAt(state.pubb) != '>'; state.pubb++)
                ;
            state.pubb++;
            state.pube = e - 1;
        }
        else {
            state.pubb = pos;
            state.pube = state.miscb - 1;
        }
        
        if (state.pubb > ln)
            state.pubb = ln;
        if (state.pube > ln)
            state.pube = ln;
        
        // Taken before trimming, so trailing spaces and punctuation count as consumed.
        pos = state.pube + 1;
        if (pos > ln)
            pos = ln;
                
        // Step back hopping over any trailing stuff
        while (state.pube > state.pubb && Character.isWhitespace(line.charAt(state.pube)))
            state.pube--;
        
        while (state.pube > state.pubb && ((c = line.charAt(state.pube)) == '.' || c == ','))
            state.pube--;
        
        // The range always keeps at least one character.
        if (state.pube < state.pubb)
            state.pube = state.pubb;

        return pos;
	}
}
