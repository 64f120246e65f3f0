package uk.ac.calrolor.harvester;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

//
// DoDate is a class that identifies the publication date of the citation.
//
public class DoDate implements AttributeMarker {

    /**
     * Finds the first year of the form 18xx, 19xx or 20xx at or after pos. Returns the position
     * past the year and its trailing punctuation, or the starting position if no year is found.
     */
    public int markAttribute(DeciterState state, int pos) {
        String line = state.line;
        int ln = line.length() - 1;
        
        // Fewer than five characters remain, so there is no room for a year.
        if (ln - pos < 4) { 
            return pos;
        }
        
        int start = pos;
        
        // Now scan for '18xx', '19xx' or '20xx'
        char c;
        boolean gotDate = false;
        // Stopping when three characters remain keeps the four-character lookahead inside the
        // line.
        for (; ln - pos >= 3; ) {
            c = line.charAt(pos);
            // Digits inside a quoted title are skipped so they are not taken as the year. An
            // unclosed quote runs to the end of the line.
            if (c == '\"') {
                do {
                    pos++;
                } while ((c = pos <= ln ? line.charAt(pos) : '\"') != '\"');
            }
            
            if (c=='1' || c=='2') {
                if (c=='2' && line.charAt(pos + 1) == '0' &&
                        Character.isDigit(line.charAt(pos + 2)) &&
                        Character.isDigit(line.charAt(pos + 3))) {
                    gotDate = true;
                    Utils.DEBUG("Match date at '" + line.substring(pos, pos + 4) + "...'");
                    break;
                }
                else
                if (c=='1' && 
                        (line.charAt(pos + 1) == '9' || line.charAt(pos + 1) == '8') &&
                        Character.isDigit(line.charAt(pos + 2)) &&
                        Character.isDigit(line.charAt(pos + 3))) {
                    gotDate = true;
                    Utils.DEBUG("Match date at '" + line.substring(pos, pos + 4) + "...'");
                    break;
                }
                Utils.DEBUG("Failed to match date at '" + line.substring(pos, pos + 4) + "...'");
            }
            pos++;
        }
        
        //
        // End - date markup
        //
        state.endofdate = start;

        if (gotDate) {
            state.dateb = pos;
            // The bounds are inclusive; a year at 10 gives dateb 10 and datee 13.
            state.datee = state.dateb + 3;
                        
            //
            // Normally we get
            //
            // XXXX.  XXX
            //
            // or
            //
            // (XXXX)
            //
            // So we test for lower case and close brackets.
            //
                
            Utils.DEBUG("D{" + line.substring(state.dateb, state.datee + 1) + "}@[" + state.dateb + "]");
            // Each suffix is taken at most once, in this order. "(1999a)." consumes the 'a', then
            // ')' and then '.'.
            pos += 4;
            if (pos < ln && Character.isLowerCase(line.charAt(pos)))
                pos++;
            if (pos < ln && line.charAt(pos)==')')
                pos++;
            if (pos < ln && line.charAt(pos)=='.')
                pos++;
            if (pos < ln && line.charAt(pos)==',')
                pos++;
            if (pos < ln && line.charAt(pos)==':')
                pos++;

            // endofdate is the first character after the date and its punctuation; it is -1 when
            // no year was found.
            state.endofdate = pos;
            
            //
            // Some dates come as a month followed by the year
            //
            // So we take the whole thing as the date IFF the first part is a
            // recognised date form
            //
       
            int k;
            for (k = state.dateb - 1; k >= 0 && Character.isWhitespace(line.charAt(k)); k--)
                ;
            // A lowercase letter before the year may end a month name, so step back to the start
            // of that word.
            if (k >= 0 && Character.isLowerCase(line.charAt(k))) {
                // May be extended date
                for (; k >= 0 && Character.isLetter(line.charAt(k)); k--)
                    ;
                // If "June 1999" parses, dateb moves back to the month and datee stays on the
                // year. Month names follow the default locale.
                DateFormat df = new SimpleDateFormat("MMM yyyy");
                try {
                    df.parse(line.substring(k + 1, state.datee + 1));
                    Utils.DEBUG("Match date at '" + line.substring(k + 1, state.datee + 1) + "'");
                    state.dateb = k + 1;
                }
                catch (Exception e) {
                    // Not a month and year, keep the year alone
                }
            }
            return pos;
        }
        else
            state.endofdate = -1;
        // With no year, the next marker starts from the same place.
        return start;
    }
}
