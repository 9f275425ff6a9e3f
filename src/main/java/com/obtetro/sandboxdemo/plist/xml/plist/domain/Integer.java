package com.obtetro.sandboxdemo.plist.xml.plist.domain;

/**
 * Integer is a wrapper for a simple integer value. An XML representation is
 * like: <br/>
 * <strong>integer: 42</strong>
 * 
 */
public class Integer extends PListObject implements IPListSimpleObject<java.lang.Integer> {
	
	private static final long serialVersionUID = -5952071046933925529L;
	protected java.lang.Integer intgr;

	/**
	 * Creates an Integer and sets its type to PListObjectType.INTEGER
	 */
	public Integer() {
		super();
		setType(PListObjectType.INTEGER);
	}

	/**
	 * Gets the Integer value
	 */
	public java.lang.Integer getValue() {
		return this.intgr;
	}

	/**
	 * Sets the Integer value
	 */
	public void setValue(java.lang.Integer val) {
		intgr = val;
	}

	/**
	 * Parses the String <code>val</code> and sets the Integer
	 */
	public void setValue(java.lang.String val) {
		// Surrounding whitespace is trimmed. Non-numeric text or text outside int range, such as
		// 2147483648, throws NumberFormatException, and null throws NullPointerException.
		intgr = java.lang.Integer.parseInt(val.trim());
	}

}
