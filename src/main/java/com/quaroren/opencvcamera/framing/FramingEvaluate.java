/*
 * Evaluates camera preview frames for portrait framing: finds a face on the gray frame, tracks its
 * recent geometry, and reports each framing item to FramingDecisions as unitOk or unitFailure.
 * evaluate() is the per-frame entry point. When a face is found, faceFounded fills the bounded
 * queues and, once three centres are queued, runs the position, distance and shake checks in that
 * order; skin-brightness and background checks sample the RGBA frame on their own frame counters.
 * Frames with no face reset those counters and throttle detection. A debug path draws overlays
 * when a debugger is set. onDestroy frees the native helpers.
 */
package com.quaroren.opencvcamera.framing;

import android.graphics.Bitmap;
import android.util.Log;

import com.quaroren.opencvcamera.controller.PoseType;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;
import com.quaroren.opencvcamera.facedetections.FaceIndicator;
import com.quaroren.opencvcamera.facedetections.FaceSkinAnalysis;
import com.quaroren.opencvcamera.facedetections.HeadEvaluate;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.util.BoundedQueue;
import com.quaroren.util.Destroyable;

import java.io.IOException;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * 取景评价<br>
 * 人脸位置、距离、抖动、眼线角度、皮肤亮度及背景杂乱检测
 */
class FramingEvaluate implements Destroyable{

    private static final String TAG = "FramingEvaluate";

    //>>>>> DEPENDENCY
    private final IFramingEvaluateListener evaluateListener;
    //<<<<< DEPENDENCY

    //>>>>> DEBUG
    private Bitmap bitmap;

    /**
     * Asked to refocus on the head rect when a face becomes recognised, and on the face outline
     * (with onTakePicture true) after a face has been lost for several frames.
     */
    private IFramingFocusCallback focusCallback;
    /**
     * When non-null, each evaluated frame is drawn with overlays and handed over as a bitmap
     * through onGray; when null, any bitmap left from debugging is recycled instead.
     */
    private FramingAssembly.ICameraFrameDebuger modeDebuger;

    /**
     * Single-channel value 255, so overlays drawn on the gray Mat are white; created together with
     * the debug bitmap on the first debug frame.
     */
    private Scalar d_head_color;
    private FaceIndicator faceindicator;
    //<<<<< DEBUG


    private boolean modeAlineDistance;

    /**
     * Trained in the constructor with the miss count and the min/max sizes; faces() is read only
     * after detect() returns true.
     */
    private FaceFramingDetector faceDetector;
    /**
     * Scratch array filled by appendASM; it is dropped after each append, so an array already in
     * asmPoints is never overwritten.
     */
    private Point[] asmPoint;


    private FaceSkinAnalysis faceSkinAnalysis;
    /**
     * True until an accepted skin code is reported; evaluate sets it back to true on a frame with
     * no face, so the check runs again for the next face.
     */
    private boolean faceSkinValuesAnalysing;
    /**
     * Built with queue length QLEN_FACE_SKIN and CNT_FACE_SKIN; its frameInterval() sets how many
     * face frames pass between samples, and result() gives the status code.
     */
    private FaceSkinValueSmartResultQueue skinvalues;

    private CameraProfile cameraProfile;
    /**
     * -1 means no delay has started; otherwise it is the wall-clock time in ms before which skin
     * sampling is skipped.
     */
    private long faceSkinValuesAnalyseDelay;

    //>>>>> COUNTER VARIABLE
    private int cnt_facenotfound = 0;
    /**
     * Starts at MAX_VALUE, so the first in-range distance reports unitOk at once. A failure sets
     * it to 0 and returns before the increment; the next good frames see 0,1,2,3 and the fifth
     * sees 4 > CNT_FIRSTFACE and reports unitOk. After that, unitOk is repeated every fourth good
     * frame.
     */
    private int triggerDistranceOk = Integer.MAX_VALUE;
    /**
     * Reused rect that faceCenterArea rebuilds as the bounding box of the queued face centres; its
     * size measures how far the face moved.
     */
    private android.graphics.Rect headCenterArea = null;

    /**
     * Consecutive frames judged still; unitOk is sent on the fourth one (count > CNT_SHAKE), then
     * the count restarts.
     */
    private int cnt_still = 0;

    private int cnt_face_skin = 0;

