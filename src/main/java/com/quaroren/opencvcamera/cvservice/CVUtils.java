/*
 * Static OpenCV helpers that find outlines in images and move, clip and combine rectangles, points
 * and contours. The body-outline path runs redressBodyHull, then bodyBound, then
 * intersectBodyHullWithBound. After that, masks are filled and compared, contoured again by
 * findContours(Mat) and merged by convexHull. The offset helpers change their arguments in place,
 * while intersect, headrect4DetectBg and bodyrect return new rectangles. Mats and contour lists
 * that are returned belong to the caller, who frees contour lists with release.
 */
package com.quaroren.opencvcamera.cvservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CVUtils {
	
	/**
	 * The private constructor keeps the class a holder of static methods only.
	 */
	private CVUtils() {
		
	}
	
	/**
	 * 查找轮廓
	 * @param bitmapMat 输入图像
	 * @param threshold1
	 * @param threshold2
	 * @return
	 */
	public static List<MatOfPoint> findContours(Mat bitmapMat,double threshold1, double threshold2){
		// Canny edges go into a scratch Mat so that contour search sees only edge pixels; the
		// scratch Mat is released before returning.
		Mat mIntermediateMat = new Mat();
		Imgproc.Canny(bitmapMat, mIntermediateMat, threshold1, threshold2);
		
		Mat hierarchy = new Mat();
		List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
		// RETR_EXTERNAL keeps only outermost outlines, and CHAIN_APPROX_NONE stores every boundary
		// pixel, so these contours are dense.
		Imgproc.findContours(mIntermediateMat, contours,hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
		mIntermediateMat.release();
		if (hierarchy != null)hierarchy.release();
		return contours;
	}
	
	/**
	 * 查找轮廓
	 * @param bitmapMat
	 * @return
	 */
	public static List<MatOfPoint> findContours(Mat bitmapMat){

		Mat bin = new Mat(bitmapMat.width(), bitmapMat.height(),CvType.CV_8UC1);
		// Pixels above 128 become 255 and the rest 0, giving the binary input that findContours
		// expects.
		Imgproc.threshold(bitmapMat, bin, 128, 255, Imgproc.THRESH_BINARY);			
		
		Mat hierarchy = new Mat();
		List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
		// CHAIN_APPROX_SIMPLE keeps only the end points of straight runs, so these contours are
		// sparser than the Canny overload's.
		Imgproc.findContours(bin, contours,hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
		if (hierarchy != null)hierarchy.release();
		bin.release();
		return contours;
	}
	

	
	/**
	 * 矩形r1是否包含r2
	 * @param r1
	 * @param r2
	 * @return	当r2完全包含于r1,返回true;当两矩形相交或完全不相交,返回false.
	 */
	public static boolean rectContain(Rect r1, Rect r2){
		// Only r2's two corners are tested, and Rect.contains excludes r1's right and bottom
		// edges, so r2 equal to r1 returns false.
		Point point1 = r2.tl();
		Point point2 = r2.br();
		
		return r1.contains(point1) && r1.contains(point2);
	}
	
	public static void offset(List<MatOfPoint> matOfPoints,Point offset){
		Point[] points;		
		for (MatOfPoint matOfPoint : matOfPoints) {
			// toArray gives a copy, so the moved points must be written back with fromArray for
			// the contour to change.
			points = matOfPoint.toArray();
			for (Point point : points) {
				offset(point,offset);
			}
			matOfPoint.fromArray(points);
		}
	}
	
	/**
	 * Changes the given point in place.
	 */
	public static void offset(Point point,Point offset){
		point.x +=offset.x;
		point.y +=offset.y;
	}
	

	public static void offset(Rect[] rects,Point offset){
		if (rects != null)for (Rect rect : rects) {
			offset(rect, offset);
		}
	}
	
	/**
	 * Rect fields are ints, so the compound assignment truncates fractional offsets, e.g. x 10
	 * plus 2.7 gives 12.
	 */
	public static void offset(Rect rect,Point offset){
		rect.x +=offset.x;
		rect.y +=offset.y;		
	}
	
	/**
	 * 从脸框，推测脖子框
	 * @param rect	脸框
	 * @return	脖子框
	 */
	public static Rect headrect4DetectBg(Rect rect) {
		// Worked case for face (10,30,100,90): margin 20, x -10, y 0, x is clamped to 0 with x0
		// -10, w becomes 140-10=130, height 126, giving (0,0,130,126).
		int margin = (int)(rect.width * 0.20f);// 左右补白

		int x = rect.x - margin;//收缩补白
		int y = Math.max(0,rect.y - rect.height / 3);
		int x0 = 0;
		if (x < 0){
			x0 = x;
			x = 0;
		}
		
		int w = (margin*2 + rect.width);//因收缩,需要将负的减去(x0补上)
		w = Double.valueOf(x0 + w).intValue();
		int height = Double.valueOf(rect.height * 1.4).intValue();

		return new Rect(x, y, w, height);
	}

	public static MatOfPoint convexHull(List<MatOfPoint> contours) {
		// Points of all contours are pooled so that one hull covers every contour together.
		List<org.opencv.core.Point> list = new ArrayList<org.opencv.core.Point>();
		for (MatOfPoint matOfPoint : contours) {
			list.addAll(matOfPoint.toList());
		}
		MatOfInt hull = new MatOfInt();
		Point[] array = new Point[list.size()];
		list.toArray(array);
		MatOfPoint mat = new MatOfPoint(array);
		// With a MatOfInt output, convexHull yields indexes into the pooled array rather than
		// coordinates, so the loop below maps them back to points in hull order.
		Imgproc.convexHull(mat, hull);
		list.clear();
		int[] items = hull.toArray();
		for (int item : items) {// 根据polyhull中指定的顺序取出各个点
			list.add(array[item]);
		}
		hull.release();
		mat.release();
		return new MatOfPoint(list.toArray(new Point[0]));
	}
	
	/**
	 * 身体轮廓的修正
	 * @param head	head
	 * @param body polygon of the body
	 * @return	分割后的身体轮廓
	 */
	public static MatOfPoint redressBodyHull(Rect head,
			MatOfPoint body,Size size,float scaleheadwidht2handLR) {
		
		// bound holds the leftmost, the rightmost and the lowest (largest y) body points.
		Point[] bound = bodyBound(body);
		MatOfPoint polypoints = intersectBodyHullWithBound(head, bound,scaleheadwidht2handLR);
		
		
		// The masks are filled with different values, 1 and 2, so CMP_EQ gives 255 only where both
		// polygons painted 255, that is, where the head-based polygon and the body overlap.
		Mat bgMask = new Mat(size,0,new Scalar(1));
		Imgproc.fillPoly(bgMask, Collections.singletonList(polypoints), new Scalar(255));
		
		Mat maskBody = new Mat(size,0,new Scalar(2));
		Imgproc.fillPoly(maskBody, Collections.singletonList(body), new Scalar(255));
		
		Mat bodyMask = new Mat();
		Core.compare(bgMask, maskBody, bodyMask, Core.CMP_EQ);
		
		
		// The overlap is contoured again and merged into one convex hull; every intermediate Mat
		// and contour is released and only the hull is returned.
		List<MatOfPoint> newbody = findContours(bodyMask);
		MatOfPoint hull = convexHull(newbody);

		polypoints.release();
		bgMask.release();
		maskBody.release();
		bodyMask.release();
		
		release(newbody);
		
		return hull;
	}
	
	/**
	 * 相交身点和框
	 * @param headrect 头点，和头点相关的点不变，只调整不超过衣服的点
	 * @param bound	身体的范围（矩形）
	 * @return
	 */
	private static MatOfPoint intersectBodyHullWithBound(Rect headrect,
			Point[] bound,float scaleheadwidht2handLR) {
		// Indexes follow bodyBound's order: 0 leftmost, 1 rightmost, 2 largest y.
		Point pLeft = bound[0];
		Point pRight = bound[1];
		Point pTop = bound[2];
		
		//bound 边界点
		Point bpoints[] = new Point[6];
		// The polygon runs from the head's bottom-right corner, out to a right arm point that is
		// scaleheadwidht2handLR head widths to the side and width/3.5 below, down to the body's
		// lowest y, across, up to the left arm point and back to the head's bottom-left.
		bpoints[0] = headrect.br();//右边界，相对于头矩形
		bpoints[1] = new Point(bpoints[0].x + scaleheadwidht2handLR * headrect.width,bpoints[0].y + headrect.width /3.5);//右臂点
		bpoints[2] = new Point(bpoints[1].x,pTop.y);//右上
		bpoints[3] = new Point(headrect.tl().x - scaleheadwidht2handLR * headrect.width, bpoints[2].y);//左上
		// Only the left side is clamped to the image edge.
		if (bpoints[3].x < 0)bpoints[3].x=0;
		bpoints[4] = new Point(bpoints[3].x,bpoints[1].y);//左臂点
		bpoints[5] = new Point(headrect.tl().x, bpoints[0].y);//左
		
		//a)求右肩点，如果边界大，则扩充
		if (pLeft.x > bpoints[3].x) {
			bpoints[3].x = pLeft.x;
			bpoints[4].x = pLeft.x;
		}
		
		//求左肩点，如果边界大，则扩充
		if (pRight.x < bpoints[1].x) {
			bpoints[1].x = pRight.x;
			bpoints[2].x = pRight.x;
		}
		
		return new MatOfPoint(bpoints);
	}
	
	/**
	 * Each element of body is one point of two doubles; the whole point with the smallest x, the
	 * largest x and the largest y is kept, and on ties the first one found wins.
	 */
	private static Point[] bodyBound(MatOfPoint body){
		//相交轮廓边界
		double maxValX[] = new double[]{0,0};
		double minValX[] = new double[]{Double.MAX_VALUE,Double.MAX_VALUE};
		double maxValY[] = new double[]{0,0};		
		for (int i = 0; i < body.rows(); i++) {
			for (int j = 0; j < body.cols(); j++) {
				double[] point = body.get(i, j);
				minValX = point[0] < minValX[0] ? point : minValX;
				maxValX = point[0] > maxValX[0] ? point : maxValX;
				maxValY = point[1] > maxValY[1] ? point : maxValY;
			}
		}
		return  new Point[]{new Point(minValX),
				new Point(maxValX),
				new Point(maxValY)};
	}
	
	
	public static Rect bodyrect(Rect headrect,Mat gray){
		// The rectangle spans the full width from the head's bottom to the image bottom, e.g. head
		// y 50, height 100 in a 640x480 image gives (0,150,640,330).
		int y = headrect.y + headrect.height;
		return new Rect(0, y, gray.width(), gray.height() - y);
	}
	
	/**
	 * Frees each contour's native memory; the list itself is left unchanged.
	 */
	public static void release(List<MatOfPoint> contours){
		for (MatOfPoint matOfPoint : contours) {
			matOfPoint.release();
		}
	}	
	
	
	/**
	 * 背景图，将指定背影色变换成指定的颜色或图，前景图保持不改变
	 * @param foregound 前景图, 掩码
	 * @param bgFrom 背影图
	 * @param bgclr 指定背景颜色
	 * @param toclr 目标颜色
	 * @return 新的背景图
	 */
	public static Mat background(Mat foregound,Mat bgFrom,Scalar bgclr,Scalar toclr){
		// The output starts as a bgFrom-sized 3-channel image filled with toclr, and only the
		// pixels chosen by the mask are replaced with bgFrom.
		Mat maskbg = new Mat(bgFrom.size(),CvType.CV_8UC3,toclr);
		//创建背景蒙板
		Mat jpgMat = new Mat(1,1,0,bgclr);

		Mat mastAll = new Mat();
		Core.compare(foregound, jpgMat, mastAll, Core.CMP_EQ);
		bgFrom.copyTo(maskbg,mastAll);
		
		jpgMat.release();
		mastAll.release();
		
		return maskbg;
	}
	
	
	/**
	 * 生成hist图
	 * @param hist
	 * @param nbins
	 * @param color
	 * @param bgcolor
	 * @param maxVal
	 * @return
	 */
	public static Mat histImage(Size size,Mat hist,int nbins,Scalar color,Scalar bgcolor,int maxVal){
		// The canvas has one channel, so only the first component of color and bgcolor is drawn.
		Mat mat = new Mat(size, CvType.CV_8UC1, bgcolor);
		if (maxVal > 0){			
			// Normalizing in place rescales the caller's hist to 1..maxVal; with maxVal of 0 or
			// less, raw values are drawn.
			Core.normalize(hist, hist, 1, maxVal, Core.NORM_MINMAX, -1);
		}
		for (int i = 0; i < nbins; i++) {
			Point start = new Point(i, mat.rows());
			// Bin i becomes a vertical line at x=i rising from the bottom by its rounded value,
			// e.g. value 40 on 100 rows draws from y 100 to y 60.
			Point end = new Point(i, mat.rows() - Math.round(hist.get(i, 0)[0]));
			Imgproc.line(mat, start, end, color, 1, Imgproc.LINE_8, 0);
		}
		return mat;
		
	}
	
	/**
	 * 根据输入图像计算直方图
	 * @param src
	 * @param mask
	 * @param dim
	 * @param min
	 * @param max
	 * @return
	 */
	public static Mat calacHist(Mat src,Mat mask,int dim,int min,int max,int channel){
		// calcHist replaces this zero Mat with a dim x 1 float histogram; the range's lower bound
		// is inclusive, so dim 256 with 0..256 gives one bin per 8-bit value.
		Mat hist  =  Mat.zeros(dim, 1 , CvType.CV_8UC1);
		MatOfFloat ranges = new MatOfFloat( min, max );  
		MatOfInt histSize = new MatOfInt(dim);
		MatOfInt channels = new MatOfInt(channel);
		Imgproc.calcHist( Collections.singletonList(src), channels , mask, hist, histSize, ranges);
		ranges.release();
		histSize.release();
		channels.release();
		return hist;
	}
	
	/**
	 * 计算一个图像的min max
	 * @param hist
	 * @return
	 */
	public static int[] histRange(Mat hist){
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		
		for (int i = 0; i < hist.cols(); i++) {
			for (int j = 0; j < hist.rows(); j++) {
				// The inner round yields a long, which widens to float, so the outer round returns
				// an int.
				int v = Math.round(Math.round(hist.get(j, i)[0]));
				
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		// An empty hist returns {Integer.MAX_VALUE, Integer.MIN_VALUE}.
		return new int[]{min,max};
	}
	
	public static Rect intersect(Rect r1, Rect r2){
		Point tl1 = r1.tl();
		Point br1 = r1.br();
		
		Point tl2 = r2.tl();
		Point br2 = r2.br();
		// The overlap is the larger top-left and the smaller bottom-right, e.g. (0,0,10,10) and
		// (5,5,10,10) give (5,5,5,5); rectangles that only touch give null.
		Point tl = new Point(Math.max(tl1.x, tl2.x),Math.max(tl1.y, tl2.y));
		Point br = new Point(Math.min(br1.x, br2.x),Math.min(br1.y, br2.y));
		
		if (tl.x < br.x && tl.y < br.y){
			return new Rect(tl,br);
		}else{
			return null;
		}
		
	}
	
	/**
	 * 将r1复制到r2
	 * @param r1
	 * @param r2
	 */
	public static void copy(Rect r1,Rect r2){
		// Overwrites r2 in place.
		r2.x = r1.x;
		r2.y = r1.y;
		r2.width = r1.width;
		r2.height = r1.height;
	}
	
	/**
	 * 偏移检测点
	 * @param feature66
	 * @param offset
	 * @return
	 */
	public static double[] offsetFeature66(double[] feature66,Point offset){
		// Coordinates are stored as interleaved x,y pairs, so even indexes take offset.x and odd
		// ones offset.y, e.g. {1,2,3,4} with (10,20) gives {11,22,13,24}; the input array is left
		// untouched and null returns null.
		double[] feature66New = feature66 == null ? null : new double[feature66.length];
		
		if (feature66 != null)for (int i = 0; i < feature66.length; i+=2) {
			feature66New[i] = feature66[i] + offset.x;
		}

		if (feature66 != null)for (int i = 1; i < feature66.length; i+=2) {
			feature66New[i] = feature66[i] + offset.y;
		}
		return feature66New;
	}
}
