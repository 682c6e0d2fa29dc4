/*
 * Boots the link-scanning application: the constructor shows a splash dialog and starts a launcher
 * thread, and that thread's run method does the loading. run builds the config and history paths
 * under the user's home directory, writes default settings into the system properties and lays the
 * saved config file over them. It then loads the history, prepares the console and opens the first
 * ScannerFrame before disposing the splash. All settings live in the shared System properties, so
 * the order of those loading steps decides which values win. The history is an HVector that
 * rejects duplicate strings, and exit writes at most the configured number of entries back to disk
 * before ending the JVM.
 */
package COM.Telrono.netscanner;

import COM.Telrono.utils.Console;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

public class NetScanner implements Runnable {
	/**
	 * Both are assigned from System.getProperties(), so they refer to the live system property set
	 * rather than separate copies.
	 */
	static Properties defaultProperties;
	static Properties applicationProperties;
	/**
	 * Set only in run; createHistory, loadHistory and getApplicationProperties rely on run having
	 * set them first.
	 */
	private static String propsFileName;
	private static String histFileName;

	/**
	 * Null until loadHistory or sendHistory creates it; it holds distinct strings only.
	 */
	HVector				history;

	private Console	console;

	private Thread		launcher;

	ScannerFrame		sf;
	FlashAbout			about;

	/**
	 * The splash is shown before start so it stays up while the launcher thread loads; run hides
	 * and disposes it.
	 */
	public NetScanner() {
		copyright();

		Frame frame = new Frame();
		about = new FlashAbout(frame);
		about.setVisible(true);

		start();
	}

	/*******************************************************************************
	 ** Prints the copyright notice.
	 *******************************************************************************/
	void copyright() {
		System.out.println("NetScanner V1.01");
		System.out.print("Copyright 1998 A. N. Author ");
		System.out.println("All rights reserved.");
		System.out.println("Mail all queries and bug reports to netscanner@mail.example");
	}

	/** Creates a history file. */
	public void createHistory() {
		try {
			FileOutputStream f = new FileOutputStream(histFileName);
			PrintWriter out = new PrintWriter(f, true);

			// A missing or non-numeric length setting, or a null history, throws here and the
			// catch-all drops the whole write silently. Example: 30 entries with a length of 20
			// writes the first 20.
			Integer historyLength = new Integer(System.getProperty("NetScanner.history.length"));
			int hl = (history.size() < historyLength.intValue()) ? history.size() : historyLength
			      .intValue();
			for (int i = 0; i < hl; i++) {
				out.println(history.elementAt(i));

			}
			out.close();
		} catch (FileNotFoundException fne) {}
		catch (IOException ioe) {
		} catch (Exception e) { }
	}

	/** Exits NetScanner. */
	public void exit() {
		// History must be saved before System.exit, since nothing after that call runs.
		createHistory();
		System.exit(0);
	}

	/**
	 * Loads the saved config into the current system properties, so keys in the file replace the
	 * defaults; a missing or unreadable file leaves the defaults as they are.
	 */
	public static void getApplicationProperties() {
		applicationProperties = System.getProperties();
		try {
			FileInputStream f = new FileInputStream(propsFileName);
			applicationProperties.load(f);
			f.close();
		} catch (FileNotFoundException fne) {
			
		} catch (IOException ioe) {
		} catch (Exception e) {
		}
		System.setProperties(applicationProperties);
	}

	/**
	 * Returns a new array copy of the entries in order, or null when no history exists yet.
	 */
	public String[] getHistory() {
		if (history != null) {
			String[] temp = new String[history.size()];
			for (int i = 0; i < history.size(); i++) {
				temp[i] = (String) history.elementAt(i);
			}
			return temp;
		} else {
			return null;
		}
	}

	/** Reads the history file. */
	public void loadHistory() {
		// Each line of the file is added once, in first-seen order; a missing file leaves the
		// history empty because FileNotFoundException is an IOException.
		if (history == null) {
			history = new HVector(this);
		}
		try {
			BufferedReader br = new BufferedReader(new FileReader(histFileName));
			boolean done = false;
			String s;
			while (!done) {
				s = br.readLine();
				if (s != null) {
					history.addElementOnCheck(s);
				} else {
					done = true;
				}
			}
			br.close();
		} catch (IOException ioe) {}
	}

	/** Starts NetScanner. */
	public void run() {

		// Both paths must be built before the loaders below use them.
		propsFileName = (new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(
               System	.getProperty("file.separator")).append("NetScanner.cfg"))
		      		.toString();
		histFileName = (new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(
               System	.getProperty("file.separator")).append("NetScanner.hst"))
		      		.toString();

		// Defaults must come first so the saved config loaded next can override them.
		setDefaultProperties();
		getApplicationProperties();
		loadHistory();

		console = new Console();
		Image image = Toolkit	.getDefaultToolkit().getImage(
			      ClassLoader	.getSystemResource("images/Console.icon.gif"));
		// Waits for the icon image to finish loading before setting it; an interrupted wait is
		// ignored and the icon is set anyway.
		MediaTracker mt = new MediaTracker(console);
		mt	.addImage(image, 0);
		try {
			mt	.waitForAll();
		} catch (Exception e) {
		}
		console	.setIconImage(image);

		copyright();

		// The first scanner window opens before the splash is removed, so the screen is never
		// empty in between.
		sf = new ScannerFrame(this);
		sf	.setVisible(true);
		about	.setVisible(false);
		about	.dispose();
	}

