/*
 * Holds one link found in a document and checks it on two threads: LinkThread tries to reach the
 * target and records status text and code on the shared Link, while MonitorThread polls once a
 * second, refreshes the listener and stops the checker once the timeout passes. Timeout and thread
 * priorities are static, shared by every link, and must be set before check. A status listener
 * must be added before check, since the monitor calls it. Anchor checks on file and http URLs also
 * need a DocumentCache, which keeps one parsed page per URL.
 */
package COM.Telrono.netscanner;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.nntp.NNTPClient;

class Link {

	public static final int UNCHECKED = -1;
	/**
	 * Not a status a check ever sets; it selects the failure filter in Document.getLinks.
	 */
	public static final int BAD_LINK = 100;
	/**
	 * Shares the value -1 with UNCHECKED but is used only as the duplicateIndex for a link with no
	 * earlier copy.
	 */
	public static final int UNIQUE = -1;

// Set from parser
	String lineNumber;
	String urlString;
	URL context;
	URL url;

	String absoluteURLString = null;

// Set by worker thread
	String statusString;
	int statusCode;
	long elapsedTime;
	/**
	 * Index of an earlier link in the same document with the same raw value, or UNIQUE.
	 */
	int duplicateIndex;
	/**
	 * Set true when the monitor starts and false when it ends, so it reports whether a check is
	 * still running.
	 */
	boolean isAlive;

// Misc.
	static int timeOutSeconds;
	static int monitorPriority;
	static int checkPriority;
	MonitorThread monitorThread;
	LinkThread linkThread;
        StatusListener statusListener;
        DocumentCache documentCache;

Link(String lineNumber, URL context, String urlString) {
	this.lineNumber = lineNumber;
	this.context = context;
	this.urlString = urlString;
	statusCode = UNCHECKED;
	statusString = "Unchecked";
	duplicateIndex = UNIQUE;
}

void addDocumentCache(DocumentCache documentCache) {
	this.documentCache = documentCache;
}

void addStatusListener(StatusListener statusListener) {
	this.statusListener = statusListener;
}

/**
 * The checker starts before the monitor; the monitor's deadline counts from its own construction,
 * just before either thread starts.
 */
void check() {
	linkThread = new LinkThread(this, context, urlString);
	monitorThread = new MonitorThread(this, timeOutSeconds * 1000, monitorPriority, linkThread);
	linkThread.setPriority(checkPriority);
	linkThread.start();
	monitorThread.start();
}

String getAbsoluteURLString() {
	try {
		return new URL(context, urlString).toString();
	} catch(MalformedURLException e) {
		return null;
	}
}

int getDuplicatedIndex() {
	return duplicateIndex;
}

/**
 * Truncates milliseconds to whole seconds: 2500 becomes "2". While a check runs it holds the
 * timeout set by the monitor.
 */
String getElapsedTime() {
	long duration = (long)(elapsedTime * 0.001);
	return new Long(duration).toString();
}

String getLineNumber() {
	return lineNumber;
}

int getStatusCode() {
	return statusCode;
}

String getStatusString() {
	return statusString;
}

String getURLString() {
	return urlString;
}

boolean isAlive() {
	return isAlive;
}

void reset() {
	statusCode = UNCHECKED;
	statusString = "Unchecked";
	elapsedTime = 0;
	isAlive = false;
}

void setDuplicateIndex(int duplicateIndex) {
	this.duplicateIndex = duplicateIndex;
}

static void setPriority(int priority) {
	monitorPriority = priority;
	// The checker runs one below the monitor, but never below 1: priority 5 gives 4, and priority
	// 1 gives 1.
	checkPriority = monitorPriority - 1 > 0 ? monitorPriority - 1 : 1;
}

void setStatusCode(int newStatusCode) {
	statusCode = newStatusCode;
}

void setStatusString(String newStatusString) {
	statusString = newStatusString;
}

static void setTimeOutSeconds(int seconds) {
	timeOutSeconds = seconds;
}

static class LinkThread extends Thread {
	private final Link outer;

