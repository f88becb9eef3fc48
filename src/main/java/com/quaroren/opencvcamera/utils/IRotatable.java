package com.quaroren.opencvcamera.utils;

/**
 * The table shows how the device orientation maps to a rotation for each camera. The front camera
 * mirrors the back-camera value, for example 90 maps to 270.
 */
public interface IRotatable {
	
	/**
	 * Set the current device orientation in degrees
	 * <p>
	   -----------------------------------------------------<br>
						  |  0 |  90|  180|  270<br>
	  | Front Camera      |360 |270 |  180|  90 <br>
	  ------------------------------------------------------<br>
	  | Back Camera       |  0 |  90|  180| 270 <br>
	  ------------------------------------------------------
	 * @param orientation
	 */
	void setOrientation(int orientation);
}
