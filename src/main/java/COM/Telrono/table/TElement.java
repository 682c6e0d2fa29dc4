/*
 * Holds one table cell's row number, column number and text, with plain getters and setters and a
 * debug string; no value is checked, so any int, including a negative one, and a null text are
 * accepted.
 */
package COM.Telrono.table;

/**
 * This class saves the element of a table.  The element may be the
 * text of the table element.
 */
public class TElement {
    
    private int column;
    private int row;
    private String data;

    /**
     * Creates the element wich save the  row number and column number.
     */
    public TElement (int row,int column,String data) {
		this.row = row;
		this.column = column;
		this.data = data;
    }

    /**
     * Return the  column number
     */
    public int getColumn() {
	return column;
    }

    /**
     * Return the text data
     */
    public String getData() {
	return data;
    }

    /**
     * Return the row number
     */
    public int getRow() {
        return row;
    }
    
    /**
     * Sets the column number
     */
    public void setColumn(int column) {
	this.column = column;
    }

    /**
     * Sets the text data
     */
    public void setData(String data) {
	this.data = data;
    }

    /**
     * Sets the row number
     */
    public void setRow(int row) {
	this.row = row;
    }

    /**
     * Output starts with Object's default class-and-hash text, then ": [row, column data]", e.g.
     * row 2, column 3 and data "abc" give ": [2, 3 abc]"; a null data prints as "null".
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer ("");
    	sb.append(super.toString());
    	sb.append(": [");
    	sb.append(row);
    	sb.append(", ");
    	sb.append(column + " " + data + "]");
    	return sb.toString();
    }
}