	String urlString;
	URL context;

LinkThread(Link outer, URL context, String urlString) {
	super(urlString);
	this.outer = outer;
	this.urlString = urlString;
	this.context = context;
}

public void run() {
String protocol;
HttpURLConnection connection;
FTPClient ftpClient;

	outer.url = null;
	try {
		// news: URLs skip URL parsing, so url stays null and the news branch uses the raw string.
		if(urlString.indexOf("news:") == 0) {
			protocol = "news";
		} else {
			outer.url = new URL(context, urlString);
			protocol = outer.url.getProtocol();
			outer.absoluteURLString = outer.url.toString();
		}
		// mailto links are not checked and end up reported as "Protocol unknown".
		if(protocol.equals("mailto")) {
			throw new MalformedURLException();
		} else if(protocol.equals("file")) {
			// Opening the file is the existence test; a missing file raises
			// FileNotFoundException. The stream is closed at once.
			outer.url.openConnection().getInputStream().close();
			if(outer.url.getRef() != null) {
				Document doc = outer.documentCache.getDocument(outer.url.toString());
				if(doc == null) {
					// Parses the target once for "name" values and caches it, so later links to
					// other anchors on the same page reuse that parse.
					doc = new Document(outer.url.toString(), "name");
					doc.activate();
					outer.documentCache.putDocument(outer.url.toString(), doc);
				}
				if(!doc.isFound(outer.url.getRef())) throw new AnchorNotFoundException(outer); 
				outer.statusString = "OK";
				outer.statusCode = 200;	
			} else {
				outer.statusString = "OK";
				outer.statusCode = 200;	
			}
		} else if(protocol.equals("http")) {
			connection = (HttpURLConnection) outer.url.openConnection();
			connection.connect();
			if(outer.url.getRef() != null) {
				Document doc = outer.documentCache.getDocument(outer.url.toString());
				if(doc == null) {
					// Pauses the timeout while the target page is downloaded and scanned, so slow
					// anchor parsing does not count against the link.
					outer.monitorThread.waitFor();
					doc = new Document(outer.url.toString(), "name");
					doc.activate();
					outer.documentCache.putDocument(outer.url.toString(), doc);
					outer.monitorThread.waitOver();
				}
				if(!doc.isFound(outer.url.getRef())) {
					connection.disconnect();
					throw new AnchorNotFoundException(outer);
				}
				outer.statusString = "OK";
				outer.statusCode = 200;
			} else {
				// Without an anchor, the server's own response code and message become the result,
				// so 404 or 500 can appear here.
				outer.statusCode = connection.getResponseCode();
				outer.statusString = connection.getResponseMessage();
			}
			connection.disconnect();
		} else if(protocol.equals("ftp")) {
			ftpClient = new FTPClient();
			if(outer.url.getPort() == -1) {
				ftpClient.connect(outer.url.getHost());
			} else {
				ftpClient.connect(outer.url.getHost(), outer.url.getPort());
			}
			if(!ftpClient.login(System.getProperties().getProperty ("NetScanner.user.name"),System.getProperties().getProperty ("NetScanner.user.password"))) throw new FtpLoginException();
			int dirIndex;
			// For "/pub/a.txt" this is 4, giving a cd to "/pub" and the name "a.txt"; for "/a.txt"
			// it is 0, so no cd is made.
			dirIndex  = outer.url.getFile().lastIndexOf("/");
			if(dirIndex > 0 && !ftpClient.changeWorkingDirectory(outer.url.getFile().substring(0, dirIndex))) throw new IOException();
			String fileName = outer.url.getFile().substring(dirIndex + 1, outer.url.getFile().length());
			// A path ending in '/' leaves an empty name, so only the directory is checked.
			if(fileName.trim().length() > 0) {
				try {
					// A successful cd shows the name is a directory, which also counts as found.
					if(!ftpClient.changeWorkingDirectory(fileName)) throw new IOException();
			} catch (IOException ioe) {
				// Not a directory: look for the name in the listing
				String[] names = ftpClient.listNames();
				if(names == null) throw new IOException();
				BufferedReader bf = new BufferedReader(new StringReader(String.join("\n", names)));
				boolean success = false;
				try {
					while(success == false) {
						// Matches any listing line that contains the name; at the end of the
						// listing readLine returns null, and the resulting NullPointerException
						// becomes FileNotFoundException.
						if(bf.readLine().indexOf(fileName) != -1) success = true;
					}
					if(success) {
						outer.statusString = "OK";
						outer.statusCode = 200;
					}
				} catch (NullPointerException npe) {
					ftpClient.disconnect();
					throw new FileNotFoundException();
				}
			}
			}
			ftpClient.disconnect();
			outer.statusCode = 200;
			outer.statusString = "OK";
		} else if(protocol.equals("news")) {
			String newsServer = System.getProperties().getProperty ("NetScanner.news.server");
			String newsGroup;
			if(newsServer.length() > 0) {
				// Strips the five-character "news:" prefix: "news:comp.lang.java" gives
				// "comp.lang.java".
				newsGroup = urlString.substring(5);
				NNTPClient nntpClient = new NNTPClient();
				nntpClient.connect(newsServer);
				if(!nntpClient.selectNewsgroup(newsGroup)) throw new UnknownNewsgroupException();
				outer.statusString = "OK";
				outer.statusCode = 200;
			} else {
				outer.statusString = "Server not specified";
				outer.statusCode = UNCHECKED;
			}
		} else {
			throw new MalformedURLException();
		}
	} catch(FtpLoginException e) {
		outer.statusCode = UNCHECKED;
		outer.statusString = "Login failed";
	} catch(FileNotFoundException e) {
		outer.statusCode = UNCHECKED;
		outer.statusString = "File not found";
	} catch(ClassCastException e) {
		// In this catch and the ones without a code assignment, statusCode keeps its earlier
		// value, normally UNCHECKED, so only the text records the failure.
		outer.statusString = "Unknown error";
	} catch(AnchorNotFoundException e) {
		outer.statusString = "Anchor not found";
		outer.statusCode = UNCHECKED;
	} catch(UnknownNewsgroupException e) {
		outer.statusString = "Unknown newsgroup";
	} catch(UnknownHostException e) {
		outer.statusString = "Host unknown";
	} catch(MalformedURLException e) {
		outer.statusString = "Protocol unknown";
	} catch(IOException e) {
		outer.statusString = "Error while connecting";
	}
} 
}

static class MonitorThread extends Thread {
	private final Link outer;

