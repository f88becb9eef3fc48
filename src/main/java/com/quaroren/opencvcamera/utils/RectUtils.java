package com.quaroren.opencvcamera.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.facedetections.Face;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Size;

/**
 * 图像 处理 的工具类
 */
public class RectUtils {

	private static final String TAG = "RectUtils";

	private RectUtils() {
	}

	public static final float EYECENTER_BOTTOM = 5.3f;
	public static final float EYECENTER_TOP = 4.2f;
	public static final float EYECENTER_LEFTRIGHT = 4.2f;

	/** from {@link org.opencv.core.Rect} to {@link android.graphics.RectF}*/
	public static RectF cafrect(Rect r) {
		Point tl = r.tl();
		Point br = r.br();
		return new RectF(Double.valueOf(tl.x).floatValue(), Double.valueOf(tl.y)
				.floatValue(), Double.valueOf(br.x).floatValue(), Double.valueOf(br.y)
				.floatValue());
	}

	/** from {@link android.graphics.Rect} to {@link org.opencv.core.Rect} */
	public static Rect acrect(android.graphics.Rect r) {
		return new Rect(r.left, r.top, r.width(), r.height());
	}
	
	/** from {@link android.graphics.RectF} to {@link org.opencv.core.Rect} */
	public static Rect afcrect(RectF r) {
		return new Rect(Float.valueOf(r.left).intValue(), Float.valueOf(r.top).intValue(), Float.valueOf(r.width()).intValue(), Float.valueOf(r.height()).intValue());
	}

	/** from {@link android.graphics.RectF} to {@link android.graphics.Rect} */
	public static android.graphics.Rect rectf(RectF r) {
		android.graphics.Rect rr = new android.graphics.Rect(Float.valueOf(
				r.left).intValue(), Float.valueOf(r.top).intValue(), Float.valueOf(
				r.right).intValue(), Float.valueOf(r.bottom).intValue());
		return rr;
	}

	/**
	 * get both eyes scale {@link Rect an android Rect} for some treatment(to "cut" or other image process)
	 * 
	 * @param le
	 *            left eye
	 * @param re
	 *            right eye
	 * @param out
	 *            if not null, then use it to receive the result, otherwise a new
	 *            one will be created
	 * @return
	 */
	public static android.graphics.Rect eyes(Rect le, Rect re,
			android.graphics.Rect... out) {

		// The top edge comes from the higher eye and the bottom edge from the other eye's bottom.
		// The left edge comes from le and the right edge from re, so le is taken as the left eye.
		int top = Math.min(le.y, re.y);
		int l = le.x;
		int r = re.x + re.width;
		int b = top == le.y ? re.y + re.height : le.y + le.height;

		// Only out[0] is reused. An absent or null entry leads to a new Rect.
		android.graphics.Rect rect = out != null && out.length >= 1 ? out[0]
				: null;
		if (rect == null) {
			rect = new android.graphics.Rect();
		}
		rect.set(l, top, r, b);
		return rect;
	}

	/**
	 * 获得两点之间的角度
	 * 
	 * @param eyeLeft
	 * @param eyeRight
	 * @return
	 */

	public static double eyesAngel(android.graphics.Rect eyeLeft,
			android.graphics.Rect eyeRight) {
		double result = 0;

	    	// Uses absolute differences, so the angle is in 0..90 degrees whichever eye is higher.
	    	// Equal centres give 0/0, and asin of NaN returns NaN.
	    	int x =Math.abs( eyeLeft.centerX()-eyeRight.centerX());
	    	int y = Math.abs(eyeLeft.centerY()-eyeRight.centerY());
	    	double z = Math.sqrt(x*x+y*y);
	    	Log.w(TAG, String.format("x %s, y %s , z %s", x,y,z));
	    	
	    	result = Math.toDegrees(Math.asin( y/z)) ;
		return result;
	}

	/**
	 * 获得两点之间的角度
	 * 
	 * @param points
	 *            0为left eye point. 1为right eye point
	 * @return
	 */
	public static double eyesAngel(Point[] points) {

		double result = 0;
		if (points != null && points.length >= 2) {
			Point pointLeft = points[0];
			Point pointRight = points[1];

			// The sign follows left.y - right.y, so the angle is negative when the left point is
			// higher on the image.
			double x = pointLeft.x - pointRight.x;
			double y = pointLeft.y - pointRight.y;

			double x1 = Math.sqrt(x * x + y * y);
			result = Math.toDegrees(Math.asin(y / x1));
		}
		return result;
	}

	/** from {@link android.graphics.Point} to {@link org.opencv.core.Point} */
	public static Point acpoint(android.graphics.Point acp){
		return new Point(acp.x, acp.y);
	}
	
	/** from {@link org.opencv.core.Point} to {@link android.graphics.Point} */
	public static android.graphics.Point capoint(Point op) {
		return new android.graphics.Point(
				Math.round(Math.round(op.x)), Math.round(Math.round(op.y)));
	}

	/** from {@link org.opencv.core.Point} to {@link android.graphics.PointF} */
	public static PointF capointf(Point op) {
		return new PointF(Math.round(op.x), Math.round(op.y));
	}

