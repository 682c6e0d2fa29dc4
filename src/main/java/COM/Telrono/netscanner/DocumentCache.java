/*
 * Looks up and stores scanned Documents keyed by URL string.
 */
package COM.Telrono.netscanner;

public interface DocumentCache {
	public Document getDocument(String URL);
	public void putDocument(String URL, Document document);
}