    /**
     * Starts at CNT_FACE_NOTFOUND_SKIP, so the first frame is not skipped. A frame with no face
     * sets it to 0, so the next five calls step it 0→5 and return null. Then detection resumes. A
     * found face sets it to -1, which turns skipping off.
     */
    private int cnt_face_notfound_skip = CNT_FACE_NOTFOUND_SKIP;

    /**
     * Frames since the last background analysis; compared against the handler's interval().
     */
    private int cnt_head_background = 0;
    //<<<<< COUNTER VARIABLE


    /**
     * 帧率
     */
    private float fps;
    /**
     * 队列
     */
    private BoundedQueue<Rect> faceWidthes, headWidthes;
    /**
     * Feature point arrays of the last CNT_ASM_POINTS_COUNT faces, filled by appendASM.
     */
    private BoundedQueue<Point[]> asmPoints;
    /**
     * Recent face centres; their count decides when a face counts as recognised and when the
     * position, distance and shake checks start.
     */
    private BoundedQueue<Point> headCenter;
    private BoundedQueue<Float> eyesDistances;

    //>>>>>> ZOOMER
    private IFramingZoomListener zoomer;
    //<<<<<< ZOOMER

    private int faceWidthLimit;

    /**
     * picVsPreScale converts preview-frame widths to picture widths before they are compared with
     * faceWidthLimit.
     */
    private float previewWidth, previewHeight, picVsPreScale;

    /**
     * Detector size bounds, expressed on the FRAMING_SCALE_INTERNAL basis rather than in preview
     * pixels.
     */
    private int ffdLimit, ffdMin;

    /**
     * 人脸框尺寸
     */
    private Rect previewFrameFaceRect, previewFrameCropRect;


    /**
     * True until a background code below 3 is dispatched; reset to true on a frame with no face.
     */
    private boolean headEvaluateEnable;
    private HeadEvaluate headEvaluate;
    /**
     * Collects background codes; result() returns -1 while it has no decision yet.
     */
    private HeadEvaluateHandleResult headEvaluateHandleRunnable;

    /**
     * Receives the outcome of each framing item as unitOk or unitFailure, keyed by
     * FramingInappropriate.
     */
    private final FramingDecisions decisions;

    interface IFramingFocusCallback {
        void onRequireFocus(final Rect area,
                            final boolean onTakePicture);
    }

    /**
     * zoom gets the ratio of the outline width to the face width while framing, and 1f to restore
     * after the face is lost.
     */
    interface IFramingZoomListener {
        public void zoom(float scale);
        public void initZoom(float scale);
        public void reset();
    }

    /**
     * 人脸检测尺寸换算基准
     */
    private static final float FRAMING_SCALE_INTERNAL = 80f * 3f ;

    /**
     * CNT_FACE_NOTFOUND is passed to the detector and also bounds consecutive misses.
     * CNT_FIRSTFACE sizes the width queues and gates the first-face and distance triggers.
     * CNT_FACE_CENTER_COUNT sizes headCenter and gates the full-queue checks.
     */
    private static final int CNT_FACE_NOTFOUND = 3,
            CNT_FACE_CENTER_COUNT = 3,
            CNT_EYES_COUNT = 3,
            CNT_ASM_POINTS_COUNT = 5,
            CNT_FIRSTFACE = 3,
            CNT_SHAKE = 3,
            CNT_FACE_SKIN = 12,
            CNT_TRACE_INTERVAL = 3,
            CNT_FACE_NOTFOUND_SKIP = 5;

    /**
     * For Face skin
     */
    private final static int QLEN_FACE_SKIN = 3;
    /**
     * Milliseconds to wait, after the first face frame of a streak, before skin brightness is
     * sampled.
     */
    private final static int DELAY_FACESKIN_VALUES = 2500;

    //>>>>> Head Evaluate
    private Mat headevalteDebug;
    //<<<<< Head Evaluate

