package com.obtetro.sandboxdemo.plist.xml.plist.domain;

import com.obtetro.sandboxdemo.plist.util.Stringer;

/**
 * A String in an XML plist such as: <br/>
 * <strong>string: Elephants</strong>
 * 
 */
public class String extends PListObject implements IPListSimpleObject<java.lang.String> {
	private static final long serialVersionUID = -8134261357175236382L;
	
	protected Stringer str;

	public String() {
		super();
		setType(PListObjectType.STRING);
		// Created here so getValue has a holder to read even before setValue is called.
		str = new Stringer();
	}

	/**
	 * @return the String value
	 */
	public java.lang.String getValue() {
		return str.getBuilder().toString();
	}

	/**
	 * @param val
	 *            the (new) value
	 */
	public void setValue(java.lang.String val) {
		str.newBuilder().append(val);
	}

}
