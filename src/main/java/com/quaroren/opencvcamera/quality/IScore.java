/*
 * Contract for one weighted score: a pass flag, raw and normalized values, a weight and a title
 * id.
 */
package com.quaroren.opencvcamera.quality;

public interface IScore {

	boolean isPass();

	int score();

	int normalizeScore();
	
	float weight();
	
	int titleId();
	
	
}
