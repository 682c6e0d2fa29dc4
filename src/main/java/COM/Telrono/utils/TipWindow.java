/*
 * Popup window that paints a tooltip text with ToolTip's shared font and colors.
 */
package COM.Telrono.utils;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

class TipWindow extends Window {

    int	x, y;
    String tip;
    boolean first = true;
    ToolTip parent;
	
    TipWindow(Frame parentFrame, ToolTip parent, String tip) { 
        super(parentFrame);
        this.parent = parent;
        this.tip = tip;
    } // endcons
    /**
     * The first paint reports the text to the owning ToolTip, only once. It then fills the
     * background, draws a one-pixel border and draws the text at the point given by
     * setTextLocation.
     */
    public void paint(Graphics g) {
        g.setFont(ToolTip.font);
        if (first) {
            parent.setTipText(tip);
            first = false;
        } // endif
        g.setColor(ToolTip.background);
        g.fillRect(0, 0, (getSize()).width, (getSize()).height);
        g.setColor(ToolTip.foreground);
        g.drawRect(0, 0, (getSize()).width-1, (getSize()).height-1);
        g.drawString(tip, x, y);
    } // endmethod
		
    void setTextLocation(int x, int y) {
        this.x = x;
        this.y = y;
    } // endfn

} // endclass