    FramingEvaluate(final float previewWidth,final float previewHeight,final float picVsPreScale,final FramingDecisions decisions,
                    final IFramingEvaluateListener evaluateListener){
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.picVsPreScale = picVsPreScale;

        this.evaluateListener = evaluateListener;
        this.decisions = decisions;
        // ffdLimit is two thirds of the preview width and ffdMin a sixth of that; both are then
        // mapped onto a 240-pixel basis. For a 1280 preview: 853 and 142, scale 0.1875, giving 159
        // and 26.
        ffdLimit = (int)(previewWidth / 3 * 2);
        ffdMin = ffdLimit / 6;
        float scale = FRAMING_SCALE_INTERNAL / previewWidth;
        ffdLimit = (int)(ffdLimit * scale);
        ffdMin = (int)(ffdMin * scale);

        // An IOException from loading the training data, or a false result from initTraning, makes
        // construction fail with IllegalStateException.
        try {
            faceDetector = new FaceFramingDetector();

            final boolean traningState = faceDetector.initTraning(CNT_FACE_NOTFOUND,ffdMin,ffdLimit);
            if (!traningState) {
                throw new IllegalStateException("init face detector failure");
            }

            faceSkinAnalysis = new FaceSkinAnalysis();
            faceSkinAnalysis.create();

            // Supplies the thresholds used below: head width limit, eye line degree, centre area
            // divisor and the zoom switches.
            cameraProfile = CameraProfile.get();

            faceWidthes = new BoundedQueue<>(CNT_FIRSTFACE);
            headWidthes = new BoundedQueue<>(CNT_FIRSTFACE);
            asmPoints = new BoundedQueue<>(CNT_ASM_POINTS_COUNT);
            headCenter = new BoundedQueue<>(CNT_FACE_CENTER_COUNT);
            eyesDistances = new BoundedQueue<>(CNT_EYES_COUNT);
            headCenterArea = new android.graphics.Rect();

            // Profile default; setPreviewFrameFaceRect may raise it from the outline width.
            faceWidthLimit = cameraProfile.threshodHeadWidthLimitComplyWithStandard();
            skinvalues = new FaceSkinValueSmartResultQueue(QLEN_FACE_SKIN,CNT_FACE_SKIN);
            faceSkinValuesAnalysing = true;
            faceSkinValuesAnalyseDelay = -1l;


            headEvaluateEnable = true;
            headEvaluateHandleRunnable = new HeadEvaluateHandleResult(5,10);
        } catch (IOException e) {
            throw new IllegalStateException("load face detector training file failure",e);
        }
    }

    /**
     * When true, faceFounded skips feature points, the position, distance and shake checks and
     * zooming, and faceNotFound skips the zoom restore.
     */
    void setModeAlineDistance(boolean modeAlineDistance){
        this.modeAlineDistance = modeAlineDistance;
    }

    /**
     * 调试
     * @param mode 模式
     */
    void setModeDebuger(final FramingAssembly.ICameraFrameDebuger mode) {
        this.modeDebuger = mode;
    }

    /**
     * Find face
     * @param inputFrame 图像窗口
     * @return 人脸信息
     */
    Face[] evaluate(final CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Skips the five frames after a miss; a value of -1 (face found) fails the >= 0 test and
        // never skips.
        if(cnt_face_notfound_skip<CNT_FACE_NOTFOUND_SKIP && cnt_face_notfound_skip>=0){
            //未找到人脸后跳过若干帧
            cnt_face_notfound_skip++;
            return null;
        }

        // Detection runs before the debug overlays are drawn onto this same Mat, so the drawing
        // cannot affect the result.
        final Mat gray = inputFrame.gray();

        Face[] facesResult = null;
        try {
            if(faceDetector.detect(gray)){
                 facesResult  = faceDetector.faces();
            }

            if (modeDebuger != null) {
                debug(gray,inputFrame,facesResult);
            } else {
                if(bitmap != null) bitmap.recycle();
            }

            Face face;
            if(facesResult != null && facesResult.length > 0){
                // Only the first detected face is evaluated.
                face = facesResult[0];/*暂时仅支持单人脸*/

                faceFounded(face);

                Log.e(TAG, "facesResult[0].face() : " +  facesResult[0].face() );
                // Skin and background analysis both use the head rect and the RGBA frame, each
                // gated by its own counter.
                analysisFaceSkin(inputFrame,facesResult[0].head);
                headEvaluate(inputFrame,face.head);
                // Disables frame skipping while a face is present.
                cnt_face_notfound_skip = -1;
            } else {
                faceNotFound();
                // A lost face restarts skin sampling from scratch, including the 2500 ms delay,
                // and re-enables the background check with cleared results.
                cnt_face_skin = 0;
                skinvalues.clear();
                faceSkinValuesAnalysing = true;
                faceSkinValuesAnalyseDelay = -1l;
                cnt_face_notfound_skip = 0;

                headEvaluateEnable = true;
                cnt_head_background = 0;
                headEvaluateHandleRunnable.clear();
            }
        } catch (Exception e) {
            // Any exception during detection or analysis is logged and the frame returns null, the
            // same as a skipped frame.
            Log.e(TAG,"detect face failure",e);
            facesResult = null;
        }

        return facesResult;
    }

