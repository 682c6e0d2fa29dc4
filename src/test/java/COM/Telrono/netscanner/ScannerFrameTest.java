/*
 * Drives real ScannerFrame windows of one NetScanner started for the whole class, loading pages
 * from a local server whose index links to an existing page, a missing page, a mail address, the
 * same page again and an anchor on it. Each test opens its own frame with newFrame and works it
 * only through events: typed locations, button presses, menu choices, mouse events on the table
 * rows and the modal OpenLocationDialog. Results are read back from the table columns (line, URL,
 * status, seconds), the status line, the Location box, button states and the console text.
 */
package COM.Telrono.netscanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import COM.Telrono.utils.ComboBox;

import java.awt.Component;
import java.awt.Frame;
import java.awt.List;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The window's jobs, each through a ScannerFrame of a started NetScanner. */
public class ScannerFrameTest extends Fixture {

	static NetScanner ns;
	static String base;

	@BeforeClass
	public static void startNetScanner() throws Exception {
		ns = start(null, null);
		base = serve();
		// Each link sits on its own line, so the line column reads 2 to 6; pages is shared, and
		// later tests add pages of their own.
		pages.put("/index.html", "<html><body>\n<a href=\"ok.html\">ok</a>\n<a href=\"none.html\">none</a>\n"
		      + "<a href=\"mailto:x@y.z\">mail</a>\n<a href=\"ok.html\">again</a>\n<a href=\"ok.html#here\">anchor</a>\n");
		pages.put("/ok.html", "<a name=\"here\">here</a>\n<a href=\"index.html\">back</a>\n");
	}

	@Test
	public void enterLoadsThePageLinks() throws Exception {
		ScannerFrame f = newFrame(ns);
		type(f, base + "index.html");
		assertEquals(asList("2", "3", "4", "5", "6"), column(f, 0));
		assertEquals(asList("ok.html", "none.html", "mailto:x@y.z", "ok.html", "ok.html#here"), column(f, 1));
		assertEquals(asList("Unchecked", "Unchecked", "Unchecked", "Unchecked", "Unchecked"), column(f, 2));
		assertEquals(asList("0", "0", "0", "0", "0"), column(f, 3));
		assertTrue(f.reloadButton.isEnabled() && f.startScanButton.isEnabled());

		// A page that cannot be read leaves the four columns with no rows and names the location
		// in the status line.
		type(f, base + "missing.html");
		assertEquals(4, table(f).getNoColumns());
		assertEquals(0, table(f).getNoRows());
		assertEquals(base + "missing.html: IO Error.", statusLine(f));
	}

