/*
 * Reads small temporary HTML pages through Document and checks what activate collects: each href
 * value with the line it sits on and its resolution against the page's folder, or, in the "name"
 * mode, the anchor names only. page writes the text to a temporary file with Fixture.write and
 * returns its file URI, which each test passes to the Document constructor before calling
 * activate.
 */
package COM.Telrono.netscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** How a page is read into links and anchor names. */
public class DocumentTest extends Fixture {

	static String page(String text) throws Exception {
		File f = File.createTempFile("page", ".html");
		write(f, text);
		return f.toURI().toString();
	}

	@Test
	public void hrefValuesWithTheirLineNumbers() throws Exception {
		Document doc = new Document(page("<html>\n<A HREF=\"dir/a.html#x\">a</A>\n\n<a href=b.html>b</a> <a href = 'c d.html'>c</a>\n"));
		assertTrue(doc.activate());
		assertEquals(3, doc.getNoLinks());
		assertEquals("dir/a.html#x", doc.getLink(0).getURLString());
		assertEquals("2", doc.getLink(0).getLineNumber());
		// An unquoted value ends at the first ordinary character.
		assertEquals("b", doc.getLink(1).getURLString());
		assertEquals("c d.html", doc.getLink(2).getURLString());
		assertEquals("4", doc.getLink(2).getLineNumber());
		// The folder is the page URI up to and including its last slash, so dir/a.html#x resolves
		// beside the temporary file.
		String folder = doc.getURLString().substring(0, doc.getURLString().lastIndexOf('/') + 1);
		assertEquals(folder + "dir/a.html#x", doc.getLink(0).getAbsoluteURLString());
	}

	@Test
	public void nameScanFindsAnchorsOnly() throws Exception {
		Document doc = new Document(page("<a name=\"top\" href=\"x.html\">\n<a name=end>"), "name");
		assertTrue(doc.activate());
		assertTrue(doc.isFound("top") && doc.isFound("end"));
		assertFalse(doc.isFound("x.html") || doc.isFound("Top"));
	}

	@Test
	public void unreadableOrEmptyPagesAreNotActive() throws Exception {
		// A path that does not exist, a page without links and a string that is not a URL all make
		// activate return false.
		Document missing = new Document(new File("/no/such/page.html").toURI().toString());
		assertFalse(missing.activate());
		assertFalse(missing.isActive());
		assertNull(missing.getLink(0));
		assertFalse(new Document(page("<p>no links</p>")).activate());
		assertFalse(new Document("nonsense").activate());
	}
}
