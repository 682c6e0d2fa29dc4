/*
 * Builds a drop-down selector from a text field, an arrow button at its east edge and a popup
 * window listing the choices. The items Vector is the model, most recent first; makeList copies it
 * into the popup list and puts its first entry into the text field. Pressing the arrow toggles the
 * popup below the box. Picking an entry moves it to the front and replays it as the text field's
 * action event, so the same EditFieldListener that handles Enter notifies the box's action
 * listeners with the chosen text.
 */
package COM.Telrono.utils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A ComboBox combines an EditField with a DownArrow to expand a ComboList.
 */
public class ComboBox extends Panel {

    TextField editField = new TextField();
    DownArrow downArrow;
    ComboList list;
    Frame parent;
    /**
     * Model of the choices, newest or most recently chosen first; the popup list mirrors it after
     * each makeList.
     */
    Vector items;
    Vector actionListeners = new Vector();
    /**
     * Colors and font are kept in these fields and returned by the overridden getters, not by the
     * panel's own AWT properties; the setters push them to the popup list or the arrow.
     */
    Color foreground = Color.black; 
    Color background = Color.white;
    Color control = new Color(192,192,192);
    Font font = new Font("Dialog", Font.PLAIN, 12);

    /**
     * The popup window is owned by the given frame. enableEvents makes processComponentEvent and
     * processMouseEvent run even when no listeners are registered.
     */
    public ComboBox(Frame parent) {
        this.parent = parent;
        list = new ComboList(this,this.parent);
        list.addItemListener(new ListListener());
        setLayout(new BorderLayout());
        downArrow = new DownArrow(this);
        downArrow.setSize(25, 15);
        add("Center", editField);
        add("East", downArrow);
        ActionListener al;
        // Each arrow press flips the popup: it hides it if shown, otherwise positions and shows it
        // under the box.
        al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (list.isVisible()) { 
                    list.setVisible(false); 
                } else { 
                    showComboList();
                } // endif
            }
        };
        downArrow.addActionListener(al);
        al = new EditFieldListener(this);
        editField.addActionListener(al);
        items = new Vector();
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK
                     | AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * The new entry goes to the front, so after makeList it is also the text field's contents;
     * duplicates are not checked.
     */
    public void add(String s) {
        items.insertElementAt(s, 0);
        makeList();
    }

    /**
     * index follows Vector.insertElementAt, so it must lie between 0 and the item count; the text
     * field still shows whatever ends up first.
     */
    public void add(String s, int index) { 
	items.insertElementAt(s, index); 
	makeList(); 
    }

    public void addActionListener(ActionListener al) {
        actionListeners.addElement(al);
    }

    public Color getBackground() {
        return background;
    }

    public Color getControlColor() {
        return control;
    }

    public Font getFont() {
        return font;
    }

    public Color getForeground() {
        return foreground;
    }

    /**
     * Reads from the popup list widget, which matches items after the latest makeList.
     */
    public String getItem(int index) {
        return list.getItem(index);
    }

    public int getItemCount() {
        return list.getItemCount();
    }

    public String[] getItems() { 
	return list.getItems();
    }

    /**
     * Walks up the containment chain to the top and returns the last Frame met, that is the
     * outermost one; with no Frame ancestor it returns a newly created Frame.
     */
    Frame getParentFrame(Component c) {	
        Frame parent = new Frame();
        Component parentComponent;
        while ((parentComponent = c.getParent()) != null) {
            if (parentComponent instanceof Frame)
                parent = (Frame) parentComponent;
            c = parentComponent;
        }
        return parent;
    }

    public String getText() {       
        return editField.getText();
    }

    /**
     * The text field gets the first item, or an empty text when there is none. The list is
     * cleared and refilled in items order.
     */
    void makeList() {
	editField.setText(items.isEmpty() ? "" : (String)items.firstElement());
        list.removeAll();
        for (int index = 0; index < items.size(); index++) {
            list.add((String) items.elementAt(index));
        } // endfor
    } // endmethod

    public void processComponentEvent(ComponentEvent e) {
        // Keeps the arrow's width but matches its height to the text field's on every component
        // event, such as a resize.
        downArrow.setSize(downArrow.getSize().width, editField.getSize().height);
        super.processComponentEvent(e);
    } // endmethod

    /**
     * Leaving through the top or sides hides the popup. Leaving at or below the bottom edge keeps
     * it open so the pointer can move down into it.
     */
    public void processMouseEvent(MouseEvent e) {
        if ((e.getID() == MouseEvent.MOUSE_EXITED)
            && (e.getY() < getBounds().height)) list.setVisible(false);
        super.processMouseEvent(e);
    } // endmethod

    /**
     * Removes the first equal entry, if any, then rebuilds, which resets the text field to the new
     * first item.
     */
    public void remove(String item) {
        items.removeElement(item);
        makeList();
    } // endfn

    public void removeActionListener(ActionListener al)
    { actionListeners.removeElement(al); }

    /**
     * Only the popup list takes the new color; the panel's own background is not set.
     */
    public void setBackground(Color c) {
        background = c;
        list.setBackground(background);
    }

    public void setControlColor(Color c) {
        control = c;
        downArrow.setBackground(control);
    }

    public void setFont(Font f) {
        font = f;
        list.setFont(font);
    }

    public void setForeground(Color c) {
        foreground = c;
        list.setForeground(foreground);
    }

    /**
     * s must not be null. A non-empty text not already in items is added at the front and the list
     * rebuilt, and makeList then writes the same text back. Empty text is shown but never added.
     */
    public void setText(String s) {
        editField.setText(s);
	if(s.length()>0) {
		boolean alreadyPresent = false;
	        for (int index = 0; index < items.size(); index++) {
		    if(((String)items.elementAt(index)).equals(s)) {
 		         alreadyPresent = true;
				 break;
			}
       		} 
		if(!alreadyPresent) {
               		items.insertElementAt(editField.getText(), 0);
               		makeList();
		} // endif
	} // endif
    }

    /**
     * Places the popup in screen coordinates directly below the box, as wide as the box and 200
     * pixels tall. getLocationOnScreen requires the box to be showing.
     */
    void showComboList() {
        Point p = getLocationOnScreen();
        int x = p.x;
        int y = p.y + getSize().height;
        int w = getSize().width;
        list.setBounds(x, y, w, 200);
        list.setVisible(true);
    }

    /**
     * Handles Enter in the text field as well as the event replayed by ListListener.
     */
    class EditFieldListener implements ActionListener {
        Component comboBox;

        EditFieldListener(ComboBox comboBox) {
            this.comboBox = comboBox;
        }

        /**
         * A new text is put at the front, while a known one keeps its place. Every registered
         * listener then gets, in order of registration, an event whose source is the box and whose
         * action command is the text.
         */
        public void actionPerformed(ActionEvent e) {
            String text = editField.getText();

            boolean alreadyPresent = false;
            for (int index = 0; index < items.size(); index++) { 
                if (((String) items.elementAt(index)).equals(text)) { 
                    alreadyPresent = true; break;
                } // endif
            } // endfor

            if (!alreadyPresent) { 
                items.insertElementAt(editField.getText(), 0);
                makeList();
            } // endif

            ActionEvent ae = 
                new ActionEvent(comboBox, ActionEvent.ACTION_PERFORMED, text);
            for (int j = 0; j < actionListeners.size(); j++) {
               ((ActionListener)actionListeners.elementAt(j)).actionPerformed(ae);
            } // endfor
        }
    }

    /**
     * Arrow button drawn as a bevelled triangle. When pressed it raises its own action events,
     * with its parent, the box, as source.
     */
    static class DownArrow extends Canvas {

        private final ComboBox comboBox;
        Vector actionListeners;
        boolean first;
        Polygon triangle;
        boolean pressed;

        DownArrow(ComboBox comboBox) {
            this.comboBox = comboBox;
            actionListeners = new Vector();
            first = true;
            triangle = new Polygon();
            pressed = false;
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        }

        public void addActionListener(ActionListener al) {
            actionListeners.addElement(al);
        }

        /**
         * Two polygons form the triangle: darkPoly covers the top bar and the left slope down to
         * the apex, lightPoly the right slope. Example: a 25 by 20 canvas gives x1=4, x2=21, y1=6,
         * y2=14 and an apex at (12,14). The bright and dark shades of the control color swap while
         * pressed so the arrow looks sunk.
         */
        public void paint(Graphics g) {
            Polygon lightPoly, darkPoly;
            int x1, x2, y1, y2;
            int width = (getSize()).width;
            int height = (getSize()).height;
            int incr = 2;
            x1 = 4;
            x2 = width - x1;
            y1 = 6;
            y2 = height-6;
            darkPoly = new Polygon();
            darkPoly.addPoint(x1, y1);
            darkPoly.addPoint(x2, y1);
            darkPoly.addPoint(x2-incr, y1+2);
            darkPoly.addPoint(x1+incr, y1+2);
            darkPoly.addPoint(width/2,y2-4);
            darkPoly.addPoint(width/2,y2);
            darkPoly.addPoint(x1, y1);
            lightPoly = new Polygon();
            lightPoly.addPoint(x2, y1);
            lightPoly.addPoint(x2-incr,y1);
            lightPoly.addPoint(width/2,y2-2);
            lightPoly.addPoint(width/2,y2);
            lightPoly.addPoint(x2,y1);
            g.clearRect(0, 0, width, width);
            if (!pressed) {
                g.setColor(comboBox.getControlColor().brighter());
                g.fillPolygon(darkPoly);
                g.setColor(comboBox.getControlColor().darker());
                g.fillPolygon(lightPoly);
            } else {
                g.setColor(comboBox.getControlColor().darker());
                g.fillPolygon(darkPoly);
                g.setColor(comboBox.getControlColor().brighter());
                g.fillPolygon(lightPoly);
            }
        }

        /**
         * The flag is set before the check, so a press fires the listeners and a release, which
         * clears it first, does not. Any other mouse event that arrives while the button is still
         * down also fires them.
         */
        public void processMouseEvent(MouseEvent e) {
            if (e.getID() == MouseEvent.MOUSE_PRESSED) { 
                pressed = true; 
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) { 
                pressed = false; 
            } // endif

            if (pressed) {
                for (int index = 0; index < actionListeners.size(); index++) {
                    ((ActionListener)actionListeners.elementAt(index)).
                        actionPerformed(new ActionEvent(getParent(), 0, ""));
                } // endfor
            }
            repaint();
            super.processMouseEvent(e);
        }

        public void removeActionListener(ActionListener al) 
        { actionListeners.removeElement(al); }

    } // endclass

    /**
     * Popup window owned by the frame, wrapping an AWT List; the ComboBox decides where it
     * appears.
     */
    static class ComboList extends Window {

        private final ComboBox comboBox;
        List list;

        ComboList(ComboBox comboBox, Frame f) {
            super(f);
            this.comboBox = comboBox;
            list = new List();
            add(list);
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        } // endcons

        void add(String item) { list.add(item); }

        void addItemListener(ItemListener il) { list.addItemListener(il); }

        String getItem(int index) { return list.getItem(index); }

        int getItemCount() { return list.getItemCount(); }

        String[] getItems() { return list.getItems(); }

        int getSelectedIndex() { return list.getSelectedIndex(); }

        String getSelectedItem() { return list.getSelectedItem(); }

        /**
         * Two-pixel insets leave room for the 3D border drawn in paint.
         */
        public Insets insets() { return new Insets(2,2,2,2); }

        public void paint(Graphics g) {
            Dimension d = getSize();
            g.setColor(comboBox.getControlColor());
            g.draw3DRect(1, 1, d.width-1, d.height-1, false);
        } // endmethod

        public void processMouseEvent(MouseEvent e) {
            // Hides the popup as soon as the pointer leaves the window.
            if (e.getID() == MouseEvent.MOUSE_EXITED) { setVisible(false); }
            super.processMouseEvent(e);
        } // endmethod

        void remove(String item) { list.remove(item); }

        public void removeAll() { list.removeAll(); } 

        void removeItemListener(ItemListener il) { list.removeItemListener(il); } 

        public void setBounds(int x, int y, int w, int h) {
            list.setBounds(x-1, y-1, w-2, h-2); super.setBounds(x, y, w, h);
        } // endmethod

    } // endclass

    /**
     * Reacts to a selection in the popup list.
     */
    class ListListener implements ItemListener {

        /**
         * Hides the popup and moves the chosen entry to the front; removing before inserting keeps
         * it from appearing twice. Example: [a,b,c] with c picked becomes [c,a,b]. The action
         * event dispatched on the text field reaches EditFieldListener, which notifies the box's
         * listeners.
         */
        public void itemStateChanged(ItemEvent e) {
            list.getSelectedIndex();
            String selected = list.getSelectedItem();
            list.setVisible(false);
            items.removeElement(selected);
            items.insertElementAt(selected, 0);
            makeList();
            editField.setText(selected);
            ActionEvent ae = new ActionEvent(editField,
                                ActionEvent.ACTION_PERFORMED, "");
            editField.dispatchEvent(ae);
        } // endmethod

    } // endclass

} // endclass
