/*
 * Callback contract for a matting pipeline. Failures arrive as integer codes grouped by thousands:
 * image quality in the 1000s, eye bias in the 2000s, edges in the 3000s, matting at 4000, crop at
 * 5000 and 6000, and evaluation in the 7000s. Successes deliver concave rects, foreground
 * contours, the EvaluateResult, a CredAppraise and a final Mat.
 */
package com.quaroren.opencvcamera.quality;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

public interface IEvaluateMattingListener {
	int ERR_TRAINFILE = 99;
	int ERR_INVALIDATE_BLUR = 1000;
	/**
	 * Codes within a group are offsets from the group base, so changing a base shifts every code
	 * derived from it.
	 */
	int ERR_INVALIDATE_HEAD_BRIGHTNESS_DARK = ERR_INVALIDATE_BLUR + 1;
	int ERR_INVALIDATE_HEAD_BRIGHTNESS_BRIGHT = ERR_INVALIDATE_BLUR + 2;
	int ERR_INVALIDATE_FULL_COLOR_CAST = ERR_INVALIDATE_BLUR + 3;

	int ERR_EYE_BIAS_LEFT = 2000;
	int ERR_EYE_BIAS_RIGHT = ERR_EYE_BIAS_LEFT + 1;

	int ERR_EDGE_HEAD = 3000;
	int ERR_EDGE_ADULT_BODY = ERR_EDGE_HEAD + 1;
	int ERR_EDGE_CHILD_BODY = ERR_EDGE_HEAD + 2;
	int ERR_EDGE_ENSURE_BODYHULL_OUTOF_MASK_HULL = ERR_EDGE_HEAD + 3;
	int ERR_EDGE_ENSURE_HEADHULL_OUTOF_MASK_HULL = ERR_EDGE_HEAD + 4;
	/**
	 * A separate sub-base inside the edge range, not an offset from ERR_EDGE_HEAD.
	 */
	int ERR_EDGE_GRUBCUT = 3100;

	int ERR_MATTING = 4000;

	int ERR_MANUFACTURE_CROP_NOFACE = 5000;
	int ERR_MANUFACTURE_CROP_NOFEATURE = ERR_MANUFACTURE_CROP_NOFACE + 1;
	int ERR_MANUFACTURE_CROP_HEAD_SMALL = ERR_MANUFACTURE_CROP_NOFACE + 2;
	int ERR_MANUFACTURE_CROP_OUT_OF_IMAGE = ERR_MANUFACTURE_CROP_NOFACE + 3;
	int ERR_MANUFACTURE_CROP_FORMULA = ERR_MANUFACTURE_CROP_NOFACE + 4;
	int ERR_STANDARD_CROP_NODEFINE = 6000;
	
	int ERR_EVALUATE_NOFACE = 7000;
	int ERR_EVALUATE_NOFACEFEATURE = ERR_EVALUATE_NOFACE + 1;

	void onFailImageQuality(int errCode);

	void onConcave(Mat mat, Rect[] concaves);

	void onFailEdge(int errCode);
	
	void onForeContours(Point[] contours);

	void onFailForeBackground(int errCode);

	void onFailMatting(int errCode);
	
	void onEvaluateResult(EvaluateResult r);
	
	void onAppraiseScores(CredAppraise appraise);

	void onDone(Mat rgb);
}
