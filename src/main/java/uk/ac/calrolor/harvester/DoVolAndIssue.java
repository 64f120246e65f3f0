/*
 * Reads volume and issue numbers out of the misc span already marked in DeciterState: the first
 * run of digits in it becomes the volume and the next run the issue, both kept as inclusive
 * bounds. Proceedings are left alone.
 */
package uk.ac.calrolor.harvester;

public class DoVolAndIssue implements AttributeMarker {
   public int markAttribute(DeciterState ds, int i) {
			final String line = ds.line;
			final int l = line.length()-1;

			/* Disabled for proceedings */
			if(Utils.isProceedings(ds)) {
			   return i;
			}

         if (ds.miscb < 0 || ds.misce < 0) 
			   return i;

         Utils.DEBUG("J '"+line.substring(ds.miscb,ds.misce+1)+"'");
         int h = ds.miscb;
         while (h <= ds.misce && !Character.isDigit(line.charAt(h)))
            h++;
         if (h<=ds.misce) {
            Utils.DEBUG("K "+h+" "+ds.miscb+" "+ds.misce+" "+line.length());
            ds.volb = h++;
            while (h <= ds.misce && Character.isDigit(line.charAt(h)))
               h++;
            ds.vole = h-1;
            // Any non-digits split the two runs; with misc '12, no. 3' the volume is '12' and the
            // issue '3'.
            while (h <= ds.misce&&!Character.isDigit(line.charAt(h)))
               h++;
            if (h<=ds.misce) {
               Utils.DEBUG("L");
               ds.issb = h++;
               // Stops after the end of misc or of the line, so an issue never reaches past
               // either.
               while (h <= l && 
                      Character.isDigit(line.charAt(h)) && 
                      h <= ds.misce)
                  h++;
               ds.isse = h-1;
            }
         }
         Utils.DEBUG("VI="+ds.volb+","+ds.vole);
         Utils.DEBUG("ISS="+ds.issb+","+ds.isse);
			// i is returned unchanged on every path.
			return i;
		}
}
