/*
 * Rounds a double up to an int, e.g. 2.1 gives 3.
 */
package com.quaroren.opencvcamera.utils;

public class Mathes {
	private Mathes(){}
	
	public static int ceil(double d){
		Double dd = Double.valueOf(Math.ceil(d));
		return dd.intValue();
	}

}
