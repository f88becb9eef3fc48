package com.quaroren.opencvcamera.quality;

import android.graphics.PointF;

import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.facedetections.Face;

import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;

/**
 * Evaluate Result Callback.
 *
 */
public interface IEvaluateAssemblyListener {

	/**
	 * Fire a event when evaluate success.
	 *
	 * @param evaluateResult the evaluate result
	 */
	void onEvaluated(EvaluateResult evaluateResult);
	
	/**
	 * Receives the loaded colour image before any evaluation stage runs.
	 */
	void onRGBLoad(Mat image);

	/**
	 * Receives the same integer later stored by EvaluateResult.setBoundSaliency.
	 */
	void onBoundsaliency(int score);
	
	/**
	 * Fire a event with the sharpness value.
	 *
	 * @param evaluateScore the sharpness value
	 */
	void onEvaluateSharpness(double evaluateScore);

	/**
	 * Fire a event with the evaluate size.
	 *
	 * @param width the width
	 * @param height the height
	 * @param ratio the scale ratio
	 */
	void onSize(int width, int height, float ratio);

	/**
	 * Fire a event with the cutout mask; you must call onSize first.
	 *
	 * @param evaluateResult the evaluate result
	 * @param cutoutMat the cutout mask
	 */
	void onCutoutMask(EvaluateResult evaluateResult, Mat cutoutMat);
	/**
	 * Receives only the cutout matrix, without the result that onCutoutMask also passes.
	 */
	void onCutout(Mat cutoutMat);

	/**
	 * Fire a event when a face is detected; you must call onSize first.
	 *
	 * @param face the detected face
	 * @param faceSkin the face skin map
	 */
	void onFaceDetected(Face face, Mat faceSkin);

	/**
	 * Fire a event when the background plunge.
	 */
	void onBackgroundMess(double backgroundEMD);

	/**
	 * Fire a event when the background is fair.
	 */
	void onBackgroundOK();
	
	/**
	 * Fire a event when device is lower brightness.
	 */
	void onBackgroundDark();

	/**
	 * Receives the partial result built so far together with the exception that stopped
	 * evaluation.
	 */
	void onFailed(EvaluateResult evaluateResult, Exception e);

	/**
	 * Called instead of onFailed when no face is found; the result may lack face data.
	 */
	void onFaceNotFound(EvaluateResult evaluateResult,
			IllegalStateException exception);

	/**
	 * Short form carrying only the head top and the leftmost and rightmost head points.
	 */
	void onHeadFeature(Point tauPt, Point leftPt, Point rightPt);

	/**
	 * Fire a event when head feature found.
	 *
	 * @param tauPt the headtop point
	 * @param leftPt the head leftmost point
	 * @param rightPt the head rightmost point
	 * @param leftFacePt the face leftmost point
	 * @param rightFacePt the face rightmost point
	 * @param balance the face skin threshold balance
	 */
	void onHeadFeature(Point tauPt, Point leftPt, Point rightPt,
					   Point leftFacePt, Point rightFacePt, ThresholdBalance balance);

	/**
	 * The eroded contour by skin.
	 *
	 * @param erodedContour the eroded contour
	 * @param sobelPts the sobel contours
	 */
	void onErodedContours(List<PointF> erodedContour , List<MatOfPoint> sobelPts);
	
	/**
	 * Receives the same colour result type that EvaluateResult stores.
	 */
	void onColourCast(Defrtodetect.ColorExceptionResult castResult);
	
	/**
	 * This takes the Defrtodetect brightness type, which is not the type nested in EvaluateResult.
	 */
	void onBrightness(Defrtodetect.BrightnessExceptionResult brightnessResult);

	/**
	 * Full gravity of cutter
	 *
	 * @param fullGravity
	 */
	void onFullGravity(Point fullGravity);

	/**
	 * Head gravity of cutter
	 *
	 * @param headGravity
	 */
	void onHeadGravity(Point headGravity);

	/**
	 * Body gravity of cutter
	 *
	 * @param bodyGravity
	 */
	void onBodyGravity(Point bodyGravity);

	/**
	 * Receives the same integer later stored by EvaluateResult.setContrast.
	 */
	void onContrast(int value);

}
