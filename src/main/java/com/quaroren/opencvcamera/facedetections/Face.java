/*
 * Holds one detected head with its facial landmarks (eyes, nose, jaw, mouth, face box and a flat
 * x,y feature array) and carries them across Android Parcels. The package-private setters copy
 * each value and multiply it by the instance's fixed scale, so landmarks live in the same scaled
 * frame as the head. scale, offset and scaleoffset build new Face objects and leave this one
 * unchanged. Derived values such as mouth centre, eye centre and eye line are computed on first
 * request and cached. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.quaroren.opencvcamera.facedetections;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.util.ParcelUtil;

import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * 人头脸检测
 */
public class Face implements Parcelable {
	@Expose(deserialize = false,serialize = true)
	final public Rect head;
	@Expose(deserialize = false,serialize = true)
	public final Point center;
	@Expose(deserialize = false,serialize = true)
	private Point eyeLeft;
	@Expose(deserialize = false,serialize = true)
	private Point eyeRight;
	@Expose(deserialize = false,serialize = true)
	private final double scale;
	@Expose(deserialize = false,serialize = true)
	private Rect mouth;
	@Expose(deserialize = false,serialize = true)
	private Rect face;
	@Expose(deserialize = false,serialize = true)
	private Point nose;
	@Expose(deserialize = false,serialize = true)
	private Point jaw;
	
	private double[] features; 
	
	Face(Rect head){
		this(head,1);
	}
	
	/**
	 * scale is assigned first because scale(head) reads the field; the centre uses integer
	 * halving, e.g. head (10,20,101,50) gives centre (60,45).
	 */
	Face(Rect head, double scale) {
		this.scale = scale;
		this.head = scale(head);
		this.center = new Point(headcenterx(),headcentery());
	}
	
	/**
	 * The read order must mirror writeToParcel exactly; the cached derived points are not stored
	 * and are rebuilt on demand.
	 */
	Face(Parcel parcel) {
		this.head = readRect(parcel);
		this.center = readPoint(parcel);
		
		this.eyeLeft = readPoint(parcel);
		this.eyeRight = readPoint(parcel);
		
		this.scale = parcel.readDouble();
		this.mouth = readRect(parcel);
		this.face = readRect(parcel);
		this.nose = readPoint(parcel);
		this.jaw = readPoint(parcel);
		this.features = ParcelUtil.readDoubleArray(parcel);
	}
	
	public Point getEyeLeft() {
		return eyeLeft;
	}

	public Point getEyeRight() {
		return eyeRight;
	}
	
	/**
	 * Returns the internal array itself, not a copy.
	 */
	public double[] feature(){
		return features;
	}

	public Rect face(){
		return face;
	}
	
	public Point nose(){
		return nose;
	}
	
	public Rect mouth(){
		return mouth;
	}
	
	public Point jaw(){
		return jaw;
	}
	
	private int headcenterx(){
		return head.x + head.width/2;
	}
	private int headcentery(){
		return head.y + head.height/2;
	}
	
	@Expose(deserialize = false,serialize = true)
	private Point mouthCenter;
	public Point mouthCenter(){
		if (mouthCenter == null && mouth != null){
			// Built once from mouth with integer halving and then cached; stays null while mouth
			// is null.
			mouthCenter = new Point(mouth.x + mouth.width/2, mouth.y + mouth.height/2);
		}
		return mouthCenter;
	}

	@Expose(deserialize = false,serialize = true)
	private Point[] eyeline;
	public Point[] eyeLine(){
		if (this.eyeline != null){
			return this.eyeline;
		}else if (eyeLeft != null && eyeRight != null){
			// The cached pair shares the eye Point objects rather than copying them.
			this.eyeline = new Point[]{eyeLeft,eyeRight};
			return this.eyeline;
		}else{
			return null;
		}
		
	}
	@Expose(deserialize = false,serialize = true)
	private Point eyecenter;
	public Point eyeCenter(){
		if (eyecenter == null && eyeLeft != null && eyeRight != null){
			// The midpoint is truncated to int, e.g. eyes (10,20) and (15,25) give (12,22).
			int x = Double.valueOf((eyeLeft.x + eyeRight.x) / 2.0d).intValue();
			int y = Double.valueOf((eyeLeft.y + eyeRight.y) / 2.0d).intValue();
			eyecenter = new Point(x,y);
		}
		return eyecenter;
	}
	
	/**
	 * 获取两眼连线与水平线的角度
	 * @return 度,如果眼没检测到，返回360
	 */
	public int angelEyeline(){
		Point[] ey = eyeLine();
		if (ey == null)return 360;
		
		double k = (ey[1].y - ey[0].y)/(ey[1].x - ey[0].x);
		double degree = Math.atan(k)/Math.PI * 180;
		return Double.valueOf(degree).intValue();
		
	}

