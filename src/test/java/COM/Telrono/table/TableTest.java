/*
 * Tests the table component through its public methods and, for mouse behaviour, through a real
 * Frame. show builds a two-column, three-row table and records each item event as "selected" or
 * "deselected" and each action event as "action" in events, so tests can compare whole sequences.
 * mouse delivers synthetic events on the event-dispatch thread, and y turns a row index into a
 * pixel inside that row. closeFrame disposes the frame after each test.
 */
package COM.Telrono.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The table component's rules: structure, selection and events, scale and column dragging. */
public class TableTest {

	/**
	 * Set only by show and left null by tests that never display a table.
	 */
	Frame frame;
	List<String> events = new ArrayList<>();

	@After
	public void closeFrame() {
		// The null check covers the structure test, which builds its table without a frame.
		if (frame != null) frame.dispose();
	}

	/** Shows the table 400 pixels wide with two columns and three rows, recording its events. */
	Table show(Table t) throws Exception {
		frame = new Frame();
		// As ScannerFrame does; the header takes its height from this size.
		t.setSize(400, 300);
		frame.add(t);
		frame.setSize(400, 300);
		frame.setVisible(true);
		t.addColumn("A", new String[] {"a0", "a1", "a2"});
		t.addColumn("B", new String[] {"b0", "b1", "b2"});
		// Events are recorded in arrival order, so assertions on this list also check their
		// sequence.
		t.addItemListener(e -> events.add(e.getStateChange() == ItemEvent.SELECTED ? "selected" : "deselected"));
		t.addActionListener(e -> events.add("action"));
		return t;
	}