	/**
	 * Inserts entry i at position i, so the array's order is kept at the front of the history, and
	 * strings already present are skipped. Only the first history.length entries are taken: 25
	 * entries and a length of 20 gives 20. A null array ends the method through the
	 * NullPointerException catch.
	 */
	public void sendHistory(String[] h) {
		try {
			if (history == null) {
				history = new HVector(this);
			}
			Integer hl = new Integer(System.getProperty("NetScanner.history.length"));
			int hLen = (h.length < hl.intValue()) ? h.length : hl.intValue();
			for (int i = 0; i < hLen; i++) {
				history	.addElementOnCheck(h[i], Math.min(i, history.size()));
			}
		} catch (NullPointerException npe) {
		}
	}

	/** Sets the default properties; user settings loaded afterwards override them. */
	static public void setDefaultProperties() {
		defaultProperties = System.getProperties();
		defaultProperties.put("NetScanner.list.font", "Dialog-plain-12");
		defaultProperties.put("NetScanner.list.head.font", "Dialog-bold-10");
		defaultProperties.put("NetScanner.tooltip.font", "Dialog-plain-12");
		defaultProperties.put("NetScanner.tooltip.foreground", "0x000000");
		defaultProperties.put("NetScanner.tooltip.background", "0xffff00");
		defaultProperties.put("NetScanner.background", "0xffffff");
		defaultProperties.put("NetScanner.foreground", "0x000000");
		defaultProperties.put("NetScanner.list.head.foreground", "0x000000");
		defaultProperties.put("NetScanner.list.head.background", "0xc0c0c0");
		defaultProperties.put("NetScanner.hilite.background", "0xffffff");
		defaultProperties.put("NetScanner.hilite.foreground", "0x0000ff");
		defaultProperties.put("NetScanner.gauge.foreground", "0xff0000");
		defaultProperties.put("NetScanner.gauge.background", "0xc0c0c0");
		defaultProperties.put("NetScanner.list.separators.horizontal", "yes");
		defaultProperties.put("NetScanner.list.separators.vertical", "yes");
		defaultProperties.put("NetScanner.list.lineSpacing", "1.25");
		defaultProperties.put("NetScanner.connection.timeOutSeconds", "30");
		defaultProperties.put("NetScanner.history.length", "20");
		defaultProperties.put("NetScanner.browser", "netscape");
		defaultProperties.put("NetScanner.user.name", "anonymous");
		defaultProperties.put("NetScanner.user.password", "anonymous@anonymous.org");
		defaultProperties.put("NetScanner.news.server", "");
		System.setProperties(defaultProperties);
	}

	/** Shows the output console. */
	public void showConsole() {
		// console is created in run, so this needs the launcher thread to have reached that point.
		console.setVisible(true);
	}

	/** Starts the launcher thread at maximum priority. */
	public void start() {
		// The null check makes repeated calls start only one launcher.
		if (launcher == null) {
			launcher = new Thread(this, "Launcher");
			launcher.setPriority(Thread.MAX_PRIORITY);
			launcher.start();
		}
	}

	/** Starts an instance of ScannerFrame. */
	public void startAScanner() {
		// Each call opens another independent window that shares this NetScanner and its history.
		ScannerFrame sf = new ScannerFrame(this);
		sf.setVisible(true);
	}

	/** Starts an instance of ScannerFrame. */
	public void startAScanner(String url) {
		ScannerFrame sf = new ScannerFrame(this, url);
		sf.setVisible(true);
	}

	/**
	 * A Vector of strings that adds a string only when no equal string is present; the check is a
	 * linear scan, so each add takes time proportional to the size.
	 */
	static class HVector extends Vector {

		private final NetScanner netScanner;

		HVector(NetScanner aSender) {
			super();
			netScanner = aSender;
		}

		public void addElementOnCheck(String s) {
			boolean alreadyPresent = false;
			int i = 0;
			while ((alreadyPresent == false) && (i < size())) {
				if (((String) elementAt(i)).equals(s)) {
					alreadyPresent = true;
				}
				i++;
			}
			if (!alreadyPresent) {
				this.addElement(s);
			}
		}

		/**
		 * Same duplicate check as the one-argument form, but inserts at index and shifts later
		 * entries back; index must lie between 0 and size.
		 */
		public void addElementOnCheck(String s, int index) {
			boolean alreadyPresent = false;
			int i = 0;
			while ((alreadyPresent == false) && (i < size())) {
				if (((String) elementAt(i)).equals(s)) {
					alreadyPresent = true;
				}
				i++;
			}
			if (!alreadyPresent) {
				this.insertElementAt(s, index);
			}
		}
	}
}
