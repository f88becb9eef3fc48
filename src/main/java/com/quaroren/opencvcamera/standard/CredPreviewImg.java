/*
 * Carries two preview images, named tailerable and retrieve, and sends them through an Android
 * Parcel. Each image has a drawable id, a list of android.graphics.Point, and a width and height;
 * a flag also records whether a retrieved photo exists. The Parcel constructor reads values in
 * exactly the order writeToParcel writes them: tailerable id, flag, retrieve id, the four sizes,
 * then the two point lists. Changing the order on one side only would shift every later value.
 * Lists are kept by reference, so the constructor, setters and getters share the caller's list.
 */
package com.quaroren.opencvcamera.standard;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.util.ParcelUtil;

import java.util.List;

public class CredPreviewImg implements Parcelable{
	private int tailerableDrawId;
	private boolean hasRetrievedPhoto;
	private int retrieveDrawId;
	/**
	 * Both lists hold android.graphics.Point with integer coordinates, not the OpenCV double Point
	 * used in the other classes.
	 */
	private List<Point> tailerablePoints;
	private List<Point> retrievePoints;
	private int tailerableW;
	private int tailerableH;
	private int retrieveW;
	private int retrieveH;

	public CredPreviewImg() {
	}

	/**
	 * points becomes tailerablePoints and points2 becomes retrievePoints; retrieveDrawId comes
	 * before hasRetrievedPhoto here, unlike the Parcel layout.
	 */
	public CredPreviewImg(int tailerableDrawId, int retrieveDrawId,
			boolean hasRetrievedPhoto, List<Point> points,
			List<Point> points2, int tailerableW, int tailerableH,
			int retrieveW, int retrieveH) {
		// this() runs the empty constructor, which sets nothing, so every field comes from the
		// parameters.
		this();
		this.tailerableDrawId = tailerableDrawId;
		this.retrieveDrawId = retrieveDrawId;
		this.hasRetrievedPhoto = hasRetrievedPhoto;
		this.tailerablePoints = points;
		this.retrievePoints = points2;
		this.tailerableW = tailerableW;
		this.tailerableH = tailerableH;
		this.retrieveW = retrieveW;
		this.retrieveH = retrieveH;
	}

	public CredPreviewImg(Parcel in) {
		this.tailerableDrawId = in.readInt();
		// Pairs with ParcelUtil.writeBoolean in writeToParcel, so both sides use the same
		// encoding.
		this.hasRetrievedPhoto = ParcelUtil.readBoolean(in);
		this.retrieveDrawId = in.readInt();
		tailerableW = in.readInt();
		tailerableH = in.readInt();
		retrieveW = in.readInt();
		retrieveH = in.readInt();
		// Point's class loader lets the Parcelable android.graphics.Point entries be rebuilt; the
		// lists come last because they are written after all the ints.
		tailerablePoints = ParcelUtil.readArrayList(in,Point.class.getClassLoader());
		retrievePoints = ParcelUtil.readArrayList(in,Point.class.getClassLoader());
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means no file descriptors are flattened into the Parcel.
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.tailerableDrawId);
		ParcelUtil.writeBoolean(this.hasRetrievedPhoto, dest);
		dest.writeInt(this.retrieveDrawId);
		dest.writeInt(this.tailerableW);
		dest.writeInt(this.tailerableH);
		dest.writeInt(this.retrieveW);
		dest.writeInt(this.retrieveH);
		
		// The lists follow the seven scalar values, matching the read order in the Parcel
		// constructor.
		ParcelUtil.writeList(dest, tailerablePoints);
		ParcelUtil.writeList(dest,  retrievePoints);
	}

	/**
	 * Android looks up this static field to rebuild instances; newArray gives a typed array of
	 * nulls of the requested size.
	 */
	public static final Parcelable.Creator<CredPreviewImg> CREATOR = new Parcelable.Creator<CredPreviewImg>() {
		@Override
		public CredPreviewImg createFromParcel(Parcel in) {
			return new CredPreviewImg(in);
		}

		@Override
		public CredPreviewImg[] newArray(int size) {
			return new CredPreviewImg[size];
		}
	};

	/**
	 * @return the tailerableDrawId
	 */
	public int getTailerableDrawId() {
		return tailerableDrawId;
	}

	/**
	 * @param tailerableDrawId
	 *            the tailerableDrawId to set
	 */
	public void setTailerableDrawId(int tailerableDrawId) {
		this.tailerableDrawId = tailerableDrawId;
	}

	/**
	 * @return the hasRetrievedPhoto
	 */
	public boolean isHasRetrievedPhoto() {
		return hasRetrievedPhoto;
	}

	/**
	 * @param hasRetrievedPhoto
	 *            the hasRetrievedPhoto to set
	 */
	public void setHasRetrievedPhoto(boolean hasRetrievedPhoto) {
		this.hasRetrievedPhoto = hasRetrievedPhoto;
	}

	/**
	 * @return the retrieveDrawId
	 */
	public int getRetrieveDrawId() {
		return retrieveDrawId;
	}

	/**
	 * @param retrieveDrawId
	 *            the retrieveDrawId to set
	 */
	public void setRetrieveDrawId(int retrieveDrawId) {
		this.retrieveDrawId = retrieveDrawId;
	}

	/**
	 * @return the tailerablePoints
	 */
	public List<Point> getTailerablePoints() {
		return tailerablePoints;
	}

	/**
	 * @param points
	 *            the tailerablePoints to set
	 */
	public void setTailerablePoints(List<Point> points) {
		this.tailerablePoints = points;
	}

	/**
	 * @return the retrievePoints
	 */
	public List<Point> getRetrievePoints() {
		return retrievePoints;
	}

	/**
	 * @param points
	 *            the retrievePoints to set
	 */
	public void setRetrievePoints(List<Point> points) {
		this.retrievePoints = points;
	}

	/**
	 * @return the tailerableW
	 */
	public int getTailerableW() {
		return tailerableW;
	}

	/**
	 * @param tailerableW
	 *            the tailerableW to set
	 */
	public void setTailerableW(int tailerableW) {
		this.tailerableW = tailerableW;
	}

	/**
	 * @return the tailerableH
	 */
	public int getTailerableH() {
		return tailerableH;
	}

	/**
	 * @param tailerableH
	 *            the tailerableH to set
	 */
	public void setTailerableH(int tailerableH) {
		this.tailerableH = tailerableH;
	}

	/**
	 * @return the retrieveW
	 */
	public int getRetrieveW() {
		return retrieveW;
	}

	/**
	 * @param retrieveW
	 *            the retrieveW to set
	 */
	public void setRetrieveW(int retrieveW) {
		this.retrieveW = retrieveW;
	}

	/**
	 * @return the retrieveH
	 */
	public int getRetrieveH() {
		return retrieveH;
	}

	/**
	 * @param retrieveH
	 *            the retrieveH to set
	 */
	public void setRetrieveH(int retrieveH) {
		this.retrieveH = retrieveH;
	}

}
