/*
 * Minimal debug hook: a waiting() query and a showMat sink that receives an OpenCV Mat.
 */
package com.quaroren.opencvcamera.quality;

import org.opencv.core.Mat;

/**
 * The Interface IEvaluateDebugListener.
 *
 */
public interface IEvaluateDebugListener {
	boolean waiting();
	
	void showMat(Mat mat);
}
