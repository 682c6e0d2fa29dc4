/*
 * A progress gauge drawn as a sunken box holding a filled bar whose length is current times a
 * per-unit scale. The scale, bar height and border are recomputed whenever the component is shown
 * or resized, so paint relies on one of those events having arrived first. setCurrentAmount caps
 * the value at total and repaints.
 */
package COM.Telrono.netscanner;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

class StatusBar extends Component {

	int current;
	int total;
	int height = 18;
	int width = 250;
	Color gaugeBG;
	Color gaugeFG;
	int pad;
	int barWidth;
	int barScale;
	int barHeight;
	Rectangle border;
	int borderThickness = 2;

	public StatusBar(int total, Color gaugeBG, Color gaugeFG) {
		this.total = total;
		this.gaugeFG = gaugeFG;
		this.gaugeBG = gaugeBG;
		this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * Fills the box with the background colour, then draws borderThickness nested lines, darker on
	 * top and left and lighter on bottom and right, which gives the sunken look.
	 */
	void borderPaint(Graphics g) {
		if (gaugeBG != null) {
			g.setColor(gaugeBG);
			g.fillRect(border.x, border.y, border.width, border.height);
		}

		for (int i = 0; i < borderThickness; i++) {
			g.setColor(gaugeBG.darker());
			g	.drawLine(border.x + i, border.y + i, border.x + i, border.y + border.height - 1
			      - i);
			g	.drawLine(border.x + i, border.y + i, border.x + border.width - 1 - i, border.y
			      + i);
			if ((i == borderThickness - 1) && (i == 0)) {
				g.setColor(gaugeBG.brighter().brighter());
			} else {
				g.setColor(gaugeBG.darker());
				g.setColor(gaugeBG.brighter());
			}
			g	.drawLine(border.x + i, border.y + border.height - 1 - i, border.x
			      + border.width - 1 - i, border.y + border.height - 1 - i);
			g	.drawLine(border.x + border.width - 1 - i, border.y + i, border.x
			      + border.width - 1 - i, border.y + border.height - 1 - i);
		}
	}

	public int getCurrentAmount() {
		return current;
	}

	public Dimension getMinimumSize() {
		return new Dimension(width, height);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	public int getTotalAmount() {
		return total;
	}

	void increment() {
		setCurrentAmount(getCurrentAmount() + 1);
	}

	public void paint(Graphics g) {
		// Example: width 252, pad 1 and total 50 give a scale of 5, so current 10 makes a 50-pixel
		// bar before the 3-pixel inset.
		barWidth = barScale * current;

		borderPaint(g);
		if (current > 0) {
			g.setColor(gaugeFG);
			g	.fillRect(pad + 2, pad + 2, barWidth - 3, barHeight - 3);
		}
	}

	public void processComponentEvent(ComponentEvent ce) {
		if ((ce.getID() == ComponentEvent.COMPONENT_SHOWN)
		      || (ce.getID() == ComponentEvent.COMPONENT_RESIZED)) {
			pad = 1;
			// Integer truncation can leave a gap at the right: width 202 and total 30 give 200/30,
			// truncated to 6, so a full bar is 180 pixels.
			barScale = (int) ((float) (this.getSize().width - 2 * pad) / total);
			barHeight = this.getSize().height - 2 * pad;
			border = new Rectangle(1, 1, this.getSize().width - 1, this.getSize().height - 1);
		}

		super.processComponentEvent(ce);
	}

	public void setCurrentAmount(int newCurrent) {
		current = newCurrent;
		// Capped so the bar never runs past the box.
		if (current > total) {
			current = total;
		}
		this.repaint();
	}
}
