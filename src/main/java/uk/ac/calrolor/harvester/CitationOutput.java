/*
 * Holds one citation's fields and turns them into formatted text for subclasses to print.
 * prepare() cuts each field out of ds.line using inclusive begin/end index pairs held in the
 * DeciterState; a negative begin means the field is absent. Whatever follows the furthest field
 * end becomes rest. The static splitAuthors rewrites an author string and emits one
 * surname/initials record per author, while splitPages prints the first two digit runs of a page
 * string. A state must be supplied, through the constructor or setDeciterState, before prepare or
 * splitPages, since both read ds.
 */
package uk.ac.calrolor.harvester;

import java.io.PrintWriter;
import java.util.StringTokenizer;

abstract class CitationOutput
{
    String  author = "";
    String  date   = "";
    String  tit    = "";
    /**
     * Starts as "?", but prepare resets this and every other field to the empty string.
     */
    String  pages  = "?";
    String  pub    = "";
    String  vol    = "";
    String  iss    = "";
    String  publish = "";
    String  place = "";
    String  misc     = "";
    String  xxxid   = "";
    String  rest    = "";
    String  url     = "";
    DeciterState ds;
    
    CitationOutput()
    {
    }
    
    CitationOutput( DeciterState state )
    {
	setDeciterState( state );
    }

    
    /**
     * Drops each run from '<' up to and including the next '>', and an unclosed '<' drops the rest
     * of the string; null gives null. Example: "a<i>b</i>c" gives "abc".
     */
    protected static String detag( String instr )
    {
	if (instr==null) return null;
	StringBuffer res = new StringBuffer(64);
	int i=0;
	int e = instr.length();
	char ch;
	while (i<e)
	{
	    ch = instr.charAt(i);
	    if (ch=='<')
	    {
		i++;
		while (i<e && instr.charAt(i) != '>') i++;
	    }
	    else
		res.append(ch);
	    i++;
	}
        return res.toString();
    }

    void prepare()
    {
	String line = ds.line;
	int z = line.length()-1;
	// Tracks the largest field end index seen, so that rest starts just after the last extracted
	// field.
	int eat = 0;
	
	Utils.DEBUG("M");
	// Cleared on every call so that a field absent from this line does not keep the previous
	// line's value.
	rest = url = xxxid = misc = place = publish = iss = vol = pub = pages = tit = date = author ="";
	// End indices are inclusive, hence the +1 on each substring end.
	if (ds.authb >= 0) author = detag( line.substring(ds.authb,ds.authe+1).trim());
	Utils.DEBUG("M1 "+ds.authe);
	if (ds.authe>eat) eat=ds.authe;
	if (ds.dateb >= 0) date = detag( line.substring(ds.dateb,ds.datee+1));
	Utils.DEBUG("M2 "+ds.datee);
	if (ds.datee>eat) eat=ds.datee;
	if (ds.titb >= 0) tit = detag( line.substring(ds.titb,ds.tite+1)).trim();
	Utils.DEBUG("M3 "+ds.tite);
	if (ds.tite>eat) eat=ds.tite;
	if (ds.volb >= 0) vol = detag( line.substring(ds.volb,ds.vole+1) );
	Utils.DEBUG("M4 "+ds.vole);
	if (ds.vole>eat) eat=ds.vole;
	if (ds.issb >= 0) iss = detag( line.substring(ds.issb,ds.isse+1) );
	Utils.DEBUG("M5 "+ds.isse);
	if (ds.isse>eat) eat=ds.isse;
	if (ds.pagb >= 0) pages = detag( line.substring(ds.pagb,ds.page+1) );
	Utils.DEBUG("M6 "+ds.page);
	if (ds.page>eat) eat=ds.page;
	// The publication is taken only when its end lies strictly after its begin, so a one-character
	// span is ignored.
	if (ds.pubb >= 0 && ds.pube>ds.pubb) pub = detag( line.substring(ds.pubb,ds.pube+1));
	Utils.DEBUG("M7 "+ds.pube);
	if (ds.pube>eat) eat=ds.pube;
	// misc, xxxid, publish and place are copied raw, without tag stripping.
	if (ds.miscb >= 0) misc = line.substring(ds.miscb,ds.misce+1);
	Utils.DEBUG("M8 "+ds.misce);
	if (ds.misce>eat) eat=ds.misce;
	if (ds.xxxHint && ds.xxxb >= 0) xxxid = line.substring(ds.xxxb,ds.xxxe+1);
	Utils.DEBUG("M9 "+ds.xxxe);
	// The xxxid end still moves eat even when xxxHint is off and no id is taken.
	if (ds.xxxe>eat) eat=ds.xxxe;
	if (ds.publishb >= 0) publish = line.substring(ds.publishb,ds.publishe+1);
	Utils.DEBUG("M10 "+ds.publishe);
	if (ds.publishe>eat) eat=ds.publishe;
	if (ds.placeb >= 0) place = line.substring(ds.placeb,ds.placee+1);
	Utils.DEBUG("M11 "+ds.placee);
	if (ds.placee>eat) eat=ds.placee;
	// Keeps rest at least one character long: for a 10-character line with eat 9, eat becomes 8
	// and rest is the last character.
	if (z-1<eat) eat=z-1;
	rest = line.substring(eat+1);
	Utils.DEBUG("M12 '"+rest+"'");
	// The url is cut after rest is fixed, so the url span never shortens rest.
	if (ds.urlb >= 0) url = line.substring(ds.urlb,ds.urle+1);
	Utils.DEBUG("M13 "+ds.urle);
	if (ds.urle>eat) eat=ds.urle;

    }
    