    /**
     * Waits until the delay has passed and then samples on every frame after frameInterval() face
     * frames. An accepted code stops further sampling until the face is lost; any other code is
     * reported as a failure with that code. Starting the delay does not return, so the first frame
     * still counts toward cnt_face_skin.
     */
    private void analysisFaceSkin(final CameraBridgeViewBase.CvCameraViewFrame inputFrame,Rect headrect) {
        if (faceSkinValuesAnalysing) {

            if (faceSkinValuesAnalyseDelay < 0l) {
                faceSkinValuesAnalyseDelay = System.currentTimeMillis()+DELAY_FACESKIN_VALUES;
            } else if(faceSkinValuesAnalyseDelay > System.currentTimeMillis()){
                /**
                 * 延迟期间不做皮肤分析
                 */
                return;
            }

            cnt_face_skin ++;
            Log.e(TAG, " cnt_face_skin : " + cnt_face_skin + ", skinvalues.frameInterval() : " + skinvalues.frameInterval());
            if(cnt_face_skin > skinvalues.frameInterval()){
                Mat i420Mat = inputFrame.rgba();

                skinvalues.append(faceSkinAnalysis.analyse(i420Mat, headrect));
                int stcode =  skinvalues.result();
                Log.e(TAG, " stcode : " + stcode);
                // After an accepted code, later frames skip analysis until faceSkinValuesAnalysing
                // is reset.
                if(valuesOK(stcode)){
                    decisions.unitOk(FramingInappropriate.FACE_SKIN_BRIGHTNESS,stcode);
                    faceSkinValuesAnalysing = false;
                } else if(1400==stcode){
                    decisions.unitFailure(FramingInappropriate.FACE_SKIN_BRIGHTNESS,stcode);
                } else if(1490==stcode){
                    decisions.unitFailure(FramingInappropriate.FACE_SKIN_BRIGHTNESS,stcode);
                } else {
                    decisions.unitFailure(FramingInappropriate.FACE_SKIN_BRIGHTNESS,stcode);
                }
                // Restarts the frame interval after every sample, whether it passed or failed.
                cnt_face_skin = 0;
            }
        }
    }

    /**
     * Accepted skin status codes; every other code is a FACE_SKIN_BRIGHTNESS failure.
     */
    private boolean valuesOK(int value){
        return 1402 == value
                || 1401 == value
                || 0 == value
                || 1403 == value
                || 1404 == value
                || 1405 == value
                || 1499 == value;
    }

    void setFocusCallback(final IFramingFocusCallback l) {
        focusCallback = l;
    }

    /**
     * Returns the most recently queued head rect, or null when none is queued.
     */
    Rect getLastFaceHeadArea() {
        if(this.headWidthes == null) {
            return null;
        }
        if(this.headWidthes.last() == null) {
            return null;
        }
        return this.headWidthes.last();
    }

