/*
 * Shows an image as a fixed-size button: a raised 3D box when idle, lowered while pressed, and a
 * pre-built grayed copy of the image when disabled. Both constructors size the component from the
 * image, attach a ToolTip and build the gray image once through GrayFilter. processMouseEvent
 * calls the action listeners on a press while the button is enabled, and this class's own focus
 * listeners on mouse enter and exit. It then passes the event on, so mouse listeners such as the
 * tooltip's still see it.
 */
package COM.Telrono.utils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.net.URL;
import java.util.Vector;

public class ToolButton extends Component {
    Image buttonImage = null;
    Image grayImage = null;  // used to display disabled button image.
    int width, height;
    static final int PADDING = 2;  // padding around an image.
    /**
     * These lists are read only by processMouseEvent; addFocusListener below overrides
     * Component's, so its listeners never join AWT focus handling.
     */
    Vector actionListeners = new Vector();
    Vector focusListeners = new Vector();
    boolean click = false;  // set to true when it is clicked.
    Frame frame;
    boolean isEnabled = true;

    public ToolButton(Image image, String tip, boolean isEnabled){
	buttonImage = image;
	new ToolTip(this, tip);

	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);

	// The image's size must already be known, since Image.getWidth returns -1 until it is; PADDING
	// on each side turns a 16x16 image into a 20x20 button.
	width = buttonImage.getWidth(this) + 2 * PADDING;
	height = buttonImage.getHeight(this) + 2 * PADDING;

	setSize(width, height);
	validate();
	createGrayImage();
	this.isEnabled = isEnabled;
    }

    public ToolButton(String imagePath, String tip, boolean isEnabled){

	URL imageUrl = ClassLoader.getSystemResource(imagePath);

	// load an image from the class path
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	buttonImage = toolkit.getImage(imageUrl);
       	// Blocks until the image is loaded so the size read below is real; an interruption is
       	// ignored.
       	MediaTracker tracker = new MediaTracker(this);
	tracker.addImage(buttonImage, 0);
	try {
	    tracker.waitForAll();
	}catch(Exception e){
	    // do nothing
	}

	new ToolTip(this, tip);

	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);

	width = buttonImage.getWidth(this) + 2 * PADDING;
	height = buttonImage.getHeight(this) + 2 * PADDING;

	setSize(width, height);
	validate();
	createGrayImage();
	this.isEnabled = isEnabled;
    }

    public void addActionListener(ActionListener listener){
	actionListeners.addElement(listener);
    }

    public void addFocusListener(FocusListener listener){
	focusListeners.addElement(listener);
    }

    // create image for disabled button
    void createGrayImage(){
	GrayFilter gray = new GrayFilter(this);
	// False makes the filter run on every pixel rather than only on the color map of indexed
	// images.
	gray.setFast(false);
	ImageProducer producer =  buttonImage.getSource();
	grayImage = createImage(new FilteredImageSource(producer, gray));
    }

    public Component getComponent(){
	return this;
    }

    public int getHeight(){
	return height;
    }

    public int getWidth(){
	return width;
    }

    public boolean isEnabled(){
	return isEnabled;
    }

    /**
     * Uses the cached width and height; a disabled button draws only the gray image, with no 3D
     * box.
     */
    public void paint(Graphics g){
	if(isEnabled){
	    if(!click){
		g.setColor(Color.gray.brighter());
		g.fill3DRect(0, 0, getWidth(), getHeight(), true);
	    }else {
		g.setColor(Color.gray.brighter());
		g.fill3DRect(0, 0, getWidth(), getHeight(), false);
	    }
	    g.drawImage(buttonImage, PADDING, PADDING, this);
	}else{
	    g.drawImage(grayImage, PADDING, PADDING, this);
	}

    }

    public void processMouseEvent(MouseEvent e){
	switch(e.getID()){
	// Listeners fire on press, not release, each with a new ActionEvent of id 0 and an empty
	// command; click is cleared once they return.
	case MouseEvent.MOUSE_PRESSED:
	    if(!isEnabled) break;
	    click = true;
	    repaint();
	    Vector list = actionListeners;
	    for(int i = 0; i < list.size(); i++){
		ActionListener al = (ActionListener) list.elementAt(i);
		al.actionPerformed(new ActionEvent(this, 0, ""));
	    }
	    click = false;
	    repaint();
	    break;
	case MouseEvent.MOUSE_RELEASED:
	    click = false;
	    repaint();
	    break;    
	case MouseEvent.MOUSE_ENTERED:
	    list = focusListeners;
	    for(int i = 0; i < list.size(); i++){
		FocusListener fl = (FocusListener) list.elementAt(i);
		fl.focusGained(new FocusEvent(this, 0));
	    }
	    break;
	case MouseEvent.MOUSE_EXITED:
	    list = focusListeners;
	    for(int i = 0; i < list.size(); i++){
		FocusListener fl = (FocusListener) list.elementAt(i);
		fl.focusLost(new FocusEvent(this, 0));
	    }
	    click = false;
	    break;
	}
	// Without this, mouse listeners added through Component, such as the tooltip's, would get
	// nothing.
	super.processMouseEvent(e);
    }

    public void removeActionListener(ActionListener listener){
	actionListeners.removeElement(listener);
    }

    public void removeFocusListener(FocusListener listener){
	focusListeners.removeElement(listener);
    }

    /**
     * Turns the mouse and focus event masks on or off along with the flag that paint and a press
     * read.
     */
    public void setEnabled(boolean isEnabled){
	if(isEnabled){
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}else{
	    disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}
	this.isEnabled = isEnabled;
    }

    static class GrayFilter extends RGBImageFilter {
	private final ToolButton toolButton;
	int nCalls;
	
	GrayFilter(ToolButton button){
	    super();
	    toolButton = button;
	    canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb){
	    // Averages red, green and blue: 0x306090 gives (48+96+144)/3 = 96, returned as 0xFF606060;
	    // the source alpha is replaced, so the result is always opaque.
	    int gray = (((rgb & 0xff0000) >> 16) +
			((rgb & 0xff00) >> 8) +
			(rgb & 0xff)) / 3;
	    return 0xff000000 | (gray << 16) | (gray << 8) | gray;
	};

	public void setFast(boolean f){
	    canFilterIndexColorModel = f;
	}
    }
}
