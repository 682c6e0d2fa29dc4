/*
 * A panel with a status line and progress bar that, once started, walks a document's links on a
 * low-priority thread and checks each one in turn. Results are cached by URL in linkTable, so a
 * repeated link reuses the first check's status code and text. Pages are cached by their address
 * without the fragment through the DocumentCache methods. Each link gets this object as its status
 * listener, so its progress ticks and messages update the panel. After the loop it resets the
 * display, tells the ScannerFrame it is done and clears both caches.
 */
package COM.Telrono.netscanner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Hashtable;

class Scheduler extends Panel implements Runnable, StatusListener, DocumentCache {

	TextField status;
	StatusBarPanel statusBar;
	Thread schedule;

	Document document;

	boolean keepGoing = false;
	ScannerFrame parent;
	Hashtable linkTable;
	Hashtable docTable;
	boolean isAlive = false;

	Scheduler(int astatusBarLimit, Color agaugeBG, Color agaugeFG, Document doc, ScannerFrame frame) {
		this.document = doc;
		this.parent = frame;
		status = new TextField();
		status.setEditable(false);
		statusBar = new StatusBarPanel(astatusBarLimit, agaugeBG, agaugeFG);
		this.setLayout(new BorderLayout());
		this.add("North", status);
		this.add("South", statusBar);
	}

	/** Documents are cached under their address without the fragment part. */
	public Document getDocument(String addr) {
		// Returns null until start creates the table. Example: a#b is looked up as a, but a '#' at
		// index 0 is kept, so #top is looked up unchanged.
		if (docTable != null) {
			int index;
			index = addr.lastIndexOf("#");
			if (index > 0) {
				return (Document) docTable.get(addr.substring(0, index));
			} else {
				return (Document) docTable.get(addr);
			}
		} else {
			return null;
		}
	}

	String getText() {
		return status.getText();
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void putDocument(String addr, Document adoc) {
		// Stores nothing before start creates the table; the fragment is cut the same way as in
		// getDocument.
		if (docTable != null) {
			int index;
			index = addr.lastIndexOf("#");
			if (index > 0) {
				docTable.put(addr.substring(0, index), adoc);
			} else {
				docTable.put(addr, adoc);
			}
		}
	}

	public void run() {
		int sleepTime = 1000;
		Link link;

		// Clearing keepGoing through stop skips the remaining links, but the reset and reportDone
		// below still run.
		for (int i = 0; i < document.getNoLinks(); i++) {
			if (keepGoing) {
				parent.setFocus(i);
				link = document.getLink(i);
				link.addStatusListener(this);
				link.addDocumentCache(this);

				statusBar.setCurrentAmount(0);
				statusBar.repaint();
				status.setText((new StringBuffer("Checking ").append(link.getURLString()).append(
				      " ...")).toString());

				if (!linkTable.containsKey(link.getURLString())) {
					link.check();
					// Polls once a second until the link's check finishes.
					while (link.isAlive()) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException ie) {
						}
						linkTable.put(link.getURLString(), link);
					}
				} else {
					// A repeated URL copies the cached result instead of being checked again.
					Link lnk = (Link) linkTable.get(link.getURLString());
					link.setStatusCode(lnk.getStatusCode());
					link.setStatusString(lnk.getStatusString());
				}

				status.setText((new StringBuffer("Checking ").append(link.getURLString()).append(
				      " ...  ").append(link.getStatusString())).toString());

				// Any code other than 200 is logged to standard output together with the link's
				// source line number.
				if (link.getStatusCode() != 200) {
					System.out.print((new StringBuffer("Error: At line ").append(
					      link.getLineNumber()).append(": ")).toString());
					System.out.println(link.getURLString());
					System.out.println((new StringBuffer("     ").append(link.getStatusCode())
					      .append(" ").append(link.getStatusString())).toString());
				}

				document.setLink(i, link);
				parent.updateRow(i);
				parent.setFocus(i);
			}
		}
		statusBar.setCurrentAmount(0);
		statusBar.repaint();
		this.setText("");
		keepGoing = false;
		parent.reportDone();
		// The caches are emptied so the next scan checks every link again.
		linkTable.clear();
		docTable.clear();

		this.stop();
		isAlive = false;
	}

	void setDocument(Document adoc) {
		this.document = adoc;
	}

	void setText(String astring) {
		status.setText(astring);
	}

	/**
	 * Both caches are created here, so getDocument and putDocument have no effect before this
	 * call. The null check stops a second call from starting another thread while schedule is set.
	 */
	public void start() {
		if (schedule == null) {
			linkTable = new Hashtable();
			docTable = new Hashtable();
			schedule = new Thread(this, "Scanner");
			schedule.setPriority(Thread.MIN_PRIORITY + 1);
			// Set before the thread starts, so its first check of keepGoing sees the scan running.
			keepGoing = true;
			isAlive = true;
			schedule.start();
		}
	}

	/**
	 * One progress step from a link advances the bar by one unit.
	 */
	public void statusChanged() {
		statusBar.increment();
		statusBar.repaint();
	}

	public void statusChanged(String astring) {
		status.setText(astring);
	}

	/**
	 * Only requests an end: the thread finishes its current link before the loop sees keepGoing
	 * false.
	 */
	public synchronized void stop() {
		if (schedule != null) {
			schedule = null;
		}
		keepGoing = false;
	}
}
