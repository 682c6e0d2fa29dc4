/*
 * Checks single links of each scheme against local servers: the HttpServer from Fixture, a
 * temporary folder, an embedded Apache FtpServer and a small NNTP responder. check builds one Link
 * per string against a context URL, registers a fresh Scheduler as both status listener and
 * document cache, starts every check at once and waits until no Link thread is alive. Each test
 * then compares the status code and text; Link.UNCHECKED is the code asserted for failures that
 * carry no server status.
 */
package COM.Telrono.netscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.ftplet.UserManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The check of each kind of link, with the Scheduler as its listener and page cache. */
public class LinkTest extends Fixture {

	static String base;
	static File dir;

	@BeforeClass
	public static void setUp() throws Exception {
		// Resets the NetScanner system properties so settings left by other tests do not leak in;
		// the same reset runs after the class.
		NetScanner.setDefaultProperties();
		// As ScannerFrame sets them.
		Link.setPriority(8);
		Link.setTimeOutSeconds(30);
		base = serve();
		// The served page and the file page both hold the anchor sec, so a #sec fragment passes
		// and #other does not.
		pages.put("/page.html", "<html>\n<a name=\"sec\">section</a>\n</html>\n");
		dir = Files.createTempDirectory("links").toFile();
		write(new File(dir, "page.html"), "<a name=sec>section</a>\n");
	}

	@AfterClass
	public static void tearDown() {
		NetScanner.setDefaultProperties();
	}

	/** Checks the links side by side and waits for all of them. */
	static Link[] check(String context, String... urls) throws Exception {
		// A new Scheduler per call keeps its page cache and listener state from carrying over
		// between checks.
		Scheduler scheduler = new Scheduler(30, Color.gray, Color.red, null, null);
		Link[] links = new Link[urls.length];
		for (int i = 0; i < urls.length; i++) {
			links[i] = new Link("1", new URL(context), urls[i]);
			links[i].addStatusListener(scheduler);
			links[i].addDocumentCache(scheduler);
			links[i].check();
		}
		// isAlive reflects the Link thread, so the wait ends once every check has stored its
		// result.
		waitFor(() -> {
			for (Link link : links) if (link.isAlive()) return false;
			return true;
		});
		return links;
	}

	static void assertStatus(Link link, int code, String text) {
		assertEquals(link.getURLString(), text, link.getStatusString());
		assertEquals(link.getURLString(), code, link.getStatusCode());
	}

	@Test
	public void http() throws Exception {
		int closedPort;
		// The socket closes on leaving the try, leaving a loopback port with nothing listening,
		// which gives the connection error.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		// The .invalid top-level domain is reserved and never resolves, so the last link always
		// meets an unknown host.
		Link[] l = check(base + "index.html", "page.html", "none.html", "page.html#sec", "page.html#other",
		      "http://127.0.0.1:" + closedPort + "/", "http://no-such-host.invalid/");
		assertStatus(l[0], 200, "OK");
		assertStatus(l[1], 404, "Not Found");
		assertStatus(l[2], 200, "OK");
		assertStatus(l[3], Link.UNCHECKED, "Anchor not found");
		assertEquals("Error while connecting", l[4].getStatusString());
		assertEquals("Host unknown", l[5].getStatusString());
		assertEquals("0", l[5].getElapsedTime());
		// The anchor check pauses the timeout; the elapsed time stays within it.
		assertTrue(l[2].elapsedTime >= 0 && l[2].elapsedTime < 30000);
	}

	@Test
	public void file() throws Exception {
		// Unlike HTTP, a missing local file gives UNCHECKED with a text rather than a 404 code.
		Link[] l = check(dir.toURI() + "index.html", "page.html", "none.html", "page.html#sec", "page.html#other");
		assertStatus(l[0], 200, "OK");
		assertStatus(l[1], Link.UNCHECKED, "File not found");
		assertStatus(l[2], 200, "OK");
		assertStatus(l[3], Link.UNCHECKED, "Anchor not found");
	}

