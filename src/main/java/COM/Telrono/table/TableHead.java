/*
 * Draws and manages the single header row of a table. The row is kept in tObjects as one row that
 * alternates head cells and separators: column j's head sits at index 2*j and the separator before
 * it at 2*j-1, so n columns take 2n-1 slots. Inserting or deleting a column rebuilds that row,
 * renumbers the shifted cells with setIndices, then recomputes the grid and repaints. Mouse events
 * go through processMouseEvent and processMouseMotionEvent to handlers that ask the grid which
 * cell is under the pointer and delegate to that cell. An accepted drag pushes the new x positions
 * to the parent Table so its body follows the header.
 */
package COM.Telrono.table;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

class TableHead extends TableComponent {

    
    /**
     * Index in the header row of the cell last found under the pointer, or -1 before any. It
     * counts separators too, since it indexes tObjects directly.
     */
    private int onJ = -1;
    private int _onJ = -1;
    /**
     * Grid focus index recorded when a drag is accepted, so mouseReleased can turn off the
     * parent's highlight for it; stays -1 until the first such drag.
     */
    private int dragC = -1;
    /**
     * Applied to every cell on each paint, so a change reaches all cells at the next repaint.
     */
    private boolean allowDrag = true;
    
    /**
     * Starts with no rows, columns or cells; tObjects stays null until the first addColumn.
     */
    TableHead(Table parent, Font font) {
    	this.parent = parent;
        noRows = 0;
        noColumns = 0;
        setFont(font);
    }

    /**
     * Inserts a new head and its following separator before existing column j, so the new column
     * takes index j. Example: with [H0,S,H1] and j=1, slots 0-1 are copied, the new head and
     * separator go to 2 and 3, and H1 moves from 2 to 4 with its indices reset. A j at or past the
     * column count falls back to appending.
     */
    void addColumn(int j, String label) {
		if(j<noColumns) {
	            TObject[][] _values = new TObject[1][tObjects[0].length+2];
        
	    	for(int _j=0;_j<2*j;_j++)  _values[0][_j] = tObjects[0][_j];
			_values[0][2*j] = new THeadObject(label,0,2*j,colors);
			_values[0][2*j+1] = new TSeparatorObject(0,2*j+1,colors);
        
			for(int _j=2*j+2;_j<_values[0].length;_j++) {
	    		_values[0][_j] = tObjects[0][_j-2];
	    		_values[0][_j].setIndices(0,_j);
			}
			tObjects = null;
			tObjects = _values;
        
			noColumns++;
			// Grid positions depend on the cell count, so they must be rebuilt after tObjects is
			// replaced and before repainting.
			setXGrid(getSize().width);
			setYGrid();
			repaint();
		}
		else
			addColumn(label);
    }

    /**
     * Appends a column at the end. The first column is a lone head cell; each later one adds a
     * separator and then the head, growing the row by two so the alternating layout holds.
     */
    void addColumn(String name) {
        noColumns = noColumns + 1;
        noRows = 1;
        if (tObjects == null) {
            tObjects = new TObject[1][1];
            tObjects[0][0] = new THeadObject(name, 0, 0, colors);
        }
        else if (tObjects != null) {
            TObject[][] _values = new TObject[1][tObjects[0].length + 2];
        
            for (int j = 0; j < tObjects[0].length; j++) 
                _values[0][j] = tObjects[0][j]; 
            _values[0][_values[0].length - 2] = new TSeparatorObject(0, _values[0].length - 2, colors);
            _values[0][_values[0].length - 1] = new THeadObject(name,0, _values[0].length - 1, colors);
            tObjects = null;
            tObjects = _values;
        }
        setXGrid(getSize().width);
        setYGrid();
        repaint();
    }

	/**
	 * With no columns yet tObjects is null, and the NullPointerException is caught here, so only
	 * the flag is set.
	 */
	void allowDrag(boolean flag) {
		allowDrag = flag;
		try {
			for(int j=0;j<tObjects[0].length;j++)
				tObjects[0][j].allowDrag(flag);
		} catch (NullPointerException e) {}
	}

    /**
     * Hands the header's current column x positions to the parent Table so the body lines up with
     * the header.
     */
    void callSync() {
        parent.setSyncXGrid(grid.getXArr());
    } // endfn

    /**
     * Removes column 0 until none remain; each deleteColumn call lowers noColumns, which ends the
     * loop.
     */
    void clear() {
        while (noColumns > 0) 
            deleteColumn(0);
    }

