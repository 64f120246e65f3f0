package uk.ac.calrolor.harvester;

/**
* Calculate the title for artic.parse. Even when not very good, the other
* possibility (allocating everything else to title) seems far worse.
*/
public class DoTitle implements AttributeMarker {
   /**
    * Returns the index just past the title, or where title parsing stopped; sets ds.titb/ds.tite
    * as inclusive bounds, or ds.titb to -1 when no title is found.
    */
   public int markAttribute(DeciterState ds, int i) {
      final String line = ds.line;
      // l is the last valid index, not the length; most scans stop before it.
      final int l = line.length()-1;
      int j = i;
      char c = ' ';

      /* Adjust if date is close to authors... */
      if (ds.dateb>-1 && 
          ds.dateb>ds.authe && 
          ds.dateb-ds.authe<6) {
         // A date starting within 6 characters after the authors is taken to sit between authors
         // and title, so the title search starts after the date.
         j = ds.endofdate;
         Utils.DEBUG("Date too close to authors("+
                     "ds.dateb="+ds.dateb+
                     ",ds.authe="+ds.authe);
      } else
         Utils.DEBUG("Date too near to end");
      
      /* No title left! */
      if (j >= l)
         return j;

      /* Else carry on... */
      if (j<0) j=0;
      Utils.DEBUG("Title starts at "+j);

      /* Skip whitespace */
      while (j<l && Character.isWhitespace(c = line.charAt(j)))
         j++;
   
      /* Is title in caps? */
      if (ds.xxxHint) {
         /* Eat XXX as well, but filter out surrounding junk */
         /* (i.e. skip forward to first capitalised word,
            then on to last capitalised word...) */
         int k,m;
         // Skip to the first capital letter; if none is found before l, nothing is marked and j is
         // returned unchanged.
         for (k=j; k<l && !Character.isUpperCase(line.charAt(k)); k++)
            ;
         if (k == l) return j;
         ds.tite = k;
         ds.titb = k;
         // Consumes whole capitalised words; a word whose capital is followed by a digit ends the
         // title at that capital.
         while (Character.isUpperCase(line.charAt(k))) {
            // A capital that is the last character of the line also ends the title there.
            if (k == l || Character.isDigit(line.charAt(k+1))) {
               ds.tite = k;
               break;
            }
            // m stops at the next whitespace, so ds.tite becomes the last character of the current
            // word.
            for (m=k; m<l && !Character.isWhitespace(line.charAt(m)); m++)
               ;
            ds.tite = m-1;
            for (k=m; k<l && Character.isWhitespace(line.charAt(k)); k++)
               ;
         }
         j = k;
      } else if (l-1 >= 4) { // ie at least 6 chars
         // c still holds the first non-blank character found by the whitespace skip.
         if (c == '"') {
            // Double-quoted title
            Utils.DEBUG("E"); 
            int k = line.indexOf('"',j+1);
            // With no closing quote, k = ds.titb+1 together with the new ds.titb usually gives
            // tite < titb, which sends control to the fallback below.
            if (k<0) k = ds.titb+1;
            ds.titb = j+1;
            ds.tite = k-1;
            j = k+1;
         } else if (c=='\'') {
            // Single-quoted title
            Utils.DEBUG("F"); 
            // Searching from j+2 stops a quote right after the opening one from closing an empty
            // title.
            int k = line.indexOf('\'',j+2);
            if (k<0) k = ds.titb+1;
            else if
               (Character.isLetter(line.charAt(k+1))) /* apostrophe inside a word */
               k = line.indexOf('\'',k+1);            /* look for the next quote */
            ds.titb = j+1;
            ds.tite = k-1;
            j = k+1;
         } else if (c=='<' 
                    && Character.isLetter(line.charAt(j+1)) 
                    && line.indexOf('<',2) > 10) {
            Utils.DEBUG("G"); 
            // A tag such as <i> is closed by the first "</i" after it, matched on the first letter
            // of the tag name.
            char d = line.charAt(j+1);
            int k = line.indexOf("</"+d,j+1);
            if (k<0) k = ds.titb+1;
            /* Move title beginning and end... */
            ds.titb = j;
            // The title starts after the '>' of the opening tag.
            while (ds.titb<l && line.charAt(ds.titb)!='>')
               ds.titb++;
            ds.titb++;
            ds.tite = k-1;
            j = k;
            // Leave j just past the '>' of the closing tag.
            while (j<l && line.charAt(j)!='>') {
               j++;
            }
            j++;
         } else { 
            Utils.DEBUG("H"); 
            ds.titb = j;
            int k = line.indexOf('.',j+1);
            Utils.DEBUG("0Err, (i,j)=("+j+","+k+")");
            /* Ignore a full stop too close to the end of the line */
            if (l-k<4) k = -1;
            Utils.DEBUG("1Err, (i,j)=("+j+","+k+")");
            if (k<0) k = line.indexOf('?',j+1);
            Utils.DEBUG("2Err, (i,j)=("+j+","+k+")");
            if (k<0) k = ds.titb+1;
            Utils.DEBUG("3Err, (i,j)=("+j+","+k+")");
            ds.tite = k;
            Utils.DEBUG("4Err, (i,j)=("+j+","+k+")");
            Utils.DEBUG("'"+line.substring(j,k)+"'"); 
            /* Leave j pointing to after mark */
            j = k+1;
         }
      }

      // With no usable title, the author span is taken as the title and the authors are cleared,
      // if there are any.
      if (ds.titb < 0 || ds.tite < ds.titb) {
         Utils.DEBUG("Title=null");
         if (ds.authe > 0) {
            ds.titb = ds.authb;
            ds.tite = ds.authe;
            ds.authe = -1;
            ds.authb = -1;
            j = ds.tite+1;
            Utils.DEBUG("Title retrieved from authors ='"+
                        line.substring(ds.titb,ds.tite+1)+"'");
         } else
            ds.titb = -1;
      } else {
         Utils.DEBUG("Title='"+line.substring(ds.titb,ds.tite+1)+"'");
      }
      return j;
   }
}
