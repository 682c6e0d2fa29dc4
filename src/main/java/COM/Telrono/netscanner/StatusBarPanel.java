/*
 * Pairs a StatusBar with a text field that counts down the remaining units as minutes:seconds,
 * starting from the limit passed in. increment and setCurrentAmount update both together. The
 * bar's height is matched to the text field whenever the panel is shown or resized.
 */
package COM.Telrono.netscanner;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ComponentEvent;

class StatusBarPanel extends Panel {

	StatusBar statusBar;
	TextField statusCount;
	int maxCount;

	StatusBarPanel(int astatusBarLimit, Color agaugeBG, Color agaugeFG) {
		statusBar = new StatusBar(astatusBarLimit, agaugeBG, agaugeFG);
		statusCount = new TextField(counterString(astatusBarLimit));
		statusCount.setEditable(false);
		statusCount.setFont(new Font("Dialog", Font.PLAIN, 11));
		setLayout(new BorderLayout());
		add("Center", statusBar);
		add("East", statusCount);
		validate();
		maxCount = astatusBarLimit;
		this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * Pads each part to two digits, so 75 gives 01:15 and 5 gives 00:05; minutes above 99 are
	 * shown in full.
	 */
	String counterString(int ttl) {
		String minutes = new Integer(getMinutes(ttl)).toString();
		String seconds = new Integer(getSeconds(ttl)).toString();
		StringBuffer temp = new StringBuffer((minutes.length() < 2) ? (new StringBuffer("0")
		      .append(minutes)).toString() : minutes);
		temp.append(":");
		temp.append((seconds.length() < 2) ? (new StringBuffer("0").append(seconds)).toString()
		      : seconds);
		return temp.toString();
	}

	int getMinutes(int val) {
		return (val - val % 60) / 60;
	}

	int getSeconds(int val) {
		return (val % 60);
	}

	void increment() {
		statusBar.increment();
		// Remaining is the limit minus the bar's value, and the bar caps that value at the limit,
		// so the count stops at 00:00.
		statusCount.setText(counterString(this.maxCount - statusBar.getCurrentAmount()));
	}

	public void processComponentEvent(ComponentEvent ce) {
		if ((ce.getID() == ComponentEvent.COMPONENT_SHOWN)
		      || (ce.getID() == ComponentEvent.COMPONENT_RESIZED)) {
			statusBar.setSize(statusBar.getSize().width, statusCount.getSize().height);
		}

		super.processComponentEvent(ce);
	}

	/**
	 * Repaints only the gauge; the counter is updated through its text instead.
	 */
	public void repaint() {
		statusBar.repaint();
	}

	void setCurrentAmount(int newAmount) {
		statusBar.setCurrentAmount(newAmount);
		statusCount.setText(counterString(this.maxCount - newAmount));
	}
}
