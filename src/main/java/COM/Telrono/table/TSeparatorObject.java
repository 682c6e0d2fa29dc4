/*
 * Represents a draggable gap between two column areas: mouseDown marks it held when dragging is
 * allowed, mouseDrag moves its two x entries while it is held, and mouseUp releases it.
 */
package COM.Telrono.table;

import java.awt.Graphics;
import java.awt.Rectangle;

class TSeparatorObject extends TObject {
    private boolean held = false;
    private boolean focus = false;


    public TSeparatorObject(int row, int column) {
	super(row,column);
    }

    public TSeparatorObject(int row, int column, TColors colors) {
	super(row, column, colors);
    }
	
    public void hilite() {
    	focus = true;
    }

    public boolean mouseDown() {
		
		if (isDraggable) {
		    held = true;
		}
		return true;
    }

    public boolean mouseDrag(int x, int y, TGrid grid) {
		if (isDraggable) {
	    
		    // The new x must lie strictly between x[jIndex - 1] and x[jIndex + 2]; with x =
		    // {0,99,100,199} and jIndex 1, dragging to 120 gives {0,120,121,199}.
		    if (held == true
			&& x > grid.getX(jIndex - 1)) {  
			if (x < grid.getX(jIndex + 2)) {         
			    grid.setX(jIndex,x);
			    grid.setX(jIndex + 1,x + grid.getSepWidth());
			}
		    }
		    return true;
		} else
		    return isDraggable;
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


    public boolean mouseUp() {
		held = false;	
		return true;
    }

    public void paint(Graphics g, TGrid grid) {
		Rectangle r = getRectangle(grid);
		g.setColor(colors.getNormalBG());
		g.fillRect(r.x, r.y, r.width, r.height);
    
    }

    public String toString() {
    	StringBuffer sb = new StringBuffer ("");
    	sb.append("TSeparatorObject: ");
    	sb.append(iIndex + " " + jIndex + "\n");
    	return sb.toString();
    }
	
    public void unhilite() {
    	focus = false;
    }
    
}