    /**
     * Removes column j and returns its head's name, or null when j is not below the column count.
     * Column 0 drops slots 0 and 1 (its head and the separator after it); any other column drops
     * its head and the separator before it. Example: [H0,S,H1,S,H2] with j=1 keeps slot 0, drops 1
     * and 2, and moves 3-4 to 1-2. Deleting the last column sets tObjects to null, which paint and
     * the event dispatchers check for.
     */
    String deleteColumn(int j) {
        String name = null;
        if (j < noColumns) { 
            if (noColumns != 1) {
                TObject[][] _values = new TObject[1][tObjects[0].length - 2];
                if (j == 0) { // first column
                    name = tObjects[0][0].getName();
	            for (int index1 = 2; index1 < tObjects[0].length; index1++) {
                        _values[0][index1 - 2] = tObjects[0][index1];
                        _values[0][index1 - 2].setIndices(0, index1 - 2);
	            }
                } else {  // not first column                    
                    for (int index1 = 0; index1 < (2 * j - 1); index1++)
                        _values[0][index1] = tObjects[0][index1];
                    name = tObjects[0][2 * j].getName();
                    for (int index1 = 2 * j + 1; index1 < tObjects[0].length; index1++) {
                        _values[0][index1 - 2] = tObjects[0][index1];
                        _values[0][index1 - 2].setIndices(0, index1 - 2);
                    }
                } // endif                
                for (int index1 = 0; index1 < tObjects[0].length; index1++) 
                    tObjects[0][index1] = null;
                tObjects[0] = null; 
	        tObjects = null;
                tObjects = _values;
            } else {  
                name = tObjects[0][0].getName();
                tObjects[0][0] = null;
                tObjects = null;
            }
           // endif                                
            noColumns = noColumns - 1;
            setXGrid(getSize().width);
            setYGrid();
            repaint();
        } // endif
        return name;
    }

	/**
	 * Relies on the focus set by the earlier press or move, since drag events do not call
	 * findInFocus. When the focused cell reports a drag, its index is highlighted in the parent,
	 * the new x positions are synced to the body and the parent repaints.
	 */
	public void mouseDragged(MouseEvent e) {
		if ((tObjects[grid.getIFocus()][grid.getJFocus()]).mouseDrag(e.getX(),e.getY(),grid)) {
			parent.hiliteColumn(grid.getJFocus(),true);
			dragC = grid.getJFocus();
			parent.setSyncXGrid(grid.getXArr());
			parent.repaint();
		}
	}

    public void mouseEntered(MouseEvent e) {
        // The focus getters are read only after findInFocus succeeds. The highlight moves only
        // when the cell under the pointer accepts mouseEnter; all cells are cleared first so just
        // that one stays lit.
        if (grid.findInFocus(e.getX(),e.getY())) {
            if ((tObjects[grid.getIFocus()][grid.getJFocus()]).mouseEnter()) {
                onJ = grid.getJFocus();
                for (int index = 0; index < tObjects[0].length; index++) {
                    (tObjects[0][index]).unhilite();
                }
                (tObjects[0][onJ]).hilite();
            } // endif
        } // endif
    }

    public void mouseExited(MouseEvent e) {
        for (int index = 0; index < tObjects[0].length; index++) {
	    (tObjects[0][index]).unhilite();
	}
    }

	/**
	 * onJ is set to the focused index in the same expression that indexes it. Over a cell that
	 * accepts the move and is draggable the cursor becomes a resize arrow, otherwise the default;
	 * off the grid the cursor is left as it was.
	 */
	public void mouseMoved(MouseEvent e) {
		_onJ = onJ;
		if (grid.findInFocus(e.getX(),e.getY())) {
	                if ((tObjects[0][onJ = grid.getJFocus()]).mouseMove()) {
       		            if((tObjects[0][onJ]).isDraggable())
        		        setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                            else setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            		} else setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
	} // endfn

    public void mousePressed(MouseEvent e) {
        if(grid.findInFocus(e.getX(),e.getY())) // mouse within Grid range
            (tObjects[grid.getIFocus()][grid.getJFocus()]).mouseDown();
    }

	/**
	 * Runs on every release; when a drag was recorded, it removes the parent's highlight for that
	 * index before repainting the parent.
	 */
	public void mouseReleased(MouseEvent e) {
		if(dragC>-1) parent.hiliteColumn(dragC,false);
		parent.repaint();
	}

    /**
     * Draws every cell with the component's font, reapplying the current allowDrag flag first.
     */
    public void paint(Graphics g) {
        if (tObjects != null) {	    
            g.setFont(font);
            for (int index1 = 0; index1 < tObjects.length; index1++) 
                for (int index2 = 0; index2 < tObjects[0].length; index2++){
					(tObjects[index1][index2]).allowDrag(allowDrag);
                    (tObjects[index1][index2]).paint(g, grid); 
				}
        }
    }

    /**
     * Handlers run only once at least one column exists; super is always called so registered
     * mouse listeners still get the event.
     */
    public void processMouseEvent(MouseEvent e) {
        if (tObjects != null) {
            switch(e.getID()) {
                case MouseEvent.MOUSE_ENTERED:      
                    mouseEntered(e);
                    break;
                    
                case MouseEvent.MOUSE_EXITED:       
                    mouseExited(e);
                    break;
                    
                case MouseEvent.MOUSE_PRESSED:      
                    mousePressed(e);
                    break;
                    
                case MouseEvent.MOUSE_RELEASED:     
                    mouseReleased(e);
                    break;
            } // endswitch
        } // endif

        super.processMouseEvent(e);
    }

    public void processMouseMotionEvent(MouseEvent e) {
        if (tObjects != null) {
            switch(e.getID()) {
                case MouseEvent.MOUSE_DRAGGED:      
                    mouseDragged(e);
                    break;
                    
                case MouseEvent.MOUSE_MOVED:        
                    mouseMoved(e);
                    break;
            } // endswitch            
        } // endif

        super.processMouseMotionEvent(e);
    } // endmethod
} // endclass
