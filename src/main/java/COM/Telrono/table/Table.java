/*
 * Shows a bold header strip above a plain-font data area, and adds a vertical scrollbar only when
 * there are more rows than fit on one page. Column count comes from the header and row count from
 * the data area, so addColumn and addRow pad short arrays with empty strings to keep the two in
 * step. Most public methods pass the call to tableHead or tableData, then call updateUI and
 * repaint so the scrollbar range and grids follow the new contents. Selection and action events go
 * to the registered listener Vectors through fireSelectionEvent and fireActionEvent. Moving the
 * scrollbar goes through TableScroll, which sets the data area's top row.
 */
package COM.Telrono.table;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * ItemSelectable is met through getSelectedObjects, which returns the data area's current
 * selection.
 */
public class Table extends Panel implements ItemSelectable {

	/**
	 * Constants for hilite mode.  Specify whether the hiliting should be
	 * done for row, column or all elements.
	 */
	public static final int HILITE_ROW		=	0;
	public static final int HILITE_COLUMN	=	1;
	public static final int HILITE_ELEMENT	=	2;

	/**
	 * Constants for the single click mode versus double click mode
	 */
	public static final int SINGLE_CLICK	=	10;
	public static final int DOUBLE_CLICK	=	20;
	/**
	 * Passed as the row or column index to TableComponent.setColors, -1 means every row or every
	 * column, so setColumnColors and setRowColors can colour a whole line in one call.
	 */
	public static final int OUT_OF_FOCUS	=	-1;

	private TableHead	tableHead;
	TableData		tableData;
	private Scrollbar	scrollBar;
	/**
	 * Empty canvas placed east of the header while the scrollbar is shown, sized to the
	 * scrollbar's width, so header columns stay lined up with data columns.
	 */
	private Canvas		dummy;
	private int		ydiff;
	private int		noRows, noColumns;
	/**
	 * Ends up holding the plain data font, because the constructor assigns it twice.
	 */
	Font		font;
	private boolean	first = true;
	private Dimension	_size;

	private boolean		allowMultipleSelections = false;
	/**
	 * Default click mode handed to tableData by the one-argument constructor.
	 */
	private int		clickMode = SINGLE_CLICK;
	private boolean		allowDrag = true;
	private boolean		isEnabled = true;

	/**
	 * Listeners are held in the order they were added, and addElement does not reject duplicates,
	 * so a listener added twice is notified twice.
	 */
	private Vector		itemListeners;
	private Vector		actionListeners;

	private Panel		top;

	/**
	 * True while scrollBar and dummy are in the layout; updateUI, repaint, setSize and setFonts
	 * subtract the scrollbar width only when it is set.
	 */
	private boolean		isScrollVisible = false;

	/**
	 * Creates an empty table with single selection.
	 * Use getSelection() to get the selected objects.
	 */
	public Table() {
		// Bold font for the header; the header is built before the data area.
		font = new Font("Helvetica", Font.BOLD, 14);
		tableHead = new TableHead(this, font);

		// font is reused for the plain data font, so after construction the field refers to the
		// data font.
		font = new Font("Helvetica", Font.PLAIN, 14);
		tableData = new TableData(this, font);
		// Placeholder range (value 0, visible 1, min 0, max 1); updateUI and repaint set the real
		// range once rows exceed the page height.
		scrollBar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);
		scrollBar.addAdjustmentListener(new TableScroll());
		dummy = new Canvas();

