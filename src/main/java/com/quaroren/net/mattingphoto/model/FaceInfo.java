/*
 * Holds the landmarks of one detected face: centre, eye points and eye line, face, head and mouth
 * rectangles, nose, jaw, head top, a feature-point array, scores and a scale. All values are set
 * by the constructor, and only the left and right eyes, the face rectangle, the head top and the
 * jaw have getters.
 */
package com.quaroren.net.mattingphoto.model;

/**
 * 脸部信息，人脸标记
 */
public class FaceInfo {

    private PointInfo center;// 人脸区域中心点
    private PointInfo eyeLeft;// 左眼中心点
    private PointInfo eyeRight;// 右眼中心点
    private PointInfo eyeCenter;// 双眼中心点
    /**
     * The point arrays keep the source length and order, with null entries where a source point
     * was null.
     */
    private PointInfo[] eyeLine;// 双眼连线
    private RectInfo face;// 脸部区域
    private PointInfo[] features;// 人脸各部分位置定位的点
    private RectInfo head;// 头部区域
    private PointInfo headTop;//头顶点
    private PointInfo nose;// 鼻尖
    private RectInfo mouth;// 嘴部区域
    private PointInfo mouthCenter;// 嘴部中心点
    private PointInfo jaw;// 下巴
    /**
     * The score array is stored by reference exactly as received and may be null.
     */
    private int[] scrores;
    private double scale;// 人脸与第一次检测到的区域的比例（是原图的比例）


    public FaceInfo(PointInfo center, PointInfo eyeLeft, PointInfo eyeRight, PointInfo eyeCenter, PointInfo[] eyeLine, RectInfo face, PointInfo[] features, RectInfo head, PointInfo headTop, PointInfo nose, RectInfo mouth, PointInfo mouthCenter, PointInfo jaw, int[] scrores, double scale) {
        this.center = center;
        this.eyeLeft = eyeLeft;
        this.eyeRight = eyeRight;
        this.eyeCenter = eyeCenter;
        this.eyeLine = eyeLine;
        this.face = face;
        this.features = features;
        this.head = head;
        this.headTop = headTop;
        this.nose = nose;
        this.mouth = mouth;
        this.mouthCenter = mouthCenter;
        this.jaw = jaw;
        this.scrores = scrores;
        this.scale = scale;
    }

    public PointInfo getEyeLeft() {
        return eyeLeft;
    }

    public PointInfo getEyeRight() {
        return eyeRight;
    }

    public RectInfo getFace() {
        return face;
    }

    public PointInfo getHeadTop() {
        return headTop;
    }

    public PointInfo getJaw() {
        return jaw;
    }
}
