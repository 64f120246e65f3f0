package uk.ac.calrolor.harvester;

//
// We do a check over the authors.  Sometimes part of the title is
// run into the authors by the scanner.  Here we capture that, and cut
// the author range back to just before the part that is not an author.
//
public class DoAuthors2 extends DoAuthors {
    /**
     * Runs the base author marking first, then re-splits the author range when there was no
     * forename hint and cuts it back where a part is reported as not an author.
     */
    public int markAttribute(DeciterState state, int pos) {
        String line = state.line;
        pos = super.markAttribute(state, pos);
        
        if (state.noForenameHint && state.authb >= 0 && state.authe > state.authb) {
            Utils.DEBUG("RECHECKING AUTHORS");
            // The end index is inclusive, hence authe + 1; splitAuthors may leave the rejected
            // text in state.notAuthor.
            CitationOutput.splitAuthors(line.substring(state.authb, state.authe + 1), state, null);
            if (state.notAuthor != null) {
                // Searching from authb keeps an earlier copy of the same text from matching.
                int k = line.indexOf(state.notAuthor, state.authb);
                Utils.DEBUG("NOTAUTHOR='" + state.notAuthor + "' [" + k + "]");
                if (k >= 0) {
                    // The author range ends just before the rejected text, and the position
                    // returns to it so the next marker scans it again.
                    state.authe = k - 1;
                    pos = k;
                    Utils.DEBUG("ERRa, '" + state.authb + " " + state.authe + "'");
                    Utils.DEBUG("ERR, '" + line.substring(state.authb, state.authe + 1) + "'");
                }
                if (k < 0)
                    Utils.DEBUG("NOTAUTHOR NOT FOUND!");
            }
            else
                Utils.DEBUG("NOTAUTHOR=(null)");
        }
        
        return pos;
    }    
}
