/*
 * Accepts file names ending in htm or html, in any case; a name with no dot is compared whole, so
 * a file named html passes.
 */
package COM.Telrono.netscanner;

import java.io.File;
import java.io.FilenameFilter;

class HTMLFilenameFilter implements FilenameFilter {

	public boolean accept(File dir, String name) {
		String extension = name.substring(name.lastIndexOf('.') + 1);
		if (extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("html")) {
			return true;
		} else {
			return false;
		}
	}

}