	/**
	 * 获得两点之间的像素距离
	 * 
	 * @param eyes
	 * @return
	 */
	public static double distance(Point[] eyes) {
		// Needs at least two points. Only the first two are used.
		return Math.sqrt((eyes[0].x - eyes[1].x) * (eyes[0].x - eyes[1].x)
				+ (eyes[0].y - eyes[1].y) * (eyes[0].y - eyes[1].y));
	}

	/**依据瞳孔的位置和距离,获得证件照在原始图像中的区域
	 * 
	 * @param orignalSize
	 * @param face
	 * @return
	 */
	public static Rect credOrginalSize(Size orignalSize, Face face) {
		double eyeLenth = distance(face.eyeLine());// 获得瞳孔间的距离
		org.opencv.core.Point eyeCenter = face.eyeCenter();

		Rect bounds = new Rect(new Point(0, 0), orignalSize);// 最大边界

		Rect result = new Rect();
		// The crop spans 4.2 eye distances above the eye centre and 5.3 below it, and 4.2 each
		// side. With a distance of 100 it is 840 wide and 950 tall, starting 420 above and 420
		// left of the centre.
		result.y = Math.round(Math.round(eyeCenter.y
				- EYECENTER_TOP * eyeLenth));
		result.x = Math
				.round(Math.round((eyeCenter.x - EYECENTER_LEFTRIGHT * eyeLenth)));
		result.height = Math.round(Math.round((EYECENTER_BOTTOM + EYECENTER_TOP)
				* eyeLenth));
		result.width = Math.round(Math.round(eyeLenth
				* (EYECENTER_LEFTRIGHT * 2)));

		// Clipped to the image bounds, so the returned Rect can be smaller than the computed crop.
		return CVUtils.intersect(result, bounds);
	}

	/**
	 * 按照参数对原始{@link Point}进行放大或者缩小
	 * @param op
	 * @param scale
	 * @return
	 */
	public static Point scale(Point op,float scale){
		return op ==null?null:new Point(op.x*scale, op.y*scale);
	}
	/**
	 * 按照参数对原始{@link RotatedRect}的中心和尺寸进行放大或者缩小,角度不变
	 * @param r source data
	 * @param scale
	 * @return
	 */
	public static RotatedRect scale(RotatedRect r,float scale){
		
		// r.size goes through the null-tolerant Size overload.
		return new RotatedRect(RectUtils.scale(r.center, scale),RectUtils.scale(r.size, scale),r.angle);
	}
	
	/**按照参数对原始{@link Size}进行放大或缩小
	 * @param s
	 * @param scale 放大或者缩小比例
	 * @return
	 */
	public static Size scale(Size s,float scale){
		return s==null?null: new Size(s.width*scale,s.height*scale);
	}
	
	/**
	 * 获得点列表按照缩放比例缩放后的点列表
	 * @param ps
	 * @param scale
	 * @return
	 */
	public static List<PointF> scale(List<PointF> ps,float scale){
		List<PointF> lpf = new ArrayList<PointF>();
		for(PointF pf :ps){
			lpf.add(new PointF(pf.x*scale, pf.y*scale));
		}
		return lpf;
	}
	/**
	 * Scale the original bounds {@link Rect}} by the param scale.
	 * @param src
	 * @param scale
	 * @return
	 */
	public static Rect scale(Rect src,float scale){
		if(scale==1){
			// With scale 1 a copy is still returned, so callers never share the input.
			return new Rect(src.tl(), src.br());
		}else{
			// Scales both corners, so the origin moves as well as the size.
			return new Rect(scale(src.tl(), scale), scale(src.br(), scale));
		}
	}
	
	public static android.graphics.Rect scale(android.graphics.Rect src,float scale){
		if(scale ==1){
			return new android.graphics.Rect(src.left,src.top,src.right,src.bottom);
		}else{
			// Casting truncates toward zero, so 10 * 0.55 = 5.5 becomes 5.
			return new android.graphics.Rect(
					(int)(src.left*scale),(int)(src.top*scale),(int)(src.right*scale),(int)(src.bottom*scale));
		}
	}

	public static Rect[] scale(Rect[] rects,float scale){
		Rect[] datas;
		// A null array gives null, and a null element throws.
		if(rects==null){
			datas=null;
		}else{
			datas = new Rect[rects.length];
			for(int i=0;i<rects.length;i++){
				datas[i]=RectUtils.scale(rects[i],scale);
			}
		}
		return datas;
	}
	
	public static List<MatOfPoint> scaleMatOfPoint(List<MatOfPoint> ps,float scale){
		List<MatOfPoint> mops = new ArrayList<MatOfPoint>();
		for(MatOfPoint mp: ps){
			// Each contour is copied first, so the input list is not modified.
			MatOfPoint target = new MatOfPoint();
			mp.copyTo(target);
			for(int col=0;col < target.cols();col++){
				for(int row=0;row < target.rows();row++){
					double[] tc = target.get(row, col);
					
					// A null from get() is skipped. Every channel of each element, both x and y,
					// is multiplied.
					if(tc != null){
						for(int x=0;x<tc.length;x++){
							tc[x] = tc[x] * scale ;
						}
						target.put(row, col, tc);
					}
				}
			}
			mops.add(target);
		}
		return mops;
	}
}
