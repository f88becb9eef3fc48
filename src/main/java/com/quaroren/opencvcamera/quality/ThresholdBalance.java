/*
 * Records a centre of gravity and a left and right ellipse, each stored as given and as a copy
 * shifted through CVUtils.offset by the fixed offset set at construction. Callers in the package
 * set gravity before rightEllipse, which reads gravity.x and throws NullPointerException if
 * gravity is still null. Gson writes the @Expose fields but never reads them back.
 */
package com.quaroren.opencvcamera.quality;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.utils.RectUtils;

import org.opencv.core.Point;
import org.opencv.core.RotatedRect;

public class ThresholdBalance {

	@Expose(serialize =true,deserialize=false)
	Point gravity;
	@Expose(serialize =true,deserialize=false)
	Point gravityOffset;
	@Expose(serialize =true,deserialize=false)
	double similar;
	@Expose(serialize =true,deserialize=false)
	RotatedRect leftEllipse;
	@Expose(serialize =true,deserialize=false)
	RotatedRect leftEllipseOffset;
	@Expose(serialize =true,deserialize=false)
	RotatedRect rightEllipse;
	@Expose(serialize =true,deserialize=false)
	RotatedRect rightEllipseOffset;
	
	
	/**
	 * The same shift applies to every *Offset value in this instance.
	 */
	@Expose(serialize =true,deserialize=false)
	private final Point offset;

	ThresholdBalance(Point offset){
		this.offset = offset;
	}
	
	/**
	 * gravityOffset is a shifted copy, so gravity and the Point passed in keep their position.
	 */
	void gravity(Point g){
		gravity = g ;	
		gravityOffset = new Point(gravity.x, gravity.y);
		CVUtils.offset(gravityOffset, offset);
	}
	
	void leftEllipse(RotatedRect left){
		leftEllipse = left;
		leftEllipseOffset = pointOffset(left);
	}
	
	void rightEllipse(RotatedRect right,double xWidth){
		rightEllipse = right;
		// Mirrors the ellipse across a frame of width xWidth and negates its angle, e.g. xWidth
		// 640 and center.x 500 give 140, and angle 30 gives -30.
		RotatedRect rotateRight = new RotatedRect(new Point(xWidth - right.center.x, right.center.y), right.size, -(right.angle));
		rightEllipseOffset = pointOffset(rotateRight);
		// gravity.x is added after the offset shift, so the two stack.
		rightEllipseOffset.center.x += gravity.x;
	}
	
	/**
	 * Shifts a fresh copy of the center, so the given RotatedRect's center is left in place.
	 */
	private RotatedRect pointOffset(RotatedRect rl){
		Point left = new Point(rl.center.x, rl.center.y);
		CVUtils.offset(left, offset);
		return new RotatedRect(left, rl.size, rl.angle);
	}
	
	public Point getGravity() {
		return gravity;
	}

	public Point getGravityOffset() {
		return gravityOffset;
	}

	public double getSimilar() {
		return similar;
	}
	public RotatedRect getLeftEllipse() {
		return leftEllipse;
	}
	public RotatedRect getLeftEllipseOffset() {
		return leftEllipseOffset;
	}
	public RotatedRect getRightEllipse() {
		return rightEllipse;
	}
	public RotatedRect getRightEllipseOffset() {
		return rightEllipseOffset;
	}
	public ThresholdBalance scale(float s){
		// The copy gets the offset and gravity scaled by s; its ellipses stay null and similar
		// stays 0.
		ThresholdBalance newOne = new ThresholdBalance(RectUtils.scale(offset, s));
		newOne.gravity(RectUtils.scale(gravity, s));
		return newOne;
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("gravity").append(":").append(gravity).append("\n");
		sb.append("gravityOffset").append(":").append(gravityOffset).append("\n");
		sb.append("similar").append(":").append(similar).append("\n");
		
		sb.append("leftEllipse").append(":").append(leftEllipse).append("\n");
		sb.append("leftEllipseOffset").append(":").append(leftEllipseOffset).append("\n");
		sb.append("rightEllipse").append(":").append(rightEllipse).append("\n");
		sb.append("rightEllipseOffset").append(":").append(rightEllipseOffset).append("\n");
		
		sb.append("offset").append(":").append(offset).append("\n");
		return sb.toString();
	}
}