    /**
     * Creates the RGB_565 bitmap at the gray frame's size on first use. With a face, it draws a
     * centre crosshair, the face indicator and the head rect. It also draws a box sized from the
     * frame near the bottom centre, runs the background analysis into headevalteDebug and copies
     * that output into the top-left corner of the frame. The crop and outline rects are drawn
     * after that.
     */
    private void debug(final Mat gray,final CameraBridgeViewBase.CvCameraViewFrame inputFrame,final Face[] result){
        if (this.bitmap == null) {
            bitmap = Bitmap.createBitmap(gray.width(), gray.height(), Bitmap.Config.RGB_565);
            this.d_head_color = new Scalar(255);
        }

        if (this.faceindicator == null) {
            this.faceindicator = new com.quaroren.opencvcamera.facedetections.FaceIndicator();
        }

        Face face;
        if(result != null && result.length > 0) {
            face = result[0];

            Point start;
            Point end;


            start = new Point((gray.width() / 2), 0);
            end = new Point((gray.width() / 2), gray.height());
            Imgproc.line(gray, start, end, d_head_color);

            start = new Point(0, gray.height() / 2);
            end = new Point(gray.width(), gray.height() / 2);
            Imgproc.line(gray, start, end, d_head_color);
            faceindicator.mat(gray, face);

            Imgproc.rectangle(gray, face.head.tl(), face.head.br(),
                    d_head_color);


            //>>>>>>>>>DEBUG 头部区域背景处理
            int rect_face_newheght =(int)(gray.width() / 3f);
            int rect_face_newwidht =(int)(gray.height() / 3f);
            // Box is height/3 wide and width/3 tall, centred horizontally and 10 px above the
            // bottom edge; for 640x480 that is 160x213 at (240,257).
            Rect rect_face_new = new Rect((gray.width()-rect_face_newwidht)/2, (gray.height()-rect_face_newheght)- 10, rect_face_newwidht, rect_face_newheght);

                Imgproc.rectangle(gray, rect_face_new.tl(), rect_face_new.br(),
                        d_head_color);
                Mat matdeb = new Mat(gray,rect_face_new);
                Rect rect_deb = new Rect(0,0,matdeb.width(),matdeb.height());

                Imgproc.circle(matdeb,new Point(rect_deb.width/2,rect_deb.height/2),10,d_head_color);

                if(null == headevalteDebug) {
                    headevalteDebug = new Mat();
                    // Kept across frames, so only onDestroy frees it.
                }
                headEvaluate().analyse(inputFrame.rgba(),face.head,headevalteDebug);

                // The target region matches headevalteDebug's size, so copyTo fills it without
                // reallocating gray's pixels.
                Mat subMat = gray.submat(new Rect(0,0,headevalteDebug.width(),headevalteDebug.height()));
                headevalteDebug.copyTo(subMat);
            //<<<<<<<<<DEBUG
        }

        if(previewFrameCropRect != null) {
            Imgproc.rectangle(gray, previewFrameCropRect.tl(), previewFrameCropRect.br(),
                    d_head_color);
        }
        if(previewFrameFaceRect != null) {
            Imgproc.rectangle(gray, previewFrameFaceRect.tl(), previewFrameFaceRect.br(),
                    d_head_color);
        }

        // The bitmap has the size of the first debug frame, so frames must keep that size.
        Utils.matToBitmap(gray, bitmap);
        modeDebuger.onGray(bitmap);
    }

    /**
     * 背景杂乱评估结果分发
     * @param code 评估结果
     */
    private void dispatchHeadEvaluateResult( int code ){
        // Codes below 3 pass and stop further background checks until the face is lost; codes of 3
        // and above are failures carrying the code.
        if(code < 3) {
            decisions.unitOk(FramingInappropriate.BACKGROUND_MESS,code);
            headEvaluateEnable = false;
        } else{
            decisions.unitFailure(FramingInappropriate.BACKGROUND_MESS,code);
        }
    }

    /**
     * Every time the counter exceeds interval(), analyses the RGBA frame around the rect and feeds
     * the code to the handler, which may still answer -1. The counter then restarts at 0 and is
     * incremented on the same frame.
     */
    private void headEvaluate(final CameraBridgeViewBase.CvCameraViewFrame inputFrame,final Rect faceRect) {
        if(headEvaluateEnable){
            //>>>>>>>>> 头无背景杂乱 ( Background messy )
            if(cnt_head_background > headEvaluateHandleRunnable.interval()){
                int code = headEvaluate().analyse(inputFrame.rgba(), faceRect, null);

                headEvaluateHandleRunnable.headEvaluateResult(code);
                int codehandleresult = headEvaluateHandleRunnable.result();
                if(-1 != codehandleresult){
                    dispatchHeadEvaluateResult(codehandleresult);
                }

                cnt_head_background = 0;
            }
            cnt_head_background ++;
            //<<<<<<<<< 头无背景杂乱]
        }
    }

    /**
     * Created lazily and shared by the debug overlay and the background check, so onDestroy frees
     * it only if it exists.
     */
    private HeadEvaluate headEvaluate() {
        if(null==headEvaluate) {
            headEvaluate = new HeadEvaluate();
            headEvaluate.create();
        }
        return headEvaluate;
    }


