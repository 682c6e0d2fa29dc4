/*
 * Paints blank table area in the normal or reverse background, keeping a reverse flag switched by
 * hilite, unhilite and toggleHilite. In the normal state it can also draw a bottom line and a
 * centred vertical line in the foreground color, each turned on by its own show method. colors
 * must be set before paint.
 */
package COM.Telrono.table;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A class for drawing the background of the table and
 * for filling in empty spaces at the end of the table.
 */
class TFillerObject extends TObject {

    private boolean horizontalSeparator = false;
    private boolean reverse = false;
    private boolean verticalSeparator = false;

    /**
     * Constructs a new TFillerObject.
     */
    public TFillerObject(int row, int column) {
    	super(row, column);
    }

    /**
     * Constructs a new TFillerObject with colors.
     */
    public TFillerObject(int row, int column, TColors colors) {
    	super(row, column, colors);
    }

    /**
     * Returns the true if selected otherwise false
     */
    public boolean getHilite() {
    	return reverse;
    }

    /**
     * Set the filler reverse to true
     */
    public void hilite() {
    	reverse = true;
    }

    /**
     * Paints the area.
     */
    public void paint(Graphics g, TGrid grid) {
		Rectangle r = getRectangle(grid);
	
		if (reverse == false) {
		    g.setColor (colors.getNormalBG());
		    g.fillRect (r.x, r.y, r.width, r.height);
	
		    g.setColor(colors.getNormalFG());
	
		    if (horizontalSeparator)
				g.drawLine (r.x, r.y + r.height - 1,
					    r.x + r.width, r.y + r.height -1);
		    
		    
		    
		    // The vertical line sits at the horizontal middle, truncated: a width of 21 gives 21 *
		    // 0.5 = 10.5, so it is drawn at r.x + 10 from the top to the bottom pixel row.
		    if (verticalSeparator)
				g.drawLine (r.x + (int) (r.width * 0.5), r.y,
					    r.x + (int) (r.width * 0.5), r.y + r.height - 1);
		    
	
		} else {
		    // When highlighted only the reverse background is filled, and neither separator is
		    // drawn.
		    g.setColor (colors.getReverseBG());
		    g.fillRect(r.x, r.y, r.width, r.height);
		}
	
    }

    /**
     * Use horizontal separator to separate the fillers
     */
    public void showHorizontalSeparator(boolean show) {
		horizontalSeparator = show;
    }

    /**
     * Use vertical separator to separate the fillers
     */
    public void showVerticalSeparator(boolean show) {
		verticalSeparator = show;
    }

    public String toString() {
    	StringBuffer sb = new StringBuffer ("");
    	sb.append("TFillerObject: ");
    	sb.append(iIndex + " " + jIndex + "\n");
    	return sb.toString();
    }
    
    /**
     * Toggles the reverse state of the filler
     */
    public void toggleHilite() {
		if (reverse == true)
		    reverse = false;
		else
			reverse = true;
    }
    public void unhilite() {
		reverse = false;
    }
}
