/*
 * Draws a column header as a raised bevelled box holding its name. paint recomputes the border
 * rectangle from the grid, then borderPaint fills it and draws light top and left edges and dark
 * bottom and right edges, and finally the text is drawn clipped inside the border. Constructors
 * without colors pick a fixed gray background, but paint still reads colors for the text, so
 * colors must be set before painting.
 */
package COM.Telrono.table;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

class THeadObject extends TObject {

    /**
     * Recomputed on every paint, so a value set by a constructor is only used if borderPaint is
     * called before paint.
     */
    Rectangle border;
    Color backGround;
    int borderThickness = 2;
    private static String FILL = "J";// Its width is used as the left padding of the text
    private int xpos;   // Start x coordinate of Text
    private int ypos;   // Start y coordinate of Text

    /**
     * Creates a new Header object for the columns
     */
    public THeadObject(String name, int row, int column) {
	super(name, row, column);
	border = new Rectangle();
	backGround = new Color(155,155,155);
    }

    /**
     * Creates a new Header object for the columns with colors
     */
    public THeadObject(String name, int row, int column, TColors colors) {
	super(name, row, column, colors);
	border = new Rectangle();
	backGround = colors.getNormalBG();
    }

    /**
     * Creates a new Header object for the columns with the table size
     */
    public THeadObject(String name, int row, int column, TGrid grid) {
	super(name, row, column);
	border = getRectangle(grid);
	backGround = new Color(192,192,192);
    }

    /**
     * Creates a new Header object for the columns with the table size
     * and colore
     */
    public THeadObject(String name, int row, int column, TGrid grid, TColors colors) {
	super(name, row, column, colors);
	border = getRectangle(grid);
	backGround = colors.getNormalBG();
    }


    /**
     * Creates a border for the Header
     */
    void borderPaint(Graphics g) {
        
	// Fill the rectangle of the Header
	g.setColor(backGround);
	g.fillRect(border.x, border.y, border.width, border.height);
        
	// creating the border based on the backGround color
	for (int c = 0; c < borderThickness; c++) {
	    // Each pass draws one pixel ring further in, brighter on the top and left and darker on
	    // the bottom and right; with the default thickness of 2 this gives a two-pixel bevel whose
	    // dark edges stop borderThickness pixels short of the rectangle's right and bottom.
	    g.setColor(backGround.brighter());
	    g.drawLine(border.x + c, border.y + c, border.x + c, border.y + border.height - borderThickness - c);
	    g.drawLine(border.x + c, border.y + c, border.x + border.width - borderThickness -c, border.y + c);
	    g.setColor(backGround.darker());
	    g.drawLine(border.x + c, border.y + border.height - borderThickness -c, border.x + border.width - borderThickness - c, border.y + border.height - borderThickness - c);
	    g.drawLine(border.x + border.width - borderThickness - c, border.y + c, border.x + border.width - borderThickness - c, border.y + border.height - borderThickness - c);
	}
    }

    /**
     * Paints the header with its border and text
     */
    public void paint (Graphics g, TGrid grid) {
	border = getRectangle(grid);
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(
							   g.getFont());
	int lineHeight = fm.getHeight();
	int maxAscent = fm.getMaxAscent();
	int leading = fm.getLeading();
	int textStart = (border.height - lineHeight) / 2;

	xpos = border.x + fm.stringWidth(FILL); 
	ypos = border.y + textStart + maxAscent + leading; 
	borderPaint(g);
	Rectangle clip = g.getClipBounds();
	// The clip width leaves off borderThickness pixels so a long name stops before the right-hand
	// bevel.
	g.setClip(border.x, border.y, border.width - borderThickness, border.height);
	g.setColor(colors.getNormalFG());
	g.drawString(name, xpos, ypos );
	g.setClip(clip);
    }

    public String toString() {
    	StringBuffer sb = new StringBuffer ("");
    	sb.append("THeadObject: ");
    	sb.append(iIndex + " " + jIndex + "\n");
    	return sb.toString();
    }
    
}