    @Override
    public void onDestroy() {
        if(bitmap != null) bitmap.recycle();bitmap = null;

        if(null != headEvaluate) headEvaluate.destroy();
        if(faceSkinAnalysis != null) faceSkinAnalysis.destroy();
        // Not null-checked because the constructor either creates it or throws.
        faceDetector.destroy();
        if(headevalteDebug != null) {
            headevalteDebug.release();
        }
    }

    void setPreviewFrameFaceRect(final Rect r) {
        previewFrameFaceRect = RectUtils.scale(r,1f);
        // Raises the width limit to at least 60% of the outline width in picture pixels; outline
        // 300 with picVsPreScale 2 gives max(profile, 360).
        faceWidthLimit = Math.max(cameraProfile.threshodHeadWidthLimitComplyWithStandard(),(int)(r.width*picVsPreScale*0.6f));
    }

    Rect getPreviewFrameFaceRect() {
        return previewFrameFaceRect;
    }

    void setPreviewFrameCropRect(final Rect r) {
        previewFrameCropRect = RectUtils.scale(r,1f);
    }

    /**
     * 脸部居中
     *
     * @return 是否ok
     */
    private boolean facePositionEvaluate() {
        // Goes through the queued head rects and stops at the first one that crosses the crop
        // rect. Crossing the left or top edge gives TOLESS on that axis; crossing the right or
        // bottom edge gives TOMUCH. Failures report both axis ordinals, with OK for an axis in
        // range. Returns false when no head is queued or no crop rect is set.
        if(!headWidthes.isEmpty() && previewFrameCropRect != null) {

            PoseType typex = null,typey = null;
            for(final Rect rect : headWidthes) {
                if(previewFrameCropRect.x > rect.x){
                    typex = PoseType.EYECENTER_TOLESS;
                } else if(previewFrameCropRect.x + previewFrameCropRect.width < rect.x + rect.width) {
                    typex = PoseType.EYECENTER_TOMUCH;
                }

                if(previewFrameCropRect.y > rect.y){
                    typey = PoseType.EYECENTER_TOLESS;
                } else if(previewFrameCropRect.y + previewFrameCropRect.height < rect.y + rect.height) {
                    typey = PoseType.EYECENTER_TOMUCH;
                }

                if(typex != null || typey != null){break;}
            }

            if(typex == null && typey == null) {
                decisions.unitOk(FramingInappropriate.FACE_OUTOF_OUTLINE);
                return true;
            } else if(typex != null || typey != null) {
                decisions.unitFailure(FramingInappropriate.FACE_OUTOF_OUTLINE,typex == null ? PoseType.OK.ordinal() :(typex.ordinal()),typey ==null ? PoseType.OK.ordinal() : typey.ordinal());
                while (headWidthes.size() > 1) headWidthes.poll();
                return false;
            }
        }

        return false;
    }

    /**
     * 满面探测
     * @return 是否ok
     */
    private boolean distanceEvaluate() {
        // Uses the newest face rect. It is too far if its picture-scale width is below
        // faceWidthLimit or its width is below 80% of the outline, and too close if it is wider
        // than the outline; closeness is checked first. With outline 200: 150 is far, 210 is
        // close, 180 passes if 180*scale reaches the limit.
        if(!faceWidthes.isEmpty() && previewFrameFaceRect != null) {
            Rect last = faceWidthes.last();

            boolean instancefar = Math.round(last.width * picVsPreScale) < faceWidthLimit;

            if(last.width < (int) (previewFrameFaceRect.width * 0.8f)) {
                instancefar = true;
            }
            if(last.width > previewFrameFaceRect.width) {
                /**
                 * 贴的太近
                 */
                triggerDistranceOk = 0;
                decisions.unitFailure(
                        FramingInappropriate.DISTANCE,PoseType.DISTANCE_CLOSED.ordinal());
                return false;
            } else if(instancefar) {
                triggerDistranceOk = 0;
                decisions.unitFailure(
                        FramingInappropriate.DISTANCE,PoseType.DISTANCE_FAR.ordinal());
                return false;
            } else if(triggerDistranceOk > CNT_FIRSTFACE) {
                triggerDistranceOk = 0;
                decisions.unitOk(FramingInappropriate.DISTANCE);
            }
            triggerDistranceOk ++;
            // In range returns true even on frames where unitOk is not re-sent.
            return true;
        }

        return false;
    }

