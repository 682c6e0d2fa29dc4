/*
 * Keeps the pixel geometry of a table: x holds a start and an end coordinate for each column area
 * in pairs, y holds row boundaries, and w holds one weight per x pair. Widths change through
 * scaleX (via setXWidth), weightX (via setWeights) or setX while separators are dragged, and
 * computeWeights reads them back into w. findInFocus maps a mouse point to indices kept in iFocus
 * and jFocus, which getIFocus and getJFocus clamp and return. setXArr and setYArr must be called
 * first; several methods swallow NullPointerException when they are not.
 */
package COM.Telrono.table;

/*
A grid used to configure the dimensions and weights of table cells, allowing for finer control over them.
 */

class TGrid {
	// Marks a position that lies outside the table.
    public final static int OUT_OF_FOCUS = -1;
    
    // The width of the separator
    private final int sepWidth = 1;

    // The coordinates of the table
    private int[] x;
    private int[] y;
    // An array to keep track of the weights for each cell.
    private int[] w;

    // The line height and the cell that is currently in focus
    private int lineHeight;
    private int iFocus;
    private int jFocus;
    
    // The number that determines the spacing between lines
    private double lineSpacing = 1.2f;
    
    // Computing the weights of the cells
    void computeWeights() {
	// Each weight is an end minus its start, e.g. x = {0,99,100,199} gives w = {99,99}; if x is
	// null, w is left as it was.
	try {
	    // One weight for every start/end pair of the "x" axis
	    w = new int[x.length / 2];
            
	    // Calculates the weights
	    for (int i = 0; i < w.length; i++) {
		w[i] = x[2*i + 1] - x[2*i];
	    }
	}
	catch(NullPointerException ex) {}
    }

    /**
     * Stores in jFocus the last x index the point passes and in iFocus the last y index, returning
     * true when both are found inside the table. Ends are narrowed and later starts widened by 2,
     * so points near a boundary get an odd index: x = {0,99,100,199} is searched as
     * {0,97,102,197}, where x = 98 gives 1 and x = 150 gives 2. Points beyond the last entry, or
     * not past the first, give false.
     */
    boolean findInFocus(int xcoord, int ycoord) {
		jFocus = OUT_OF_FOCUS;
		int[] new_x = new int[x.length]; // a temp holder for x
	
		// put it in a seperate tmp arr for faster srch 
		// and measures for errors... 
		for (int i = 0; i < new_x.length; i++)
		    new_x[i] = x[i];
		
		for (int i = 1; i < new_x.length; i+=2)
		    new_x[i] -= 2;
	
		for (int i = 2; i < new_x.length; i+=2)
		    new_x[i] += 2;
		
		for (int i = 0; i < this.x.length; i++) {
		    if (xcoord > new_x[i]) {
			jFocus = i;
		    }
		}
	
		iFocus = OUT_OF_FOCUS;
	
		for (int i = 0; i < this.y.length; i++) {
		    if (ycoord > this.y[i]) {
			iFocus = i;
		    }
		}
	
		if (xcoord > this.x[x.length - 1] || ycoord > this.y[y.length - 1]) {
		    jFocus = OUT_OF_FOCUS;
		    iFocus = OUT_OF_FOCUS;
		}
	
		if (iFocus != OUT_OF_FOCUS && jFocus != OUT_OF_FOCUS) {
		    return true;
		}
		
		return false;
		
    }

    // Retrieves the height of the table
    int getHeight() {
		return (this.getY(getYLength() - 1) - this.getY(0));
    }
    
    // Retrives the current focused cell on the "y" axis
    int getIFocus() {
    	// Limits the focus to the last index of the "y" axis array 
		iFocus = iFocus < y.length - 1 ? iFocus : y.length - 1;
		// The focus will be on the first element if it's out of focus
		iFocus = iFocus == OUT_OF_FOCUS ? 0 : iFocus;
		return iFocus;
    }
    
    // Retrieves the currecnt focused cell on the "x" axis
    int getJFocus() {
		// A jFocus of x.length - 1 or more becomes x.length - 2, and -1 becomes 0, so after
		// findInFocus the result is an index below the last x entry.
		jFocus = jFocus < x.length - 1 ? jFocus : x.length - 2;
		// The focus will be on the first element if it's out of focus
		jFocus = jFocus == OUT_OF_FOCUS ? 0 : jFocus;
		return jFocus;
    }

    // Retrieves the height of the lines
    int getLineHeight() {
    	// Scales the line height by the line spacing
    	return (int) (lineHeight * lineSpacing);
    }
    
    // Retrieves the spacing between the lines
    double getLineSpacing() {
		return lineSpacing;
    }
    