	void feature(double[] feature) {
		if (feature == null){
			this.features = null;
		}else{
			// Copies the caller's array and then multiplies every coordinate by scale, so the
			// argument is never changed.
			this.features =new double[feature.length];
			
			System.arraycopy(feature, 0, features, 0, features.length);
			
			for (int i = 0; i < features.length; i++) {
				features[i] *= scale;
			}
		}

	}
	
	/**
	 * Each setter stores a scaled copy through scale(), and null stays null.
	 */
	void face(Rect face){
		this.face = scale(face);
	}
	
	void eyeLeft(Point eye){
		this.eyeLeft = scale(eye);
	}
	
	void eyeRight(Point eye){
		this.eyeRight = scale(eye);
	}
	
	/**
	 * Stores the given points as they are, with no scaling or copying; null is ignored, and a
	 * non-null array needs at least two elements.
	 */
	public void  eyeLine(Point[] eyes){
		if (eyes != null) {
			this.eyeLeft = eyes[0];
			this.eyeRight = eyes[1];
		}
	}
	
	void nose(Point nose){
		this.nose = scale(nose);
	}
	
	void mouth(Rect rectmouth){
		this.mouth = scale(rectmouth);
	}
	void jaw(Point jaw){
		this.jaw = scale(jaw);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match Face(Parcel).
		writeRect(head,dest,flags);
		writePoint(center, dest, flags);
		writePoint(eyeLeft, dest, flags);
		writePoint(eyeRight, dest, flags);
		
		dest.writeDouble(scale);
		writeRect(mouth, dest, flags);
		writeRect(face, dest, flags);
		writePoint(nose, dest, flags);
		writePoint(jaw, dest, flags);
		ParcelUtil.writeDoubleArray(dest, features);
	}
	
	public Face scale(float scale){
		// Every landmark is multiplied by the new factor, whatever this face's own scale was.
		Face newFace = new Face(this.head,scale);
		
		newFace.face(this.face);
		newFace.eyeLeft(this.eyeLeft);
		newFace.eyeRight(this.eyeRight);
		newFace.mouth(this.mouth);
		newFace.nose(this.nose);
		newFace.jaw(this.jaw);
		newFace.feature(this.features);

		return newFace;
	}
	
	public Face offset(Point point){
		// The head is copied so this face stays put; the new face has scale 1, so its setters copy
		// values without resizing them.
		Rect head = new Rect(this.head.x, this.head.y, this.head.width, this.head.height);
		CVUtils.offset(head, point);
		Face newFace = new Face(head);
		
		newFace.face(this.face);
		if (newFace.face != null) {
			CVUtils.offset(newFace.face, point);
		}
		
		if (this.eyeLeft != null){
			Point p = new Point(this.eyeLeft.x, this.eyeLeft.y);
			CVUtils.offset(p, point);
			
			newFace.eyeLeft(p);
		}

		if (this.eyeRight != null){
			Point p = new Point(this.eyeRight.x, this.eyeRight.y);
			CVUtils.offset(p, point);
			
			newFace.eyeRight(p);
		}

		if (this.mouth != null) {
			Rect m = new Rect(this.mouth.x,this.mouth.y,this.mouth.width,this.mouth.height);
			CVUtils.offset(m, point);
			
			newFace.mouth(m);
		}

		if (this.nose != null) {
			Point p = new Point(this.nose.x, this.nose.y);
			CVUtils.offset(p, point);
			
			newFace.nose(p);
		}
		
		if (this.jaw != null) {
			Point p = new Point(this.jaw.x, this.jaw.y);
			CVUtils.offset(p, point);
			
			newFace.jaw(p);
		}
		
		if (this.features != null) {
			// offsetFeature66 returns a new array, which feature() then copies again.
			newFace.feature(CVUtils.offsetFeature66(this.features, point));
		}
		
		return newFace;
	}

	public Face scaleoffset(float scale,Point offset){
		Face newFace = new Face(this.head,scale);
		// Scaling comes before the shift, so offset is applied unscaled; centre, first set from
		// the unshifted head, is recomputed, e.g. head (10,10,20,20) with scale 2 and offset (5,0)
		// gives head (25,20,40,40) and centre (45,40).
		CVUtils.offset(newFace.head,offset);
		newFace.center.x = newFace.headcenterx();
		newFace.center.y = newFace.headcentery();
		
		if (this.face != null) {
			newFace.face(this.face);
			CVUtils.offset(newFace.face, offset);
		}
		
		if (this.eyeLeft != null) {
			newFace.eyeLeft(this.eyeLeft);
			CVUtils.offset(newFace.eyeLeft, offset);
		}
		if (this.eyeRight != null) {
			newFace.eyeRight(this.eyeRight);
			CVUtils.offset(newFace.eyeRight, offset);
		}
		if (this.mouth != null) {
			newFace.mouth(this.mouth);
			CVUtils.offset(newFace.mouth, offset);
		}
		if (this.nose != null) {
			newFace.nose(this.nose);
			CVUtils.offset(newFace.nose, offset);
		}
		if (this.jaw != null) {
			newFace.jaw(this.jaw);
			CVUtils.offset(newFace.jaw, offset);
		}
		
		if (this.features != null) {
			newFace.feature(this.features);
			newFace.features = CVUtils.offsetFeature66(newFace.features, offset);
		}
		return newFace;
	}
	
