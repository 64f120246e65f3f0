package uk.ac.calrolor.harvester;

//
// DoAuthors is a class that identifies the author list at the start of
// the citation.  The list is read a word at a time and ends before the
// first word that cannot be part of a name.
//
public class DoAuthors implements AttributeMarker {

	/**
	 * Skips blanks and marks the author list as authb..authe (inclusive). Names may be surname
	 * first with initials, or first name first, joined by "and", "&", "&amp;", ";" or "et al.".
	 * Returns the index just after the list, or pos when the line starts with no author.
	 */
	public int markAttribute(DeciterState state, int pos) {
		String line = state.line;
		// Index of the last character; -1 on an empty line, so no loop below runs and pos is
		// returned.
		int ln = line.length() - 1;
		int b, e, k;
		// Where the list begins, before any leading particle
		int begin = -1;
		String word;
		// The word before was an initial ending in '.', such as "J."
		boolean afterInitial = false;

		for (b = pos; b <= ln && Character.isWhitespace(line.charAt(b)); b++)
			;

		while (b <= ln) {
			// Find the last character of the word
			for (e = b; e < ln && !Character.isWhitespace(line.charAt(e + 1)); e++)
				;
			word = line.substring(b, e + 1);
			// k is where the next word starts, or ln + 1 when none follows.
			for (k = e + 1; k <= ln && Character.isWhitespace(line.charAt(k)); k++)
				;
			Utils.DEBUG("AUTH word '" + word + "' after initial " + afterInitial);

			// 'et al.' closes the list
			if (word.equals("et") && line.startsWith("al", k)) {
				for (e = k; e < ln && !Character.isWhitespace(line.charAt(e + 1)); e++)
					;
				// When "et al." comes first, the list begins at "et".
				state.authb = begin < 0 ? b : begin;
				state.authe = e;
				break;
			}

			// Particles such as 'van' or 'de', and the joiners between names
			if (Utils.lowerCaseNameComponent(word) ||
					word.equals("&") || word.equals("&amp;") || word.equals(";")) {
				if (begin < 0)
					begin = b;
				afterInitial = false;
				b = k;
				continue;
			}

			// A lower-case word, a bracket, a quote, a digit or a tag ends the list
			if (!Character.isUpperCase(line.charAt(b)))
				break;

			boolean initial = Utils.isInitial(word);
			// A capitalised word right after "J." begins the title, unless names are
			// written first name first, when it is the surname
			if (!initial && afterInitial && !state.firstNameFirstHint)
				break;

			// begin keeps a leading particle, so "de la Tour" starts at "de".
			if (begin < 0)
				begin = b;
			state.authb = begin;
			state.authe = e;

			// A word ending in '.' that is no initial ends the list
			if (!initial && line.charAt(e) == '.')
				break;
			// An initial without '.' such as "J" does not set afterInitial.
			afterInitial = initial && line.charAt(e) == '.';
			b = k;
		}

		if (state.authb < 0) {
			Utils.DEBUG("No authors");
			// pos is returned unchanged, not moved past the leading blanks.
			return pos;
		}
		Utils.DEBUG("A{" + line.substring(state.authb, state.authe + 1) + "}@[" + state.authb + "]");
		// Just after the last author character, before any blanks that follow.
		return state.authe + 1;
	}
}
