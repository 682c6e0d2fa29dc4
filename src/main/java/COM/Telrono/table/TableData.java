/*
 * Holds the body of a table as a grid of cell objects and handles its editing, highlighting, mouse
 * tracking and painting. Cells live in tObjects, one array row per table row, with data cells at
 * even indices and filler objects at the odd indices between them. So table column c sits at index
 * 2*c, and a row of n columns is 2n-1 wide. Every structural edit removes the focus highlight,
 * rebuilds the array, renumbers moved cells with setIndices, reapplies the separator flags,
 * recomputes the grids and restores the highlight. Mouse events update focussedRow and
 * focussedColumn along with their previous values, and hilite() turns that pair into highlight
 * changes before registered listeners and the parent's selection and action events see the event.
 */
package COM.Telrono.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class TableData extends TableComponent{
	
/**
 * Simple <A HREF="Element.html">TElement</A> indicating a row. 
 * <P>
 * When the table is in row hiliting mode, an TElement is hilited if any 
 * of the component <A HREF="TElement.html">TElement</A>in the row is hilited.
 * @see TElement 
 */ 		  	
	final static int HILITE_ROW    = 0;
/**
 * Simple <A HREF="Element.html">TElement</A> indicating a column.
 * <P>
 * When the table is in column hiliting mode, an TElement is hilited if any 
 * of the component <A HREF="TElement.html">TElement</A>in the column is hilited.
 * @see TElement		 	
 */
	final static int HILITE_COLUMN = 1;
/**
 * Simple <A HREF="Element.html">TElement</A> indicating a single TElement.
 * <P>
 * In element hiliting mode, only the element which is under mouse is hilited.  
 * @see TElement
 */ 	
	final static int HILITE_ELEMENT =2;
/**
 * Simple <A HREF="Element.html">TElement</A> indicating a single click action.
 * <P>
 * In single click mode, an action event is fired on a single click on an TElement   
 * <BR>
 * @see TElement
 */	
	final static int SINGLE_CLICK = 10;		
/**
 * Simple <A HREF="Element.html">TElement</A> indicating a double click action.
 * <P>
 * In double click mode, an action event is fired on a double click on an TElement   
 * <BR>
 * @see TElement
 */		 	 	
	final static int DOUBLE_CLICK = 20;
/**
 * Simple <A HREF="Element.html">TElement</A> indicating area. When the mouse is out 
 * of focus of the table.
 * @see TElement
 */		 	
	final static int OUT_OF_FOCUS = -1;
/**
 * The fraction by which a color is to be made brighter.
 */
	private static final double BRIGHTER_FACTOR = 0.25;
/** 
 * The fraction by which a color is to be made darker.
 */ 	
	private static final double DARKER_FACTOR = 0.75;
	
	// Line spacing is expressed as a ratio w.r.t the normal 
	// line spacing which is normally the max height of a line.
	private float lineSpacing = 1;
	/**
	 * Index of the first visible row; update shifts drawing up by this many row heights, and mouse
	 * handlers add it to the grid's row to get an absolute row.
	 */
	private int scrollY = 0;
	/**
	 * Absolute row of the current focus, or OUT_OF_FOCUS when there is none.
	 */
	private int focussedRow = OUT_OF_FOCUS;
	/**
	 * Previous focus row, saved before each focus change so hilite() can tell a repeat from a move
	 * and clear the old row or cell.
	 */
	private int _focussedRow = OUT_OF_FOCUS;
	/**
	 * Array column index of the focus, which is even for data cells, so table column 2 is index 4.
	 */
	private int focussedColumn = OUT_OF_FOCUS;
	private int _focussedColumn = OUT_OF_FOCUS;

	/**
	 * Separator flags are stored so every add method can push them onto newly created cells.
	 */
	private boolean horizontalSeparator;
	private boolean verticalSeparator;
	private int hiliteMode = HILITE_ROW;
	private int clickMode = SINGLE_CLICK;
	private boolean first = true;
	/**
	 * When true, hilite() leaves the previous row, column or cell highlighted instead of clearing
	 * it.
	 */
	private boolean allowMultipleSelections = false;
	/**
	 * Listeners are held here rather than handed to the superclass, and processMouseEvent calls
	 * them after the table has handled the event.
	 */
	private Vector mouseListeners;
	private Vector mouseMotionListeners;

/**
 * Starts with zero rows and columns, separators off and single selection.
 */
TableData( Table table, Font font ){
	parent = table;
	noRows = 0;
	noColumns = 0;
	verticalSeparator = false;
	horizontalSeparator = false;
	allowMultipleSelections = false;
	setFont( font );
	mouseListeners = new Vector();
	mouseMotionListeners = new Vector();
}

/**
 * Sets multiple selection directly, without the click-mode check that
 * allowMultipleSelections(boolean) applies.
 */
TableData( Table table, Font font, boolean allowMultipleSelections ){
	parent = table;
	noRows = 0;
	noColumns = 0;
	verticalSeparator = false;
	horizontalSeparator = false;
	this.allowMultipleSelections = allowMultipleSelections;
	setFont( font );
	mouseListeners = new Vector();
	mouseMotionListeners = new Vector();
}

/**
 * Inserts col as table column index and shifts later columns right. An index at or past the end,
 * or an empty table, appends instead. col needs one entry per existing row.
 */
void addColumn( int index, String[] col ){
	if ( index >= noColumns || tObjects == null )
		addColumn( col );
	else{
		// The old focus is unhighlighted before the array is replaced, and highlighted again at
		// the same indices afterwards.
		hilite( focussedRow, focussedColumn, false );
		// Two slots wider: one data cell and one filler.
		TObject[][] temp = new TObject[ tObjects.length ][ tObjects[0].length + 2 ];
		// Copies the columns before index with their trailing fillers, that is array indices 0 to
		// 2*index-1.
		for( int i=0; i< tObjects.length; i++ )
			for( int j=0; j< 2*index; j++ )
				temp[i][j] = tObjects[i][j];
		// New data cell at 2*index, followed by its filler. Example: with 3 columns (width 5) and
		// index 1, the new cell goes to 2 and its filler to 3.
		for( int i=0; i< tObjects.length; i++ ){
			temp[i][2*index] = new TElementObject(col[i],i,2*index, colors);
			temp[i][2*index+1] = new TFillerObject(i, 2*index+1, colors);
		}
		// Remaining cells move two places right and are renumbered; in the example old indices
		// 2..4 become 4..6, giving width 7 for 4 columns.
		for( int i=0; i< tObjects.length; i++ )
			for( int j=2*index+2; j< temp[0].length; j++ ){
				temp[i][j] = tObjects[i][j-2];
				temp[i][j].setIndices( i, j);
			}
		tObjects = null;
		tObjects = temp;
		noColumns++;

		// Reapplied so the new cells carry the current separator settings.
		showHorizontalSeparator( horizontalSeparator );
		showVerticalSeparator( verticalSeparator );
		// The x grid is rebuilt for the new column count over the current width.
		setXGrid(getSize().width);
		setYGrid();
		hilite( focussedRow, focussedColumn, true );
	}
}

/**
* Adds the specified column at the end of the table.
* <P>
* Adds the String[] as the new column at the end of the table.<BR>
*
* @param col String[] - The default data to  
* be placed in the column. The number of entries in the column should be equal
* to the number of rows in the table. 
*/

void addColumn( String[] col ){
	hilite( focussedRow, focussedColumn, false );
	// An empty table takes its row count from col, so the first column defines noRows.
	if( tObjects == null ){		//If current table is empty
		// A single column needs no filler.
		tObjects = new TObject[col.length][1];	//Create a 2dimensional array of 1 columns
		for( int i=0; i<col.length; i++ )
			tObjects[i][0] = new TElementObject(col[i],i,0, colors);
		noRows = col.length;
		noColumns = 1;	
	}
	else{
		// Appends a filler after the old last cell, then the data cell. For example, width 3 (2
		// columns) grows to 5, with the filler at 3 and the element at 4.
		int height = tObjects.length;
		int width = tObjects[0].length;
		TObject[][] temp = new TObject[ height ][ width+2 ];
		for( int i=0; i< tObjects.length; i++ )
			for( int j=0; j< tObjects[i].length; j++ )
				temp[i][j] = tObjects[i][j];	

		for( int i=0; i<tObjects.length; i++ ){
			temp[i][width] = new TFillerObject(i,width, colors);
			temp[i][width+1] = new TElementObject(col[i],i,width+1, colors);
		}

		tObjects = null;
		tObjects = temp;
		temp = null;
		noColumns++;
	}
	showHorizontalSeparator( horizontalSeparator );
	showVerticalSeparator( verticalSeparator );
	setXGrid(getSize().width);
	setYGrid();
	hilite( focussedRow, focussedColumn, true );
}

/**
 * Registers the specified object as a mouse event listener
 * @param listen the mouse event listener
 */
public void addMouseListener( MouseListener listen){
	// Listeners are called in registration order; one added twice is called twice.
	mouseListeners.addElement(listen);
}

/**
 * Registers the specified object as a mouse motion listener
 * @param listen the mouse motion event listener
 */
public void addMouseMotionListener( MouseMotionListener listen){
	mouseMotionListeners.addElement(listen);
}

/**
 * Inserts row before table row index and shifts later rows down; an index at or past noRows
 * appends. row needs at least noColumns entries. Only the y grid is rebuilt, since column
 * positions do not change.
 */
void addRow( int index, String[] row ){
	if ( index >= noRows )
		addRow( row );
	else{
		hilite( focussedRow, focussedColumn, false );
		TObject[][] temp = new TObject[ tObjects.length+1 ][ tObjects[0].length ];
		for( int i=0; i< index; i++ )
			for( int j=0; j< tObjects[0].length; j++ )
				temp[i][j] = tObjects[i][j];
		// Data cells go at even indices; fillers sit only between columns, so there are
		// noColumns-1 of them.
		for( int j=0; j<noColumns; j++ )
			temp[index][2*j] = new TElementObject(row[j],index,2*j, colors);

		for( int i=0; i<noColumns-1; i++ )
			temp[index][2*i+1] = new TFillerObject(index, 2*i+1, colors);

		// Rows from index on move down one and are renumbered to their new row.
		for( int i=index+1; i< temp.length; i++ )
			for( int j=0; j< temp[0].length; j++ ){
				temp[i][j] = tObjects[i-1][j];
				temp[i][j].setIndices( i, j);
			}
		tObjects = null;
		tObjects = temp;
		temp = null;
		noRows++;
		showHorizontalSeparator( horizontalSeparator );
		showVerticalSeparator( verticalSeparator );
		setYGrid();
		hilite( focussedRow, focussedColumn, true );
	}
}

/**
 * Appends row at the bottom. On an empty table the width comes from noColumns, so it must already
 * be set, for example by setNoColumns; 3 columns give a 1 x 5 array.
 */
void addRow( String[] row ){
	hilite( focussedRow, focussedColumn, false );
	if(tObjects == null){
		tObjects = new TObject[1][2*noColumns-1];
		for( int i=0; i<noColumns; i++ )
			tObjects[0][2*i] = new TElementObject(row[i],0,2*i, colors);
		for( int i=0; i<noColumns-1; i++ )
			tObjects[0][2*i+1] = new TFillerObject(0,2*i+1, colors );
	}
	else{
		// One row taller; old rows are copied by reference and keep their indices, and only the
		// new last row is created.
		TObject[][] temp = new TObject[tObjects.length+1][tObjects[0].length];
		for( int i=0; i< tObjects.length; i++ )
			for( int j=0; j< tObjects[i].length; j++ )
				temp[i][j] = tObjects[i][j];	

		for( int i=0; i<noColumns; i++ )
			temp[temp.length-1][2*i] = new TElementObject(row[i],temp.length-1,2*i, colors);

		for( int i=0; i<noColumns-1; i++ )
			temp[ temp.length-1][2*i+1] = new TFillerObject(temp.length-1,2*i+1, colors);

		tObjects = null;
		tObjects = temp;
		temp = null;
	}
	noRows++;
	showHorizontalSeparator( horizontalSeparator );
	showVerticalSeparator( verticalSeparator );
	setYGrid();
	hilite( focussedRow, focussedColumn, true );
}

/**
 * Selects multiple rows and multiple columns 
 * @param mode boolean
 */
void allowMultipleSelections( boolean mode ){
	// Multiple selection is kept only in double-click mode, so in single-click mode hover
	// highlighting always clears the previous focus. Call this after setClickMode, since changing
	// the mode later does not reset the flag.
	if ( clickMode == DOUBLE_CLICK )
		allowMultipleSelections = mode;
	else
		allowMultipleSelections = false;
}

/**
 * Draws a two-pixel bevel around the component: left and top edges in a darker shade of the
 * background, bottom and right in a brighter one, each pass inset by one pixel.
 */
void borderPaint( Graphics g ){
	Color shadow = colors.getNormalBG();
	g.setColor( shadow );
	Rectangle r = new Rectangle( 0, 0, getSize().width, getSize().height );
	Color hl = brighterShade(shadow);
	Color s = darkerShade( shadow );

	int lineWidth = 2, i;
	for ( i=0; i<lineWidth; i++ ){
//Draw left
		g.setColor( s );
		g.drawLine( r.x + i, r.y + i, r.x + i, r.y + ( r.height-1 -i ) );
//Draw top
		g.drawLine( r.x + i, r.y + i, r.x + ( r.width-1 -i ), r.y + i );
//Draw bottom
		if ( i == lineWidth-1 && i==0 )
			g.setColor( darkerShade(hl) );
		else
			g.setColor( hl );
		g.drawLine( r.x + i, r.y + ( r.height-1 -i ), r.x + ( r.width-1 -i ), r.y + (r.height-1-i));
//Draw right
		g.drawLine( r.x + ( r.width-1 -i ), r.y + i, r.x + ( r.width-1 -i ), r.y + ( r.height-1 -i ) );
		 }
}

/**
 * Multiplies each channel by 4 and caps it at 255, so (40, 60, 100) becomes (160, 240, 255). When
 * nothing changes, as with white or with black (0 times 4 is still 0), white is returned.
 */
private Color brighterShade( Color color ){
	Color newColor = new Color( Math.min( color.getRed()*4, 255 ), Math.min( color.getGreen()*4, 255 ), Math.min( color.getBlue()*4, 255 ) );
//	If color(white) cannot be made brighter, giving white is a better ret value.
	if ( newColor.equals( color ) )
		newColor = Color.white;
	return newColor;
}

/**
 * Clears the data.
 * <P>
 * Clears the table data entirely.  
 */
void clear(){
	// Focus is reset first so no later hilite call refers to rows being removed.
	focussedRow = OUT_OF_FOCUS;
	_focussedRow = OUT_OF_FOCUS;
	focussedColumn = OUT_OF_FOCUS;
	_focussedColumn = OUT_OF_FOCUS;
  // Deleting row 0 repeatedly empties the table; deleteRow sets tObjects to null once noRows
  // reaches 0.
  while( noRows > 0 )
  	deleteRow( 0 );
	repaint();
}

/**
 * Scales each channel by 0.75 and truncates, so (200, 100, 40) becomes (150, 75, 30); a color that
 * does not change, such as black, yields black.
 */
private Color darkerShade( Color color ){
	Color newColor = new Color( Math.max( (int)( color.getRed()*0.75), 0 ), Math.max( (int)(color.getGreen()*0.75), 0 ), Math.max( (int)( color.getBlue()*0.75), 0 ) );
//	If color(black) cannot be made darker, giving black is a better ret value.
	if ( newColor.equals( color ) )
		newColor = Color.black;
	return newColor;
}

/**
 * Deletes the specified column
 */
String[] deleteColumn( int column ){
	// Returns the deleted column's strings, one per row, or null when column is not below
	// noColumns.
	String oldData[] = null;
	if ( column < noColumns ){
		oldData = new String[noRows];
		// Removing the only column empties the table entirely and drops the grid as well.
		if ( noColumns == 1 ){	//if only one column, it contains all the data
			for ( int i=0; i < oldData.length; i++ )
				oldData[i] = tObjects[i][0].getName();
			tObjects = null;
			grid = null;
			noRows = 0;
		}
		else{
	 		try{
				// Two slots narrower, losing one data cell and one filler.
				TObject[][] temp = new TObject[ tObjects.length ][ tObjects[0].length-2 ];
				// Column 0 drops the first cell and the filler after it, so everything from index
				// 2 shifts left by 2.
				if ( column == 0 )
					for( int i=0; i< tObjects.length; i++ )
						for( int j=2; j< tObjects[0].length; j++ ){
							temp[i][j-2] = tObjects[i][j];
							temp[i][j-2].setIndices( i, j-2);
						}
				else{
					// Otherwise indices up to 2*column-2 are kept, and the filler before the
					// column (2*column-1) is dropped with it. Example: with 3 columns (width 5)
					// and column 1, index 0 is kept, 1 and 2 are dropped, and 3 and 4 move to 1
					// and 2.
					for( int i=0; i< tObjects.length; i++ )
						for( int j=0; j< 2*column-1; j++ )
							temp[i][j] = tObjects[i][j];
					 for ( int i=0; i < oldData.length; i++ )
			 	 		oldData[i] = tObjects[i][2*column].getName();
					for( int i=0; i< tObjects.length; i++ )
						for( int j=2*column+1; j< tObjects[0].length; j++ ){
							temp[i][j-2] = tObjects[i][j];
							temp[i][j-2].setIndices( i, j-2);
							}
					}
				// Names are read from the old array before it is replaced.
				for ( int i=0; i < oldData.length; i++ )
				 	oldData[i] = tObjects[i][2*column].getName();
				tObjects = null;
				tObjects = temp;
			}
			catch( NullPointerException npe ){}
		}
		if ( noColumns > 0 )
			noColumns--;
		setXGrid(getSize().width);
		setYGrid();
		repaint();
	}
	else
		if ( noColumns > 0 )
			noColumns--;
  return oldData;
}

/**
 * Removes the table row at index and returns its data-cell strings in column order. On an empty
 * table the NullPointerException is caught and null is returned.
 */
String[] deleteRow( int index ){
	String oldData[] = null;
	int i=0;
	try{
		// One row shorter; rows above index are copied unchanged.
		TObject[][] temp = new TObject[ tObjects.length-1 ][ tObjects[0].length ];
		for( i=0; i< index; i++ )
			for( int j=0; j< tObjects[i].length; j++ )
				temp[i][j] = tObjects[i][j];
		oldData = new String[noColumns];
		// Rows below index move up one and are renumbered.
		for( i=index+1; i< tObjects.length; i++ )
			for( int j=0; j< tObjects[i].length; j++ ){
				temp[i-1][j] = tObjects[i][j];
				temp[i-1][j].setIndices( i-1, j);
			}
		// Names are read from the data cells at the even indices of the old row.
		for ( int col=0;col<noColumns; col++ )
		 	oldData[col] = tObjects[index][2*col].getName();
			
		tObjects = null;
		tObjects = temp;
		temp = null;
		noRows--;
		// An empty table goes back to null so the add methods start from scratch.
		if ( noRows == 0 )
			tObjects = null;
		setYGrid();
		repaint();
	}
	catch( NullPointerException npe ){}
return oldData;
}

/**
 * Last visible row is the top row plus page height minus one, clamped to the last row when it runs
 * past the row count. Example: top 0, page 10 and 5 rows give 9, clamped to 4.
 */
int getBottomRow(){
	int bottomRow = getTopRow()+ getPageHeight() - 1;
	if ( bottomRow >= getNoRows() )
		return getNoRows()-1;
	else
		return bottomRow;
}

int getClickMode(){
	return clickMode;
}

String getElement( int row, int column ){
	try{
		// column is a table column, mapped to array index 2*column; out-of-range indices or an
		// empty table give null.
		return tObjects[row][2*column].getName();
	}
	catch( NullPointerException npe ){}
	catch( IndexOutOfBoundsException iobe ){}
	return null;
}

int getHiliteMode(){
	return hiliteMode;
}

/**
 * Number of whole lines that fit the height, e.g. 100 pixels at 15 per line gives 6; 0 when the
 * line height is not positive.
 */
int getPageHeight(){
	int pageHeight = 0;
	if ( getLineHeight() > 0 )
		pageHeight = (int)( (float)getSize().height / getLineHeight() );
	return pageHeight;
}

int getSelColumnIndex(){
	// Converts the focus's array index to a table column by halving, so index 4 is column 2; no
	// focus stays OUT_OF_FOCUS.
	return focussedColumn < 0 ? OUT_OF_FOCUS : focussedColumn/2;
}

int getSelRowIndex(){
	return focussedRow;
}

/**
 * Collects highlighted data cells (even indices) as TElements numbered by table column. Two
 * passes: the first counts to size the array, the second fills it. Returns null when nothing is
 * highlighted or the table is empty.
 */
TElement[] getSelection(){
	try{
		int count=0;
		for ( int row=0; row< tObjects.length; row++ )
			for ( int col=0; col< tObjects[row].length; col+=2 )
				if ( tObjects[row][col].getHilite() )
					count++;
		
		if ( count == 0 )
			return null;
		TElement[] hilitedElement = new TElement[count];
		int k=0;
		for ( int row=0; row< tObjects.length; row++ )
			for ( int col=0; col< tObjects[row].length; col+=2 )
				if ( tObjects[row][col].getHilite() )
					hilitedElement[k++] = new TElement(row,col/2,tObjects[row][col].getName() );
		return hilitedElement;
	}
	catch ( NullPointerException npe ){}
	catch ( ArrayIndexOutOfBoundsException aioobe ){}
	return null;
}	

int getTopRow(){
	// -1 marks an empty table.
	if ( getNoRows() == 0 )
		return -1;
	else
		return scrollY;
}

/**
 * Turns the move from the previous focus (_focussedRow, _focussedColumn) to the current one into
 * highlight changes for the current mode. OUT_OF_FOCUS passes the row checks here; indexing with
 * it throws, and the catches skip that step.
 */
void hilite(){
	if ( focussedRow < getNoRows()  && _focussedRow < getNoRows() ){
		if ( hiliteMode == HILITE_ELEMENT )	{
			try{
				// Landing on the same cell again toggles it, so a repeated click selects and then
				// deselects.
				if ( focussedRow == _focussedRow && focussedColumn == _focussedColumn )
					tObjects[focussedRow][focussedColumn].toggleHilite();
				else{
					// Separate try blocks let the previous cell be cleared even when the new focus
					// is OUT_OF_FOCUS, as after the mouse leaves.
					try{
						tObjects[focussedRow][focussedColumn].toggleHilite();
					}catch (ArrayIndexOutOfBoundsException aioobe ){}
					try{
						if ( !allowMultipleSelections )
							tObjects[_focussedRow][_focussedColumn].unhilite();
					}catch (ArrayIndexOutOfBoundsException aioobe ){}
				}
			}catch (ArrayIndexOutOfBoundsException aioobe ){}
		}
		else if ( hiliteMode == HILITE_ROW ){
			// Row mode toggles the whole focused row; on a move the previous row is cleared unless
			// multiple selection is on.
			if ( focussedRow == _focussedRow )
				hiliteRow( focussedRow );
			else
			{
				hiliteRow( focussedRow );
				if ( !allowMultipleSelections )
					hiliteRow( _focussedRow, false );
			}
		}
		else if ( hiliteMode == HILITE_COLUMN ){
			// Same rule for columns, using array column indices.
			if ( focussedColumn == _focussedColumn )
				hiliteColumn( focussedColumn );
			else
			{
				hiliteColumn( focussedColumn );
				if ( !allowMultipleSelections )
					hiliteColumn( _focussedColumn, false );
			}
		}
	}
}

/**
 * Sets or clears the highlight at a position for the current mode instead of toggling it. The add
 * methods use it to remove and restore the focus highlight around a rebuild; bad indices and an
 * empty table are ignored.
 */
void hilite( int row, int col, boolean hilite ){
	try{
		if ( hiliteMode == HILITE_ROW ){
			hiliteRow( row, hilite );
		}
		else if ( hiliteMode == HILITE_COLUMN ){
			hiliteColumn( col, hilite );
		}
		else if ( hiliteMode == HILITE_ELEMENT )	{
			if ( hilite )
				tObjects[row][col].hilite();
			else
				tObjects[row][col].unhilite();
		}
	}
	catch ( ArrayIndexOutOfBoundsException aioobe ){}
	catch( NullPointerException npe ){}
}

void hiliteColumn( int col ){
	/* Toggle hilite of the specified column */
	try{
		// Toggles every row at array column col, including fillers when col is odd.
		if( col < tObjects[0].length){
			for ( int i=0; i< tObjects.length; i++ )
				tObjects[i][col].toggleHilite();
		}
	}
	catch( ArrayIndexOutOfBoundsException aioobe ){}
	catch( NullPointerException npe ){}
}

void hiliteColumn( int col, boolean hilite ){
	try{
		if( col < tObjects[0].length ){
			for ( int i=0; i< tObjects.length; i++ )
				if ( hilite )
					tObjects[i][col].hilite();
				else
					tObjects[i][col].unhilite();
		}
	}
	catch( ArrayIndexOutOfBoundsException aioobe ){}
	catch( NullPointerException npe ){}
}

void hiliteRow( int row ){
/* Toggle hilite of the specified row. */
	try{
		// Toggles every entry of the row, data cells and fillers alike, so the whole row changes
		// together.
		if ( row < tObjects.length ){
			for ( int i=0; i< tObjects[row].length; i++ )
				tObjects[row][i].toggleHilite();
		}
	}
	catch( ArrayIndexOutOfBoundsException aioobe ){}
}

void hiliteRow( int row, boolean hilite ){
	try{
		if ( row < tObjects.length ){
			for ( int i=0; i< tObjects[row].length; i++ )
				if ( hilite )
					tObjects[row][i].hilite();
				else
					tObjects[row][i].unhilite();
		}
	}
	catch( ArrayIndexOutOfBoundsException aioobe ){}
}

boolean isElementSelected( int row, int col ){
	try{
		// Table column col maps to array index 2*col; out of range or an empty table gives false.
		return tObjects[row][2*col].getHilite();
	}
	catch( IndexOutOfBoundsException iobe ){}
	catch( NullPointerException npe ){}
	return false;
}

void mouseClicked( MouseEvent evt ){
	// In double-click mode a click on a cell moves the focus and toggles its highlight. A single
	// click then reports the new state as a selection event, and a double click fires an action
	// event. In single-click mode selection follows the mouse, so any click fires the action
	// event.
	if ( clickMode == DOUBLE_CLICK ){
		if ( grid.findInFocus( evt.getX(), evt.getY() ) ){
			/*In case of double click hiliting, it is desired to have the
			  same behaviour as in single click mode*/
			_focussedRow = focussedRow;
			_focussedColumn = focussedColumn;

			// The cell's mouseDown decides whether the click counts, and focus moves only when it
			// returns true; scrollY is added to the grid's row to give the absolute row.
			if ( tObjects[grid.getIFocus()][grid.getJFocus()].mouseDown() ){
				focussedRow = scrollY + grid.getIFocus();
				focussedColumn = grid.getJFocus();
				hilite();
				repaint();
				// getHilite is read after hilite(), so it reports the state the click produced.
				if ( evt.getClickCount() == 1 )
					try{
						boolean hilite = tObjects[focussedRow][focussedColumn].getHilite();
						parent.fireSelectionEvent( hilite );
					}catch ( ArrayIndexOutOfBoundsException e ){}
				else
				if ( evt.getClickCount() == 2 )
					parent.fireActionEvent();
			}
		}
	}
	else if ( clickMode == SINGLE_CLICK ){
		parent.fireActionEvent();
	}
}

void mouseEntered( MouseEvent evt ){
	// Single-click mode only: entering over a cell whose mouseEnter accepts it moves the focus
	// there. hilite() is then applied, and a repaint happens only if the focus changed.
	if ( clickMode == SINGLE_CLICK ){
		_focussedRow = focussedRow;
		_focussedColumn = focussedColumn;

		if ( grid.findInFocus( evt.getX(), evt.getY() ) ) 
//Continue only when mouse is on an element
			if ( tObjects[grid.getIFocus()][grid.getJFocus()].mouseEnter() ){
				focussedRow = scrollY+ grid.getIFocus();
				focussedColumn = grid.getJFocus();
				}
		hilite();
		if ( _focussedRow != focussedRow || _focussedColumn != focussedColumn ){
			repaint();
		}
	}
}

void mouseExited( MouseEvent evt ){
	// Clearing the focus and calling hilite() removes the hover highlight from the previous row,
	// column or cell, unless multiple selection is on.
	if ( clickMode == SINGLE_CLICK ){
		_focussedRow = focussedRow;
		_focussedColumn = focussedColumn;
		focussedRow = OUT_OF_FOCUS;
		focussedColumn = OUT_OF_FOCUS;
		hilite();
		repaint();
	}
}

void mouseMoved( MouseEvent evt ){

	// Tracks hover in single-click mode: focus follows the cell under the pointer, or becomes
	// OUT_OF_FOCUS off the cells.
	if ( clickMode == SINGLE_CLICK ){
		_focussedRow = focussedRow;
		_focussedColumn = focussedColumn;

		if ( grid.findInFocus( evt.getX(), evt.getY() ) ){
			if ( tObjects[grid.getIFocus()][grid.getJFocus()].mouseMove() ){
				focussedRow = scrollY + grid.getIFocus();
				focussedColumn = grid.getJFocus();
				}	
			}
		else{
			focussedRow = OUT_OF_FOCUS;
			focussedColumn = OUT_OF_FOCUS;
			}
		
		// Rehighlights only when the change matters for the mode. In row mode, for example, moving
		// along one row does nothing, so the same row is not toggled again.
		if (( hiliteMode == HILITE_ELEMENT && (focussedRow != _focussedRow || focussedColumn != _focussedColumn) ) || (hiliteMode == HILITE_ROW && focussedRow != _focussedRow) || (hiliteMode == HILITE_COLUMN && focussedColumn != _focussedColumn) ){
			hilite();
			try{
				// Reports the new focus cell's state; with OUT_OF_FOCUS the index throws and no
				// selection event is fired.
				boolean hilite = tObjects[focussedRow][focussedColumn].getHilite();
				parent.fireSelectionEvent( hilite );
			} catch( ArrayIndexOutOfBoundsException e ) { }
			repaint();
		}
		
	}
}

public void paint( Graphics g ){
	// Delegates to update, which paints every visible cell and fills the rest itself, so no
	// background clear happens first.
	update( g );
}

public void processMouseEvent( MouseEvent evt ){

	// The table reacts first, and only when it has data, so listeners see the updated focus and
	// selection. Registered listeners get the event next, then the component's own processing.
	if ( tObjects != null )
	switch ( evt.getID() ){
		case MouseEvent.MOUSE_CLICKED :
			mouseClicked( evt );
			break;
		case MouseEvent.MOUSE_ENTERED :
			mouseEntered( evt );
			break;
		case MouseEvent.MOUSE_EXITED :
			mouseExited( evt );
			break;
		}

	int i = 0;
	switch ( evt.getID() ){
	 case MouseEvent.MOUSE_CLICKED:
	 	 for(i=0;i<mouseListeners.size();i++)
	 		((MouseListener)mouseListeners.elementAt(i)).mouseClicked( evt );break;
	 case MouseEvent.MOUSE_PRESSED:
	 	 for(i=0;i<mouseListeners.size();i++)
	 		 ((MouseListener)mouseListeners.elementAt(i)).mousePressed( evt );break;
	 case MouseEvent.MOUSE_RELEASED:
	 	 for(i=0;i<mouseListeners.size();i++)
	 		 ((MouseListener)mouseListeners.elementAt(i)).mouseReleased( evt );break;
	 case MouseEvent.MOUSE_ENTERED:
	 	 for(i=0;i<mouseListeners.size();i++)
	 		 ((MouseListener)mouseListeners.elementAt(i)).mouseEntered( evt );break;
	 case MouseEvent.MOUSE_EXITED:
	 	 for(i=0;i<mouseListeners.size();i++)
	 		 ((MouseListener)mouseListeners.elementAt(i)).mouseExited( evt );break;
	}
	
	super.processMouseEvent( evt );
}

public void processMouseMotionEvent( MouseEvent evt ){

	// Same order for motion: internal hover tracking first, then listeners for moves and drags.
	if ( tObjects != null )
		switch ( evt.getID() ){
			case MouseEvent.MOUSE_MOVED :
				mouseMoved( evt );
				break;
		}

		int i = 0;
		switch ( evt.getID() ){
		 case MouseEvent.MOUSE_MOVED:
		 	 for(i=0;i<mouseMotionListeners.size();i++) {
		 		 ((MouseMotionListener)mouseMotionListeners.elementAt(i)).mouseMoved( evt );}
		 	break;
		 case MouseEvent.MOUSE_DRAGGED:
		 	 for(i=0;i<mouseMotionListeners.size();i++)	{
		 		 ((MouseMotionListener)mouseMotionListeners.elementAt(i)).mouseDragged( evt );}
		 	break;
		}

		
	super.processMouseMotionEvent( evt );
}

/**
 * Removes the mouse event listener if any registered
 * @param listen the mouse event listener to be removed
 */
public void removeMouseListener( MouseListener listen){
	// A listener registered more than once loses only its first registration.
	mouseListeners.removeElement(listen);
}

/**
 * Removes the mouse motion listener if any registered
 * @param listen the mouse motion event listener to be removed
 */
public void removeMouseMotionListener( MouseMotionListener listen){
	mouseMotionListeners.removeElement(listen);
}

int rowInFocus(){
	return focussedRow;
}

void selectColumn( int colIndex ){
	// Selects a table column from code by moving the focus to array index 2*colIndex and applying
	// hilite(), with the same toggle and clear rules as a click.
	if ( colIndex < noColumns ){
		_focussedColumn = focussedColumn;
		focussedColumn = 2*colIndex;
		hilite();
		repaint();
	}
}

void selectRow( int rIndex ){
	// Same for a row; rIndex is an absolute row.
	if ( rIndex < noRows ){
		_focussedRow = focussedRow;
		focussedRow = rIndex;
		hilite();
		repaint();
	}
}

void setClickMode( int mode ){
	// Changing the click mode clears every highlight, data cells and fillers, since selection
	// behaves differently in each mode.
	clickMode = mode;
	try{
		for ( int i=0; i< tObjects.length; i++ )
			for ( int j=0; j< tObjects[i].length; j++ )
				tObjects[i][j].unhilite();
		repaint();
	}
	catch( NullPointerException npe ){}
}

void setElement( int row, int col, String name ){
	try{
		// Updates the cell text and repaints just that cell at once. If no Graphics is available,
		// the NullPointerException is caught after the name is already set.
		tObjects[row][2*col].setName(name);
		Graphics g = getGraphics();
		tObjects[row][2*col].paint( g, grid );
		g.dispose();
	}
	catch( NullPointerException npe ){}
	catch( IndexOutOfBoundsException iobe ){}
}

void setElement( TElement e ){
	try{
		// Row, table column and text all come from e.
		tObjects[e.getRow()][2*e.getColumn()].setName(e.getData());
		Graphics g = getGraphics();
		tObjects[e.getRow()][2*e.getColumn()].paint( g, grid );
		g.dispose();
	}
	catch( NullPointerException npe ){}
	catch( IndexOutOfBoundsException iobe ){}
}

void setHiliteMode( int mode ){
	// Changing the hilite mode clears all highlights so nothing is left over from the old mode.
	hiliteMode = mode;
	try{
		for ( int i=0; i< tObjects.length; i++ )
			for ( int j=0; j< tObjects[i].length; j++ )
				tObjects[i][j].unhilite();
		repaint();
	}
	catch( NullPointerException npe ){}
}

void setLineSpacing( double val ){
	grid.setLineSpacing( val );
}

void setNoColumns( int colCount ){
	noColumns = colCount;
}

void setScrollY( int row ){
	// Only stores the value; update reads it for the translation and the first row painted.
	scrollY = row;
}

public void setSize( int width, int height){
	super.setSize(width,height);
}

//repaint() is not being called
void setSyncXGrid( int xArray[] ){
	grid.setXArr( xArray );
}

void showHorizontalSeparator( boolean stat ){
	// The flag is stored even on an empty table so later adds apply it.
	horizontalSeparator = stat;
	if ( tObjects != null )
	for ( int i=0; i< tObjects.length; i++ )
		for ( int j=0; j< tObjects[0].length; j++ )
			tObjects[i][j].showHorizontalSeparator( stat );
}

void showVerticalSeparator( boolean stat ){
	verticalSeparator = stat;
	if ( tObjects != null )
		for ( int i=0; i< tObjects.length; i++ )
			for ( int j=0; j< tObjects[0].length; j++ )
				tObjects[i][j].showVerticalSeparator( stat );
}

/**
 * Paints the visible rows shifted up by scrollY rows, then fills the space below the last row with
 * the background.
 */
public void update( Graphics g ){
	int bottomY;
	try{
		// Row height is the gap between the first two y grid lines. With scrollY 3 and 20-pixel
		// rows, drawing moves up 60 so row 3 is at the top.
		g.translate( 0, -1*scrollY*(grid.getY(1) - grid.getY(0) ) );
		g.setFont( font );
		try{
			// One row past the bottom is painted to cover a partly visible last line; indices past
			// the array end throw and end the loop.
			for( int row = getTopRow(), bRow=getBottomRow()+1; row<=bRow; row++ )
				for( int col=0;col< tObjects[0].length; col++ )
					tObjects[row][col].paint( g, grid );
		} catch (NullPointerException npe) {
		} catch (ArrayIndexOutOfBoundsException aioobe){}

		// bottomY is in the translated space, so the fill starts right below the last row however
		// far the view is scrolled.
		bottomY = noRows*(grid.getY(1)-grid.getY(0));
		int rightX = getSize().width;
		g.setColor( colors.getNormalBG() );
		g.fillRect( 0, bottomY, rightX, getSize().height );
	}
	catch( NullPointerException e ){
		g.translate( 0, 0 );
		// Reached on a NullPointerException such as a null grid; the whole area becomes
		// background.
		g.setColor( colors.getNormalBG() );
		g.fillRect( 0, 0, getSize().width, getSize().height );}
}
}
