/*
 * Lays out added buttons left to right in one row and sizes the bar to fit them.
 */
package COM.Telrono.utils;

import java.awt.Component;
import java.awt.Panel;
import java.util.Vector;

/**
 * A ToolBar packs ToolButtons in a horizontal line.
 */
public class ToolBar extends Panel {

	Vector buttonVector = new Vector();
	ToolButton[] buttons;
    final int PADDING = 5;
	boolean first = true;

        /**
	 * Adds a button to the ToolBar.
	 * @param comp The ToolButton to add.
	 */
    public void addButton(Component comp) {
        buttonVector.addElement(comp);
        super.add(comp);
    } 

    /**
     * Every added component must be a ToolButton or the cast throws ClassCastException. Buttons
     * keep their own size and are spaced 5 pixels apart. Example: widths 20 and 30 place them at
     * x=0 and x=25 and give a width of 60, trailing gap included. The height is the tallest button
     * plus 5.
     */
    public void pack() {
        buttons = new ToolButton[buttonVector.size()];
        for (int i = 0; i < buttonVector.size(); i++) {
	    buttons[i] = (ToolButton)buttonVector.elementAt(i);
	} 
        int leftEdge = 0, buttonWidth, buttonHeight, maxHeight = 0;
        for (int i = 0; i < buttons.length; i++) {
	    buttonWidth = buttons[i].getWidth();
            buttonHeight  = buttons[i].getHeight();
            if (buttonHeight > maxHeight) { maxHeight = buttonHeight; }
            buttons[i].setBounds(leftEdge, 0, buttonWidth, buttonHeight);
            leftEdge = leftEdge + PADDING + buttonWidth; 
	} 
        maxHeight += PADDING;
        setSize(leftEdge, maxHeight);
    } 

    /**
     * Removes a ToolButton from the ToolBar.
     * @param comp The ToolButton to remove.
     */
    public void removeButton(Component comp) { 
    buttonVector.removeElement(comp); 
    super.remove(comp);
    }
} // End Of Class
