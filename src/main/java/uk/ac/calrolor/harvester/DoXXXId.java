package uk.ac.calrolor.harvester;

public class DoXXXId implements AttributeMarker {
   /**
    * Finds the first slash whose preceding run of lowercase letters or hyphens forms an id; the id
    * is assumed to run 7 characters past the slash.
    */
   public int markAttribute(DeciterState ds, int i) {
      final String line = ds.line;
      int j = i;
         
      int fslash = 0;
      int k;
      boolean found = false;
      // The search starts at index 1, so a slash at index 0 is never considered.
      while (!found && (fslash=line.indexOf('/',fslash+1)) > -1) {
         k = fslash-1;
         while (k>=0 && Utils.lowercaseOrHyphen(line,k))
            k--;
         if (Utils.xxxId(line.substring(k+1))) {
            ds.xxxb = k+1;
            ds.xxxe = fslash+7;
            j = fslash+8;

            found = true;
         }
      }
     
      /* So fix it up - move from iss to pag if unsure... */
      if (ds.pagb < 0 && ds.issb > 0 && ds.isse > 0) {
            ds.pagb = ds.issb;
            ds.page = ds.isse;
            ds.isse = -1;
            ds.issb = -1;
      }  

      /* Drop a volume that lies within the id */
      if (ds.volb >= ds.xxxb && ds.vole <= ds.xxxe) {
         ds.volb = -1;
         ds.vole = -1;
      }
     
      /* return stop point */
      return j;
   }  
}
