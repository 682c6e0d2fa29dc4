/*
 * Builds and drives one scanner window: a location box with a history drop-down, a toolbar, menus,
 * a popup menu, a four-column table of the current document's links, and a scheduler strip along
 * the bottom. Every button, menu item, the location box and the table report to the single
 * actionPerformed, which tells them apart by event source and mostly repeats one load sequence:
 * new Document, scheduler.setDocument, addStatusListener, activate, createTable, repaint. Back and
 * forward navigation keep a URL list plus a 1-based position, and validateButtons derives the
 * enabled state of the arrows from them. A static counter shared by all frames makes closing the
 * last frame exit the parent.
 */
package COM.Telrono.netscanner;

import COM.Telrono.table.Table;
import COM.Telrono.utils.ComboBox;
import COM.Telrono.utils.ToolBar;
import COM.Telrono.utils.ToolButton;
import COM.Telrono.utils.ToolTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A frame that contains the UI of the NetScanner.
 */
public class ScannerFrame extends Frame
                          implements ActionListener {

    // Reference to parent NetScanner.
    NetScanner parent;

    // Keeps track of number of frames. NetScanner exits when there are
    // no frames.
    static int frameCounter = 0;

    // Components
    private ComboBox urlText;		// Shows the URL.
    /**
     * Holds one row per link of the current document, with columns Line, Location, Status and
     * elapsed time in that order; updateRow writes by column number, so the order matters.
     */
    private Table table;		// Shows the links in the document.
    /**
     * Set to the current document on every load and registered as its status listener; started and
     * stopped by the scan actions.
     */
    private Scheduler scheduler;	// Visually checks the links.
    private ToolBar toolbar;		// Houses control buttons.
    ToolButton openLocationButton;
    ToolButton previousLocationButton;
    ToolButton nextLocationButton;
    ToolButton reloadButton;
    ToolButton startScanButton;
    ToolButton stopScanButton;
    ToolButton openConsoleButton;

    // Menu and it's items.
    private MenuBar mb;
    private Menu mainMenu;
    private MenuItem mainMenu_open;
    private MenuItem mainMenu_openNew;
    private MenuItem mainMenu_viewBrowser;
    private MenuItem mainMenu_console;
    private MenuItem mainMenu_close;
    private MenuItem mainMenu_exit;
    private Menu actionsMenu;
    private MenuItem actionsMenu_reload;
    private MenuItem actionsMenu_previous;
    private MenuItem actionsMenu_next;
    private MenuItem actionsMenu_start;
    private MenuItem actionsMenu_stop;
    private Menu helpMenu;
    private MenuItem helpMenu_about;
    private PopupMenu popup;
    private MenuItem popupMenu_open;
    private MenuItem popupMenu_openNew;
    private MenuItem popupMenu_openBrowser;
    private MenuItem popupMenu_reload;
    private MenuItem popupMenu_start;
    private MenuItem popupMenu_stop;

    // Current Document
    private Document document;

    // Document History
    private Vector docHistory = new Vector();
    /**
     * Counts history entries up to and including the current one, so the shown URL is
     * docHistory.elementAt(docHistoryIndex-1). Zero means nothing has been loaded yet.
     */
    private int docHistoryIndex = 0;

    // Constructor.
    public ScannerFrame(NetScanner parent) {
	// Call base class constructor with a name.
	super("NetScanner");

	// Stores the reference of parent.
	this.parent = parent;

	// Increment the frame counter.
	frameCounter++;

	// Create a Panel to hold the URL field and Toolbar.
	Container panel = new SpacedPanel(this);
	// The toolbar spans the top of this panel, the "Location" label sits west and the URL box
	// fills the centre.
	panel.setLayout(new BorderLayout());

	// Create the URL text field.
	urlText = new ComboBox(this);

	// Initialize the drop down list from history.
	String [] history = parent.getHistory();
	// A null history leaves the drop-down empty; otherwise entries are inserted at their array
	// positions, keeping the parent's order.
	if ( history != null )
	    for ( int i = 0; i < history.length; i++)
		urlText.add(history[i], i);

	// Set the initial value for the URL field.
	urlText.setText("");

	// Set the colors for the URL field.
	urlText.setBackground(Color.getColor("NetScanner.background"));
	// Color.getColor reads an integer colour from a system property and yields null when the
	// property is unset.
	urlText.setForeground(Color.getColor("NetScanner.foreground"));
	// The combo box's control colour is fixed light grey, not taken from a property.
	urlText.setControlColor(new Color(192, 192, 192));

	// Create toolbar.
	createToolBar();

	// Components to Panel.
	panel.add(BorderLayout.NORTH, toolbar);
	// BorderLayout gives the west label only its preferred width, so the URL box takes the rest of
	// the row.
	panel.add(BorderLayout.WEST, new Label("Location"));
	panel.add(BorderLayout.CENTER, urlText);

	// Initial Table.
	table = new Table();
	// Only the exact value "yes" turns separators on; the property has to be defined before a
	// frame is built, because its value is dereferenced directly.
	if ( System.getProperty("NetScanner.list.separators.horizontal").
	     equals("yes")
	     )
	    table.showHorizontalSeparator(true);
	else
	    table.showHorizontalSeparator(false);

	// Same rule as the horizontal separators: exactly "yes" enables, anything else disables.
	if ( System.getProperty("NetScanner.list.separators.vertical").
	     equals("yes")
	     )
	    table.showVerticalSeparator(true);
	else
	    table.showVerticalSeparator(false);

	table.setHiliteMode(Table.HILITE_ROW);
	table.setClickMode(Table.DOUBLE_CLICK);

	// The property must parse as a number, or the Double constructor throws and the frame is never
	// finished.
	Double lineSpacing =
	    new Double(System.getProperty("NetScanner.list.lineSpacing"));
	// Values above 1 are used as given and anything else falls back to 1.5, e.g. "2" gives 2.0
	// while "1" or "0.8" gives 1.5.
	if ( lineSpacing > 1 )
	    table.setLineSpacing(lineSpacing.doubleValue());
	else
	    table.setLineSpacing(1.5);

	// One selection at a time, so getSelRowIndex names the single row that the open actions use.
	table.allowMultipleSelections(false);

	// Set the fonts for the Table.
	table.setFonts(Font.getFont("NetScanner.list.head.font"),
		       Font.getFont("NetScanner.list.font"));

	// Set the colors for the Table.
	table.setColors(Color.getColor("NetScanner.list.head.foreground"),
			Color.getColor("NetScanner.list.head.background"),
			Color.getColor("NetScanner.foreground"),
			Color.getColor("NetScanner.background"),
			Color.getColor("NetScanner.hilite.background"),
			Color.getColor("NetScanner.hilite.foreground"));

	// Set the initial size of the Table.
	table.setSize(400, 300);

	// Shows the popup menu on the popup trigger.
	table.addMouseListener(new ShowPopup(this));

	// Scheduler which shows the links visually.
	Integer timeOutSeconds =
	    new Integer(System.getProperty("NetScanner.connection.timeOutSeconds"));
	// The timeout property must hold an integer. The same value is also passed to
	// Link.setTimeOutSeconds further down, so the scheduler and the links share one timeout.
	scheduler = new Scheduler(timeOutSeconds.intValue(),
				  Color.getColor("NetScanner.gauge.background"),
				  Color.getColor("NetScanner.gauge.foreground"),
				  null,
				  this);
	// The scheduler strip uses a fixed 12-point Dialog font regardless of the font properties.
	scheduler.setFont(new Font("Dialog", Font.PLAIN, 12));

	// Add components to the Frame.
	add(BorderLayout.NORTH, panel);
	// The table fills all space between the top panel and the scheduler, so its 400x300 size is
	// overridden by the layout.
	add(BorderLayout.CENTER,table);
	// The scheduler occupies the south edge and is also the component whose setText reports popup
	// errors.
	add(BorderLayout.SOUTH, scheduler);

	// Set the size.
	pack();

	// Display the Frame.
	show();

	// Create MenuBar.
	mb = new MenuBar();

	// Main Menu and Items.
	mainMenu = new Menu("Scanner");
	// Items are held in fields because actionPerformed identifies them by reference.
	mainMenu_open = new MenuItem("Open Location");
	mainMenu_openNew = new MenuItem("Open Location in New Frame");
	mainMenu_viewBrowser = new MenuItem("Open Current Location in Browser");
	mainMenu_console = new MenuItem("Java Console");
	mainMenu_close = new MenuItem("Close");
	mainMenu_exit = new MenuItem("Exit");

	// Separators group opening, browser, console and close/exit items.
	mainMenu.add(mainMenu_open);
	mainMenu.add(mainMenu_openNew);
	mainMenu.addSeparator();
	mainMenu.add(mainMenu_viewBrowser);
	mainMenu.addSeparator();
	mainMenu.add(mainMenu_console);
	mainMenu.addSeparator();
	mainMenu.add(mainMenu_close);
	mainMenu.add(mainMenu_exit);

	// The main menu is added first so it appears leftmost.
	mb.add(mainMenu);

	// Actions Menu and Items.
	actionsMenu = new Menu("Actions");
	// Every Actions item begins disabled; a successful load enables reload and start, and
	// validateButtons handles previous and next.
	actionsMenu_reload = new MenuItem("Reload");
	actionsMenu_previous = new MenuItem("Previous Location");
	actionsMenu_next = new MenuItem("Next Location");
	actionsMenu_start = new MenuItem("Start");
	actionsMenu_stop = new MenuItem("Stop");
	// Nothing is loaded yet, so none of the document actions can apply.
	actionsMenu_previous.setEnabled(false);
	actionsMenu_next.setEnabled(false);
	actionsMenu_reload.setEnabled(false);
	actionsMenu_start.setEnabled(false);
	actionsMenu_stop.setEnabled(false);
	// Reload, previous and next form one group above start and stop.
	actionsMenu.add(actionsMenu_reload);
	actionsMenu.add(actionsMenu_previous);
	actionsMenu.add(actionsMenu_next);
	actionsMenu.addSeparator();
	actionsMenu.add(actionsMenu_start);
	actionsMenu.add(actionsMenu_stop);
	// The Actions menu is added after Scanner, giving it the second position.
	mb.add(actionsMenu);

	// Help Menu and Items.
	helpMenu = new Menu("Help");
	// About is the only Help item and opens FlashAbout.
	helpMenu_about = new MenuItem("About");
	helpMenu.add(helpMenu_about);
	// setHelpMenu marks this menu as the bar's help menu rather than adding it as an ordinary
	// menu.
	mb.setHelpMenu(helpMenu);

	// Tell the frame which is the Menu Bar
	setMenuBar(mb);

	// Popup Menu
	popup = new PopupMenu("Actions");
	// The popup acts on the selected table row for open, new frame and browser, and on the current
	// document for the rest.
	popupMenu_open = new MenuItem("Open");
	popupMenu_openNew = new MenuItem("Open in New Frame");
	popupMenu_openBrowser = new MenuItem("Open in Browser");
	popupMenu_reload = new MenuItem("Reload");
	popupMenu_start = new MenuItem("Start");
	popupMenu_stop = new MenuItem("Stop");
	// The separators split the open actions, the browser action and the document actions.
	popup.add(popupMenu_open);
	popup.add(popupMenu_openNew);
	popup.addSeparator();
	popup.add(popupMenu_openBrowser);
	popup.addSeparator();
	popup.add(popupMenu_reload);
	popup.add(popupMenu_start);
	popup.add(popupMenu_stop);
	// The popup must be attached to the table because ShowPopup shows it relative to the table.
	table.add(popup);


	// Create Table.
	createTable();

	// Add window listener for window closure.
	addWindowListener(new WindowAdapter() {
	    // Closing through the window's close box runs the same shutdown as the Close menu item.
	    public void windowClosing(WindowEvent e) {
		// This dispose is the overridden one: it decrements frameCounter, hands urlText's items to
		// parent.sendHistory, and calls parent.exit in place of super.dispose when this was the
		// last frame.
		dispose();
	    }
	});

	// Set the priority for Link to initiate thread.
	Link.setPriority(8);

	// Set the timeOut Seconds for Link to initiate thread.
	Link.setTimeOutSeconds(timeOutSeconds.intValue());

	// Add Listeners.
	addListeners();

	// Create the image from system resource.
	Image iconImage =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/NetScanner.icon.gif"));

	// Wait for the image to be loaded.
	MediaTracker tracker = new MediaTracker(this);
	// Waiting ensures the icon is fully loaded before setIconImage; any exception is swallowed, so
	// a failed wait still leaves the frame usable.
	tracker.addImage(iconImage, 0);
	// addListeners runs just above this, after createToolBar and all the menus, because it
	// dereferences every button and item.
	try {
	    // waitForAll blocks the constructing thread until the image finishes loading or fails.
	    tracker.waitForAll();
	}
	catch (Exception e) {}

	// Set the Image for the Icon.
	setIconImage(iconImage);
    }

    // Constructor.
    public ScannerFrame(NetScanner parent, String url) {
	// The full window is built first, so urlText and the scheduler exist before the URL is loaded.
	this(parent);

	// Load this URL.
	urlText.setText(url);
	// A synthetic event whose source is urlText routes the load through the same path as pressing
	// Enter in the box, including history and button updates.
	actionPerformed(new ActionEvent(this.urlText,
					ActionEvent.ACTION_PERFORMED,
					""
			)
	);
    }

    // Action Listener!
    public void actionPerformed(ActionEvent event) {
	// Sources are matched by identity against the stored component references, so each control
	// needs its own branch.
	Object source = event.getSource();

	// A blank or whitespace-only entry is ignored entirely, leaving the current document and
	// history untouched.
	if ( source == urlText ) {

	    // If url is not blank.
	    if ( urlText.getText().trim().length() > 0 ) {

		// If thread is already running, interrupt it!
		if ( scheduler.isAlive() ) {
		    // A running scan is stopped before a new document replaces the one it is working on.
		    scheduler.stop();

		    // Wait till the scheduler exits.
		    while ( scheduler.isAlive() ) {
			try {
			    // Polls once a second until the scheduler is no longer alive; interruptions are
			    // ignored and the loop keeps waiting.
			    Thread.sleep(1000);
			}
			catch (InterruptedException e) {
			}
		    }

		    // Re enable the Table.
		    table.setEnabled(true);

		    // Clear the contents.
		    table.clear();
		    // The table was disabled when the scan started, so it is re-enabled and emptied before
		    // the new rows arrive.
		    table.repaint();
		}

		// Create and display the new document.
		document = new Document(urlText.getText());
		setTitle(urlText.getText());
		// The scheduler is pointed at the new document before activation, so status events raised
		// during activate already reach it.
		scheduler.setDocument(document);
		document.addStatusListener(scheduler);
		table.repaint();
		// Activation must come before createTable, which builds rows only when document.isActive()
		// is true.
		document.activate();
		// Rebuilding fills the table from the newly activated document, or with empty headed
		// columns if activation left it inactive.
		createTable();
		table.repaint();

		// Update history; entries after the current one are dropped first.
		docHistory.setSize(docHistoryIndex);
		docHistory.addElement(urlText.getText());
		// Each load appends, so after loading A then B the history is [A, B] with index 2.
		docHistoryIndex++;

		// Enable buttons since the document is redisplayed.
		if ( document.isActive() ) {
		    // Reload and start stay disabled when the document failed to activate.
		    reloadButton.setEnabled(true);
		    reloadButton.repaint();
		    startScanButton.setEnabled(true);
		    startScanButton.repaint();
		    actionsMenu_reload.setEnabled(true);
		    actionsMenu_start.setEnabled(true);
		    // Refreshes previous/next now that the history has grown.
		    validateButtons();
		}
	    }
	}
	else if ( source == table ) {

	    // Get selected row index.
	    int index = table.getSelRowIndex();

	    // Create and display the new document.
	    document = new Document(document.getLink(index).getAbsoluteURLString());
	    // The box shows the new document's own URL string, which is what gets recorded in history.
	    urlText.setText(document.getURLString());
	    setTitle(urlText.getText());
	    scheduler.setDocument(document);
	    document.addStatusListener(scheduler);
	    document.activate();
	    createTable();
	    table.repaint();

	    // Update history; entries after the current one are dropped first.
	    docHistory.setSize(docHistoryIndex);
	    docHistory.addElement(urlText.getText());
	    docHistoryIndex++;
	    validateButtons();
	}
	else if ( source == openLocationButton ) {
	    openLocation();
	}
	else if ( source == previousLocationButton ) {

	    // If our history index is > 1, then we have some
	    // previous docs to display.
	    if ( docHistoryIndex > 1 ) {

		// Point to previous document's URLString.
		--docHistoryIndex;

		// If we got a valid index...
		if ( docHistoryIndex < docHistory.size() ) {
		    // With history [A, B] and index 2, one step back makes the index 1 and loads element
		    // 0, A.
		    String location = (String)docHistory.elementAt(docHistoryIndex-1);

		    // Set the new URLString.
		    urlText.setText(location);
		    setTitle(urlText.getText());

		    // Create, set and display the new document.
		    document = new Document(location);
		    scheduler.setDocument(document);
		    document.addStatusListener(scheduler);
		    document.activate();
		    createTable();
		    table.repaint();
		}
	    }
	    
	    // Validate the buttons.
	    validateButtons();
	}
	else if ( source == nextLocationButton ) {

	    // If our history index is less than history size, then we
	    // have some next docs to display.
	    if ( docHistoryIndex < docHistory.size() ) {

		// Point to next document's URLString.
		++docHistoryIndex;

		// Get the URLString at new index.
		String location = (String)docHistory.elementAt(docHistoryIndex-1);

		// Set the new URLString.
		urlText.setText(location);
		setTitle(urlText.getText());

		// Create, set and display the new document.
		document = new Document(location);
		scheduler.setDocument(document);
		document.addStatusListener(scheduler);
		document.activate();
		createTable();
		table.repaint();
	    }
	    
	    // Validate the buttons.
	    validateButtons();
	}
	else if ( source == reloadButton ) {

	    // Create and display the old document again.
	    document = new Document(urlText.getText());
	    scheduler.setDocument(document);
	    document.addStatusListener(scheduler);
	    document.activate();
	    createTable();
	    table.repaint();
	}
	else if ( source == startScanButton ) {
	    // The table is disabled during a scan, so rows cannot be opened while links are being
	    // checked.
	    table.setEnabled(false);
	    stopScanButton.setEnabled(true);
	    actionsMenu_stop.setEnabled(true);
	    stopScanButton.repaint();
	    startScanButton.setEnabled(false);
	    startScanButton.repaint();
	    actionsMenu_start.setEnabled(false);
	    // Start turns off itself and turns on stop; reportDone reverses this.
	    scheduler.start();
	}
	else if ( source == stopScanButton ) {
	    // Stop re-enables the table only; the start and stop buttons keep their current state
	    // here.
	    scheduler.stop();
	    
	    // Re enable the Table.
	    table.setEnabled(true);
	}
	else if ( source == openConsoleButton ) {
	    // The toolbar console button and the Java Console menu item do the same thing.
	    parent.showConsole();
	}
	else if ( source == mainMenu_open ) {
	    openLocation();
	}
	else if ( source == mainMenu_openNew ) {
	    // Unlike Open Location, this leaves the current frame alone and asks the parent to start
	    // another ScannerFrame.
	    OpenLocationDialog dialog = new OpenLocationDialog(this, "Open Location");
	    Rectangle bounds = getBounds();
	    // The dialog's corner is placed a third of the way into the frame: a 600x425 frame at
	    // (100, 50) puts it at (300, 191).
	    dialog.setLocation(bounds.x+bounds.width/3, bounds.y+bounds.height/3);
	    dialog.setVisible(true);

	    // A cancelled dialog opens nothing.
	    if ( dialog.isLoaded() ) {

		// Create new ScannerFrame with the location.
		parent.startAScanner(dialog.getFileURL());
	    }
	}
	else if ( source == mainMenu_viewBrowser ) {

	    // If url is not blank.
	    if ( urlText.getText().length() > 0 ) {
		// Only a completely empty box is skipped; the text is not trimmed here.
		openBrowser(urlText.getText());
	    }
	}
	else if ( source == mainMenu_console ) {
	    parent.showConsole();
	}
	else if ( source == mainMenu_close ) {
	    // Close goes through the overridden dispose, so closing the last frame exits the program.
	    dispose();
	}
	else if ( source == mainMenu_exit ) {

	    // FIRST! Save the history before exiting from NetScanner.
	    parent.sendHistory(urlText.getItems());
	    // Exits the whole program even when other frames are open.
	    parent.exit();
	}
	else if ( source == actionsMenu_reload ) {

	    // Create and display the old document again.
	    document = new Document(urlText.getText());
	    // Same reload as the toolbar button.
	    scheduler.setDocument(document);
	    document.addStatusListener(scheduler);
	    document.activate();
	    createTable();
	    table.repaint();
	}
	else if ( source == actionsMenu_previous ) {

	    // If our history index is > 1, then we have some
	    // previous docs to display.
	    if ( docHistoryIndex > 1 ) {

		// Point to previous document's URLString.
		--docHistoryIndex;

		// If we got a valid index...
		if ( docHistoryIndex < docHistory.size() ) {
		    // Same step back as the previous toolbar button.
		    String location = (String)docHistory.elementAt(docHistoryIndex-1);

		    // Set the new URLString.
		    urlText.setText(location);
		    setTitle(urlText.getText());

		    // Create, set and display the new document.
		    document = new Document(location);
		    // The scheduler gets the document before activate, so status events reach it.
		    scheduler.setDocument(document);
		    document.addStatusListener(scheduler);
		    document.activate();
		    createTable();
		    table.repaint();
		}
	    }
	    
	    // Validate the buttons.
	    validateButtons();
	}
	else if ( source == actionsMenu_next ) {

	    // If our history index is less than history size, then we
	    // have some next docs to display.
	    if ( docHistoryIndex < docHistory.size() ) {

		// Point to next document's URLString.
		++docHistoryIndex;

		// Get the URLString at new index.
		String location = (String)docHistory.elementAt(docHistoryIndex-1);

		// Set the new URLString.
		urlText.setText(location);
		// Same step forward as the next toolbar button.
		setTitle(urlText.getText());

		// Create, set and display the new document.
		document = new Document(location);
		// Listener wiring precedes activation here as in every load.
		scheduler.setDocument(document);
		document.addStatusListener(scheduler);
		document.activate();
		createTable();
		table.repaint();
	    }
	    
	    // Validate the buttons.
	    validateButtons();
	}
	else if ( source == actionsMenu_start ) {
	    // Same start sequence as the toolbar button, so menu and toolbar stay in step.
	    table.setEnabled(false);
	    stopScanButton.setEnabled(true);
	    actionsMenu_stop.setEnabled(true);
	    stopScanButton.repaint();
	    startScanButton.setEnabled(false);
	    startScanButton.repaint();
	    actionsMenu_start.setEnabled(false);
	    scheduler.start();
	}
	else if ( source == actionsMenu_stop ) {
	    // Like the toolbar stop, only the table is re-enabled.
	    scheduler.stop();
	    
	    // Re enable the Table.
	    table.setEnabled(true);
	}
	else if ( source == helpMenu_about ) {
	    // Each About request builds a fresh FlashAbout for this frame.
	    new FlashAbout(this).setVisible(true);
	}
	else if ( source == popupMenu_open ) {
	    // When no document is loaded, or getLink gives no link for the selection, the
	    // NullPointerException is caught and the message shown in the scheduler strip.
	    try {
		// Get selected row index.
		int index = table.getSelRowIndex();

		// Create and display the new document.
		document = new Document(document.getLink(index).getAbsoluteURLString());
		// Mirrors the table's own open action, including the history append.
		urlText.setText(document.getURLString());
		setTitle(urlText.getText());
		scheduler.setDocument(document);
		document.addStatusListener(scheduler);
		document.activate();
		createTable();
		table.repaint();

		// Update history; entries after the current one are dropped first.
		docHistory.setSize(docHistoryIndex);
		docHistory.addElement(urlText.getText());
		docHistoryIndex++;
		validateButtons();
	    }
	    catch (NullPointerException e) {
		// Nothing changes in the table or history on this path.
		scheduler.setText("No document to open.");
	    }
	}
	else if ( source == popupMenu_openNew ) {
	    // Opens the selected link in another frame via the parent; this frame's document and
	    // history stay as they are.
	    try {

		// Get selected row index.
		int index = table.getSelRowIndex();

		// Create a new frame with the selected link.
		parent.startAScanner(document.getLink(index).getAbsoluteURLString());
	    }
	    catch (NullPointerException e) {
		// The same NullPointerException rule covers a missing document or link.
		scheduler.setText("No document to open.");
	    }
	}
	else if ( source == popupMenu_openBrowser ) {
	    // The link's absolute URL is used, not the relative text shown in the Location column.
	    try {
		openBrowser(document.getLink(table.getSelRowIndex()).getAbsoluteURLString());
	    }
	    catch (NullPointerException e) {
		// No browser is started when the document or link is missing.
		scheduler.setText("No document to open.");
	    }
	}
	else if ( source == popupMenu_reload ) {

	    // Create and display the old document again.
	    document = new Document(urlText.getText());
	    // Same reload as the toolbar button.
	    scheduler.setDocument(document);
	    document.addStatusListener(scheduler);
	    document.activate();
	    createTable();
	    table.repaint();
	}
	else if ( source == popupMenu_start ) {
	    // The popup start disables the table and starts the scheduler but changes no button or
	    // menu states.
	    table.setEnabled(false);
	    scheduler.start();
	}
	else if ( source == popupMenu_stop ) {
	    // Same as the other stop actions: only the table is re-enabled.
	    scheduler.stop();
	    
	    // Re enable the Table.
	    table.setEnabled(true);
	}
    }

    // Add Listeners.
    void addListeners() {
	// Every source is wired to this one frame, so actionPerformed must have a branch for each.
	urlText.addActionListener(this);
	table.addActionListener(this);

	openLocationButton.addActionListener(this);
	previousLocationButton.addActionListener(this);
	nextLocationButton.addActionListener(this);
	reloadButton.addActionListener(this);
	startScanButton.addActionListener(this);
	stopScanButton.addActionListener(this);
	openConsoleButton.addActionListener(this);

	mainMenu_open.addActionListener(this);
	mainMenu_openNew.addActionListener(this);
	mainMenu_viewBrowser.addActionListener(this);
	mainMenu_console.addActionListener(this);
	mainMenu_close.addActionListener(this);
	mainMenu_exit.addActionListener(this);

	actionsMenu_reload.addActionListener(this);
	actionsMenu_previous.addActionListener(this);
	actionsMenu_next.addActionListener(this);
	actionsMenu_start.addActionListener(this);
	actionsMenu_stop.addActionListener(this);
	helpMenu_about.addActionListener(this);

	popupMenu_open.addActionListener(this);
	popupMenu_openNew.addActionListener(this);
	popupMenu_openBrowser.addActionListener(this);
	popupMenu_reload.addActionListener(this);
	popupMenu_start.addActionListener(this);
	popupMenu_stop.addActionListener(this);
    }

    // Creates the Table.
    void createTable() {
	// clearAll runs first so repeated calls replace the columns instead of adding to them.
	table.clearAll();
	if ( document != null ) {
	    if ( document.isActive() ) {
		String [] data;

		// Line numbers
		data = new String[document.getNoLinks()];
		for (int i = 0; i < document.getNoLinks(); i++)
		    data[i] = document.getLink(i).getLineNumber();
		// Line numbers come back as strings from Link, so every column is text.
		table.addColumn("Line", data);

		// URL
		for (int i = 0; i < document.getNoLinks(); i++)
		    data[i] = document.getLink(i).getURLString();
		table.addColumn("Location", data);

		// Status
		for (int i = 0; i < document.getNoLinks(); i++)
		    data[i] = document.getLink(i).getStatusString();
		table.addColumn("Status", data);

		// Time Elapsed
		for (int i = 0; i < document.getNoLinks(); i++)
		    data[i] = document.getLink(i).getElapsedTime();
		table.addColumn("Elapsed Time", data);
	    }
	    else {
		// An inactive document still gets headed but empty columns, so the table keeps its layout.
		String [] heads = {
		    "Line",
		    "Location",
		    "Status",
		    "Time Elapsed"
		};

		// The null data gives each heading no rows.
		for (int i = 0; i < heads.length; i++)
		    table.addColumn(heads[i], null);
	    }
	}
	else {
	    // With no document at all, as when the frame is first built, the same empty headed columns
	    // are shown.
	    String [] heads = {
		    "Line",
		    "Location",
		    "Status",
		    "Time Elapsed"
	    };

	    for (int i = 0; i < heads.length; i++)
		table.addColumn(heads[i], null);
	}

	// Scale
	int [] scale = {7, 66, 18, 16};
	// One value per column, in the order the columns were added: Line, Location, Status, elapsed
	// time.
	table.setScale(scale);

    }

    // Creates a row with the information at the specified index.
    void createTable(int index) {
	// Appends one row for each link that getLinks returns for this index, without clearing
	// existing rows.
	Link [] links = document.getLinks(index);
	// The single row array is refilled and passed to addRow for each link.
	String [] row = new String[4];

	for (int j = 0; j < links.length; j++) {
	    row[0] = links[j].getLineNumber();
	    row[1] = links[j].getURLString();
	    row[2] = links[j].getStatusString();
	    row[3] = links[j].getElapsedTime();
	    table.addRow(row);
	}
    }

    // Creates a Toolbar.
    void createToolBar() {

	// Set the lists tool-tip properties.
	ToolTip.setFont(Font.getFont("NetScanner.tooltip.font"));
	// The tool-tip font and colours are static on ToolTip, so they apply to every button's tip.
	ToolTip.setForeground(Color.getColor("NetScanner.tooltip.foreground"));
	ToolTip.setBackground(Color.getColor("NetScanner.tooltip.background"));

	// Create the image from system resource.
	Image open =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/openLocation.gif"));
	Image previous =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/previous.gif"));
	Image next =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/next.gif"));
	Image reload =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/reload.gif"));
	Image startScan =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/startScan.gif"));
	Image stopScan =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/stopScan.gif"));
	Image console =
	    Toolkit.getDefaultToolkit().
	    getImage(ClassLoader.getSystemResource("images/console.gif"));

	// Wait for the images to be loaded.
	MediaTracker tracker = new MediaTracker(this);
	// Each image gets its own ID, but waitForAll waits for all of them regardless of ID.
	tracker.addImage(open, 1);
	tracker.addImage(previous, 2);
	tracker.addImage(next, 3);
	tracker.addImage(reload, 4);
	tracker.addImage(startScan, 5);
	tracker.addImage(stopScan, 6);
	tracker.addImage(console, 7);
	try {
	    // Exceptions during the wait are ignored, so the buttons are built even if loading was
	    // interrupted.
	    tracker.waitForAll();
	}
	catch (Exception e) {}

	// Initializes the buttons.
	openLocationButton =
	    new ToolButton(open, "Open a location", true);
	previousLocationButton =
	    new ToolButton(previous, "Go to previous location", false);
	nextLocationButton =
	    new ToolButton(next, "Go to next location", false);
	reloadButton =
	    new ToolButton(reload, "Reload current document", false);
	startScanButton =
	    new ToolButton(startScan, "Start scanning current document", false);
	stopScanButton =
	    new ToolButton(stopScan, "Stop scanning current document", false);
	openConsoleButton =
	    new ToolButton(console, "Open Java Console", true);

	// Initializes the toolbar.
	toolbar = new ToolBar();
	// With a null layout, the ToolBar's own addButton and pack handle placement.
	toolbar.setLayout(null);
	toolbar.addButton(openLocationButton);
	toolbar.addButton(previousLocationButton);
	toolbar.addButton(nextLocationButton);
	toolbar.addButton(reloadButton);
	toolbar.addButton(startScanButton);
	toolbar.addButton(stopScanButton);
	toolbar.addButton(openConsoleButton);
	// pack sizes the toolbar to its buttons before it is put into the panel's north edge.
	toolbar.pack();
    }

    // Disposes the Frame.
    public void dispose() {
	// Subtract from frame counter.
	frameCounter--;

	// Send the urlText items to parent.
	parent.sendHistory(urlText.getItems());

	// If no more frames exit the NetScanner.
	if ( frameCounter == 0 )
	    parent.exit();
	else
	    super.dispose();
    }

    // Gets the minimum size.
    public Dimension getMinimumSize() {
	// The fixed 600x425 floor holds whatever the contents ask for.
	return new Dimension(600, 425);
    }

    // Gets the preferred size.
    public Dimension getPreferredSize() {
	// Returning the minimum makes pack() in the constructor size the frame to exactly 600x425.
	return getMinimumSize();
    }

    // Opens the default browser.
    void openBrowser(String url) {
	
	// Get the default browser.
	String browserPath = System.getProperty("NetScanner.browser");

	// Open the browser.
	try {
	    // The browser property is split on whitespace and the URL added as one extra argument; a
	    // null property makes StringTokenizer throw, which the generic catch reports.
	    Runtime.getRuntime().exec(browserCommand(browserPath, url));
	}
	catch (IllegalThreadStateException e) {
	}
	catch (Exception e) {
	    // Failures only print to standard error; the frame carries on.
	    System.err.println("Failure in opening " + browserPath + ".");
	}
    }

    // Opens the default browser.
    void openBrowserUNIX(String url) {

	// Get the default browser.
	String browserPath = System.getProperty("NetScanner.browser");

	// Open the http document in Netscape using -remote.
	String netscape = "netscape";
	// Stays false unless a started netscape process is judged to have worked, which decides
	// whether the fallback runs.
	boolean success = false;

	// Get the retry timeOut Secs.
	Integer timeOutSeconds =
	    new Integer(System.getProperty("NetScanner.netscape.timeOutSeconds"));

	// Case-insensitive prefix test, so "Netscape" or "netscape -x" both take the remote path.
	if ( browserPath.regionMatches(true, 0, netscape, 0, netscape.length()) ) {
	    // The URL goes inside openURL(...) as a single argument, asking a running instance to load
	    // it.
	    String [] command = { "netscape", "-remote", "openURL(" + url + ")" };
	    try {

		// Opens the document in Netscape.
		Process process = Runtime.getRuntime().exec(command);

		// Assume success once the process is started.
		success = true;

		// Sleep for few seconds to let the process get the life.
		try {
		    // The wait length comes from the netscape timeout property, which must parse as an
		    // integer.
		    Thread.sleep(timeOutSeconds.intValue()*1000);
		}
		catch (Exception e) {}

		// Signal a failure if netscape exitted with nonzero status.
		try {
		    // After the wait, exit status 0 counts as success and any other status triggers the
		    // fallback.
		    if ( process.exitValue() == 0 )
			success = true;
		    else
			success = false;
		}
		catch (IllegalThreadStateException e) {

		    // The process is still running, which counts as success.
		    success = true;
		}
		catch (Exception e) {
		    // An unexpected failure here prints a message but leaves success true, so no fallback
		    // runs.
		    System.err.println("Failure in opening " + browserPath + ".");
		}
	    }
	    catch (IOException e){
	    }
	}

	// Not successful in opening Netscape; open the default browser.
	if ( !success ) {

	    // Open the browser.
	    try {
		// Fallback runs the configured browser command the same way openBrowser does.
		Runtime.getRuntime().exec(browserCommand(browserPath, url));
	    }
	    catch (IllegalThreadStateException e) {
	    }
	    catch (Exception e) {
		// Only reports the failure; nothing else is attempted.
		System.err.println("Failure in opening " + browserPath + ".");
	    }
	}
    }

    // Frames the browser command with the url as a single argument.
    private static String [] browserCommand(String browserPath, String url) {
	// Splits on whitespace, so a path containing spaces becomes several arguments.
	StringTokenizer tokens = new StringTokenizer(browserPath);
	// One slot per token plus one for the URL: a property with two words yields a three-element
	// command.
	String [] command = new String[tokens.countTokens() + 1];
	int i = 0;
	while ( tokens.hasMoreTokens() )
	    command[i++] = tokens.nextToken();
	// The URL is always the final argument, whatever it contains.
	command[i] = url;
	// An empty property gives a one-element array holding only the URL.
	return command;
    }

    // Opens a new location.
    void openLocation() {
	// Same dialog and placement as the new-frame action, but the result replaces this frame's
	// document.
	OpenLocationDialog dialog = new OpenLocationDialog(this, "Open Location");
	Rectangle bounds = getBounds();
	dialog.setLocation(bounds.x+bounds.width/3, bounds.y+bounds.height/3);
	dialog.setVisible(true);

	// A cancelled dialog leaves the document, box and history unchanged.
	if ( dialog.isLoaded() ) {

	    // Load the location through the urlText path, with its history and button updates.
	    urlText.setText(dialog.getFileURL());
	    actionPerformed(new ActionEvent(urlText, ActionEvent.ACTION_PERFORMED, ""));
	}
    }

    // Re-enables the frame.
    void reportDone() {
	// Undoes what start does: table on, start on, stop off, in both toolbar and menu.
	table.setEnabled(true);
	startScanButton.setEnabled(true);
	startScanButton.repaint();
	stopScanButton.setEnabled(false);
	stopScanButton.repaint();
	actionsMenu_start.setEnabled(true);
	actionsMenu_stop.setEnabled(false);
    }

    // Sets the focus to specified row number.
    void setFocus(int row) {

	// Select the row.
	table.selectRow(row);
    }

    // Sets title.
    public void setTitle(String title) {
	// Every title set through this class becomes "NetScanner: " followed by the given text.
	super.setTitle("NetScanner: " + title);
    }

    // Updates the information at the specified row.
    void updateRow(int index) {

	// Get the link at the specified index.
	try {
	    // A null document makes this throw, and the catch below turns that into a no-op.
	    Link link = document.getLink(index);
	    
	    // Update the cell values of STATUS and TIME ELAPSED columns.
	    table.setElement(index, 2, link.getStatusString());
	    // Line and Location never change during a scan, so only these two cells are rewritten.
	    table.setElement(index, 3, link.getElapsedTime());
	}
	catch (NullPointerException e) {

	    // Ignored when there is no document or link.
	}
    }

    // Validates the buttons and actions of the Navigation buttons.
    void validateButtons() {

	// Previous Location Button.
	if ( docHistoryIndex > 1 ) {
	    // Back is possible only when at least one entry precedes the current one.
	    previousLocationButton.setEnabled(true);
	    actionsMenu_previous.setEnabled(true);
	    previousLocationButton.repaint();
	}
	else {
	    previousLocationButton.setEnabled(false);
	    actionsMenu_previous.setEnabled(false);
	    previousLocationButton.repaint();
	}

	// Next Location Button.
	if ( docHistoryIndex < docHistory.size() ) {
	    // Forward is possible only when entries follow the current position.
	    nextLocationButton.setEnabled(true);
	    actionsMenu_next.setEnabled(true);
	    nextLocationButton.repaint();
	}
	else {
	    nextLocationButton.setEnabled(false);
	    actionsMenu_next.setEnabled(false);
	    nextLocationButton.repaint();
	}
    }

    // Inner class which adds some insets to the Panel.
    static class SpacedPanel extends Panel {
	/**
	 * The frame reference is kept but only the insets affect layout.
	 */
	private final ScannerFrame frame;
	SpacedPanel(ScannerFrame frame) {
	    this.frame = frame;
	}
	public Insets getInsets() {
	    // Adds 5 pixels on every side between the panel's edge and its children.
	    return new Insets(5, 5, 5, 5);
	}
    }

    // Inner class for launching popup menu.
    static class ShowPopup extends MouseAdapter {
	private final ScannerFrame frame;
	ShowPopup(ScannerFrame frame) {
	    this.frame = frame;
	}
	public void mousePressed(MouseEvent event) {
	    // X11 and most toolkits give the popup trigger with the press, Windows with the release.
	    mouseReleased(event);
	}
	public void mouseReleased(MouseEvent event) {
	    // Only the platform's popup trigger opens the menu, placed at the event's point in table
	    // coordinates.
	    if ( event.isPopupTrigger() )
		frame.popup.show(frame.table, event.getX(), event.getY());
	}
    }


}
