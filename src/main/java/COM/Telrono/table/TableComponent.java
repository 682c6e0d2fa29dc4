/*
 * Base canvas for the table's header and data parts, holding cells in tObjects, pixel positions in
 * a TGrid, and default colours. Cells sit at even indexes of each tObjects row, so n columns take
 * 2n-1 slots and column c is addressed as 2*c. setFont recomputes the line height into the grid,
 * and resetGrid and the setXGrid and setYGrid methods turn widths and row counts into grid points.
 */
package COM.Telrono.table;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

class TableComponent extends Canvas {

	/* Row count */
	protected int noRows;

	/* column count */
	protected int noColumns;

	/* Font of the components */
	protected Font font;

	/*vertical difference between grids of head and data components */
	protected int ydiff;

	/*objects array*/
	protected TObject [][] tObjects;

	/*parent */
	protected Table parent;

	/* index of the focused element */
	protected int focusedElement;

	/*grid object*/
	protected TGrid grid = new TGrid();

	/*colors object*/
	protected TColors colors = new TColors();

	/*current scale*/
	protected int [] scaleArr;

	/* Enables mouse and mouse motion events for the component */
	TableComponent() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/*return the font of the component*/
	Font getFont(Font font) {
		return this.font;
	}

	/*Get height of line (depends on font metrics*/
	int getLineHeight() {
		return grid.getLineHeight();
	}

	/*no of columns in the table*/
	int getNoColumns() {
		// Reverses the 2n-1 layout: 5 slots give 5/2+1 = 3 columns.
		if (tObjects != null && tObjects[0] != null)
			return (tObjects[0].length / 2) + 1;
		else
			return 0;
	}

	/*no of rows in the table*/
	int getNoRows() {
		if (tObjects != null)
			return tObjects.length;
		else
			return 0;
	}

	/*return scale*/
	int [] getScale() {
		return grid.getWeights();
	}

	/*reset the grid points according to the window size*/
	void resetGrid() {
		// Does nothing until columns exist; the grid width comes from the component's current
		// size.
		if (noColumns > 0) {
			grid.setXWidth(getSize().width);
			setYGrid();
		}
	}

	protected void resetYGrid() {
		setYGrid();
	}
	/*scale the x grid points*/
	void scaleX(float scale) {
		grid.scaleX(scale);
	}

	/*set the colors for a particular cell or range of cells*/
	void setColors(int rowIndex, int columnIndex, TColors colors) {
		try {
			// The loops run over the noRows and noColumns fields, not the array sizes; bad indexes
			// or empty cells end in a swallowed exception.
			if (rowIndex == Table.OUT_OF_FOCUS) {
				for (int i = 0; i < noRows; i++) {
					tObjects[i][2*columnIndex].setColors(colors);
				}
			}
			else if (columnIndex == Table.OUT_OF_FOCUS) {
				for (int i = 0; i < noColumns; i++) {
					tObjects[rowIndex][2*i].setColors(colors);
				}
			}
			else {
				tObjects[rowIndex][2*columnIndex].setColors(colors);
			}
		}
		catch (NullPointerException e) {
		}
		catch (IndexOutOfBoundsException ioe) {}

		// Repaints even when the colour change failed.
		repaint();
	}

	/*set the colors of the entire table at one go*/
	void setColors(TColors colors) {
		// Kept as the default colours; every slot, including the odd in-between ones, gets the
		// same colours.
		this.colors = colors;
		try {
			for (int i = 0; i < tObjects.length; i++) {
				for (int j = 0; j < tObjects[i].length; j++) {
					tObjects[i][j].setColors(colors);
				}
			}
		}
		catch (NullPointerException e) {
		}
		repaint();
	}

	/* Enable or disable events */
	public void setEnabled(boolean enabled) {
		// Only turns mouse and mouse-motion delivery on or off; the superclass setEnabled is not
		// called.
		if (enabled) {
			enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
		else {
			disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
	}

	/*set the font of the table data*/
	public void setFont(Font font) {
		if (font != null) {
			this.font = font;
		}
		else {
			this.font = new Font("SansSerif", Font.PLAIN, 12);
		}
		// The superclass gets the argument as passed, so it may differ from this.font when null
		// was given.
		super.setFont(font);

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.font);
		// Line height is leading plus max ascent plus max descent.
		int lineHeight = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();

		grid.setLineHeight(lineHeight);
	}

	/*set the scale (weight of the individual columns)*/
	void setScale(int [] scale) {
		scaleArr = scale;
		grid.setWeights(scaleArr);
	}

	/*set the x grid points for the given width*/
	protected void setXGrid(int width) {
		if (noRows > 0 && noColumns > 0) {
			// Example: width 300, 3 columns gives column starts 0, 100, 200 and ends 100 and 200
			// minus the separator width; the last end is forced to 300.
			int colWidth = (int)((float)width / noColumns);
			if (grid == null) {
				grid = new TGrid();
			}

			// Refreshes the line height in the grid from the current font.
			setFont(font);
			// Set x grid points first
			int [] xArr = new int[2 * noColumns];
			xArr[0] = 0;
			for (int i = 1; i < noColumns; i++) {
				xArr[2*i]	= xArr[2*i - 2] + colWidth;
			}
			for (int i = 0; i < noColumns - 1; i++) {
				xArr[2*i + 1] = xArr[2*i + 2] - grid.getSepWidth();
			}

			xArr[xArr.length - 1]	= width;
			grid.setXArr(xArr);
			xArr = null;
		}
	}

	/*set the points of the Y grid */
	protected void setYGrid() {
		if (noRows > 0 && noColumns > 0) {
			// noRows+1 boundaries; line height 18 and 3 rows give 0, 18, 36, 54.
			int [] yArr = new int[noRows + 1];
			for (int i = 0; i < yArr.length; i++) {
				yArr[i] = i * grid.getLineHeight();
			}

			grid.setYArr(yArr);
		}
	}

	/*set the points of the Y grid */
	protected void setYGrid(int pageHeight) {
			// Makes exactly pageHeight points starting at 0, and does not check pageHeight first.
			int [] yArr = new int[pageHeight];
			for (int i = 0; i < yArr.length; i++) {
				yArr[i] = i * grid.getLineHeight();
			}

			grid.setYArr(yArr);
	}

}
