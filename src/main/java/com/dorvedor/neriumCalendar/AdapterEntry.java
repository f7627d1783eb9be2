package com.dorvedor.neriumCalendar;

public class AdapterEntry {
	
	/*
	 * Custom implementation to accomodate the
	 * ListView displayed in the Event Info page.
	 */
	
	String value;
	/**
	 * The row kind, matching the TYPE_ constants in MobileArrayAdapter; TYPE_STANDARD is a plain text row.
	 */
	int type;
	
	public AdapterEntry(String value, int type)
	{
		this.value = value;
		this.type = type;
	}
	
	public AdapterEntry(String value)
	{
		this.value = value;
		this.type = MobileArrayAdapter.TYPE_STANDARD;
	}
	
}
