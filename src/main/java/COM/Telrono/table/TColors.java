/*
 * Holds the four colours of a table cell: background and foreground in the normal state, and
 * background and foreground while the cell is highlighted (reversed). The header passes null for
 * the last two, since it is never highlighted.
 */
package COM.Telrono.table;

import java.awt.Color;

class TColors {
	private Color normalBG;
	private Color normalFG;
	private Color reverseBG;
	private Color reverseFG;

	/**
	 * Black on white, and white on black when highlighted, until Table sets its own colours.
	 */
	TColors() {
		this(Color.white, Color.black, Color.black, Color.white);
	}

	TColors(Color normalBG, Color normalFG, Color reverseBG, Color reverseFG) {
		this.normalBG = normalBG;
		this.normalFG = normalFG;
		this.reverseBG = reverseBG;
		this.reverseFG = reverseFG;
	}

	Color getNormalBG() {
		return normalBG;
	}

	Color getNormalFG() {
		return normalFG;
	}

	Color getReverseBG() {
		return reverseBG;
	}

	Color getReverseFG() {
		return reverseFG;
	}
}