    abstract String output(PrintWriter out);
    
    /**
     * Hooks that do nothing unless a subclass overrides them.
     */
    void pre(PrintWriter out){} 
    void post(PrintWriter out ){}
	
    public void setDeciterState( DeciterState theState )
    { ds=theState; }

	/**
	 * Output goes to out only when it is non-null, while ds.firstAuthor is always filled as
	 * "Surname, Initials" of the first author.
	 */
	protected static void splitAuthors( String authStr, DeciterState ds, PrintWriter out )
	{
		boolean doOutput = !(out==null);
		StringTokenizer st;
		String token;

		// Cleared first so a stale rejected token does not survive this call.
		if (ds.noForenameHint) ds.notAuthor = null;

		// Strings under two characters return before firstAuthor is reset below.
		if (authStr.length()<2) return;

		authStr = authStr.trim();


		String str2 = "";
		String str= authStr;
		char ch;
		Utils.DEBUG("Author splitting->"+str+"<-");
		// normalise separators: "; " becomes ", ", "and"/"&" become "; ", tags are dropped
		int ptr = 0, n = str.length();
		// Example: "Smith, J. & Jones, K." becomes "Smith, J.; Jones, K." and then gains a final
		// ",". Only the " and " match ignores case.
		while (ptr<n)
		{
			String rest = str.substring(ptr);
			if (rest.startsWith("; ")) 
			{
				str2 = str2+", "; 
				ptr+=2;
			}
			else if (rest.startsWith(" &amp; ")) 
			{
				str2 = str2+"; "; 
				ptr+=7;
			}
			else if (rest.startsWith(" & ")) 
			{
				str2 = str2+"; "; 
				ptr+=3;
			}
			else if (rest.startsWith(" et al.")) 
			{
				str2 = str2+"; et al."; 
				ptr+=7;
			}
			else if (rest.toLowerCase().startsWith(" and ")) 
			{
				str2 = str2+"; "; ptr+=5;
			}
			else if ( rest.charAt(0)=='<')
			{
				ptr++;
				while (ptr<n && (ch=str.charAt(ptr))!='>') 
					ptr++;
				ptr++;
			}
			else str2 = str2 + str.charAt(ptr++);
		}
		// The trailing comma makes the last token close the final author.
		str2 = str2 + ",";

		Utils.DEBUG("Author2 splitting->"+str2+"<-");
		st = new StringTokenizer(str2);
		String inits = "", surs = "";
		boolean newAuth = true, lastWasInit=true;
		boolean checkLN = false;
		int auth = 1;
		boolean etal = false;
		boolean nextInitial;
		String prefix = null;
		int ptr2;
		// Holds a token already read for look-ahead so that the next pass uses it instead of
		// reading a new one.
		String pushback = null;
		ds.firstAuthor="";
		while (pushback!=null || st.hasMoreTokens())
		{
			if (pushback==null)
				token = st.nextToken();
			else
			{
				token = pushback;
				pushback = null;
			}
			ptr = token.length()-1;
			if (ptr==0) Utils.DEBUG("BAD AUTHOR TOKEN=='"+token+"'");
			nextInitial = Utils.isInitial(token);
			boolean surname = !nextInitial;
			boolean comma = (token.charAt(ptr)==',');
			boolean fullStop = (token.charAt(ptr)=='.');
			boolean checkedSurname = false;
			boolean semii = false;
			// A trailing ';' counts as a comma and also forces the author to finish.
			if (token.charAt(ptr)==';')
			{
				semii = true;
				comma = true;
			}
			if (newAuth)
			{
				surs = inits = "";
				lastWasInit = nextInitial;
				checkLN = false;
				Utils.DEBUG("New author name");
				if (ds.firstNameFirstHint && !comma && auth>1)
				{
					surname = false;
					checkLN = true;
					lastWasInit = true;
				}
			}
			else
			{
				Utils.DEBUG("next author token=='"+token+"', initial "+nextInitial+", comma "+comma+", inits='"+inits+"', surs '"+surs+"'");
				if (auth==1)
				{
					if (nextInitial && !comma)
					{
						surname = false;
						checkLN = true;
						lastWasInit = true;
						// With no comma yet in the surname, the words gathered so far are turned
						// into initials.
						if (surs.indexOf(",") == -1)
						{
							inits+=Utils.toInitials(surs);
							surs="";
						}
					}
					else
					{
						checkLN = true;
						surname = (inits.equals("")||nextInitial)?false:true;
					}
				}
			}
			// Tokens matched by lowerCaseNameComponent that lack a trailing comma are collected as
			// a prefix and later put before the surname.
			if (Utils.lowerCaseNameComponent(token) && !comma)
			{
				if (prefix==null) prefix = token;
				else prefix += " "+token;
				continue;
			}
			if (nextInitial && !comma)
			{
				// surs ends with a space, so length-2 is the last character of its last word; a
				// comma there keeps the surname.
				if (!surs.equals("") && surs.charAt(surs.length()-2)!=',') 
				{
					inits = Utils.toInitials(surs);
					surs="";
				}
				lastWasInit = true;
			}

			boolean finished = (!st.hasMoreTokens() && pushback==null);
			finished = finished || checkLN&&comma || lastWasInit&&surname ||  !lastWasInit&&nextInitial || semii;
			Utils.DEBUG("Got author token '"+token+"' surname="+surname+" last="+finished+", surs '"+surs+"', inits'"+inits+"'");
			if (newAuth)
				if (!comma) checkLN=true;

			// look ahead one token to confirm a surname
			if (st.hasMoreTokens() && surname && (!inits.equals("") || newAuth))
			{
				pushback=st.nextToken();
				checkedSurname = Utils.isInitial(pushback) ||
				auth==1 && !nextInitial || (comma&&surname&&!inits.equals(""));
				if (!comma && !Utils.isInitial(pushback))
					checkedSurname = false;
				Utils.DEBUG("Really checking surname '"+token+"' against '"+pushback+
					"' gives "+checkedSurname);
				if (token.equals("et") && pushback.startsWith("al"))
				{
					Utils.DEBUG("found et al.");
					etal = true;
				}
			}
			// With noForenameHint, an unconfirmed first surname is recorded up to its comma in
			// notAuthor, and parsing stops.
			if (ds.noForenameHint && newAuth && surname && !checkedSurname)
			{
				Utils.DEBUG("XXX problem surname at '"+token+"' against '"+
				    pushback+"' gives "+checkedSurname);
				ptr2 = token.indexOf(',');
				if (ptr2<0) ds.notAuthor = token;
				else ds.notAuthor = token.substring(0,ptr2);
				break;
			}
			if (!checkedSurname && !(newAuth && comma) && (surs.length()!=0 || !finished) || !surname)
			{ 
				// A capitalised word such as "John" gives "J.", while other tokens go through
				// toInitials.
				if (ptr>0 && Character.isLowerCase(token.charAt(1)))
					inits += token.charAt(0)+".";
				else
					inits += Utils.toInitials(token);
			}
			else surs += token+" ";

			if (comma && (checkLN || finished))
			{
				// Once "et al" is seen, each closing author is skipped without output or counting.
				if (etal) { newAuth = true; continue; }
				// Strips trailing separators; an empty surs leaves ptr at -1, so the substring
				// below gives "".
				while ((ptr=surs.length()-1)>0 && ((ch=surs.charAt(ptr))==',' 
				||ch==' '||ch==','||ch=='.'||ch==';'))
					surs = surs.substring(0,ptr);
				surs = surs.substring(0,ptr+1);
				if (prefix!=null)
				{
					surs = prefix + " " + surs;
					prefix = null;
				}
				if (auth==1) ds.firstAuthor = surs;
				if (doOutput && ds.doXML) 
				{
					out.print("<author ");
					out.print("lastname=\""+Utils.PCDATA(surs)+"\" ");
				}
				else if (doOutput && ds.doTXT)
				{
					out.print("\tSurname='"+surs+"' ");
				}
				while ((ptr=inits.length()-1)>0 && ((ch=inits.charAt(ptr))==',' 
				||ch==' '||ch==','))
					inits = inits.substring(0,ptr);
				inits = inits.substring(0,ptr+1);
				if (auth==1) ds.firstAuthor += ", "+inits;
				if (doOutput && ds.doXML ) 
				{
					out.print("initials=\""+inits+"\"");
					// In extended mode every author element carries the whole original author
					// string as its content.
					if (ds.extended)
						out.println(">"+authStr+"</author>");
					else
						out.println("/>");
				}
				else if (doOutput && ds.doTXT) out.println("Initials='"+inits+"'");
				newAuth=true;
				auth++;
			}
			else newAuth = false;
		}
	}