    /**
     * 脸部抖动检测
     * @return  是否ok
     */
    private boolean shakeDetect() {
        // Threshold is the rounded mean head width divided by the profile divisor; mean 120 with
        // divisor 10 gives 12, so centres spanning 8x5 px count as still. faceFounded queues the
        // head first, so the queue is not empty here.
        faceCenterArea();

        int threshold = avarage(this.headWidthes) / cameraProfile.thresholdEyesCenterAreaLine();
        if(headCenterArea.width() <= threshold && headCenterArea.height() <= threshold)  {
            cnt_still ++;
            if(cnt_still > CNT_SHAKE){
                cnt_still = 0;
                decisions.unitOk(FramingInappropriate.FACE_SHAKING);
            }
            return true;
        } else {//移动距离
            cnt_still = 0;
            decisions.unitFailure(FramingInappropriate.FACE_SHAKING);

        }

        return false;
    }

    /**
     * Starts a zero-size rect at the first centre and extends it over the rest, truncating
     * coordinates to int. With no centres the previous area stays.
     */
    private android.graphics.Rect faceCenterArea() {
        Point point = null;
        for(final Point p : headCenter){
            if(point == null) {
                point = p;
                headCenterArea.set(Double.valueOf(point.x).intValue(),Double.valueOf(point.y).intValue(),Double.valueOf(point.x).intValue(),Double.valueOf(point.y).intValue());
                continue;
            }

            headCenterArea.union(Double.valueOf(p.x).intValue(),Double.valueOf(p.y).intValue());
        }

        return headCenterArea;
    }

    private void singlePointAline(){
    }

    /**
     * 找不到人脸回调<br/>
     *     处理不适宜内容
     */
    private void faceNotFound() {
        // Counts consecutive frames with no face, but only frames that are not skipped; the fourth
        // such miss clears the tracking queues and reports FACE_NOTFOUND.
        cnt_facenotfound ++;
        if(cnt_facenotfound > CNT_FACE_NOTFOUND) {
            cnt_facenotfound = 0;

            // Refocus is requested only when centres were queued, so one loss triggers it once.
            if(!headCenter.isEmpty()){
                headCenter.clear();
                if(focusCallback!=null && this.previewFrameFaceRect != null) {
                    focusCallback.onRequireFocus(this.previewFrameFaceRect,true);
                }
            }

            if(!headWidthes.isEmpty()) headWidthes.clear();
            if(!faceWidthes.isEmpty()) faceWidthes.clear();
            if(!eyesDistances.isEmpty()) eyesDistances.clear();
            if(!asmPoints.isEmpty()) asmPoints.clear();

            cnt_still = 0;

            decisions.unitFailure(FramingInappropriate.FACE_NOTFOUND);

            if (!modeAlineDistance) {
                // Nothing zooms unless a zoomer is set, so without one there is nothing to restore.
                if(zoomer != null && cameraProfile.enableFramingZoom() && !cameraProfile.enableFixScale()){
                    zoomer.zoom(1f);//恢复缩放
                }
            }
        }
    }

    private boolean faceWidthShaking() {
        return standardDeviation(faceWidthes) > 0.025;
    }

    /**
     * Copies the queued widths into an array for the relative deviation below.
     */
    private double standardDeviation(BoundedQueue<Rect>  bsc){
        Integer[] arr = new Integer[bsc.size()];
        int i = 0;
        for(Rect l : bsc){
            arr[i++] = l.width;
        }
        return standardDeviation(arr);
    }

    /**
     * Rounds the mean width; widths 100 and 101 give 100.5, which rounds to 101. Returns -1 when
     * the widths sum to 0 and throws on an empty queue.
     */
    private int avarage(BoundedQueue<Rect> bsc) {
        if(bsc.isEmpty()){
            throw new IllegalArgumentException("quque empty");
        }

        int widthSum = 0;
        for(final Rect rect : bsc){
            widthSum+= rect.width;
        }

        return  widthSum == 0 ? -1 : Math.round(Float.valueOf(widthSum)/bsc.size());
    }

