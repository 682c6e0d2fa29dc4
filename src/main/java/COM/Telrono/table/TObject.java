/*
 * Base for every cell drawn on a TGrid: it holds the row index iIndex into the grid's y array, the
 * column index jIndex into its x array, a name, colors and a drag flag. Subclasses override the
 * paint, highlight and mouse hooks, whose defaults here do nothing and return false.
 */
package COM.Telrono.table;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 *  Base class for the objects drawn in the cells of a table grid.
 */

class TObject {
    protected int iIndex;
    protected int jIndex;			
    protected String name = null;
    /**
     * Static, so calling useDefaultCursor on any one object changes it for all of them.
     */
    static protected boolean useDefCursor = true;
    protected boolean isDraggable = false;
    protected TColors colors;

    TObject(int row, int column) {
	iIndex = row;
	jIndex = column;
    }

    TObject(String name, int row, int column, TColors colors) {
	this.name = name;
	iIndex = row;
	jIndex = column;
	this.colors = colors;
    }

    TObject(String name, int row, int column) {
	this.name = name;
	iIndex = row;
	jIndex = column;
    }

    TObject(int row, int column, TColors colors) {
	iIndex = row;
    jIndex = column;
    this.colors = colors;
    }

    void allowDrag(boolean draggable) {
	isDraggable = draggable;
    }

    boolean getHilite() {
	return false;
    }

    String getName() {
	return name;
    }

    /**
     * The cell spans x[jIndex] to x[jIndex + 1] and y[iIndex] to y[iIndex + 1]; with x =
     * {0,99,100,199}, jIndex 0 gives width 99 and jIndex 1 gives the one-pixel gap at 99. Both
     * indices must be below the last array entry.
     */
    Rectangle getRectangle(TGrid grid) {
        return(new Rectangle(grid.getX(jIndex),
                             grid.getY(iIndex),
                             grid.getX(jIndex+1) - grid.getX(jIndex),
                             grid.getY(iIndex+1) - grid.getY(iIndex)));
    }

    void hilite() {
    }

    boolean isDraggable() {
	return isDraggable;
    }
    
    boolean mouseDown() {
    	return false;
    }

    boolean mouseDrag(int x, int y, TGrid grid) {
    	return false;
    }
    
    boolean mouseEnter() {
        return false;
    }
    
    boolean mouseExit() {
    	return false;
    }
    
    boolean mouseMove() {
    	return false;
    }
  
    boolean mouseUp() {
    	return false;       
    }


    void paint(Graphics g,TGrid grid) {
    	Rectangle region = getRectangle(grid);
        g.drawRect(region.x,region.y,region.width,region.height);
    }

    void setColors(TColors colors) {
	this.colors = colors;
    }

    void setIndices(int row, int column) {
	iIndex = row;
	jIndex = column;
    }

    void setName(String name) {
	this.name = name;
    }

    void showHorizontalSeparator(boolean show) {
    }

    void showVerticalSeparator(boolean show) {
    }

    public String toString() {
    	StringBuffer sb = new StringBuffer ("");
    	sb.append("TObject: ");
    	sb.append(iIndex + " " + jIndex + "\n");
    	return sb.toString();
    }
    
    void toggleHilite() {
	}
	
    void unhilite() {
    }

    void useDefaultCursor(boolean usedefCursor) {
	useDefCursor = usedefCursor;
    }
}
