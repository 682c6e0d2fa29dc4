/*
 * The program's Java Console: a window that, from its creation on, receives everything printed on
 * System.out and System.err. Both are pointed at one ObservedStream, which tells the console
 * through streamChanged each time text is written; the console then moves the new text into its
 * text area. Closing the window only hides it.
 */
package COM.Telrono.utils;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Console extends Frame implements StreamObserver {

	TextArea text;
	ObservedStream stream;

	public Console() {
		super("Java Console");
		text = new TextArea(24, 80);
		text.setEditable(false);
		add("Center", text);
		pack();

		stream = new ObservedStream(this);
		PrintStream out = new PrintStream(stream, true);
		System.setOut(out);
		System.setErr(out);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/** Appends the text written since the last call. */
	public void streamChanged() {
		synchronized (stream) {
			text.append(stream.toString());
			stream.reset();
		}
	}

	/**
	 * Collects the bytes written to it and tells its observer after each write.
	 */
	static class ObservedStream extends ByteArrayOutputStream {

		private final StreamObserver observer;

		ObservedStream(StreamObserver observer) {
			this.observer = observer;
		}

		public synchronized void write(int b) {
			super.write(b);
			observer.streamChanged();
		}

		public synchronized void write(byte[] b, int off, int len) {
			super.write(b, off, len);
			observer.streamChanged();
		}
	}
}