	/**
	 * Prints the first digit run as the first page and the next digit run as the last page: "pp.
	 * 12-15" gives 12 and 15. A lone "12" leaves the last page empty.
	 */
	protected void splitPages( String pages, PrintWriter out )
	{
		int ptr = pages==null?0:pages.length(), ptr2 = 0;
		// Empty or null input writes empty page elements in XML mode and nothing in text mode.
		if (ptr<1)
		{
			if (ds.doXML) out.println("<pages><firstpage></firstpage><lastpage></lastpage></pages>");
			return;
		}
		while (ptr2<ptr && !Character.isDigit(pages.charAt(ptr2))) ptr2++;
		if (ds.doXML) out.print("<pages><firstpage>");
		else if (ds.doTXT) out.print("\tStart=");
		while (ptr2<ptr && Character.isDigit(pages.charAt(ptr2))) 
			out.print(pages.charAt(ptr2++));
		if (ds.doXML) out.print("</firstpage>");
		else if (ds.doTXT) out.print(" ");
		while (ptr2<ptr && !Character.isDigit(pages.charAt(ptr2))) ptr2++;
		if (ds.doXML) out.print("<lastpage>");
		else if (ds.doTXT) out.print("End=");
		while (ptr2<ptr && Character.isDigit(pages.charAt(ptr2)))
			out.print(pages.charAt(ptr2++));
		if (ds.doXML) out.println("</lastpage></pages>");
		else if (ds.doTXT) out.println();
	}
}
