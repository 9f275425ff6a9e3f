package com.obtetro.sandboxdemo.plist.xml.plist.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * Dates represent an instance in time. In an XML plist, a date is represented
 * as an ISO 8601 formatted date, such as: <br/>
 * <strong>date: 2005-04-25T08:40:55Z</strong>
 * 
 */
public class Date extends PListObject implements IPListSimpleObject<java.util.Date> {
	private final static java.lang.String TAG = "Date";
	private static final long serialVersionUID = 3846688440069431376L;
	
	protected java.util.Date date;
	private SimpleDateFormat iso8601Format;

	/**
	 * Creates a Date and sets its type to PListObjectType.DATE
	 */
	public Date() {
		super();
		setType(PListObjectType.DATE);
		// Parsing stops after the seconds field, so a trailing "Z" is not read; the time is
		// taken in UTC, the zone of plist dates.
		iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Gets the Date value
	 */
	public java.util.Date getValue() {
		return this.date;
	}

	/**
	 * Sets the Date value
	 */
	public void setValue(java.util.Date val) {
		date = val;
	}

	/**
	 * Parses <code>val</code> and sets the Date. Accepts ISO 8601 formatted
	 * dates, as well as Unix date strings.
	 */
	public void setValue(java.lang.String val) {
	    // A null or empty string clears the date.
	    if ((val == null) || (val.length() < 1)) {
	        date = null;
	    } else {
	        // A leading integer before the first '-', such as 2005 in 2005-04-25T08:40:55Z,
	        // selects ISO parsing; anything else goes to Date.parse.
	        Scanner scan = new Scanner(val).useDelimiter("-");
	        if (scan.hasNextInt()) {
	            try {
	                date = iso8601Format.parse(val);
	            } catch (ParseException pex) {
	                // On a parse error the previous date is kept.
	                Log.e(TAG, "#setValue - error parsing val="+val, pex);
	            }
	        } else {
	            date = new java.util.Date(java.util.Date.parse(val.trim()));
	        }
	    }
	}

}
