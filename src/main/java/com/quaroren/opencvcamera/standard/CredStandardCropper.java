/*
 * Computes where to crop a standard ID photo, using the whole image's size, a face box and four
 * landmarks: head top, both pupils and chin bottom. The constructor copies these once into int
 * arrays, truncating the double coordinates. Each crop call passes them to a native routine,
 * either with a preset scheme number or with every bound from an IStandardCropLocation. The
 * routine's float array is read as x, y, width, height into a RectFloat. The native library has to
 * be loaded before a crop call, or Java throws UnsatisfiedLinkError.
 */
package com.quaroren.opencvcamera.standard;

import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * 标准证件照裁切
 * 
 */
public class CredStandardCropper {
	/**
	 * Layout is {width, height}.
	 */
	private int[] rectOriginal;
	/**
	 * Layout is {x, y, width, height}.
	 */
	private int[] rectFace;
	private int[] ptHeadtop;
	private int[] ptLeftEye;
	private int[] ptRightEye;
	private int[] ptJaw;

	public CredStandardCropper(int originalWidth, int originalHeight,
			Rect faceRect, Point topOfTheHead, Point eyeLeft, Point eyeRight,
			Point bottomOfTheChin) {
		this.rectOriginal = new int[] { originalWidth, originalHeight };
		this.rectFace = new int[] { faceRect.x, faceRect.y, faceRect.width,
				faceRect.height };

		// Each cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
		ptHeadtop = new int[] { (int) topOfTheHead.x, (int) topOfTheHead.y };
		ptLeftEye = new int[] { (int) eyeLeft.x, (int) eyeLeft.y };
		ptRightEye = new int[] { (int) eyeRight.x, (int) eyeRight.y };
		ptJaw = new int[] { (int) bottomOfTheChin.x, (int) bottomOfTheChin.y };
	}

	/**
	 * 依据整张证件照,以及各个证件照标志点的位置 依据特定规则计算并获得左上角的坐标,以及宽度,以定位证件照
	 * 
	 * @param schemeNumber
	 *            当前证件照裁切的模式
	 */
	public RectFloat crop(int schemeNumber) {
		float[] rect = StandardCrop(rectOriginal, rectFace, ptHeadtop,
				ptLeftEye, ptRightEye, ptJaw, schemeNumber);
		return new RectFloat(rect);
	}

	/**
	 * 依据整张证件照,依据特定规则计算并获得左上角的坐标,以及宽度,以定位证件照
	 * 
	 * @param tfLocation
	 *            证件照位置信息
	 */
	public RectFloat crop(IStandardCropLocation tfLocation) {
		// Arguments follow the native parameter order, not the interface's, e.g. head min width
		// comes before max width, and output width and height come right after the scheme.
		float[] rectResult = CropByScheme(rectOriginal, rectFace, ptHeadtop,
				ptLeftEye, ptRightEye, ptJaw, tfLocation.getLocationScheme(),
				tfLocation.getWidth(),tfLocation.getHeight(),
				tfLocation.getHeadMinWidth(), tfLocation.getHeadMaxWidth(),
				tfLocation.getHeadMarginTopMin(),
				tfLocation.getHeadMarginTopMax(),
				tfLocation.getEyeDistanceMin(),
				tfLocation.getEyeDistanceMax(),
				tfLocation.getEyeMarginTopMin(),
				tfLocation.getEyeMarginTopMax(),
				tfLocation.getJawMarginTopMin(),
				tfLocation.getJawMarginTopMax(),
				tfLocation.getEarMarginLeftRight(),
				tfLocation.getEyeMarginTopChildMax());
		return new RectFloat(rectResult);
	}

	/** 
	 * 依据整张证件照计算并获得左上角的坐标,以及宽度高度,以定位证件照
	 * 
	 * @param schemeNumber
	 *            当前证件照裁切的模式
	 * @param rectOriginal
	 *            整张照片的宽度高度 
	 * @param rectFace
	 *            人脸 左上角x,y坐标,以及宽度高度
	 * @param ptHeadtop
	 *            头顶最高点坐标
	 * @param ptLeftEye
	 *            左眼瞳孔坐标
	 * @param ptRightEye
	 *            右眼瞳孔坐标
	 * @param ptJaw
	 *            下颚最低点坐标
	 */
	private native float[] StandardCrop(int[] rectOriginal, int[] rectFace,
			int[] ptHeadtop, int[] ptLeftEye, int[] ptRightEye, int[] ptJaw,
			int schemeNumber);

	/**
	 * 依据整张证件照,依据特定规则计算并获得左上角的坐标,以及宽度高度,以定位证件照
	 * 
	 * @param rectOriginal
	 *            整张照片的宽度高度 
	 * @param rectFace
	 *            人脸 左上角x,y坐标,以及宽度高度
	 * @param ptHeadtop
	 *            头顶最高点坐标
	 * @param ptLeftEye
	 *            左眼瞳孔坐标
	 * @param ptRightEye
	 *            右眼瞳孔坐标
	 * @param ptJaw
	 *            下颚最低点坐标
	 */
	private native float[] CropByScheme(int[] rectOriginal, int[] rectFace,
			int[] ptHeadtop, int[] ptLeftEye, int[] ptRightEye, int[] ptJaw,
			int extraCropSchemeResource,int outputImgW, int outputImgH,
			int headMinWidth, int headMaxWidth, int headMarginTopMin,
			int headMarginTopMax, int eyeDistanceMin, int eyeDistanceMax,
			int eyeMarginTopMin, int eyeMarginTopMax, int jawMarginTopMin,
			int jawMarginTopMax,int earMarginLeftRight,int eyeMarginTopChildMax);

	/**
	 * 定位到整张照片上的指定区域,
	 * <p>
	 * 依据不同的证件照标准,所定位的区域不同.
	 * 
	 */
	public static class RectFloat {
		public float x;
		public float y;
		public float width;
		public float height;

		/**
		 * Only the first four entries are read; a shorter array throws
		 * ArrayIndexOutOfBoundsException, and a longer one is partly ignored.
		 */
		RectFloat(float[] array) {
			x = array[0];
			y = array[1];
			width = array[2];
			height = array[3];
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("x ").append(x).append(" y ").append(y);
			sb.append(" w ").append(width).append(" h ").append(height);
			return sb.toString();
		}
	}

}
