/*
 * Shared helpers for the NetScanner tests: start launches the program against a throwaway home
 * folder, serve runs a local HTTP server over the pages map, and waitFor polls a condition for up
 * to a minute. Every simulated click, menu choice and keystroke goes through act or later, so
 * listeners run on the event thread, and private widgets are reached by field name through get. A
 * test usually calls start or newFrame, then type, press or choose, then waitFor or column to read
 * the outcome.
 */
package COM.Telrono.netscanner;

import static org.junit.Assert.fail;

import COM.Telrono.table.Table;
import COM.Telrono.utils.ComboBox;
import COM.Telrono.utils.ToolButton;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helpers: starting NetScanner as NetScanner.main does, a local http server, waiting, and
 * driving a ScannerFrame through the events its own listeners receive.
 */
abstract class Fixture {

	/** Pages served by {@link #serve()}, by path; a missing path gives 404. */
	static final Map<String, String> pages = new ConcurrentHashMap<>();

	/** Starts NetScanner with user.home at a new folder holding the given settings and history. */
	static NetScanner start(String cfg, String hst) throws Exception {
		// user.home is set before NetScanner is built, so its settings and history files come from
		// this fresh folder; a null argument leaves that file absent.
		File home = Files.createTempDirectory("home").toFile();
		if (cfg != null) write(new File(home, "NetScanner.cfg"), cfg);
		if (hst != null) write(new File(home, "NetScanner.hst"), hst);
		System.setProperty("user.home", home.getPath());
		NetScanner ns = new NetScanner();
		// Start-up counts as finished once the first ScannerFrame shows and the about window has
		// been disposed.
		waitFor(() -> ns.sf != null && ns.sf.isShowing() && !ns.about.isDisplayable());
		return ns;
	}

	/** Serves {@link #pages} on 127.0.0.1 and returns the base URL. */
	static String serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into the returned URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = pages.get(exchange.getRequestURI().getPath());
			byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer that no body follows, which covers 404s and empty
			// pages; otherwise the exact byte count is sent.
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	interface Condition {
		boolean met() throws Exception;
	}

	interface Action {
		void run() throws Exception;
	}

	static void waitFor(Condition condition) throws Exception {
		// Polls every 50 ms and fails the test once 60 seconds have passed; the condition is
		// tested before the deadline each round.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) fail("condition not met in time");
			Thread.sleep(50);
		}
	}

	static Object get(Object o, String name) throws Exception {
		// Walks up the superclass chain so fields declared in a parent class are found too; the
		// first class declaring the name wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Unlike get, looks only at the object's own class, so the field must be declared there.
	 */
	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** Runs on the event thread and waits for it, as a user's action does. */
	static void act(Action a) throws Exception {
		// On the event thread the action runs directly, since invokeAndWait cannot be called from
		// that thread.
		if (EventQueue.isDispatchThread()) {
			a.run();
			return;
		}
		// The Runnable cannot throw a checked exception, so a failure is kept here and rethrown on
		// the calling thread once invokeAndWait returns.
		Exception[] failure = {null};
		EventQueue.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	/** Runs on the event thread without waiting, for actions that open a modal dialog. */
	static void later(Action a) {
		// act would wait until a modal dialog opened by the action closes; invokeLater returns at
		// once so the test can find and drive the dialog, and a failure surfaces on the event
		// thread instead of in the test.
		EventQueue.invokeLater(() -> {
			try {
				a.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	static void mouse(Component c, int id, int x, int y, int clicks, boolean popup) throws Exception {
		// The event carries no modifiers; popup marks it as a popup trigger.
		act(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, popup)));
	}

	static void press(ToolButton b) throws Exception {
		// Buttons are driven by a press alone, with no release or click following.
		mouse(b, MouseEvent.MOUSE_PRESSED, 2, 2, 1, false);
	}

	static void choose(ScannerFrame f, String menuItem) throws Exception {
		// menuItem is the name of the ScannerFrame field holding the item, not its label.
		MenuItem item = (MenuItem) get(f, menuItem);
		act(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
	}

	/** Types a location into the Location box and presses Enter. */
	static void type(ScannerFrame f, String url) throws Exception {
		// The ComboBox's first child is its text field.
		TextField field = (TextField) urlBox(f).getComponent(0);
		act(() -> {
			field.setText(url);
			// setText fires no action, so Enter is sent as an ACTION_PERFORMED event carrying the
			// location as its command.
			field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, url));
		});
	}

	static ComboBox urlBox(ScannerFrame f) throws Exception {
		return (ComboBox) get(f, "urlText");
	}

	static Table table(ScannerFrame f) throws Exception {
		return (Table) get(f, "table");
	}

	static Component tableData(ScannerFrame f) throws Exception {
		return (Component) get(table(f), "tableData");
	}

	static List<String> column(ScannerFrame f, int col) throws Exception {
		Table t = table(f);
		List<String> cells = new ArrayList<>();
		// Reads one column top to bottom through the Table's own accessors.
		for (int row = 0; row < t.getNoRows(); row++) cells.add(t.getElement(row, col));
		return cells;
	}

	static String statusLine(ScannerFrame f) throws Exception {
		return ((Scheduler) get(f, "scheduler")).getText();
	}

	static String consoleText(NetScanner ns) throws Exception {
		// The console frame's only child is its text area.
		return ((TextArea) ((Frame) get(ns, "console")).getComponent(0)).getText();
	}

	static ScannerFrame newFrame(NetScanner ns) {
		ScannerFrame f = new ScannerFrame(ns);
		f.setVisible(true);
		return f;
	}

	/** The showing window of the given class, once there is one. */
	static <T extends Window> T showing(Class<T> type) throws Exception {
		// A list holds the result because the lambda cannot assign a local; the condition returns
		// on the first match, so only that window is kept.
		List<T> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found.add(type.cast(w));
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}
}
