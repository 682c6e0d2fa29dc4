/*
 * Shows a borderless about window that holds one image loaded from the class path, sized to the
 * image plus a one-pixel border. It is centred over the parent when that is a ScannerFrame and
 * otherwise on the screen. Any mouse click hides and disposes it.
 */
package COM.Telrono.netscanner;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.URL;

public class FlashAbout extends Window {
    Image about;
    Frame parent;
    public FlashAbout(Frame frame) {
        super(frame);
        parent = frame;
        setBackground(Color.white);
        MediaTracker tracker = new MediaTracker(this);

		URL imageURL = ClassLoader.getSystemResource("images/NetScanner.about.gif");
		about = Toolkit.getDefaultToolkit().getImage(imageURL);

        tracker.addImage(about,0);
        // Waiting for the image makes its real width and height known before they are used to size
        // the window.
        try { tracker.waitForAll();
        } catch (Exception ignored) {};
        // Two pixels are added so the 3D border drawn at offset 1 surrounds the image; for a 300
        // by 200 image the window is 302 by 202.
        int width = about.getWidth(this) + 2;
        int height = about.getHeight(this) + 2;

        setSize(width,height);

        if(frame instanceof ScannerFrame) {
          Rectangle rect = frame.getBounds();
          // Centres on the parent frame; the screen branch does the same with the screen, so a
          // 302-wide window on a 1024-wide screen sits at x = 512 - 151 = 361.
          setLocation(rect.x + (rect.width / 2) - (width / 2), rect.y + (rect.height / 2) - (height / 2));
        } else {
          Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
          setLocation(screen.width/2 - width/2, screen.height/2 - height/2);
        }
		
        // Without this mask processMouseEvent would never receive the click that closes the
        // window.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    public void paint(java.awt.Graphics g) {
        Dimension size = getSize();
        g.draw3DRect(1,1,size.width - 2, size.height - 2, true);
        g.drawImage(about, 1, 1, this);
        // The dispose hint appears only when shown over a ScannerFrame.
        if(parent instanceof ScannerFrame) {
          g.setColor(Color.red.darker());
          g.setFont(new Font("Dialog", Font.BOLD, 12));
          g.drawString("Click to dispose.", 20, size.height - 20);
        }
    }
    
    public void  processMouseEvent(MouseEvent evt) {
      if(evt.getID() == MouseEvent.MOUSE_CLICKED) {
        setVisible(false);
        dispose();
      }
    }
}
