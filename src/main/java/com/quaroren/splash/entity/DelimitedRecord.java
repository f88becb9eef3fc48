/*
 * Holds a comma-separated string with a numeric id and splits it into values each time they are
 * requested.
 */
package com.quaroren.splash.entity;

import java.util.ArrayList;
import java.util.List;

public class DelimitedRecord
{
	private String csv;
	private long id;
	 
	public DelimitedRecord(String csv, long id)
	{
		this.csv = csv;
		this.id = id;
	}
	
	public long getId()
	{
	    return id;
	}
	
	public List<String> getValues()
	{
		List<String> values = new ArrayList<String>();
		if (this.csv == null || this.csv.equals(""))
			return values;
		// String.split drops trailing empty strings: "a,,b" gives three values, but "a,b," gives
		// two.
		String[] splitRecords = this.csv.split(",");
		for (String splitRecord : splitRecords)
			values.add(splitRecord);
		return values;
	}
}
