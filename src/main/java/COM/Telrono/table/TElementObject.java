/*
 * Draws one text cell: paint gets the cell's rectangle from the grid through the inherited row and
 * column indices, fills it and draws the name left-padded and vertically centred. A reverse flag,
 * changed by hilite, unhilite and toggleHilite, picks the normal or reverse color pair at the next
 * paint, while the mouse hooks just return true. colors must be set by a constructor or setColors
 * before paint.
 */
package COM.Telrono.table;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

class TElementObject extends TObject {
    private boolean reverse = false;
    private boolean horizontalSeparator = false;
    private int xpos;
    private int ypos;


    private static String FILL = "J"; // Its width is used as the left padding of the text
    
    TElementObject(String name, int row, int column) {
		super(name, row, column);
    }

    TElementObject(String name, int row, int column, TColors colors) {
		super(name, row, column, colors);
    }

    public boolean getHilite() {
		return reverse;
    }

    public void hilite() {
		reverse = true;
    }

    public boolean mouseDown() {
		
		return true;
    }


    public boolean mouseEnter() {
	

		return true;
    }

    public boolean mouseExit() {

		return true;
    }

    public boolean mouseMove() {

		return true;
    }


    public void paint(Graphics g, TGrid grid) {
		Rectangle r = getRectangle(grid);

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(g.getFont());

		int lineHeight = fm.getHeight();
		int maxAscent = fm.getMaxAscent();
		int leading = fm.getLeading();
		// Splits the spare height evenly above and below the text line, e.g. a 20-pixel cell with
		// a 14-pixel line height leaves (20 - 14) / 2 = 3 pixels before the ascent and leading are
		// added for the baseline.
		int textStart = (r.height - lineHeight) / 2;

		xpos = r.x + fm.stringWidth(FILL);  // Start x coordinate of text
		// LEFT justification is used
		ypos = r.y + textStart + maxAscent + leading; // Start y coordinate of text

		// The caller's clip is kept so it can be put back at the end, and drawing is limited to
		// this cell so a long name is cut at the cell edge instead of running into the next one.
		Rectangle clip = g.getClipBounds();

		g.setClip(r.x, r.y, r.width, r.height);
		g.clipRect(r.x, r.y, r.width, r.height);

		if (reverse == false) { // Text is not focused

			g.setColor (colors.getNormalBG());
			g.fillRect (r.x, r.y, r.width, r.height);
			g.setColor (colors.getNormalFG());
			g.drawString(name, xpos, ypos);

			// The separator is the cell's bottom pixel row in the foreground color, drawn only in
			// the normal state.
			if (horizontalSeparator)   // For lines between elements
				g.drawLine (r.x, r.y + r.height - 1,
				r.x + r.width, r.y + r.height - 1);

		} else {

			g.setColor (colors.getReverseBG());
			g.fillRect (r.x, r.y, r.width, r.height);
			g.setColor (colors.getReverseFG());
			g.drawString(name, xpos, ypos);
		}

		g.setClip(clip);
    }


    public void showHorizontalSeparator(boolean show) {
		horizontalSeparator = show;
    }

    public String toString() {
    	StringBuffer sb = new StringBuffer ("");
    	sb.append("TElementObject: ");
    	sb.append(iIndex + " " + jIndex + "\n");
    	return sb.toString();
    }

    public void toggleHilite() {
		if (reverse == false)
	    	reverse = true;
		else reverse = false;
    }

    public void unhilite() {
		reverse = false;
    }
    
}