    /**
     * Queues the centre, head and face rects and checks the eye line. The checks below can only
     * clear angleok, so it ends true only when the angle and every check that ran passed.
     */
    private boolean faceFounded(final Face face) {
        cnt_facenotfound = 0;
        //脸部区域中心坐标
        headCenter.append(face.center);
        //头部区域
        headWidthes.append(face.head);
        boolean angleok = false;
        if(face.eyeCenter() != null) {
            angleok = eyesAngleDetect(face.angelEyeline());// 眼线角
        }

        //脸部区域
        Rect facewidth = face.face();
        if(facewidth != null) {
            faceWidthes.append(facewidth);

        }


        /*首帧处理*/
        if((headCenter.size()+1) == CNT_FIRSTFACE) {//变为可识别状态
            decisions.unitOk(FramingInappropriate.FACE_NOTFOUND);

            //捕捉到脸部重新对焦
            if(focusCallback!=null) focusCallback.onRequireFocus(face.head,false);
        }



        if(modeAlineDistance) {
            singlePointAline();
        } else {
            if(face.feature() != null){
                appendASM(face.feature());
            }

            // Runs once headCenter holds three entries. Each check is always called, so every item
            // reports its own result even after an earlier one fails.
            if((headCenter.size()+1) > CNT_FACE_CENTER_COUNT) {//队列满
                boolean ok_pos = facePositionEvaluate();//脸部居中
                if(angleok && !ok_pos) {
                    angleok = false;
                }

                boolean ok_distance = distanceEvaluate();//满面探测
                if(angleok && !ok_distance) {
                    angleok = false;
                }

                boolean ok_point = shakeDetect();//脸部抖动
                if(angleok && !ok_point) {
                    angleok = false;
                }

                evaluateListener.onEvaluateRate(fps);
            }

            //>>> 缩放取景
            // Zooming is skipped while no zoomer is set.
            if(zoomer != null && cameraProfile.enableFramingZoom() && !cameraProfile.enableFixScale()){
                // Zoom ratio is outline width over the newest face width, or over the mean head
                // width when no face rect is queued; 300 over 150 gives zoom(2).
                float W = this.previewFrameFaceRect.width;
                float w;
                if(null == this.faceWidthes.last()) {
                    w = W / Float.valueOf(avarage(this.headWidthes));
                } else {
                    w = W / faceWidthes.last().width;
                }
                zoomer.zoom(w);
            }
            //<<< 缩放取景
        }
        return angleok;
    }

    /**
     * 眼线角度检测
     * @param horizontalPuzzle 眼线角度
     * @return 是否ok
     */
    private boolean eyesAngleDetect(int horizontalPuzzle) {
        // Absolute eye-line angle above the profile threshold fails; a positive angle reports
        // EYE_INCLINE_LEFT, a negative one EYE_INCLINE_RIGHT.
        if(Math.abs(horizontalPuzzle) > cameraProfile.thresholdEyeslineDegree()) {
            decisions.unitFailure(FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE, horizontalPuzzle > 0 ? PoseType.EYE_INCLINE_LEFT.ordinal() : PoseType.EYE_INCLINE_RIGHT.ordinal());
            return false;
        } else {
            decisions.unitOk(FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE);
            return true;
        }
    }

    private void appendASM(double[] arr) {
        // The array holds x,y pairs, so it makes length/2 points.
        int i = 0,length = arr.length / 2;
        if(null == asmPoint || asmPoint.length != length ){
            asmPoint = new Point[length];

            for(int ix = 0;ix < length;){
                asmPoint[ix++] = new Point(0,0);
            }
        }

        i = 0;
        for(int ix = 0;ix < arr.length;i++){
            asmPoint[i].x = arr[ix++];
            asmPoint[i].y = arr[ix++];
        }

        // The queue keeps this array, so the next frame fills a new one.
        asmPoints.append(asmPoint);
        asmPoint = null;
    }

    /**
     * 求集合的标准差
     *
     * @param num 集合
     * @return 标准差
     */
    private static double standardDeviation(Integer[] num) {
        // 总和
        float sum = 0;
        // Relative deviation: each value's distance from the mean is divided by the value itself
        // before squaring. For widths 100 and 120: mean 110, 0.01 + 0.00694, divided by 2 and
        // rooted gives about 0.092.
        for (int i : num) {
            sum += i;
        }
        // 求平均值
        float avg = sum / num.length;
        // 每个数与avg的差除以该数后平方，再求和
        float dVar = 0;
        for (int i : num) {
            dVar += (i - avg) / i * ((i - avg) / i);
        }

        return Math.sqrt(dVar / (float) num.length);
    }

}