		setLayout( new BorderLayout(0, 0) );
		// The header sits in its own panel so dummy can later go east of it without disturbing the
		// outer BorderLayout.
		top = new Panel();
		top.setLayout( new BorderLayout(0, 0) );
		top.add("Center", tableHead);
		add("North", top);
		add("Center", tableData);
		validate();
		this.allowMultipleSelections = false;
		tableData.allowMultipleSelections(allowMultipleSelections);
		setColors();
		itemListeners = new Vector();
		actionListeners = new Vector();
		// Needed so processComponentEvent receives the resize and show events that drive updateUI.
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * Create an empty table.  The table can be created for multiple
	 * selections.  Use getSelection() to get the selected objects.
	 */
	public Table(boolean allowMultipleSelections) {
		// Runs the no-argument constructor first, so the components exist before their selection
		// mode is changed here.
		this();
		this.allowMultipleSelections = allowMultipleSelections;
		tableData.allowMultipleSelections(this.allowMultipleSelections);
		tableData.setClickMode(clickMode);
		setColors();
	}

	/**
	 * Create an empty table with selection mode and click mode set.
	 * The table can be created for multiple selections.
	 * Use getSelection() to get the selected objects.
	 */
	public Table(boolean allowMultipleSelections, int clickMode) {
		this(allowMultipleSelections);
		tableData.setClickMode(clickMode);
		// Multiple selection is allowed only outside SINGLE_CLICK; in single-click mode the data
		// area is forced to single selection even though the field keeps the requested value.
		if (clickMode != SINGLE_CLICK) {
			tableData.allowMultipleSelections(this.allowMultipleSelections);
		}
		else {
			tableData.allowMultipleSelections(false);
		}
		setColors();
	}

	/**
	 * Adds the specified ActionListener to receive action events from
	 * the table.
	 */
	public void addActionListener(ActionListener listener) {
		actionListeners.addElement(listener);
	}

	/**
	 * Add a column with the given head and elements to the table at the
	 * specified index.  If the column has fewer elements than the table
	 * has rows, it is padded with empty strings.
	 */
	public void addColumn(int index, String head, String [] columnElements) {
		// The header changes first; a count difference of exactly 1 afterwards means the data area
		// still lacks the new column.
		tableHead.addColumn(index, head);
		if ((tableHead.getNoColumns() - tableData.getNoColumns()) == 1) {

			/* If the column elements have less elements then insert empty
			   strings so that column elements equal no of rows in the table */
			try {
				// A null columnElements throws here, and the catch below then only syncs the data
				// column count to the header's. Example: 5 rows and 3 elements give a 5-element
				// array whose slots 3 and 4 are "".
				if (columnElements.length < tableData.getNoRows()) {
					String [] columnEle = new String[tableData.getNoRows()];
					for (int i = 0; i < columnElements.length; i++) {
						columnEle[i] = columnElements[i];
					}
					for (int i = columnElements.length; i < columnEle.length; i++) {
						columnEle[i] = new String("");
					}
					tableData.addColumn(index, columnEle);
				}
				else {
					tableData.addColumn(index, columnElements);
				}

				updateUI();
				repaint();

			}
			/* Since the no of columns in tableHead and tableData is different
			   here then set the no of columns in the tableData and callSync() */
			catch (NullPointerException e) {
				tableData.setNoColumns(tableHead.getNoColumns());
				tableHead.callSync();
				updateUI();
				tableData.repaint();
			}
		}
		else {
			// Any other count difference just copies the header's column count into the data area
			// without adding cells.
			tableData.setNoColumns(tableHead.getNoColumns());
		}
	}

	/**
	 * Add a column to the end of the table.
	 * see addColumn(index, head, columnElements).
	 */
	public void addColumn(String head, String [] columnElements) {
		// Appends at index getNoColumns(), which is the header's count, not the data area's.
		addColumn(getNoColumns(), head, columnElements);
	}

	/**
	 * Adds the specified ItemListener to receive item events from
	 * the table.
	 */
	public void addItemListener(ItemListener listener) {
		itemListeners.addElement(listener);
	}

	/**
	 * Adds the specified MouseListener to receive mouse events from
	 * the table data. <BR>
     * NOTE : The call tableData.addMouseListener will have the same effect.
	 */
	public void addMouseListener(MouseListener listener) {
		tableData.addMouseListener(listener);
	}