	static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
		// invokeAndWait returns only after the event has been handled, so the assertions that
		// follow see its effects.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, clicks, false)));
	}

	/** A point inside row `row` of the first column. */
	static int y(Table t, int row) {
		// The 2-pixel offset moves the point below the row's top edge into the row itself.
		return t.tableData.grid.getY(row) + 2;
	}

	@Test
	public void columnsAndRowsAreInsertedPaddedAndDeleted() {
		Table t = new Table();
		t.addColumn("A", new String[] {"a0", "a1"});
		t.addColumn("C", new String[] {"c0"});
		// Column C got one value, so row 1 is padded with "".
		assertEquals("", t.getElement(1, 1));
		// Inserting at index 1 shifts C to column 2.
		t.addColumn(1, "B", new String[] {"b0", "b1"});
		assertEquals(3, t.getNoColumns());
		assertEquals("b0", t.getElement(0, 1));
		assertEquals("c0", t.getElement(0, 2));

		t.addRow(new String[] {"x"});
		assertArrayEquals(new String[] {"x", "", ""}, new String[] {t.getElement(2, 0), t.getElement(2, 1), t.getElement(2, 2)});
		// Inserting at index 0 pushes every existing row down one, so a0 moves to row 1.
		t.addRow(0, new String[] {"p", "q", "r"});
		assertEquals(4, t.getNoRows());
		assertEquals("a0", t.getElement(1, 0));

		assertArrayEquals(new String[] {"a0", "b0", "c0"}, t.deleteRow(1));
		// After the row delete, the rows are p,q,r / a1,b1,"" / x,"",""; column 1 reads q, b1 and
		// the padded "".
		assertArrayEquals(new String[] {"q", "b1", ""}, t.deleteColumn(1));
		assertEquals(2, t.getNoColumns());
		assertEquals("r", t.getElement(0, 1));
		// An out-of-range index yields null rather than an exception.
		assertNull(t.deleteRow(9));
		assertNull(t.deleteColumn(9));

		t.setElement(0, 1, "s");
		assertEquals("s", t.getElement(0, 1));
		t.clearAll();
		assertEquals(0, t.getNoRows());
		assertEquals(0, t.getNoColumns());
	}

	@Test
	public void paintingIntoAnImageWithoutAClipDrawsEveryCell() throws Exception {
		Table t = show(new Table());
		t.setColors(Color.black, Color.gray, Color.white, Color.black, Color.black, Color.white);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.createGraphics();
		// The header is the first child of the table's first component, a Panel.
		TableHead head = (TableHead) ((Panel) t.getComponent(0)).getComponent(0);
		head.paint(g);
		t.tableData.paint(g);
		// The pixel 3 left of the second column's x in row 2 must be white, so cells were drawn
		// even though the image's Graphics has no clip.
		assertEquals(0xffffff, image.getRGB(t.tableData.grid.getX(1) - 3, y(t, 2)) & 0xffffff);
	}

	@Test
	public void singleClickSelectionFollowsTheMouse() throws Exception {
		Table t = show(new Table());
		Component data = t.tableData;
		// In the default mode, moving alone selects the hovered row across both columns.
		mouse(data, MouseEvent.MOUSE_MOVED, 10, y(t, 1), 0);
		assertEquals(1, t.getSelRowIndex());
		assertTrue(t.isElementSelected(1, 1));
		mouse(data, MouseEvent.MOUSE_MOVED, 10, y(t, 2), 0);
		assertFalse(t.isElementSelected(1, 0));
		assertTrue(t.isElementSelected(2, 0));
		mouse(data, MouseEvent.MOUSE_CLICKED, 10, y(t, 2), 1);
		assertEquals(List.of("selected", "selected", "action"), events);
	}

	@Test
	public void doubleClickModeTogglesRowsAndActsOnDoubleClick() throws Exception {
		Table t = show(new Table(true, Table.DOUBLE_CLICK));
		assertEquals(Table.DOUBLE_CLICK, t.getClickMode());
		Component data = t.tableData;
		// In DOUBLE_CLICK mode a single click toggles a row, so two rows give 4 selected elements.
		mouse(data, MouseEvent.MOUSE_CLICKED, 10, y(t, 0), 1);
		mouse(data, MouseEvent.MOUSE_CLICKED, 10, y(t, 2), 1);
		assertEquals(4, t.getSelection().length);
		mouse(data, MouseEvent.MOUSE_CLICKED, 10, y(t, 2), 1);
		assertEquals(2, t.getSelection().length);
		// clicks=2 fires the action; no new item event follows because row 0 is already selected.
		mouse(data, MouseEvent.MOUSE_CLICKED, 10, y(t, 0), 2);
		assertEquals(0, t.getSelRowIndex());
		assertEquals(List.of("selected", "selected", "deselected", "action"), events);
	}

	@Test
	public void scaleWeightsAndDraggedSeparatorsSetTheColumns() throws Exception {
		Table t = show(new Table());
		TGrid grid = t.tableData.grid;
		// Weights 1:3 split the total width getX(3); at a width of 400, column 2 starts at 100 and
		// column 1 ends at 99.
		t.setScale(new int[] {1, 3});
		int width = grid.getX(3);
		assertEquals(width / 4, grid.getX(2));
		assertEquals(width / 4 - 1, grid.getX(1));
		try {
			// The weight count must match the column count, which is 2 here.
			t.setScale(new int[] {1, 2, 3});
			throw new AssertionError("a scale per column is required");
		} catch (IllegalArgumentException expected) {
		}

		TableHead head = (TableHead) ((Panel) t.getComponent(0)).getComponent(0);
		// Painting the header lets its separators be dragged.
		for (long end = System.currentTimeMillis() + 10000; !head.tObjects[0][1].isDraggable();) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		// Pressing one pixel left of the boundary grabs the separator; releasing at 150 puts
		// column 1's edge there and column 2's start at 151.
		mouse(head, MouseEvent.MOUSE_PRESSED, grid.getX(1) - 1, 3, 1);
		mouse(head, MouseEvent.MOUSE_DRAGGED, 150, 3, 0);
		mouse(head, MouseEvent.MOUSE_RELEASED, 150, 3, 1);
		assertEquals(150, t.tableData.grid.getX(1));
		assertEquals(151, t.tableData.grid.getX(2));
	}

	@Test
	public void aScrollbarAppearsWhenRowsExceedAPage() throws Exception {
		Table t = show(new Table());
		assertFalse(hasScrollbar(t));
		// 43 rows exceed what 300 pixels can show, so a scrollbar is added.
		for (int i = 0; i < 40; i++) t.addRow(new String[] {"r" + i, ""});
		assertTrue(hasScrollbar(t));
		// Row 42 is the last row; selecting it scrolls the view, so the top index becomes greater
		// than 0.
		t.selectRow(42);
		assertEquals(42, t.getSelRowIndex());
		assertTrue(t.getBottomRowIndex() >= 42 && t.getTopRowIndex() > 0);
	}

	static boolean hasScrollbar(Table t) {
		// Only the table's direct children are checked.
		for (Component c : t.getComponents()) if (c instanceof Scrollbar) return true;
		return false;
	}
}
