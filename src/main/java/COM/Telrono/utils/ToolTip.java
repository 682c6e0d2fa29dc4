/*
 * Attaches a hover tip to a component: a mouse listener on the target shows a TipWindow below it
 * on entry and hides it on exit, press, release or click. The TipWindow needs a Frame ancestor, so
 * setTipText creates it lazily and sizes it from the font. Font and colors are static and shared
 * by every tooltip.
 */
package COM.Telrono.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ToolTip {
    Component target;
    String tip;
    TipWindow tipWindow;

    static Font font = new Font("Helvetica", Font.PLAIN, 12);
    static Color foreground = Color.black;
    static Color background = Color.yellow;

    public ToolTip(Component target, String tip){

	// Usually null before the target is added to a Frame; the window is then made later, on mouse
	// entry.
	Frame f = getFrame(target);
	if(f != null){
	    tipWindow = new TipWindow(f, this, tip);
	}
	
   	this.target = target;
	target.addMouseListener(new ToolTipListener());
	setTipText(tip);
    }

    public Color getBackground(){
	return background;
    }

    public static Font getFont(){
	return font;
    }

    public static Color getForeground(){
	return foreground;
    }

    /**
     * Keeps the last Frame met on the way up, so it returns the outermost Frame, or null.
     */
    Frame getFrame(Component comp){
	Component parent = comp;
	Frame f = null;
	while(parent != null){
	    parent = parent.getParent();
	    if(parent instanceof Frame){
		f = (Frame) parent;
	    }
	}
	return f;
    }

    public String getTipText(){
	return tip;
    }

    void hideToolTip(){
	if(tipWindow != null){
	    tipWindow.setVisible(false);
	}
    }

    public static void setBackground(Color bg){
	background = bg;
    }

    public static void setFont(Font fnt){
	font = fnt;
    }
    
    public static void setForeground(Color fg){
	foreground = fg;
    }
    
    public void setTipText(String tip){
	this.tip = tip;
	if(tipWindow == null){
	    Frame f = getFrame(target);
	    if(f != null){
		tipWindow = new TipWindow(f, this, tip);
		tipWindow.tip = tip;  // new Tip mesg.
	    }
	}

	// With no Frame yet, tipWindow is null and the caught NullPointerException skips sizing until
	// a later call.
	try {
	    FontMetrics fm = (Toolkit.getDefaultToolkit()).
		getFontMetrics(font);

	    // make the width about the length of the message plus a "JJ" (two 
	    // fat characters)
	    int width = fm.stringWidth(tip + "JJ");

	    // Line height plus 20 percent, truncated: leading 0, ascent 12, descent 3 gives 18. Text
	    // starts one "J" in, leaving about one J of margin each side.
	    int height = (int)
		((fm.getLeading() + fm.getMaxAscent() +
		  fm.getMaxDescent()) * 1.2);
	
	    // tell the tip window its text location
	    int x_loc = fm.stringWidth("J") ;
	    int y_loc = fm.getMaxAscent()+ fm.getLeading() ;
	    tipWindow.setTextLocation (x_loc, y_loc) ;
	  
	    // tell the tip window its size
	    tipWindow.setSize(width, height);
	} catch (NullPointerException ignore) {}
    }
    
    // Show tooltip below component being probed.
    void showToolTip() {
	// A target at (100, 200) sized 20x20 puts the tip's corner at (110, 225).
	Point p = target.getLocationOnScreen();
	p.x += target.getSize().width / 2;
	p.y += target.getSize().height + 5;
	if(tipWindow != null){
	    tipWindow.setBounds(p.x, p.y, 
				tipWindow.getSize().width, 
				tipWindow.getSize().height);
	    tipWindow.setVisible(true);
	    tipWindow.repaint();
	}
    }

    // Show tooltip where cursor position is.
    void showToolTip(int x, int y) {
	Point p = target.getLocationOnScreen();
	// x and y are relative to the target.
	p.x += x + 5;
	p.y += y + 5;
	if(tipWindow != null){
	    tipWindow.setBounds(p.x, p.y, 
				tipWindow.getSize().width, 
				tipWindow.getSize().height);
	    tipWindow.setVisible(true);
	    tipWindow.repaint();
	}
    }

    class ToolTipListener implements MouseListener, KeyListener
    {
	public void keyPressed(KeyEvent e) { hideToolTip(); }
	public void keyReleased(KeyEvent e) { hideToolTip(); }
	public void keyTyped(KeyEvent e) { hideToolTip(); }
	public void mouseClicked(MouseEvent e) { hideToolTip(); }
	public void mouseEntered(MouseEvent e) { 
	    // Repeating setTipText here builds the window once the target has a Frame.
	    if(target.isEnabled()){
		setTipText(tip);  // initialize tip window
		showToolTip();
	    }
	}
	public void mouseExited(MouseEvent e) { hideToolTip(); }
	public void mousePressed(MouseEvent e) {hideToolTip(); }
	public void mouseReleased(MouseEvent e){ hideToolTip(); }   
    }

}