	/**
	 * Adds the specified MouseMotionListener to receive mouse motion events
	 * from the table data. <BR>
     * NOTE : The call tableData.addMouseMotionListener will have the same effect.
	 */
	public void addMouseMotionListener(MouseMotionListener listener) {
		tableData.addMouseMotionListener(listener);
	}

	/**
	 * Add a row to the data area at the specified index.  If the row has
	 * fewer elements than the table has columns, it is padded with empty
	 * strings.
	 */
	public void addRow(int index, String [] row_elements)	{
		// Padding uses the header's column count. Example: 4 columns and {"a","b"} give
		// {"a","b","",""}.
		if (row_elements.length < tableHead.getNoColumns()) {
			String [] rowEle = new String[tableHead.getNoColumns()];
			for (int i = 0; i < row_elements.length; i++) {
				rowEle[i] = row_elements[i];
			}
			for (int i = row_elements.length; i < rowEle.length; i++) {
				rowEle[i] = new String("");
			}
			tableData.addRow(index, rowEle);
		}
		else {
			tableData.addRow(index, row_elements);
		}

		// Copies the header's column count into the data area and asks the header to sync before
		// the scrollbar and grids are refreshed.
		tableData.setNoColumns(tableHead.getNoColumns());
		tableHead.callSync();
		updateUI();
		repaint();
	}

	/**
	 * Add a row at the end of the table
	 * see addRow(index, row_elements).
	 */
	public void addRow(String [] row_elements) {
		addRow(getNoRows(), row_elements);
	}

	/**
	 * Allow dragging a column separator.
	 * Sets the draggable property of the TableHead.	<BR>
     * NOTE : The call tableHead.allowDrag will have the same effect.
	 */
	public void allowDrag(boolean allow) {
		allowDrag = allow;
		tableHead.allowDrag(allowDrag);
	}

	/**
	 * Turn on/off the ability to select multiple rows.
	 * Sets the property of the TableData for selection of multiple items.	<BR>
     * NOTE : The call tableData.allowMultipleSelections will have the same effect.
	 */
	public void allowMultipleSelections(boolean allow) {
		tableData.allowMultipleSelections(allow);
	}
	/**
	 * Clears all the elements in the table, retaining the table head.
	 * This works like a reset button of a form.  Therefore you can
	 * refill the row and column elements using setElement() method.
	 * (conveniently to fill the table, for example, iterate the indices
	 * using rowcount and column count).
	 */
	public void clear() {
		// Scrolls back to the top and selects row 0 before the data is cleared, so the view does
		// not stay at an old offset.
		scrollBar.setValue(0);
		selectRow(0);
		tableData.clear();
		updateUI();
		repaint();
	}

	/**
	 * Clears all the elements in the table, including the table head.
	 */
	public void clearAll() {
		clear();
		// Runs after clear(), so the data is emptied before the header's columns are removed.
		tableHead.clear();
		updateUI();
		repaint();
	}

	/**
	 * delete a column element from the table.  If the column index is
	 * out of bounds then null is returned.
	 */
	public String [] deleteColumn(int index) {
		String columns[] = null;
		// Only the upper bound is checked; at or past the header's column count nothing changes
		// and null is returned.
		if (index < tableHead.getNoColumns()) {
			tableHead.deleteColumn(index);
			columns = tableData.deleteColumn(index);
			updateUI();
			repaint();
		}
		return columns;
	}