	@Test
	public void ftp() throws Exception {
		File home = Files.createTempDirectory("ftp").toFile();
		new File(home, "pub/sub").mkdirs();
		write(new File(home, "pub/a.txt"), "a");
		int port;
		// Picks a free loopback port by opening and closing a socket, then hands it to the FTP
		// listener.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("scanner");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		users.save(user);
		factory.setUserManager(users);
		FtpServer server = factory.createServer();
		server.start();
		try {
			// The FTP login is read from these properties; changing the password below makes the
			// next login fail.
			System.setProperty("NetScanner.user.name", "scanner");
			System.setProperty("NetScanner.user.password", "secret");
			String site = "ftp://127.0.0.1:" + port;
			// /pub/sub is a directory and still reports OK, while a missing file does not.
			Link[] l = check(site + "/", "/pub/a.txt", "/pub/sub", "/pub/none.txt");
			assertStatus(l[0], 200, "OK");
			assertStatus(l[1], 200, "OK");
			assertStatus(l[2], Link.UNCHECKED, "File not found");

			System.setProperty("NetScanner.user.password", "wrong");
			assertStatus(check(site + "/", "/pub/a.txt")[0], Link.UNCHECKED, "Login failed");
		} finally {
			server.stop();
		}
	}

	@Test
	public void news() throws Exception {
		// The responder has to sit on the standard NNTP port 119 because only the server host is
		// configured; closing the socket ends its accept loop.
		try (ServerSocket nntp = new ServerSocket(119, 5, InetAddress.getLoopbackAddress())) {
			Thread responder = new Thread(() -> answerNntp(nntp));
			responder.setDaemon(true);
			responder.start();
			System.setProperty("NetScanner.news.server", "127.0.0.1");
			Link[] l = check(base, "news:comp.lang.java", "news:no.such.group");
			assertStatus(l[0], 200, "OK");
			assertEquals("Unknown newsgroup", l[1].getStatusString());

			// With no server set, the default applies.
			System.getProperties().remove("NetScanner.news.server");
			NetScanner.setDefaultProperties();
			assertStatus(check(base, "news:comp.lang.java")[0], Link.UNCHECKED, "Server not specified");
		}
	}

	/** A small NNTP server that knows one group, comp.lang.java. */
	static void answerNntp(ServerSocket server) {
		// Each connection gets its own thread; after the greeting, GROUP for the known group gets
		// 211, any other group 411 and anything else 500.
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				new Thread(() -> {
					// Any exception ends that connection quietly; the accept loop stops once the
					// server socket is closed.
					try (Socket c = s) {
						BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
						PrintWriter out = new PrintWriter(c.getOutputStream(), true);
						out.print("200 test news server ready\r\n");
						out.flush();
						for (String line; (line = in.readLine()) != null;) {
							if (line.equals("GROUP comp.lang.java")) out.print("211 2 1 2 comp.lang.java\r\n");
							else if (line.startsWith("GROUP ")) out.print("411 no such group\r\n");
							else out.print("500 unknown command\r\n");
							out.flush();
						}
					} catch (Exception ignored) {
					}
				}).start();
			} catch (Exception ignored) {
			}
		}
	}

	@Test
	public void mailtoIsAnUnknownProtocol() throws Exception {
		assertStatus(check(base, "mailto:someone@example.org")[0], Link.UNCHECKED, "Protocol unknown");
	}

	@Test
	public void aLinkPastTheTimeoutIsStopped() throws Exception {
		// The socket queues connections in its backlog but never accepts or answers them, so the
		// check can only end through the timeout.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// One second keeps the test short; finally restores the 30 seconds the other tests
			// use.
			Link.setTimeOutSeconds(1);
			long start = System.currentTimeMillis();
			Link link = check(base, "http://127.0.0.1:" + silent.getLocalPort() + "/")[0];
			assertTrue(System.currentTimeMillis() - start < 10000);
			assertEquals("Unchecked", link.getStatusString());
			// The full second passed before the link was stopped, and the monitor thread's status
			// flag ends false.
			assertTrue(link.elapsedTime >= 1000);
			assertTrue(!link.monitorThread.status);
		} finally {
			Link.setTimeOutSeconds(30);
		}
	}
}