    // Retrieves the width of the separator
    int getSepWidth() {
		return sepWidth;
    }

    // Retrieves the weights of the cells
    int[] getWeights() {
		return w;
    }
    
    // Retrieves the value on the "x" axis
    int getX(int index) {
		return x[index];
    }
    
    // Retrieves the array of values on the "x" axis
    int[] getXArr() {
		return x;
    }

    // Retrieves the length of the "x" axis array
    int getXLength() {
		return x.length;
    }
    
    // Retrieves the value on the "y" axis
    int getY(int index) {
		return y[index];
    }
    
    // Retrieves the array of values on the "y" axis
    int[] getYArr() {
		return y;
    }
    
    // Retrieves the length of the "y" axis
    int getYLength() {
		return y.length;
    }

    // This creates a proportionate table based on the size provided
    void scaleX(float factor) {
	// Each entry is multiplied and truncated, then every end except the last is reset to one pixel
	// before the next start so rounding leaves no gaps: {0,99,100,199} with factor 2 becomes
	// {0,198,200,398}, then x[1] = 199.
	try {
            // Scales every coordinate on the "x" axis
	    for (int i = 0; i < x.length; i++) {
		x[i] = (int) (x[i] * factor);
	    }
	    // Places the end of each cell one pixel before the start of the next one
	    for (int i = 1; i < (x.length - 2); i += 2) {
		x[i] = x[i + 1] - 1;
	    }
	}
	catch(NullPointerException ex) {}
    }

    void setLineHeight(int lineHeight) {
    	// Sets the height of the lines
		this.lineHeight = lineHeight;
    }
    
    void setLineSpacing(double lineSpacing) {
    	// Sets the spacing between the lines
		this.lineSpacing = lineSpacing;
    }

    // Sets the array of weights for the cells
    void setWeights(int[] weights) {
	try { 
            // Stores the weights
	    this.w = weights;
            // Changes the size of the "x" axis
	    weightX();
	}
	catch(NullPointerException ex) {}
    }
    
    // Sets values in the "x" axis
    void setX(int index, int value) {
		x[index] = value;
    }
    
    // Sets the array of values in the "x" axis
    void setXArr(int[] x) {
		this.x = x;
    }
    
    // Sets the width of the table
    void setXWidth(int width) {
	// The factor is the new width over the current last x entry, so a width of 398 on a table
	// ending at 199 doubles every coordinate.
	try {
            // Sets the width of the table
	    scaleX((float) width / x[x.length - 1]);
	}
	catch(NullPointerException ex) {}
    }

    // Sets values in the "y" axis
    void setY(int index, int value) {
		y[index] = value;
    }
    
    // Sets the array of values in the "y" axis
    void setYArr(int[] y) {
		this.y = y;
    }

    // String representation of the TGrid object
    public String toString() {
	try {
	    StringBuffer buf = new StringBuffer("TGrid\n");
	    buf.append("x - [ ");

	    for (int i = 0; i < x.length; i++) {
		buf.append(x[i] + ",");
	    }
	    buf.append("] \n");

	    buf.append("y - [ ");

	    for (int j = 0; j < y.length; j++) {
		buf.append(y[j] + ", ");
	    }
	    buf.append("] \n");
	    return buf.toString();
	}
	catch(NullPointerException ex) {
	    return null;
	}
    }

    // Resizes the cell on the "x" axis
    void weightX() {
	try { 
	    // The last x entry is kept as the total width; each start moves on by the previous
	    // column's share of it and each end sits one separator width before the next start. With a
	    // last entry of 400 and w = {1,3}: totalWeight 4, x[2] = 1 * 400 / 4 = 100, x[1] = 99,
	    // x[3] = 400; the last weight only enters the total.
	    int totalWidth = x[x.length - 1];
	    int totalWeight = 0;

	    // Calculates the total weight
	    x[0] = 0;

	    for (int i = 0; i < w.length; i++) {
		totalWeight += w[i];
	    }

            // The number of cells
	    int len = x.length / 2;

            // Organizes the beginning or the end of each cell
	    x[0] = 0;

	    for (int i = 1; i < len; i++) {
		int increment = (int) ((double) w[i - 1] * totalWidth / totalWeight);
		x[2*i] = x[2 * i -2] + increment;
	    }

	    for (int i = 0; i < len - 1; i++) {
		x[2*i + 1] = x[2*i + 2] - getSepWidth();
	    }

	    x[x.length - 1] = totalWidth;
	}
	catch(NullPointerException|ArrayIndexOutOfBoundsException ex) {}
    }
}