	private Rect scale(Rect rect){
		if (rect == null)return null;
		
		Rect newRect = new Rect(); 
		newRect.x = rect.x;
		newRect.y = rect.y;
		newRect.width = rect.width;
		newRect.height = rect.height;
		
		if (newRect != null && scale != 1){
			// Rect fields are ints, so multiplying by a fractional scale truncates, e.g. x 15
			// times 0.5 gives 7.
			newRect.x *= scale;
			newRect.y *= scale;
			newRect.width *= scale;
			newRect.height *= scale;
		}
		return newRect;
	}
	
	private Point scale(Point point){
		if (point == null)return null;
		
		Point newPoint = new Point(point.x, point.y); 
		if (newPoint != null && scale != 1){
			newPoint.x *= scale;
			newPoint.y *= scale;
		}
		return newPoint;
	}
	
	private Rect[] scale(Rect[] rect){
		if (rect != null && scale != 1){
			for (Rect rect2 : rect) {
				scale(rect2);
			}
		}
		return null;
	}
	
	private static void writeRect(Rect[] rect,Parcel parcel,int flag){
		// A null array is written as length -1, which readRectArray turns back into null.
		int len = rect == null ? -1 : rect.length;
		parcel.writeInt(len);
		
		if (len > 0){
			for (Rect rect2 : rect) {
				writeRect(rect2,parcel,flag);
			}
		}
	}
	
	private static void writeRect(Rect rect,Parcel parcel,int flag){

		boolean isnull = rect == null ? true : false;
		// A null flag goes first, so readRect knows whether four ints follow.
		ParcelUtil.writeBooleanFlag(parcel, isnull);

		if (!isnull){
			parcel.writeInt(rect.x);
			parcel.writeInt(rect.y);
			parcel.writeInt(rect.width);
			parcel.writeInt(rect.height);
		}
		
	}
	
	private static Rect[] readRectArray(Parcel parcel){
		Rect[] rect = null; 
		int	len = parcel.readInt();
		if (len >=0){
			rect = new Rect[len];
			for (int i = 0; i < rect.length; i++) {
				rect[i] = readRect(parcel);
			}
		}
		return rect;
		
	}
	
	private static Rect readRect(Parcel parcel){
		Rect rect = null;
		
		boolean isnull = ParcelUtil.readNullFlag(parcel);
		
		if (!isnull){
			// Java evaluates arguments left to right, so the four reads fill x, y, width and
			// height in written order.
			rect = new Rect(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
		}
		return rect;
	}
	
	
	private static void writePoint(Point point,Parcel parcel,int flag){

		boolean isnull = point == null ? true : false;
		ParcelUtil.writeBooleanFlag(parcel, isnull);

		if (!isnull){
			parcel.writeDouble(point.x);
			parcel.writeDouble(point.y);
		}
		
	}
	
	private static Point readPoint(Parcel parcel){
		Point point = null;
		
		boolean isnull = ParcelUtil.readNullFlag(parcel);
		
		if (!isnull){
			// Left-to-right evaluation reads x before y, matching writePoint.
			point = new Point(parcel.readDouble(),parcel.readDouble());
		}
		return point;
	}
	
	/**
	 * Android rebuilds Face objects from parcels through this static CREATOR.
	 */
	public static final Parcelable.Creator<Face> CREATOR = new Creator<Face>() {

		@Override
		public Face[] newArray(int size) {
			return new Face[size];
		}

		@Override
		public Face createFromParcel(Parcel source) {
			return new Face(source);
		}
	};

	@Override
	public String toString() {
		// Face, nose, jaw and features are not printed, and cached values show null until first
		// requested.
		StringBuffer sb = new StringBuffer();
		sb.append("head:").append(head).append("\n");
		sb.append("center:").append(center).append("\n");
		sb.append("eyeRight:").append(eyeRight).append("\n");
		sb.append("eyeLeft:").append(eyeLeft).append("\n");
		
		sb.append("mouth:").append(mouth).append("\n");
		sb.append("eyeline:").append(eyeline).append("\n");
		sb.append("scale:").append(scale).append("\n");
		sb.append("eyecenter:").append(eyecenter).append("\n");
		sb.append("mouthCenter:").append(mouthCenter).append("\n");
		
		return sb.toString();
	}
	

	
}
