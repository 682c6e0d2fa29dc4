/*
 * Starts NetScanner through Fixture.start with given settings and history text and checks what it
 * makes of them: settings from the file override defaults, history entries are de-duplicated and
 * capped, System.out and System.err land in the Java Console window, and closing a ScannerFrame
 * hands its locations back for createHistory to write.
 */
package COM.Telrono.netscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Start-up, settings, the Java Console and the history file. */
public class NetScannerTest extends Fixture {

	@Test
	public void startReadsSettingsOverDefaultsAndHistory() throws Exception {
		// A history length of 3 and a repeated a.html leave two entries, the first occurrence
		// kept; the timeout of 7 seconds shows as 00:07 on the status bar.
		NetScanner ns = start("NetScanner.connection.timeOutSeconds=7\nNetScanner.history.length=3\n",
		      "file:/a.html\nfile:/b.html\nfile:/a.html\n");

		assertArrayEquals(new String[] {"file:/a.html", "file:/b.html"}, ns.getHistory());
		assertArrayEquals(ns.getHistory(), urlBox(ns.sf).getItems());
		assertEquals("00:07", ((Scheduler) get(ns.sf, "scheduler")).statusBar.statusCount.getText());
		assertEquals(7, Link.timeOutSeconds);
		// Keys missing from the file keep their defaults.
		assertEquals("netscape", System.getProperty("NetScanner.browser"));
		assertEquals(4, table(ns.sf).getNoColumns());
	}

	@Test
	public void javaConsoleShowsWhatIsPrinted() throws Exception {
		NetScanner ns = start(null, null);
		System.out.println("printed on out");
		System.err.println("printed on err");

		// Both lines were printed before the console was ever shown and must still be there, since
		// the streams were redirected when it was built.
		press(ns.sf.openConsoleButton);
		Frame console = (Frame) get(ns, "console");
		waitFor(console::isShowing);
		assertTrue(consoleText(ns).contains("printed on out\nprinted on err\n"));
		assertTrue(consoleText(ns).contains("NetScanner V1.01"));

		// WINDOW_CLOSING only hides the console, so it stays displayable for the next time it is
		// opened.
		act(() -> console.dispatchEvent(new WindowEvent(console, WindowEvent.WINDOW_CLOSING)));
		assertTrue(!console.isShowing() && console.isDisplayable());
	}

	@Test
	public void historyIsSavedCappedAndWithoutDuplicates() throws Exception {
		NetScanner ns = start("NetScanner.history.length=3\n", "file:/a.html\nfile:/b.html\n");
		ScannerFrame second = newFrame(ns);
		// Together with the two locations read at start there are four distinct ones; the file
		// written below keeps three, with a only once and b dropped.
		type(second, "file:/c.html");
		type(second, "file:/a.html");
		type(second, "file:/d.html");

		// Closing a window hands its locations to NetScanner; exit then writes the file.
		act(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
		assertTrue(!second.isDisplayable() && ns.sf.isShowing());
		ns.createHistory();

		File file = new File(System.getProperty("user.home"), "NetScanner.hst");
		assertEquals("file:/d.html\nfile:/c.html\nfile:/a.html\n", new String(Files.readAllBytes(file.toPath())));
		// Clearing history makes loadHistory read the file just written instead of keeping the old
		// list.
		ns.history = null;
		ns.loadHistory();
		assertArrayEquals(new String[] {"file:/d.html", "file:/c.html", "file:/a.html"}, ns.getHistory());

		// A repeated location is taken once, however short the history.
		ns.history = null;
		// Duplicates within the list sent are dropped, so two entries remain even though the cap
		// is three.
		ns.sendHistory(new String[] {"file:/e.html", "file:/e.html", "file:/f.html"});
		assertArrayEquals(new String[] {"file:/e.html", "file:/f.html"}, ns.getHistory());
	}
}
