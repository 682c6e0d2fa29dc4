/*
 * Modal dialog that asks for a URL, either typed or built from a local HTML file picked in a file
 * chooser. Because it is modal, the caller's setVisible(true) returns only after Load or Cancel
 * hides it, and the caller then reads isLoaded and getFileURL.
 */
package COM.Telrono.netscanner;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The "Open location" dialog box. */
class OpenLocationDialog extends Dialog implements ActionListener {
	Button browse;
	Button load;
	Button cancel;
	Frame frame;
	TextField urlText;
	/**
	 * True only after Load with non-empty text; Cancel or an empty Load leaves it false.
	 */
	boolean isLoaded;

	/** Called when a button is clicked. */
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == browse) {
			FileDialog fd = new FileDialog(frame, "Open a local HTML file");
			fd.setFilenameFilter(new HTMLFilenameFilter());
			fd.setVisible(true);
			// Both parts are null when the chooser is cancelled. Otherwise they are joined after a
			// file: prefix, so directory /tmp/ and file a.html give file:/tmp/a.html.
			if (fd.getDirectory() != null && fd.getFile() != null) {
				urlText.setText((new StringBuffer("file:").append(fd.getDirectory()).append(fd
				      .getFile())).toString());
			}
		} else if (o == load) {
			// An empty field keeps the dialog open so the user can try again.
			if (urlText.getText().length() > 0) {
				isLoaded = true;
				this.setVisible(false);
			} else {
				isLoaded = false;
			}
		} else if (o == cancel) {
			isLoaded = false;
			this.setVisible(false);
		}
	}

	/** Returns the file URL entered. */
	public String getFileURL() {
		return urlText.getText();
	}

	/** Checks if a URL has been entered. */
	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * Test entry point: a frame with one button that opens the dialog.
	 */
	static public void main(String args[]) {
		Frame f = new Frame("Test");
		final Button b = new Button("Browse");
		class ButtonListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				OpenLocationDialog u = new OpenLocationDialog(f, "Hello");
				u.setVisible(true);
			}
		}
		b.addActionListener(new ButtonListener());
		f.add(b);
		f.pack();
		f.setVisible(true);
	}

	OpenLocationDialog(Frame parent, String title) {
		// The true argument makes the dialog modal.
		super(parent, title, true);
		frame = parent;
		Label prompt = new Label(
			      "Enter location (URL) or click the Browse button to open a file.");

		urlText = new TextField(50);
		browse = new Button("Browse");
		load = new Button("Load");
		cancel = new Button("Cancel");

		browse.addActionListener(this);
		load	.addActionListener(this);
		cancel	.addActionListener(this);

		this.setLayout(new BorderLayout());
		this.add("North", prompt);
		this.add("Center", urlText);
		this.add("East", browse);
		Panel p = new Panel();
		p	.add(load);
		p	.add(cancel);
		this.add("South", p);
		this.pack();

	}
}
