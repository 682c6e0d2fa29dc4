/*
 * Fetches a page over its URL, tokenizes the stream and collects the value that follows each
 * occurrence of a chosen attribute name, turning the values into Link objects. activate must run
 * first: it fills links and isActivated, and every other lookup reads that array. Progress goes to
 * an optional StatusListener and, for link scans only, to the console. findDuplicates, getLinks
 * and isFound then query the collected links, and isFound lets anchor checks ask whether a name
 * appears in the page.
 */
package COM.Telrono.netscanner;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class Document {
	String title;
	String urlString;
	/**
	 * Attribute whose values are collected; "HREF" gathers links and turns on console output,
	 * while any other tag, such as the "name" used for anchor checks, scans silently.
	 */
	String tag;
	/**
	 * Stays null until an activate call finds at least one value; a call that finds none leaves it
	 * as it was.
	 */
	Link[] links;
	URL url;
	boolean isActivated;
	StatusListener statusListener;

public Document(String urlString) {
	this.isActivated = false;
	this.urlString = urlString;
	this.title = new String("");
	this.tag = "HREF";
}

public Document(String urlString, String tag) {
	this.isActivated = false;
	this.urlString = urlString;
	this.title = new String("");
	this.tag = tag;
}

public boolean activate() {
// These two vectors grow together, so index i in one matches index i in the other.
Vector linkVector = new Vector();
Vector lineNumberVector = new Vector();
InputStreamReader reader = null;
DataInputStream in = null;
URL url = null;
StreamTokenizer tokenizer;
URLConnection conn;
int i;

	try {
		setStatus(urlString + ": Opening ");
		if(tag.equals("HREF")) System.out.println(urlString + ": Opening ... ");
		url = new URL(urlString);
		conn = url.openConnection();
		setStatus(urlString + ": Connecting");
		if(tag.equals("HREF")) System.out.println("Connecting ... ");
		conn.connect();
		in = new DataInputStream(conn.getInputStream());
		reader = new InputStreamReader(in);
		tokenizer = new StreamTokenizer(reader);
		// By default '/' starts a comment and '.' begins a number; marking them ordinary makes
		// each a one-character token, so URLs are not cut off or parsed as numbers.
		tokenizer.ordinaryChar('/');
		tokenizer.ordinaryChar(':');
		tokenizer.ordinaryChar('.');
		setStatus(urlString + ": Scanning for links");
		if(tag.equals("HREF")) System.out.println("Scanning for links ... ");
		while(tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
			// The tag is matched case-insensitively
			if(tag.equalsIgnoreCase(tokenizer.sval)) {
				// Skip the '=' and read the attribute value
				tokenizer.nextToken();
				// A quoted value arrives whole in sval, while an unquoted value ends at the first
				// ordinary character; a non-word token leaves sval null, so nothing is recorded.
				tokenizer.nextToken();
				if(tokenizer.sval != null) 
					{
					linkVector.addElement(tokenizer.sval);
					// Keeps the line on which the value was read, for reporting with the link.
					lineNumberVector.addElement(new Integer(tokenizer.lineno()));
					}
				setStatus(urlString + ": Scanning for links ... " + linkVector.size());
			}
		}
		try {
			in.close();
		} catch (EOFException e) {
		// close() may throw EOFException; it is ignored.
		};
	} catch (MalformedURLException e) {
		setStatus(urlString + ": Malformed URL error.");
		if(tag.equals("HREF")) System.out.println(urlString + ": Malformed URL error.");
		isActivated = false;
		return false;
	} catch (IOException e) {
		setStatus(urlString + ": IO Error.");
		if(tag.equals("HREF")) System.out.println(urlString + ": IO Error.");
		isActivated = false;
		return false;
	}
	setStatus(urlString + ": " + linkVector.size() + " links found.");
	if(tag.equals("HREF")) System.out.println("" + linkVector.size() + " links found.");

	// Base URL of the document (computed but not used further)
	String context = url.getProtocol() + "://" + url.getHost() + url.getFile();
	if(context.substring(context.length() - 3).equals("htm") ||
	   context.substring(context.length() - 4).equals("html") ) {
		context = context.substring(0, context.lastIndexOf("/") + 1);
	} else if(context.lastIndexOf("/") != context.length() - 1) {
		context = context + "/";
	}

	// Returns true only when at least one value was found; a page that loads but holds no matching
	// attribute also yields false.
	if(linkVector.size() > 0) {
		links = new Link[linkVector.size()];
		for(i = 0; i < linkVector.size(); i++) 
                    links[i] = new Link(((Integer)lineNumberVector.
                            elementAt(i)).toString(), url, (String)linkVector.elementAt(i));
		isActivated = true;
		return true;
	} else { // No links found
		isActivated = false;
		return false;
	}
}

/**
 * Only one listener is held; a second call replaces the first.
 */
public void addStatusListener(StatusListener statusListener) {
	this.statusListener = statusListener;
}

/**
 * Compares raw values, not resolved URLs; when several earlier entries match, the last one wins,
 * so for A, B, A, A the entry at index 3 points to 2, not 0.
 */
void findDuplicates() {
	for(int i = 1; i < links.length; i++) {
		for(int j = 0; j < i; j++) {
			if(links[j].getURLString().equals(links[i].getURLString())) {
				links[i].setDuplicateIndex(j);
			}
		}
	}
}

/**
 * Returns null for an index out of range or when no links have been found yet.
 */
public Link getLink(int index) {
	try {
		return links[index];
	} catch (IndexOutOfBoundsException e) {
		return null;
	} catch (NullPointerException e) {
		return null;
	}
}

public Link[] getLinks() {
	return links;
}

/**
 * Only BAD_LINK is handled: any code other than 200 counts as bad, including UNCHECKED (-1); any
 * other argument yields null.
 */
public Link[] getLinks(int statusCode) {
	if(statusCode == Link.BAD_LINK) {
		Vector badLinks = new Vector();
		for(int i = 0; i < getNoLinks(); i++) {
			if(getLink(i).getStatusCode() != 200) badLinks.addElement(getLink(i));
		}
		Link[] returnLinks = new Link[badLinks.size()];
		for(int i = 0; i < badLinks.size(); i++) {
			returnLinks[i] = (Link) badLinks.elementAt(i);
		}
		return returnLinks;
	} else {
		return null;
	}
}

public int getNoLinks() {
	if(links != null) { 
		return links.length;
	} else {
		return 0;
	}
}

public String getTitle() {
	return title;
}

public String getURLString() {
	return urlString;
}

public boolean isActive() {
	return isActivated;
}

/**
 * The match is exact and case-sensitive against the raw collected value.
 */
public boolean isFound(String anchor) {
	for(int i = 0; i < getNoLinks(); i++) {
		if(getLink(i).getURLString().equals(anchor)) return true;
	}
	return false;
}

/**
 * An out-of-range index, or a call before any links exist, is silently ignored.
 */
public void setLink(int index, Link link) {
	try {
		links[index] = link;
	} catch (IndexOutOfBoundsException e) {
	} catch (NullPointerException e) {
	}
}

/**
 * Does nothing until a listener has been added.
 */
public void setStatus(String s) {
	if(statusListener != null) statusListener.statusChanged(s);
}

}