	long startTime;
	long endTime;
	long currentTime;
	Thread monitored;
	boolean status;
	boolean waiting;

MonitorThread(Link outer, long millis, int priority, Thread monitored) {
	super("Monitor");
	this.outer = outer;
	status = true;
	waiting = false;
	setPriority(priority);
	startTime = new Date().getTime();
	endTime = startTime + millis;
	// Until the check ends, elapsed time shows the full timeout.
	outer.elapsedTime = millis;
	this.monitored = monitored;
}

public void run() { 
boolean timeOver = false;

	currentTime = 0;
	// Ends when the checker finishes or, outside a wait, when the deadline passes; the check
	// happens only after each one-second sleep, so a timeout can run up to a second late.
	while(timeOver == false && monitored.isAlive()) {
		try { this.sleep(1000); } catch (InterruptedException ignored) {};
		currentTime = new Date().getTime();
		// While waiting, the deadline is not tested and the listener is not refreshed.
		if(!waiting) {
			timeOver = currentTime > endTime;
			outer.statusListener.statusChanged();
		}
	}

	outer.elapsedTime = currentTime > startTime ? currentTime - startTime : 0;
	// A checker still running at this point has timed out; it is stopped and status becomes false.
	if(monitored.isAlive()) {
		monitored.stop();
		status = false;
	}
	// An unknown-host failure is reported with zero elapsed time.
	if(outer.statusString.equals("Host unknown")) outer.elapsedTime = 0;
	outer.isAlive = false;
}

public void start() {
	// Set before the thread starts, so the link reads as alive at once.
	outer.isAlive = true;
	super.start();
}

public void waitFor() {
	waiting = true;
}

public void waitOver() {
	waiting = false;
	currentTime = new Date().getTime();
	// Push the deadline back by the time elapsed so far
	endTime = endTime + currentTime - startTime;
	// With start 0, deadline 10000 and a call at 4000, the deadline moves to 14000 and elapsed
	// time from now on counts from 4000.
	startTime = currentTime;
}
} 

/**
 * Thrown when the ftp server refuses the login.
 */
static class FtpLoginException extends IOException {
}

/**
 * Thrown when the news server does not know the group.
 */
static class UnknownNewsgroupException extends IOException {
}

/**
 * Thrown when a URL's reference is not among the names collected from its target page.
 */
static class AnchorNotFoundException extends Exception {
	private final Link outer;

public AnchorNotFoundException(Link outer) {
	this.outer = outer;
}
}

}
