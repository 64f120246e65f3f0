package uk.ac.calrolor.harvester;

//
// Do pick up 'http' links
//
public class DoLink implements AttributeMarker {
    
    /**
     * Each test assumes both ranges are set; a title lying wholly inside the link is cleared to
     * -1,-1, which leaves a width of 0, so the swap below then fires whenever the authors span
     * more than 3 characters.
     */
    private int check(DeciterState state, int pos) {
        Utils.DEBUG("DoLink checking title range = " + state.titb + "," + state.tite +
        " against url range = " + state.urlb + "," + state.urle);
        
        if (state.urlb < state.titb && state.tite < state.urle) {
            state.tite = state.titb = -1;
            Utils.DEBUG("Title is contained in url, reset to null");
        }
        
        if (state.titb < state.urlb && state.urlb < state.tite) {
            state.tite = state.urlb - 1;
            Utils.DEBUG("Title overlaps url, reset to before URL");
        }
        
        if (state.urlb < state.titb && state.urle < state.tite) {
            state.titb = state.urle + 1;
            Utils.DEBUG("Title overlaps url, reset to after URL");
                
        }
        
        //
        // If hardly any title is left, use the author range as the title
        //
        if (state.tite - state.titb < 3 && state.authe - state.authb > 3) {
            state.titb = state.authb;
            state.tite = state.authe;
            state.authb = state.authe = -1;
            Utils.DEBUG("Resulting title is empty, swap with author");
        }
        
        return pos;
    }
	
    /**
     * '/', ':', '?' and '=' are not accepted, so the scan from the last '/' stops at a query
     * string.
     */
    private boolean isUrlLetter(char c) {
        if (c==' ')
            return false;
        if (Character.isLetter(c))
            return true;
        if (Character.isDigit(c))
            return true;
        if (c=='.' || c=='-' || c=='_' || c=='%' || c=='#')
            return true;
        return false;
    }
	
    public int markAttribute(DeciterState state, int pos) {
        int i;
        
	// -- Scan forward 'http'
	
        Utils.DEBUG("DoLink scanning link at " + state.tite);
                                                      
        if (state.tite < 0)
            return pos;
        
	String line = state.line;
	int ln = line.length() - 1;
        char c = ' ';
        i = line.indexOf("http://");
        if (i == -1)
            return pos;
        
        boolean angled = false;
        if (i > 0 && line.charAt(i - 1) == '<')
            angled = true;
        
        state.urlb = i;
        Utils.DEBUG("DoLink: url begins at " + state.urlb + " and brackets=" + angled);
        Utils.DEBUG(line.substring(state.urlb));
        
        if (angled) {
            // pos becomes the index of the '>' itself, and that index is returned through check.
            pos = i = line.indexOf(">", i);
            if (i == -1) {
                Utils.DEBUG("DoLink finds url with missing '>'");
                angled = false;
            }
        }
        
        if (angled) {
            state.urle = i - 1;
            return check(state, pos);
        }
                
        // -- Find end of path
        
        // The url runs to the first space after it, and its path to the last '/' before that.
        int sp = line.indexOf(' ', state.urlb);
        i = line.lastIndexOf('/', sp < 0 ? ln : sp);
        Utils.DEBUG("DoLink: path ends at " + i);
        
        // Scans from just after the url's last '/' until a non-url character.
        for (i++; i <= ln; i++) {
            c = line.charAt(i);
            if (!isUrlLetter(c))
                break;
        }
                
        // -- Store end
	
	state.urle = i - 1;
        // Drops a sentence-ending full stop that isUrlLetter accepted as part of the link.
        if (line.charAt(state.urle) == '.')
            state.urle--;
	
	return check(state, i);
    }
}