	/**
	 * delete a row element from the table.  If the row index is out of
	 * bounds then null is returned.
	 */
	public String [] deleteRow(int index) {
		String row[] = null;
		// Bounded by the data area's row count; otherwise null is returned and nothing is
		// repainted.
		if (index < tableData.getNoRows()) {
			row = tableData.deleteRow(index);
			updateUI();
			repaint();
		}
		return row;
	}
	/**
	 * Notify all the ActionListeners.
	 */
	void fireActionEvent() {
		// The command string is null; listeners are called one after another on the calling
		// thread, in the order they were added.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		for (int i = 0; i < actionListeners.size(); i++) {
			((ActionListener)actionListeners.elementAt(i)).actionPerformed(event);
		}
	}
	/**
	 * Notify all the ItemListeners.
	 */
	void fireSelectionEvent(boolean select) {
		// The event has id 0 and a null item, so listeners learn only whether it was a select or a
		// deselect, and must ask getSelection for details.
		int state = select ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
		ItemEvent event = new ItemEvent(this, 0, null, state);
		for (int i=0; i < itemListeners.size(); i++) {
			((ItemListener)itemListeners.elementAt(i)).itemStateChanged(event);
		}
	}

	/**
	 * Get the row index of the bottom row (last row(may be partially) visible in the
	 * data area).
	 * Gets the bottommost row visible in the table data area for the
	 * current scroll position.			<BR>
     * NOTE : The call tableData.getBottomRow will have the same effect.
	 */
	public int getBottomRowIndex() {
		return tableData.getBottomRow();
	}

	/**
	 * Gets the click mode selected 	for the table.			<BR>
     * NOTE : The call tableData.getClickMode will have the same effect.
	 */
	public int getClickMode() {
		return tableData.getClickMode();
	}

	/**
	 * Get the element at the specified row and column location in the
	 * table.
	 */
	public String getElement(int row, int column) {
		return tableData.getElement(row, column);
	}

	/* returns the fonts for the table head and data*/
	public Font [] getFonts() {
		Font [] fonts = new Font[2];
		fonts[0] = tableHead.getFont();
		fonts[1] = tableData.getFont();
		return fonts;
	}

	/**
	 * Get the hilite mode
	 */
	public int getHiliteMode() {
		return tableData.getHiliteMode();
	}
	/**
	 * Get the number of columns in the table
	 */
	public int getNoColumns() {
		// The header is the source of the column count, which is why addRow pads to
		// tableHead.getNoColumns().
		return tableHead.getNoColumns();
	}
	/**
	 * Get the number of rows in the table
	 */
	public int getNoRows() {
		return tableData.getNoRows();
	}

	/**
	 * Get the size of the page of the table.  What the user sees at any one time.
	 * Page size (i.e. No of rows visible in the data area) is after adjusting
	 * for all other border parameters.
	 */
	public int getPageHeight() {
		return tableData.getPageHeight();
	}

	/**
	 * scale of all the columns.
	 */
	public int [] getScale() {
		return tableHead.getScale();
	}
	/**
	 * Get the index of the column selected.
	 */
	public int getSelColumnIndex() {
		return tableData.getSelColumnIndex();
	}

	/**
	 * Get the index of the row selected.
	 */
	public int getSelRowIndex() {
		return tableData.getSelRowIndex();
	}

	/**
	 * Returns an array of the selected items.
	 */
	public Object [] getSelectedObjects() {
		return tableData.getSelection();
	}

	/**
	 * Gets an array of the selected items.
	 */
	public TElement [] getSelection() {
		return tableData.getSelection();
	}

	/**
	 * Get the row index of the top row (partially) visible in the data area.
	 * Gets the topmost row visible in the table data area for the
	 * current scrolling position.
     * NOTE : The call tableData.getTopRow will have the same effect.
	 */
	public int getTopRowIndex() {
		return tableData.getTopRow();
	}

	/*  Hilite a column */
	void hiliteColumn(int column, boolean hilite) {
		tableData.hiliteColumn(column, hilite);
	}
	/**
	 * Returns true if the element at the specified row and
	 * column index is selected.
	 * returns whether an item at a given position is selected   <BR>
     * NOTE : The call tableData.isElementSelected will have the same effect.
	 */
	public boolean isElementSelected(int row, int column) {
		return tableData.isElementSelected(row, column);
	}

	/**
	 * Check if the component is enabled.
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/* Intercept the resize and show events and update the UI */
	public final void processComponentEvent(ComponentEvent e) {
		// Page height depends on the component size, so a resize or show can change whether the
		// scrollbar is needed.
		if (e.getID() == ComponentEvent.COMPONENT_RESIZED ||
		    e.getID() == ComponentEvent.COMPONENT_SHOWN) {
			updateUI();
		}
		// Passing the event on keeps normal ComponentListener dispatch working.
		super.processComponentEvent(e);
	}

	/**
	 * Removes the specified ActionListener so that it no longer receives
	 * action events from this table.
	 */
	public void removeActionListener(ActionListener l) {
		actionListeners.removeElement(l);
	}

	/**
	 * Removes the specified ItemListener so that it no longer receives
	 * item events from this table.
	 */
	public void removeItemListener(ItemListener l) {
		itemListeners.removeElement(l);
	}

	/**
	 * Removes the specified MouseListener so that it no longer receives
	 * mouse events from this table.
	 */
	public void removeMouseListener(MouseListener l) {
		tableData.removeMouseListener(l);
	}

	/**
	 * Removes the specified MouseMotionListener so that it no longer receives
	 * mouse motion events from this table.
	 */
	public void removeMouseMotionListener(MouseMotionListener l) {
		tableData.removeMouseMotionListener(l);
	}

	/**
	 * Reset the grids, repaint all the components and update the
	 * scroll bar if it is visible.
	 */
	public final void repaint() {

		// Grids are rebuilt from the current sizes before painting, so cells follow the latest
		// width and row count.
		tableData.resetGrid();
		tableHead.resetGrid();

		super.repaint();
		tableHead.repaint();
		tableData.repaint();
		dummy.repaint();
		if (isScrollVisible) {
			// setValues resets the value, so the current position is saved and restored. Example:
			// 20 rows and page height 6 give visible amount 5, max 20, so values 0 to 15 can be
			// reached.
			int value = scrollBar.getValue();
			scrollBar.setValues(0, tableData.getPageHeight()-1, 0, tableData.getNoRows());
			scrollBar.setUnitIncrement(1);
			scrollBar.setValue(value);
		}
	}

	/**
	 * Select the column at the specified index.
	 */
	public void selectColumn(int index) {
		tableData.selectColumn(index);
	}

	/**
	 * Select the row at the specified index.
	 * Selects the row at specified index and also moves the top (visible)
	 * row to the selected row position if the selected row is not visible.
	 */
	public void selectRow(int index) {
		int pageHeight = tableData.getPageHeight();
		int topRow = tableData.getTopRow();
		int bottomRow = tableData.getBottomRow();
		// Scrolling happens only when not all rows fit on one page; otherwise only the selection
		// changes.
		if (getNoRows() > pageHeight) {
			if (index < topRow) {
				tableData.setScrollY(index);
				if (isScrollVisible) scrollBar.setValue(index);
			}
			else if (index > tableData.getBottomRow()) {
				// Brings the row up to the bottom edge. Example: top 10, bottom 15, index 18 gives
				// a new top of 18-15+10 = 13, a shift of 3 rows.
				tableData.setScrollY(index-bottomRow+topRow);
				if (isScrollVisible) scrollBar.setValue(index-bottomRow+topRow);
			}
		}
		tableData.selectRow(index);
	}

	/**
	 * Set the click mode of the table.
	 * Sets the click mode for the table (single or double clicking).
	 * Also sets the table selection for single selection if the click mode
	 * is set to SINGLE_CLICK.
	 * Type of click mode to set (SINGLE_CLICK/DOUBLE_CLICK).
	 */
	public void setClickMode(int click_mode) {
		tableData.setClickMode(click_mode);
		// Single-click mode always turns multiple selection off; switching to another mode does
		// not turn it back on.
		if (click_mode == SINGLE_CLICK) {
			tableData.allowMultipleSelections(false);
		}
	}

	/**
	 * Set the default colors.
	 */
	private void setColors() {
		// Defaults: header black background with gray text, data black background with white text,
		// highlight white background with black text.
		setColors(Color.black, Color.gray, Color.black, Color.white, Color.white, Color.black);
	}

	/**
	 * Set the colors for a specific element.  You can iterate the indices
	 * using getNoRows() and getNoColumns().
	 */
	public void setColors( int rowIndex, int columnIndex, Color background, Color foreground, Color hi_background, Color hi_foreground) {
		TColors colors = new TColors(background, foreground, hi_background, hi_foreground);
		tableData.setColors(rowIndex, columnIndex, colors);
	}
	/**
	 * Sets the colors for the table head and data.
	 */
	public void setColors(Color head_background, Color head_foreground, Color data_background, Color data_foreground, Color hi_background, Color hi_foreground ) {
		// The header gets no highlight colours, because both are null.
		TColors colors = new TColors(head_background, head_foreground, null, null);
		tableHead.setColors(colors);
		colors = new TColors(data_background, data_foreground, hi_background, hi_foreground);
		tableData.setColors(colors);
	}
	/**
	 * convenient form of setColors( rowIndex, columnIndex, colors)
	 */
	public void setColumnColors(int columnIndex, Color background, Color foreground, Color hi_background, Color hi_foreground) {
		TColors colors = new TColors(background, foreground, hi_background, hi_foreground);
		// OUT_OF_FOCUS as the row index colours this column in every row.
		tableData.setColors(OUT_OF_FOCUS, columnIndex, colors);
	}
	/*set the element at specified row and column.  If the row or column
	 index is out of bounds then do nothing*/
	public void setElement(int row, int column, String value) {
		tableData.setElement(row, column, value);
	}

	/*set the element at specified row and column.  If the row or column
	 index is out of bounds then do nothing*/
	public void setElement(TElement element) {
		tableData.setElement(element);
	}
	/**
	 * Enable or disable the table
	 */
	public void setEnabled(boolean enabled) {
		tableHead.setEnabled(enabled);
		tableData.setEnabled(enabled);
		// Kept separately because isEnabled() is overridden to return this field, not the Panel's
		// own state.
		isEnabled = enabled;
	}

	/**
	 * Set the font for table head and data
	 */
	public void setFonts(Font head, Font data) {
		// A new font changes the line height, so both children are resized by hand; when shown,
		// the scrollbar's width is taken off theirs.
		tableHead.setFont(head);
		tableData.setFont(data);
		if (isScrollVisible) {
			tableHead.setSize(getSize().width-scrollBar.getSize().width, tableHead.getLineHeight());
			tableData.setSize(getSize().width-scrollBar.getSize().width, getSize().height-tableData.getLineHeight());
			dummy.setSize(scrollBar.getSize().width, tableHead.getSize().height);
		}
		else {
			tableHead.setSize(getSize().width, tableHead.getLineHeight());
			tableData.setSize(getSize().width, getSize().height-tableData.getLineHeight());
		}
		validate();
		updateUI();
		repaint();
	}

	/**
	 * Sets the hilite mode the table.  The hilite mode dictates whether the user
	 * moving across the table items by mouse or arrow keys will see hilite on
	 * row or column or both.			<BR>
     * NOTE : The call tableData.setHiliteMode will have the same effect.
	 */
	public void setHiliteMode(int hilite_mode) {
		tableData.setHiliteMode(hilite_mode);
	}

	/**
	 * increase/decrease line spacing of the table data.
	 */
	public void setLineSpacing(double perc_inc) {
		tableData.setLineSpacing(perc_inc);
	}
	/**
	 * convenient form of setColors( rowIndex, columnIndex, colors)
	 * for a whole row.
	 */
	public void setRowColors( int rowIndex, Color background, Color foreground, Color hi_background, Color hi_foreground) {
		TColors colors = new TColors(background, foreground, hi_background, hi_foreground);
		tableData.setColors(rowIndex, OUT_OF_FOCUS, colors);
	}

	/**
	 * Set the scale (weights) of the columns.
	 */
	public void setScale(int scale[]) throws IllegalArgumentException {
		try {
			// The array must have one weight per column; a null array throws NullPointerException,
			// which is swallowed, so nothing changes.
			if (scale.length != getNoColumns()) {
				throw new IllegalArgumentException();
			}
			// Header weights are set before the data area's, and the header then syncs its grid.
			tableHead.setScale(scale);
			tableData.setScale(scale);
			tableHead.callSync();
		}catch(NullPointerException e) { }
	}

	/* If the Table size is explicitly set then set the sizes of
	   the tableData and tableHead components also */
	public final void setSize(int width, int height) {
		// The superclass call comes first so the panel has its new size before the children are
		// sized to match.
		super.setSize(width, height);

		if (isScrollVisible) {
			// Only the dummy's width follows the scrollbar; its height is kept.
			dummy.setSize(scrollBar.getSize().width, dummy.getSize().height);
			tableHead.setSize(width-scrollBar.getSize().width, tableHead.getLineHeight());
			tableData.setSize(width-scrollBar.getSize().width, height-tableData.getLineHeight());
		}
		else {
			tableHead.setSize(width, tableHead.getLineHeight());
			tableData.setSize(width, height-tableData.getLineHeight());
		}
	}
	/* Synchronize ui of tableData with sync x grid that come from tableHead */
	void setSyncXGrid(int [] syncXGrid) {
		// Receives x grid points from the header, so data columns line up under header columns;
		// dummy is repainted with them.
		tableData.setSyncXGrid(syncXGrid);
		dummy.repaint();
	}

	/* Sets the mode showing the horizontal separators between the rows in the
	   tableData component   */
	public void showHorizontalSeparator(boolean visible) {
		// Checks for null so the call does nothing if tableData has not been created.
		if (tableData != null) {
			tableData.showHorizontalSeparator(visible);
		}
	}

	/* Sets the mode showing the vertical separators between the columns in the
	   tableData component   */
	public void showVerticalSeparator(boolean visible) {
		if (tableData != null) {
			tableData.showVerticalSeparator(visible);
		}
	}

	/*  update the scroll bar based on page height and no of rows */
	void updateUI() {
		// With no rows nothing changes here, including whether the scrollbar is shown.
		if (getNoRows() > 0) {
			// Shows the scrollbar once rows no longer fit; validate() runs before
			// scrollBar.getSize() is read so its width has been laid out.
			if (getPageHeight() < getNoRows() && !isScrollVisible) {
				top.add("East", dummy);
				add("East", scrollBar);
				isScrollVisible = true;
				validate();
				tableHead.setSize(getSize().width-scrollBar.getSize().width, tableHead.getLineHeight());
				tableData.setSize(getSize().width-scrollBar.getSize().width, getSize().height-tableData.getLineHeight());
				dummy.setSize(scrollBar.getSize().width, tableHead.getSize().height);
			}
			else if (getPageHeight() >= getNoRows() && isScrollVisible) {
				top.remove(dummy);
				remove(scrollBar);
				isScrollVisible = false;
				validate();
				tableHead.setSize(getSize().width, tableHead.getLineHeight());
				tableData.setSize(getSize().width, getSize().height-tableData.getLineHeight());
			}

			tableData.resetGrid();
			tableHead.resetGrid();

			// Same range update as repaint(): visible amount pageHeight-1, max noRows, previous
			// value restored.
			if (isScrollVisible) {
				int value = scrollBar.getValue();
				scrollBar.setValues(0, tableData.getPageHeight()-1, 0, tableData.getNoRows());
				scrollBar.setUnitIncrement(1);
				scrollBar.setValue(value);
			}
		}
	}

	class TableScroll implements AdjustmentListener {
		public void adjustmentValueChanged(AdjustmentEvent ae) {
			// The scrollbar value is used directly as the data area's top row index.
			tableData.setScrollY(ae.getValue());
			repaint();
		}
	}
}