	@Test
	public void historyDropDownLoadsThePickedLocation() throws Exception {
		ScannerFrame f = newFrame(ns);
		type(f, base + "index.html");
		type(f, base + "ok.html");
		ComboBox box = urlBox(f);
		// The box's second child is the drop-down button; pressing it opens a ComboList window
		// owned by the frame, found below by class name.
		mouse(box.getComponent(1), MouseEvent.MOUSE_PRESSED, 2, 2, 1, false);
		Window popup = null;
		for (Window w : f.getOwnedWindows()) {
			if (w.isShowing() && w.getClass().getName().endsWith("ComboList")) popup = w;
		}
		List list = (List) popup.getComponent(0);
		// The drop-down lists the most recent location first.
		assertEquals(asList(base + "ok.html", base + "index.html"), asList(list.getItems()));

		act(() -> {
			list.select(1);
			// select alone fires no item event, so ITEM_STATE_CHANGED is sent by hand to load the
			// picked entry.
			list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, list.getItem(1), ItemEvent.SELECTED));
		});
		assertEquals(base + "index.html", box.getText());
		assertEquals(5, table(f).getNoRows());

		// Removing every entry leaves an empty box.
		act(() -> {
			// Removing entries one by one until none are left also clears the box's text.
			box.remove(base + "index.html");
			box.remove(base + "ok.html");
		});
		assertEquals(0, box.getItemCount());
		assertEquals("", box.getText());
	}

	@Test
	public void openLocationLoadsIntoThisWindow() throws Exception {
		ScannerFrame f = newFrame(ns);
		// The dialog is modal, so the press goes through later and the test waits for the dialog
		// with showing.
		later(() -> press(f.openLocationButton));
		OpenLocationDialog dialog = showing(OpenLocationDialog.class);
		// Load with the location field still empty keeps the dialog open.
		act(() -> dialog.load.dispatchEvent(new ActionEvent(dialog.load, ActionEvent.ACTION_PERFORMED, "")));
		assertTrue(dialog.isShowing());

		dialog.urlText.setText(base + "index.html");
		act(() -> dialog.load.dispatchEvent(new ActionEvent(dialog.load, ActionEvent.ACTION_PERFORMED, "")));
		// The table is polled for the five rows of index.html rather than read at once.
		waitFor(() -> table(f).getNoRows() == 5);
		assertEquals(base + "index.html", urlBox(f).getText());
		assertTrue(f.reloadButton.isEnabled() && f.startScanButton.isEnabled());

		// Cancel changes nothing.
		later(() -> choose(f, "mainMenu_open"));
		OpenLocationDialog second = showing(OpenLocationDialog.class);
		second.urlText.setText(base + "ok.html");
		act(() -> second.cancel.dispatchEvent(new ActionEvent(second.cancel, ActionEvent.ACTION_PERFORMED, "")));
		// An empty act lets any events queued by cancel run before the box is read.
		act(() -> {});
		assertEquals(base + "index.html", urlBox(f).getText());
		// Only one location was loaded in this window, so previous stays disabled after the
		// cancel.
		assertFalse(f.previousLocationButton.isEnabled());
	}

	@Test
	public void openLocationInNewFrameAndCloseOneOfTwo() throws Exception {
		ScannerFrame f = newFrame(ns);
		// frameCounter rises by one with the new window and falls back once that window is closed.
		int frames = ScannerFrame.frameCounter;
		later(() -> choose(f, "mainMenu_openNew"));
		OpenLocationDialog dialog = showing(OpenLocationDialog.class);
		dialog.urlText.setText(base + "ok.html");
		act(() -> dialog.load.dispatchEvent(new ActionEvent(dialog.load, ActionEvent.ACTION_PERFORMED, "")));
		ScannerFrame other = frameTitled("NetScanner: " + base + "ok.html");
		assertEquals(frames + 1, ScannerFrame.frameCounter);
		// ok.html has one link and index.html five, which tells the frames apart; the first frame,
		// given no page, stays empty.
		assertEquals(1, table(other).getNoRows());
		assertEquals(0, table(f).getNoRows());

		act(() -> other.dispatchEvent(new WindowEvent(other, WindowEvent.WINDOW_CLOSING)));
		assertFalse(other.isDisplayable());
		assertTrue(f.isShowing());
		assertEquals(frames, ScannerFrame.frameCounter);
	}

	@Test
	public void previousAndNextWalkTheWindowHistory() throws Exception {
		ScannerFrame f = newFrame(ns);
		assertFalse(f.previousLocationButton.isEnabled() || f.nextLocationButton.isEnabled());
		type(f, base + "index.html");
		type(f, base + "ok.html");
		assertTrue(f.previousLocationButton.isEnabled());
		assertFalse(f.nextLocationButton.isEnabled());

		// Going back reloads index.html rather than only changing the text, as the five rows show.
		press(f.previousLocationButton);
		assertEquals(base + "index.html", urlBox(f).getText());
		assertEquals(5, table(f).getNoRows());
		assertFalse(f.previousLocationButton.isEnabled());
		assertTrue(f.nextLocationButton.isEnabled());

		choose(f, "actionsMenu_next");
		assertEquals(base + "ok.html", urlBox(f).getText());
		assertEquals(1, table(f).getNoRows());
		assertTrue(f.previousLocationButton.isEnabled());
		assertFalse(f.nextLocationButton.isEnabled());

		// A location loaded after going back replaces the later ones.
		press(f.previousLocationButton);
		// Typing a new location after going back drops ok.html from the forward list, so next is
		// disabled and previous leads to index.html.
		type(f, base + "index.html?again");
		assertFalse(f.nextLocationButton.isEnabled());
		press(f.previousLocationButton);
		assertEquals(base + "index.html", urlBox(f).getText());
	}

	@Test
	public void reloadReadsThePageAgain() throws Exception {
		ScannerFrame f = newFrame(ns);
		// The page changes on the server between load and reload; reload has to read it again to
		// show the second link.
		pages.put("/changing.html", "<a href=\"one.html\">");
		type(f, base + "changing.html");
		assertEquals(asList("one.html"), column(f, 1));
		pages.put("/changing.html", "<a href=\"one.html\">\n<a href=\"two.html\">");
		press(f.reloadButton);
		assertEquals(asList("one.html", "two.html"), column(f, 1));
	}

	@Test
	public void scanChecksEveryLink() throws Exception {
		ScannerFrame f = newFrame(ns);
		// Start does nothing while it is disabled.
		press(f.startScanButton);
		assertFalse(f.stopScanButton.isEnabled());
		type(f, base + "index.html");
		press(f.startScanButton);
		// While a scan runs, the table and start are disabled and stop is enabled.
		assertFalse(table(f).isEnabled() || f.startScanButton.isEnabled());
		assertTrue(f.stopScanButton.isEnabled());
		// The scan runs on the Scheduler's own thread; the test waits for that thread to end.
		waitFor(() -> !((Scheduler) get(f, "scheduler")).isAlive());

		// Both later ok.html links report OK, the one with #here because ok.html holds a here
		// anchor.
		assertEquals(asList("OK", "Not Found", "Protocol unknown", "OK", "OK"), column(f, 2));
		for (String seconds : column(f, 3)) assertTrue(Integer.parseInt(seconds) < 30);
		assertTrue(table(f).isEnabled() && f.startScanButton.isEnabled());
		assertFalse(f.stopScanButton.isEnabled());
		String console = consoleText(ns);
		// Each failed link is printed with its line, URL, code and status text; -1 is the code
		// printed for an unknown protocol.
		assertTrue(console.contains("Error: At line 3: none.html\n     404 Not Found\n"));
		assertTrue(console.contains("Error: At line 4: mailto:x@y.z\n     -1 Protocol unknown\n"));
	}

	@Test
	public void stopEndsTheScanAfterTheCurrentLink() throws Exception {
		ScannerFrame f = newFrame(ns);
		// Four links, each on its own line, leave rows still unchecked when stop is pressed.
		pages.put("/many.html", "<a href=\"ok.html?1\">\n<a href=\"ok.html?2\">\n<a href=\"ok.html?3\">\n<a href=\"ok.html?4\">");
		type(f, base + "many.html");
		choose(f, "actionsMenu_start");
		// Stop is pressed only once the first row's status has changed, so the scan is under way.
		waitFor(() -> !"Unchecked".equals(table(f).getElement(0, 2)));
		press(f.stopScanButton);
		waitFor(() -> f.startScanButton.isEnabled());
		// The scan ends before it reaches the fourth row.
		assertEquals("Unchecked", table(f).getElement(3, 2));
	}

	@Test
	public void doubleClickAndPopupOpenLoadTheLink() throws Exception {
		ScannerFrame f = newFrame(ns);
		type(f, base + "index.html");
		Component rows = tableData(f);
		// A y of 3 falls in the first row, whose URL is ok.html; the single click selects it and
		// the event with a click count of 2 loads it.
		mouse(rows, MouseEvent.MOUSE_CLICKED, 100, 3, 1, false);
		mouse(rows, MouseEvent.MOUSE_CLICKED, 100, 3, 2, false);
		assertEquals(base + "ok.html", urlBox(f).getText());
		assertEquals(1, table(f).getNoRows());
		assertTrue(f.previousLocationButton.isEnabled());

		press(f.previousLocationButton);
		assertFalse(f.previousLocationButton.isEnabled());
		mouse(rows, MouseEvent.MOUSE_CLICKED, 100, 3, 1, false);
		// With the first row selected again, Open from the popup menu loads it just as a double
		// click does.
		choose(f, "popupMenu_open");
		assertEquals(base + "ok.html", urlBox(f).getText());
		assertTrue(f.previousLocationButton.isEnabled());
	}

	@Test
	public void popupMenuOpensOnThePressAndReportsNothingToOpen() throws Exception {
		ScannerFrame f = newFrame(ns);
		// This PopupMenu subclass counts calls to show instead of displaying a menu.
		int[] shown = {0};
		set(f, "popup", new PopupMenu() {
			public void show(Component origin, int x, int y) {
				shown[0]++;
			}
		});
		// The menu opens on a press that is the popup trigger, without waiting for a click.
		mouse(tableData(f), MouseEvent.MOUSE_PRESSED, 100, 3, 1, true);
		assertEquals(1, shown[0]);

		// The frame has no page and no selected row yet, so Open reports that there is nothing to
		// open.
		choose(f, "popupMenu_open");
		assertEquals("No document to open.", statusLine(f));

		type(f, base + "index.html");
		mouse(tableData(f), MouseEvent.MOUSE_CLICKED, 100, 3, 1, false);
		// With the first row selected, opening in a new window loads ok.html into a frame titled
		// with that URL.
		choose(f, "popupMenu_openNew");
		assertEquals(1, table(frameTitled("NetScanner: " + base + "ok.html")).getNoRows());
	}

	@Test
	public void openInBrowserRunsTheBrowserCommand() throws Exception {
		File dir = Files.createTempDirectory("browser").toFile();
		File script = new File(dir, "browser.sh");
		File record = new File(dir, "args");
		// The browser command runs a shell script that writes each of its arguments on its own
		// line into the record file, so the test sees the exact URL passed.
		write(script, "printf '%s\\n' \"$@\" > " + record + "\n");
		System.setProperty("NetScanner.browser", "sh " + script);
		try {
			ScannerFrame f = newFrame(ns);
			type(f, base + "index.html");
			choose(f, "mainMenu_viewBrowser");
			waitFor(() -> record.length() > 0);
			assertEquals(base + "index.html\n", new String(Files.readAllBytes(record.toPath())));

			record.delete();
			mouse(tableData(f), MouseEvent.MOUSE_CLICKED, 100, 3, 1, false);
			choose(f, "popupMenu_openBrowser");
			waitFor(() -> record.length() > 0);
			assertEquals(base + "ok.html\n", new String(Files.readAllBytes(record.toPath())));

			// A browser command that does not exist yields a failure message on the console;
			// finally restores the browser property for the other tests.
			System.setProperty("NetScanner.browser", dir + "/no-such-browser");
			choose(f, "mainMenu_viewBrowser");
			assertTrue(consoleText(ns).contains("Failure in opening " + dir + "/no-such-browser."));
		} finally {
			System.setProperty("NetScanner.browser", "netscape");
		}
	}

	@Test
	public void aboutShowsOverTheFrameAndAClickClosesIt() throws Exception {
		ScannerFrame f = newFrame(ns);
		choose(f, "helpMenu_about");
		FlashAbout about = showing(FlashAbout.class);
		// About is owned by the frame it was chosen from, and a single click on it disposes it.
		assertEquals(f, about.getOwner());
		mouse(about, MouseEvent.MOUSE_CLICKED, 10, 10, 1, false);
		assertFalse(about.isDisplayable());
	}

	@Test
	public void openLocationDialogTestEntry() throws Exception {
		// The dialog class's main opens a frame titled Test whose first component opens a dialog
		// titled Hello.
		OpenLocationDialog.main(new String[0]);
		Frame test = null;
		for (Frame frame : Frame.getFrames()) {
			if ("Test".equals(frame.getTitle()) && frame.isShowing()) test = frame;
		}
		Component button = test.getComponent(0);
		later(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Browse")));
		OpenLocationDialog dialog = showing(OpenLocationDialog.class);
		assertEquals("Hello", dialog.getTitle());
		act(() -> dialog.cancel.dispatchEvent(new ActionEvent(dialog.cancel, ActionEvent.ACTION_PERFORMED, "")));
		// Cancel leaves isLoaded false.
		assertFalse(dialog.isLoaded());
		test.dispose();
	}

	/**
	 * Finds a showing ScannerFrame by its exact title, polling until one appears.
	 */
	static ScannerFrame frameTitled(String title) throws Exception {
		ScannerFrame[] found = {null};
		waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof ScannerFrame && frame.isShowing() && title.equals(frame.getTitle())) {
					found[0] = (ScannerFrame) frame;
				}
			}
			// The title is set before the page is read; waiting for the event thread lets it finish.
			act(() -> {});
			return found[0] != null;
		});
		return found[0];
	}
}
