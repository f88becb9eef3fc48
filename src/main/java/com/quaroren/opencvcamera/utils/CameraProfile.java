/*
 * Keeps the camera's tunable thresholds, calibrations and switches in one process-wide profile.
 * The profile is stored in the "credcamera" SharedPreferences file, and subscribers are told when
 * it changes. onCreate must run before anything else: it binds the preferences, the EventBus and
 * the Resources to the single enum-held instance, then migrates an older stored profile. Most
 * settings follow one pattern: a field holds a sentinel until the getter first reads the stored
 * value or its BASIC_ default, and the setter writes the preference, updates the field and posts a
 * CameraProfileChangedEvent on the bus. reset wipes the stored values and the cached fields
 * together, keeping only the profile version, and toString renders the current values with their
 * suggested ranges.
 */
package com.quaroren.opencvcamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;

import com.quaroren.event.EventBus;
import com.quaroren.event.EventSubscriber;
import com.quaroren.opencvcamera.R;

import java.util.Arrays;

import org.opencv.core.Core;
import org.opencv.core.Mat;

/**
 * The instance is reached through get() or the enum field below; onCreate and every public method
 * work on that one object, so its state is shared by all callers in the process.
 */
public class CameraProfile {
    /**
     * Codes understood by pictureRotate, alinePictureRotate and stringRotate. PR_ROTATE_180 is a
     * degree value while the two mirror codes are small ordinals, so codes are only ever compared
     * for equality. Any other value is shown and applied as no rotation.
     */
    public static final int PR_ROTATE_NONE=0, PR_ROTATE_180=180, PR_ROTATE_VERTICALITY_MIRROR=1, PR_ROTATE_PLANE_MIRROR=2;
    /**
     * Name of the preferences file; reset clears every key in this file, not only the keys
     * declared below.
     */
    private final static String PREF_NAME = "credcamera";
    // basic values
    private final static int      BASIC_CREDPIC_SIZE_MAX=1800, BASIC_PICTURE_ROTATE=0, BASIC_TEKENFRAME_SIZE_FACTOR = 4, BASIC_SINGLE_POINT_FACEWIDTH=-1;
    /**
     * Flag defaults used when a boolean key is absent; BASIC_ENABLE_SSL has no stored key and is
     * only exposed through defaultEnableSSL.
     */
    private final static boolean  BASIC_ENABLE_CUTOFF = false, BASIC_ENABLE_SSL = true, BASIC_ENABLE_FRAMING_ZOOM = true, BASIC_ENABLE_FIX_SCALE = true, BASIC_ENABLE_FIX_ZOOMER = true;
    private final static int      BASIC_EYESLINEDEGREE = 5, BASIC_EYESCENTER_AREALINE = 6;
    /**
     * Zero calibration defaults mean that alineAccelerometerPlane and
     * alineAccelerometerVerticality return raw readings unchanged until a calibration is saved.
     */
    private final static int      BASIC_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION = 0, BASIC_FRAMING_ACCELEROMETER_PLANE_CALIBRATION = 0;
    private final static int      BASIC_FRAMING_ACCELEROMETER_MAX = 10, BASIC_BRIGHTNESS = 128, BASIC_CONTRAST = 40;
    private final static int      BASIC_BACKGROUND_HIST_OFFSET = 10, BASIC_THRESHOLD_PIC_WIDTH_MIN = 1440;
    private final static float    BASIC_THRESHOLD_FRAMING_LUM_MIN = 400.0f, BASIC_THRESHOLD_FRAMING_LUM_MAX = 110000.0f, BASIC_FRAMING_INTRINSIC_SCALE = 1.1f;
    private final static float    BASIC_THRESHOLD_SKEW_NEAR_DISTANCE = 0.2f, BASIC_THRESHOLD_SKEW_FAR_DISTANCE = 0.08f, BASIC_SHARPNESS = 10.0f, BASIC_SHARPNESS2MIN = 5.5f, BASIC_SHARPNESS2MAX = 9.0f;
    private final static float    BASIC_EYECENTER_X_TOLERANCE = 0.1f, BASIC_EYECENTER_Y_TOLERANCE = 0.2f;
    private final static float    BASIC_FACE_POSITION_CENTER = 2.5f;
    private final static long     BASIC_BACKGROUND_COMPLEXITY_EXTR = 5000;
    private final static float    BASIC_COLOR_EXCEPTION = 1.0f;
    // range
    private final static int[] RANG_BRIGHTNESS = {100, 148}, RANGE_CONTRAST={35, 55}, RANG_CREDPIC_SIZE_MAX={1600, 2000}, RANGE_TEKENFRAME_SIZE_FACTOR={3, 6};
    /**
     * Each range pair is {low, high} and is shown after its value by toString; the setters store
     * whatever they are given and do not check it against these bounds.
     */
    private final static float[] RANG_THRESHOLD_FRAMING_LUM_MIN = { 200.0f, 1000.0f }, RANG_THRESHOLD_FRAMING_LUM_MAX={80000.0f, 150000.0f};
    private final static long[] RANG_BACKGROUND_COMPLEXITY_EXTR = { 1000, 10000 };
    private final static int[] RANG_BACKGROUND_HIST_OFFSET = { 5, 30 }, RANG_THRESHOLD_PIC_WIDTH_MIN = {1200, 1600}, RANG_FRAMING_ACCELEROMETER_MAX = { 2, 15 }, RANG_EYESLINEDEGREE={3, 10}, RANG_EYESCENTER_AREALINE={3, 12};
    private final static float[] RANGE_THRESHOLD_SKEW_NEAR_DISTANCE = {0.14f, 0.2f}, RANGE_THRESHOLD_SKEW_FAR_DISTANCE = {0.05f, 0.1f};
    private final static float[] RANG_EYECENTER_X_TOLERANCE = {0.05f, 0.2f}, RANG_EYECENTER_Y_TOLERANCE = {0.05f, 0.2f}, RANG_SHARPNESS = {9.0f, 15.0f},  RANG_SHARPNESS2MIN={4.0f, 7.0f}, RANG_SHARPNESS2MAX={7.0f, 10.0f};
    private final static float[] RANG_FACE_POSITION_CENTER = { 1.5f, 3.5f };
    /**
     * A bare newline separates the lines of the toString report.
     */
    private final static String CRLF = "\n";
    // storage
    private static final String KEY_EYECENTER_X_TOLERANCE="fxtol", KEY_EYECENTER_Y_TOLERANCE="fytol";
    private static final String KEY_COLOR_EXCEPTION="defcolor";
    private static final String KEY_BACKGROUND_COMPLEXITY_EXTR="bgcomplexityextreme";
    private static final String KEY_FACE_POSITION_CENTER="head_position_center";
    private static final String KEY_BACKGROUND_HIST_OFFSET="bghist";
    private static final String KEY_FRAMING_LUM_MIN="lummin", KEY_FRAMING_LUM_MAX="lummax", KEY_PIC_WIDTH_MIN="picwmin";
    private static final String KEY_FRAMING_ZOOM="framingZoom";
    private final static String KEY_FIX_SCALE="fix_scale", KEY_FIX_ZOOMER="fix_zoomer";
    /**
     * Preference keys; renaming one leaves values saved under the old string unreachable, so they
     * read back as defaults.
     */
    private static final String KEY_PICTURE_ROTATE="picrotate", KEY_SHARPNESS="defsharp", KEY_SHARPNESS2MAX = "sharp2max", KEY_SHARPNESS2MIN="sharpness2min", KEY_PICTURE_SIZE ="picture_size", KEY_PREVIEW_SIZE ="preview_size";
    private static final String KEY_BRIGHTNESS="defbright", KEY_CUTOFF="cutoff", KEY_CONTRAST="fgcontrast", KEY_EYESLINEDEGREE="eyesdegree", KEY_EYESCENTER_AREALINE="ecal";
    private static final String KEY_FRAMING_ACCELEROMETER_MAX="accmax", KEY_CREDPIC_SIZE_MAX="credsizemax", KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION="accplanecalibration", KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION="accverticalitycalibration";
    private static final String KEY_SKEW_NEAR_DISTANCE="skewnear", KEY_SKEW_FAR_DISTANCE="skewfar";
    private static final String KEY_FRAMING_INTRINSIC_SCALE="framing_intrinsic_scale";
    private static final String KEY_TEKENFRAME_SIZE_FACTOR="tsf";
    private static final String KEY_SINGLE_POINT_FACESCALE="facescale", KEY_SINGLE_POINT_PREVIEWFACE="previewface", KEY_SINGLE_POINT_PREVIEWFACESIZE="previewfacesize", KEY_SINGLE_POINT_FACEWIDTH="singleptfacewidth";
    /**
     * Read by downwardCompatibility to decide which migration steps still apply; reset writes it
     * back after clearing everything else.
     */
    private static final String KEY_PROFILE_VERSION = "profileversion";
    /**
     * Null until onCreate runs, so any getter or setter called earlier fails on this field.
     */
    private SharedPreferences share;
    private Resources resources;
    /**
     * Sentinels mark a cache as not yet read. Most fields use -1. The rotation and both
     * calibrations use Integer.MAX_VALUE, so a stored zero or negative value stays cached after
     * the first read.
     */
    private int picWidthMin = -1, pictureRotate=Integer.MAX_VALUE, eyesLineDegree=-1, eyesCenterAreaLine=-1, contrast=-1, brightness=-1, credPicSizeMax=-1, accelerometerPlaneCalibration=Integer.MAX_VALUE, accelerometerVerticalityCalibration=Integer.MAX_VALUE, framingAccelerometer=-1, backgroundHistOffset = -1;
    private long backgroundComplexityExtreme=-1;
    /**
     * The float caches use the same rule: -1 for most, and Float.MAX_VALUE for the two eye-centre
     * tolerances, so a tolerance of zero counts as loaded.
     */
    private float framingLumMax=-1.0f, framingLumMin=-1.0f, eyeCenterXTolerance=Float.MAX_VALUE, eyeCenterYTolerance=Float.MAX_VALUE, colorException=-1.0f,
                sharpness=-1.0f, sharpness2max=-1.0f, sharpness2min=-1.0f, skewNearDistance=-1.0f, skewFarDistance=-1.0f, framingFixScale=-1.0f, faceCenter=-1.0f;
    private int takenFrameSizeFactor=-1;
    /**
     * Set only in onCreate; every change event goes through it, and attach and detach register
     * subscribers on it.
     */
    private EventBus listenerContext;
    /**
     * Fixed limit returned by threshodHeadWidthLimitComplyWithStandard; it is not stored in
     * preferences and reset leaves it as it is.
     */
    private int widthLimitComplyWithCredStandard = 300;
    /**
     * null means the flag has not been read yet; reset puts all four back to null.
     */
    private Boolean framingZoom, fixZoomer, fixScale, cutoff;
    /**
     * Caches for the single-point face scale and preview face width; reset sets both to -1 so the
     * next getter call reads preferences.
     */
    private float singlePointFaceScaleInPreview=-1.0f, singlePointPreviewFaceWidth;
    private int singlePointFaceWidthInFraming=-1;
    /**
     * Only the call that finds share still null does anything, so later calls with another Context
     * or bus are ignored. share and listenerContext must be assigned before downwardCompatibility
     * runs, because its calibration resets write preferences and post change events.
     */
    public static void onCreate(Context context, EventBus listenerContext) {
        if (INSTANCE.SINGLETON.instance.share==null) {
            INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, 0);
            INSTANCE.SINGLETON.instance.listenerContext = listenerContext;
            INSTANCE.SINGLETON.instance.resources = context.getResources();
            INSTANCE.SINGLETON.instance.downwardCompatibility();
        }
    }
    /**
     * Every posting setter ends here; it throws if onCreate never set the bus.
     */
    private void profileItemChanged() {
        listenerContext.post(CameraProfileChangedEvent.get());
    }
    /**
     * Brings a stored profile up to version 2. An absent version reads as 0, so a fresh install
     * also takes the version<1 branch and writes zero calibrations, posting two change events.
     * Once 2 is stored, neither branch runs in later processes.
     */
    private void downwardCompatibility() {
        int version = profileVersion();
        if (version<1) {
            resetAccelerometerPlaneCalibration();
            resetAccelerometerVerticalityCalibration();
        }
        if (version<2) {
            profileVersion(2);
        }
    }
    /**
     * Subscribers registered here receive every CameraProfileChangedEvent posted by the setters
     * and by reset; detach removes them from the same bus.
     */
    public final void attach(EventSubscriber context) {
        listenerContext.register(context);
    }
    public final void detach(EventSubscriber context) {
        listenerContext.unregister(context);
    }
    /**
     * The version is read before the clear and written back after it. Without that step, onCreate
     * in the next process would find version 0 and run the migration again, rewriting both
     * calibrations.
     */
    public final void reset() {
        int version = profileVersion();
        // commit writes synchronously and is the only choice before Gingerbread. apply, added in
        // that release, queues the disk write but updates the in-memory map at once, so a read
        // straight after it already sees the new value. Every setter in this class repeats this
        // branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            share.edit().clear().commit();
        else share.edit().clear().apply();
        profileVersion(version);
        // Each cache returns to its own sentinel, so the next getter call reads the now-empty
        // preferences and yields the BASIC_ default.
        picWidthMin = eyesLineDegree = eyesCenterAreaLine = contrast = brightness = credPicSizeMax = framingAccelerometer = backgroundHistOffset = takenFrameSizeFactor = singlePointFaceWidthInFraming = -1;
        pictureRotate = accelerometerPlaneCalibration = accelerometerVerticalityCalibration = Integer.MAX_VALUE;
        backgroundComplexityExtreme = -1;
        framingLumMax = framingLumMin = colorException = sharpness = sharpness2max = sharpness2min = skewNearDistance = skewFarDistance = framingFixScale = faceCenter = singlePointFaceScaleInPreview = singlePointPreviewFaceWidth = -1.0f;
        eyeCenterXTolerance = eyeCenterYTolerance = Float.MAX_VALUE;
        framingZoom = fixZoomer = fixScale = cutoff = null;
        // A single event covers the whole reset instead of one per value.
        profileItemChanged();
    }
    @Override
    public String toString() {
        // Each line has the form label=value, followed by the range where one exists; a brightness
        // of 128 renders as its label, then =128[100, 148]. The values come from the getters, so
        // building the report also loads any setting not yet read. Resources must already be set
        // by onCreate.
        StringBuffer sf = new StringBuffer();
        sf.append(resources.getString(R.string.credcam_profile_key_framing_plane_calibration)).append("=").append(accelerometerPlaneCalibration()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_framing_verticality_calibration)).append("=").append(accelerometerVerticalityCalibration()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_pic_rotate)).append("=").append(stringRotate(pictureRotate())).append(CRLF);

        // Two extra newlines set the calibration and rotation block apart from the thresholds.
        sf.append(CRLF).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_framing_intrinsic_scale)).append("=").append(thresholdFramingIntrinsicScale()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_framing_lum_max)).append("=").append(thresholdFramingLumMax()).append(Arrays.toString(rangThresholdFramingLumMax())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_framing_lum_min)).append("=").append(thresholdFramingLumMin()).append(Arrays.toString(rangThresholdFramingLumMin())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_background_hist_offset)).append("=").append(thresholdBackgroundHistOffset()).append(Arrays.toString(rangThresholdBackgroundHistOffset())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_background_complexity)).append("=").append(thresholdBackgroundComplexityExtreme()).append(Arrays.toString(rangThresholdBackgroundComplexityExtreme())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_credpic_size_max)).append("=").append(thresholdCredPicSizeMax()).append(Arrays.toString(rangThresholdCredPicSizeMax())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_eyecenter_x_olerance)).append("=").append(thresholdEyeCenterXTolerance()).append(Arrays.toString(rangThresholdEyeCenterXTolerance())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_eyecenter_y_olerance)).append("=").append(thresholdEyeCenterYTolerance()).append(Arrays.toString(rangThresholdEyeCenterYTolerance())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_sharpness)).append("=").append(thresholdSharpness()).append(Arrays.toString(rangThresholdSharpness())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_colorexception)).append("=").append(thresholdColorException()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_brightness)).append("=").append(thresholdBrightness()).append(Arrays.toString(rangThresholdBrightness())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_contrast)).append("=").append(thresholdContrast()).append(Arrays.toString(rangThresholdContrast())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_takenpicsizefactor)).append("=").append(thresholdTakenFrameSizeFactor()).append(Arrays.toString(rangThresholdTakenFrameSizeFactor())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_eyescenterarealine)).append("=").append(thresholdEyesCenterAreaLine()).append(Arrays.toString(rangThresholdEyesCenterAreaLine())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_framing_accelerometerthreshold)).append("=").append(thresholdFramingAccelerometer()).append(Arrays.toString(rangThresholdFramingAccelerometer())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_eyesline_degree)).append("=").append(thresholdEyeslineDegree()).append(Arrays.toString(rangThresholdEyeslineDegree())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_skewfardistance)).append("=").append(thresholdSkewFarDistance()).append(Arrays.toString(rangThresholdSkewFarDistance())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_skewneardistance)).append("=").append(thresholdSkewNearDistance()).append(Arrays.toString(rangThresholdSkewNearDistance())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_sharpness2max)).append("=").append(thresholdSharpness2Max()).append(Arrays.toString(rangThresholdSharpness2Max())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_sharpness2min)).append("=").append(thresholdSharpness2Min()).append(Arrays.toString(rangThresholdSharpness2Min())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_pic_minwidht)).append("=").append(thresholdPicWidthMin()).append(Arrays.toString(rangThresholdPicWidthMin())).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_enablecutoff)).append("=").append(enableCutoff()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_enablecframingzoom)).append("=").append(enableFramingZoom()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_enablecfixscale)).append("=").append(enableFixScale()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_enablecfixzoomer)).append("=").append(enableFixZoomer()).append(CRLF);
        sf.append(resources.getString(R.string.credcam_profile_key_single_point_facescale)).append("=").append(thresholdSinglePointFaceScaleInPreview()).append(CRLF);
        // The stored preview size follows the width in parentheses; it reads (null) when no size
        // was ever saved.
        sf.append(resources.getString(R.string.credcam_profile_key_single_point_previewfacewidth)).append("=")
                .append(thresholdSinglePointPreviewFaceWidth()).append("(").append(thresholdSinglePointPreviewFaceWidthSize()).append(")").append(CRLF);
        return sf.toString();
    }
    /**
     * Any code other than the three checked ones, including PR_ROTATE_NONE, gets the no-rotation
     * label. This matches alinePictureRotate, which leaves such frames unchanged.
     */
    private String stringRotate(int rotate) {
        return rotate == PR_ROTATE_180
                ? resources.getString(R.string.credcam_crop_aline_rotate_180)
                : rotate == PR_ROTATE_VERTICALITY_MIRROR
                ? resources.getString(R.string.credcam_crop_aline_rotate_mirror_verticality)
                : rotate == PR_ROTATE_PLANE_MIRROR
                ? resources.getString(R.string.credcam_crop_aline_rotate_mirror_plane)
                : resources.getString(R.string.credcam_crop_aline_rotate_none);
    }
    /**
     * Enum-held singleton: the single CameraProfile is built when the enum class initialises, and
     * both get() and onCreate reach it through SINGLETON.
     */
    enum INSTANCE {
        SINGLETON;
        CameraProfile instance = new CameraProfile();
    }
    /**
     * Returns the instance even before onCreate, but its preference-backed methods need onCreate
     * to have run first.
     */
    public static CameraProfile get() {
        return INSTANCE.SINGLETON.instance;
    }
    /**
     * This scale is also the fallback for thresholdSinglePointFaceScaleInPreview, which reads it
     * when no face scale is stored.
     */
    public final float thresholdFramingIntrinsicScale() {
        if (framingFixScale < 0.0f)
            framingFixScale = share.getFloat(KEY_FRAMING_INTRINSIC_SCALE, BASIC_FRAMING_INTRINSIC_SCALE);
        return framingFixScale;
    }
    /**
     * Setter pattern used throughout: write the preference, replace the cache so later reads skip
     * preferences, then notify subscribers.
     */
    public final void thresholdFramingIntrinsicScale(float scale) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_FRAMING_INTRINSIC_SCALE, scale).commit();
        else share.edit().putFloat(KEY_FRAMING_INTRINSIC_SCALE, scale).apply();
        this.framingFixScale = scale;
        profileItemChanged();
    }
    public int threshodHeadWidthLimitComplyWithStandard() {
        return widthLimitComplyWithCredStandard;
    }
    public final int thresholdPicWidthMin() {
        // Any negative cached value counts as not loaded, so a negative value saved under this key
        // is read from preferences again on every call.
        if (picWidthMin < 0)// not init
            picWidthMin = share.getInt(KEY_PIC_WIDTH_MIN, defaultThresholdPicWidthMin());
        return picWidthMin;
    }
    public final int defaultThresholdPicWidthMin() {
        return BASIC_THRESHOLD_PIC_WIDTH_MIN;
    }
    public final void thresholdPicWidthMin(int frameMin) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_PIC_WIDTH_MIN, frameMin).commit();
        else share.edit().putInt(KEY_PIC_WIDTH_MIN, frameMin).apply();
        this.picWidthMin = frameMin;
        profileItemChanged();
    }
    /**
     * The shared constant array is returned itself; writing into it would change the range for
     * every caller and for toString.
     */
    public final int[] rangThresholdPicWidthMin() {
        return RANG_THRESHOLD_PIC_WIDTH_MIN;
    }
    public float thresholdFramingLumMin() {
        if (framingLumMin < 0.0f)// not init
            framingLumMin = share.getFloat(KEY_FRAMING_LUM_MIN, defaultThresholdFramingLumMin());
        return framingLumMin;
    }
    public final void thresholdFramingLumMin(float frameMin) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_FRAMING_LUM_MIN, frameMin).commit();
        else share.edit().putFloat(KEY_FRAMING_LUM_MIN, frameMin).apply();
        this.framingLumMin = frameMin;
        profileItemChanged();
    }
    public final float defaultThresholdFramingLumMin() {
        return BASIC_THRESHOLD_FRAMING_LUM_MIN;
    }
    public final float[] rangThresholdFramingLumMin() {
        return RANG_THRESHOLD_FRAMING_LUM_MIN;
    }
    public float thresholdFramingLumMax() {
        if (framingLumMax < 0.0f)// not init
            framingLumMax = share.getFloat(KEY_FRAMING_LUM_MAX, defaultThresholdFramingLumMax());
        return framingLumMax;
    }
    public final void thresholdFramingLumMax(float frameMax) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_FRAMING_LUM_MAX, frameMax).commit();
        else share.edit().putFloat(KEY_FRAMING_LUM_MAX, frameMax).apply();
        this.framingLumMax = frameMax;
        profileItemChanged();
    }
    public final float defaultThresholdFramingLumMax() {
        return BASIC_THRESHOLD_FRAMING_LUM_MAX;
    }
    public final float[] rangThresholdFramingLumMax() {
        return RANG_THRESHOLD_FRAMING_LUM_MAX;
    }
    /**
     * Same lazy read as above; the setter below stores its argument under the accmax key.
     */
    public int thresholdFramingAccelerometer() {
        if (framingAccelerometer < 0)// not init
            framingAccelerometer = share.getInt(KEY_FRAMING_ACCELEROMETER_MAX, defaultThresholdFramingAccelerometer());
        return framingAccelerometer;
    }
    public final int defaultThresholdFramingAccelerometer() {
        return BASIC_FRAMING_ACCELEROMETER_MAX;
    }
    public final int[] rangThresholdFramingAccelerometer() {
        return RANG_FRAMING_ACCELEROMETER_MAX;
    }
    public final void thresholdFramingAccelerometer(int degree) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_FRAMING_ACCELEROMETER_MAX, degree).commit();
        else share.edit().putInt(KEY_FRAMING_ACCELEROMETER_MAX, degree).apply();
        this.framingAccelerometer = degree;
        profileItemChanged();
    }
    /**
     * Subtracts the stored calibration from a raw reading: with a calibration of 3, a reading of 7
     * becomes 4 and a reading of 0 becomes -3.
     */
    public int alineAccelerometerPlane(int degree) {
        return (degree-accelerometerPlaneCalibration());
    }
    public int alineAccelerometerVerticality(int degree) {
        return (degree-accelerometerVerticalityCalibration());
    }
    /**
     * Integer.MAX_VALUE is the sentinel here, so a saved calibration of 0 or any negative value
     * stays cached after the first read.
     */
    public int accelerometerPlaneCalibration() {
        if (accelerometerPlaneCalibration == Integer.MAX_VALUE)// not init
            accelerometerPlaneCalibration = share.getInt(KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION, BASIC_FRAMING_ACCELEROMETER_PLANE_CALIBRATION);
        return accelerometerPlaneCalibration;
    }
    /**
     * Stores the plane calibration read back by accelerometerPlaneCalibration and subtracted in
     * alineAccelerometerPlane.
     */
    public final void thresholdAccelerometerPlane(int degree) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION, degree).commit();
        else share.edit().putInt(KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION, degree).apply();
        this.accelerometerPlaneCalibration = degree;
        profileItemChanged();
    }
    /**
     * Writes the zero default instead of removing the key, so a change event is posted just as for
     * any other setter.
     */
    public void resetAccelerometerPlaneCalibration() {
        thresholdAccelerometerPlane(BASIC_FRAMING_ACCELEROMETER_PLANE_CALIBRATION);
    }
    /**
     * Vertical counterpart of thresholdAccelerometerPlane; its value is subtracted in
     * alineAccelerometerVerticality.
     */
    public final void thresholdAccelerometerVerticality(int degree) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION, degree).commit();
        else share.edit().putInt(KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION, degree).apply();
        this.accelerometerVerticalityCalibration = degree;
        profileItemChanged();
    }
    public int accelerometerVerticalityCalibration() {
        if (accelerometerVerticalityCalibration == Integer.MAX_VALUE)// not init
            accelerometerVerticalityCalibration = share.getInt(KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION, BASIC_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION);
        return accelerometerVerticalityCalibration;
    }
    /**
     * Also called by downwardCompatibility when the stored profile version is below 1.
     */
    public void resetAccelerometerVerticalityCalibration() {
        thresholdAccelerometerVerticality(BASIC_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION);
    }

    public int thresholdBackgroundHistOffset() {
        if (backgroundHistOffset < 0)
            backgroundHistOffset = share.getInt(KEY_BACKGROUND_HIST_OFFSET, defaultThresholdBackgroundHistOffset());
        return backgroundHistOffset;
    }
    public final void thresholdBackgroundHistOffset(int off) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_BACKGROUND_HIST_OFFSET, off).commit();
        else share.edit().putInt(KEY_BACKGROUND_HIST_OFFSET, off).apply();
        this.backgroundHistOffset = off;
        profileItemChanged();
    }
    public final int defaultThresholdBackgroundHistOffset() {
        return BASIC_BACKGROUND_HIST_OFFSET;
    }
    public final int[] rangThresholdBackgroundHistOffset() {
        return RANG_BACKGROUND_HIST_OFFSET;
    }
    /**
     * The value is stored as a long; getLong and putLong must stay paired, because
     * SharedPreferences throws ClassCastException when a key is read as a different type.
     */
    public long thresholdBackgroundComplexityExtreme() {
        if (backgroundComplexityExtreme < 0)
            backgroundComplexityExtreme = share.getLong(KEY_BACKGROUND_COMPLEXITY_EXTR, defaultThresholdBackgroundComplexityExtreme());
        return backgroundComplexityExtreme;
    }
    public final void thresholdBackgroundComplexityExtreme(long extr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putLong(KEY_BACKGROUND_COMPLEXITY_EXTR, extr).commit();
        else share.edit().putLong(KEY_BACKGROUND_COMPLEXITY_EXTR, extr).apply();
        this.backgroundComplexityExtreme = extr;
        profileItemChanged();
    }
    public final long defaultThresholdBackgroundComplexityExtreme() {
        return BASIC_BACKGROUND_COMPLEXITY_EXTR;
    }
    public final long[] rangThresholdBackgroundComplexityExtreme() {
        return RANG_BACKGROUND_COMPLEXITY_EXTR;
    }
    /**
     * Default 1800 with a suggested range of 1600 to 2000 shown by toString.
     */
    public int thresholdCredPicSizeMax() {
        if (credPicSizeMax < 0)// not init
            credPicSizeMax = share.getInt(KEY_CREDPIC_SIZE_MAX, defaultThresholdCredPicSizeMax());
        return credPicSizeMax;
    }
    public final void thresholdCredPicSizeMax(int sizeMax) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_CREDPIC_SIZE_MAX, sizeMax).commit();
        else share.edit().putInt(KEY_CREDPIC_SIZE_MAX, sizeMax).apply();
        this.credPicSizeMax = sizeMax;
        profileItemChanged();
    }
    public final int defaultThresholdCredPicSizeMax() {
        return BASIC_CREDPIC_SIZE_MAX;
    }
    public final int[] rangThresholdCredPicSizeMax() {
        return RANG_CREDPIC_SIZE_MAX;
    }
    public final float defaultThresholdFaceCenter() {
        return BASIC_FACE_POSITION_CENTER;
    }
    /**
     * Lazily read like the others; its range is available through rangThresholdFaceCenter,
     * although toString does not print it.
     */
    public final float thresholdFaceCenter() {
        if (faceCenter < 0.0f)
            faceCenter = share.getFloat(KEY_FACE_POSITION_CENTER, defaultThresholdFaceCenter());
        return faceCenter;
    }
    public final void thresholdFaceCenter(float headCenter) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_FACE_POSITION_CENTER, headCenter).commit();
        else share.edit().putFloat(KEY_FACE_POSITION_CENTER, headCenter).apply();
        this.faceCenter = headCenter;
        profileItemChanged();
    }
    public final float[] rangThresholdFaceCenter() {
        return RANG_FACE_POSITION_CENTER;
    }
    /**
     * Applies the stored rotation code to the frame in place. Core.flip with code -1 flips both
     * axes, which equals a 180 degree turn, and code 1 flips around the vertical axis. The
     * vertical-mirror case gets a Mat from YUV420Utils and copies it into the caller's Mat, so the
     * caller sees the result. Codes not listed leave the frame unchanged.
     */
    public void alinePictureRotate(Mat mat) {
        int rotate = pictureRotate();
        if (rotate == PR_ROTATE_NONE);
        else if (rotate == PR_ROTATE_180) {
            Core.flip(mat, mat, -1);
        } else if (rotate == PR_ROTATE_VERTICALITY_MIRROR) {
            YUV420Utils.verticalityMirrorTrans(mat).copyTo(mat);
        } else if (rotate == PR_ROTATE_PLANE_MIRROR) {
            Core.flip(mat, mat, 1);
        }
    }
    /**
     * Unlike most setters it posts no change event, so subscribers see a new rotation only the
     * next time they read it.
     */
    public final void pictureRotate(int rotate) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_PICTURE_ROTATE, rotate).commit();
        else share.edit().putInt(KEY_PICTURE_ROTATE, rotate).apply();
        pictureRotate = rotate;
    }
    /**
     * An absent key yields BASIC_PICTURE_ROTATE, which equals PR_ROTATE_NONE.
     */
    public final int pictureRotate() {
        if (pictureRotate==Integer.MAX_VALUE) // not init
            pictureRotate = share.getInt(KEY_PICTURE_ROTATE, BASIC_PICTURE_ROTATE);
        return pictureRotate;
    }
    /**
     * Removes the key and restores the sentinel, so the next read returns the default; no event is
     * posted.
     */
    public final void resetPictureRotate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().remove(KEY_PICTURE_ROTATE).commit();
        else share.edit().remove(KEY_PICTURE_ROTATE).apply();
        pictureRotate = Integer.MAX_VALUE;
    }
    /**
     * Float.MAX_VALUE marks the cache as not loaded, so a stored tolerance of zero or below is
     * still cached.
     */
    public float thresholdEyeCenterXTolerance() {
        if (eyeCenterXTolerance == Float.MAX_VALUE)// not init
            eyeCenterXTolerance = share.getFloat(KEY_EYECENTER_X_TOLERANCE, defaultThresholdEyeCenterXTolerance());
        return eyeCenterXTolerance;
    }
    public float defaultThresholdEyeCenterXTolerance() {
        return BASIC_EYECENTER_X_TOLERANCE;
    }
    public void thresholdEyeCenterXTolerance(float xTolerance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_EYECENTER_X_TOLERANCE, xTolerance).commit();
        else share.edit().putFloat(KEY_EYECENTER_X_TOLERANCE, xTolerance).apply();
        this.eyeCenterXTolerance = xTolerance;
        profileItemChanged();
    }
    public final float[] rangThresholdEyeCenterXTolerance() {
        return RANG_EYECENTER_X_TOLERANCE;
    }
    /**
     * Same handling as the x tolerance, with its own key and default of 0.2.
     */
    public float thresholdEyeCenterYTolerance() {
        if (eyeCenterYTolerance == Float.MAX_VALUE)// not init
            eyeCenterYTolerance = share.getFloat(KEY_EYECENTER_Y_TOLERANCE, defaultThresholdEyeCenterYTolerance());
        return eyeCenterYTolerance;
    }
    public float defaultThresholdEyeCenterYTolerance() {
        return BASIC_EYECENTER_Y_TOLERANCE;
    }
    public void thresholdEyeCenterYTolerance(float yTolerance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_EYECENTER_Y_TOLERANCE, yTolerance).commit();
        else share.edit().putFloat(KEY_EYECENTER_Y_TOLERANCE, yTolerance).apply();
        this.eyeCenterYTolerance = yTolerance;
        profileItemChanged();
    }
    public float[] rangThresholdEyeCenterYTolerance() {
        return RANG_EYECENTER_Y_TOLERANCE;
    }
    /**
     * Default 5 with a suggested range of 3 to 10.
     */
    public int thresholdEyeslineDegree() {
        if (eyesLineDegree < 0)
            eyesLineDegree = share.getInt(KEY_EYESLINEDEGREE, defaultThresholdEyeslineDegree());
        return eyesLineDegree;
    }
    public final void thresholdEyeslineDegree(int degree) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_EYESLINEDEGREE, degree).commit();
        else share.edit().putInt(KEY_EYESLINEDEGREE, degree).apply();
        this.eyesLineDegree = degree;
        profileItemChanged();
    }
    public final int defaultThresholdEyeslineDegree() {
        return BASIC_EYESLINEDEGREE;
    }
    public final int[] rangThresholdEyeslineDegree() {
        return RANG_EYESLINEDEGREE;
    }
    /**
     * Default 6 with a suggested range of 3 to 12.
     */
    public int thresholdEyesCenterAreaLine() {
        if (eyesCenterAreaLine < 0)
            eyesCenterAreaLine = share.getInt(KEY_EYESCENTER_AREALINE, defaultThresholdEyesCenterAreaLine());
        return eyesCenterAreaLine;
    }
    public final void thresholdEyesCenterAreaLine(int line) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_EYESCENTER_AREALINE, line).commit();
        else share.edit().putInt(KEY_EYESCENTER_AREALINE, line).apply();
        this.eyesCenterAreaLine = line;
        profileItemChanged();
    }
    public final int defaultThresholdEyesCenterAreaLine() {
        return BASIC_EYESCENTER_AREALINE;
    }
    public final int[] rangThresholdEyesCenterAreaLine() {
        return RANG_EYESCENTER_AREALINE;
    }
    /**
     * Default 10.0 with a suggested range of 9 to 15; thresholdSharpness2Min and
     * thresholdSharpness2Max are stored separately and are not tied to this value.
     */
    public float thresholdSharpness() {
        if (sharpness < 0.0f)// not init
            sharpness = share.getFloat(KEY_SHARPNESS, defaultThresholdSharpness());
        return sharpness;
    }
    public final void thresholdSharpness(float sharp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SHARPNESS, sharp).commit();
        else share.edit().putFloat(KEY_SHARPNESS, sharp).apply();
        this.sharpness = sharp;
        profileItemChanged();
    }
    public final float defaultThresholdSharpness() {
        return BASIC_SHARPNESS;
    }
    public final float[] rangThresholdSharpness() {
        return RANG_SHARPNESS;
    }

    /**
     * The suggested ranges of this maximum (7 to 10) and of thresholdSharpness2Min (4 to 7) meet
     * at 7, but the setters do not keep the minimum below the maximum.
     */
    public float thresholdSharpness2Max() {
        if (sharpness2max < 0.0f)// not init
            sharpness2max = share.getFloat(KEY_SHARPNESS2MAX, defaultThresholdSharpness2Max());
        return sharpness2max;
    }
    public final void thresholdSharpness2Max(float sharp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SHARPNESS2MAX, sharp).commit();
        else share.edit().putFloat(KEY_SHARPNESS2MAX, sharp).apply();
        this.sharpness2max = sharp;
        profileItemChanged();
    }
    public final float defaultThresholdSharpness2Max() {
        return BASIC_SHARPNESS2MAX;
    }
    public final float[] rangThresholdSharpness2Max() {
        return RANG_SHARPNESS2MAX;
    }
    public float thresholdSharpness2Min() {
        if (sharpness2min < 0.0f)// not init
            sharpness2min = share.getFloat(KEY_SHARPNESS2MIN, defaultThresholdSharpness2Min());
        return sharpness2min;
    }
    public final void thresholdSharpness2Min(float sharp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SHARPNESS2MIN, sharp).commit();
        else share.edit().putFloat(KEY_SHARPNESS2MIN, sharp).apply();
        this.sharpness2min = sharp;
        profileItemChanged();
    }
    public final float defaultThresholdSharpness2Min() {
        return BASIC_SHARPNESS2MIN;
    }
    public final float[] rangThresholdSharpness2Min() {
        return RANG_SHARPNESS2MIN;
    }

    /**
     * No range array exists for this value, so toString prints it without brackets.
     */
    public float thresholdColorException() {
        if (colorException < 0.0f)// not init
            colorException = share.getFloat(KEY_COLOR_EXCEPTION, defaultThresholdColorException());
        return colorException;
    }
    public final void thresholdColorException(float precisionPR) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_COLOR_EXCEPTION, precisionPR).commit();
        else share.edit().putFloat(KEY_COLOR_EXCEPTION, precisionPR).apply();
        this.colorException = precisionPR;
        profileItemChanged();
    }
    public float defaultThresholdColorException() {
        return BASIC_COLOR_EXCEPTION;
    }
    /**
     * Default 128 with a suggested range of 100 to 148.
     */
    public int thresholdBrightness() {
        if (brightness < 0)// not init
            brightness = share.getInt(KEY_BRIGHTNESS, defaultThresholdBrightness());
        return brightness;
    }
    public final void thresholdBrightness(int light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_BRIGHTNESS, light).commit();
        else share.edit().putInt(KEY_BRIGHTNESS, light).apply();
        this.brightness = light;
        profileItemChanged();
    }
    public final int defaultThresholdBrightness() {
        return BASIC_BRIGHTNESS;
    }
    public final int[] rangThresholdBrightness() {
        return RANG_BRIGHTNESS;
    }
    public int thresholdContrast() {
        if (contrast < 0)// not init
            contrast = share.getInt(KEY_CONTRAST, defaultThresholdContrast());
        return contrast;
    }
    public final void thresholdContrast(int contra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_CONTRAST, contra).commit();
        else share.edit().putInt(KEY_CONTRAST, contra).apply();
        this.contrast = contra;
        profileItemChanged();
    }
    public final int defaultThresholdContrast() {
        return BASIC_CONTRAST;
    }
    public final int[] rangThresholdContrast() {
        return RANGE_CONTRAST;
    }
    /**
     * Delegates to the ExpectSize enum, so the width limit lives in one shared place.
     */
    public final Point expectTakenFrameSize(Point preview, int previewFormat) {
        return ExpectSize.SIZE.size(preview, previewFormat);
    }
    /**
     * Single-constant enum holding the target width used by expectTakenFrameSize.
     */
    enum ExpectSize {
        SIZE;
        int widthLimit = 1800;
        // scales the preview to widthLimit, keeping its aspect ratio
        Point size(Point preview, int previewFormat) {
            // Division is in float: a 1280x720 preview gives 1800/1280 = 1.40625, times 720 =
            // 1012.5, truncated to 1800x1012. With a preview width of zero the quotient is
            // infinite and intValue yields Integer.MAX_VALUE, or 0 when the height is also zero,
            // since infinity times zero is NaN.
            Point size = new Point(widthLimit, Float.valueOf(widthLimit/Float.valueOf(preview.x)*preview.y).intValue());
            return size;
        }
    }
    /**
     * Default 4 with a suggested range of 3 to 6.
     */
    public int thresholdTakenFrameSizeFactor() {
        if (takenFrameSizeFactor < 0)
            takenFrameSizeFactor = share.getInt(KEY_TEKENFRAME_SIZE_FACTOR, defaultThresholdTakenFrameSizeFactor());
        return takenFrameSizeFactor;
    }
    public final void thresholdTakenFrameSizeFactor(int factor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_TEKENFRAME_SIZE_FACTOR, factor).commit();
        else share.edit().putInt(KEY_TEKENFRAME_SIZE_FACTOR, factor).apply();
        this.takenFrameSizeFactor = factor;
        profileItemChanged();
    }
    public final int defaultThresholdTakenFrameSizeFactor() {
        return BASIC_TEKENFRAME_SIZE_FACTOR;
    }
    public final int[] rangThresholdTakenFrameSizeFactor() {
        return RANGE_TEKENFRAME_SIZE_FACTOR;
    }

    /**
     * Near and far skew distances are stored independently; the setters do not enforce any order
     * between them.
     */
    public final void thresholdSkewNearDistance(float ser) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SKEW_NEAR_DISTANCE, ser).commit();
        else share.edit().putFloat(KEY_SKEW_NEAR_DISTANCE, ser).apply();
        this.skewNearDistance = ser;
        profileItemChanged();
    }
    public final float thresholdSkewNearDistance() {
        if (skewNearDistance < 0.0f)// not init
            skewNearDistance = share.getFloat(KEY_SKEW_NEAR_DISTANCE, defaultThresholdSkewNearDistance());
        return skewNearDistance;
    }
    public final float defaultThresholdSkewNearDistance() {
        return BASIC_THRESHOLD_SKEW_NEAR_DISTANCE;
    }
    public final float[] rangThresholdSkewNearDistance() {
        return RANGE_THRESHOLD_SKEW_NEAR_DISTANCE;
    }
    public final void thresholdSkewFarDistance(float ser) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SKEW_FAR_DISTANCE, ser).commit();
        else share.edit().putFloat(KEY_SKEW_FAR_DISTANCE, ser).apply();
        this.skewFarDistance = ser;
        profileItemChanged();
    }
    public final float thresholdSkewFarDistance() {
        if (skewFarDistance < 0.0f)// not init
            skewFarDistance = share.getFloat(KEY_SKEW_FAR_DISTANCE, defaultThresholdSkewFarDistance());
        return skewFarDistance;
    }
    public final float defaultThresholdSkewFarDistance() {
        return BASIC_THRESHOLD_SKEW_FAR_DISTANCE;
    }
    public final float[] rangThresholdSkewFarDistance() {
        return RANGE_THRESHOLD_SKEW_FAR_DISTANCE;
    }
    /**
     * Only a default exists for this flag; no key stores it, so reset has nothing to clear.
     */
    public final Boolean defaultEnableSSL() { return BASIC_ENABLE_SSL; }

    public final void enableCutoff(boolean cutoff) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putBoolean(KEY_CUTOFF, cutoff).commit();
        else share.edit().putBoolean(KEY_CUTOFF, cutoff).apply();
        this.cutoff = cutoff;
        profileItemChanged();
    }
    /**
     * Returns the boxed cache, which is loaded on the first call and stays non-null until reset.
     */
    public final Boolean enableCutoff() {
        if (cutoff == null)
            cutoff = share.getBoolean(KEY_CUTOFF, defaultEnableCutoff());
        return cutoff;
    }
    public final Boolean defaultEnableCutoff() {
        return BASIC_ENABLE_CUTOFF;
    }
    public final Boolean defaultEnableFramingZoom() {
        return BASIC_ENABLE_FRAMING_ZOOM;
    }
    /**
     * This flag also gates enableFixScale and enableFixZoomer.
     */
    public final Boolean enableFramingZoom() {
        if (framingZoom == null)
            framingZoom = share.getBoolean(KEY_FRAMING_ZOOM, defaultEnableFramingZoom());
        return framingZoom;
    }
    public final Boolean defaultEnableFixScale() {
        return BASIC_ENABLE_FIX_SCALE;
    }
    /**
     * The raw stored flag is cached, but the result is ANDed with enableFramingZoom. With framing
     * zoom off this returns false even when the flag is true, and turning framing zoom back on
     * brings the stored flag back into effect.
     */
    public final Boolean enableFixScale() {
        if (fixScale == null)
            fixScale = share.getBoolean(KEY_FIX_SCALE, defaultEnableFixScale());
        return fixScale && enableFramingZoom();
    }
    public final void enableFixScale(boolean f) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putBoolean(KEY_FIX_SCALE, f).commit();
        else share.edit().putBoolean(KEY_FIX_SCALE, f).apply();
        this.fixScale = f;
        profileItemChanged();
    }
    public final Boolean defaultEnableFixZoomer() {
        return BASIC_ENABLE_FIX_ZOOMER;
    }
    /**
     * Same gating as enableFixScale: the zoomer flag only counts while framing zoom is on.
     */
    public final Boolean enableFixZoomer() {
        if (fixZoomer == null)
            fixZoomer = share.getBoolean(KEY_FIX_ZOOMER, defaultEnableFixZoomer());
        return fixZoomer && enableFramingZoom();
    }
    public final void enableFixZoomer(boolean f) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putBoolean(KEY_FIX_ZOOMER, f).commit();
        else share.edit().putBoolean(KEY_FIX_ZOOMER, f).apply();
        this.fixZoomer = f;
        profileItemChanged();
    }

    /**
     * With nothing stored, the fallback is the intrinsic scale as it is when this value is first
     * read (1.1 by default). A later change to the intrinsic scale does not alter an already
     * cached face scale until reset.
     */
    public float thresholdSinglePointFaceScaleInPreview() {
        if (singlePointFaceScaleInPreview < 0.0f) {// not init
            singlePointFaceScaleInPreview = share.getFloat(KEY_SINGLE_POINT_FACESCALE, thresholdFramingIntrinsicScale());
        }
        return singlePointFaceScaleInPreview;
    }
    public final void thresholdSinglePointFaceScaleInPreview(float scale) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SINGLE_POINT_FACESCALE, scale).commit();
        else share.edit().putFloat(KEY_SINGLE_POINT_FACESCALE, scale).apply();
        this.singlePointFaceScaleInPreview = scale;
        profileItemChanged();
    }

    /**
     * Only a negative cache, such as the -1 left by reset, triggers a read of the stored width,
     * with -1 when nothing was saved.
     */
    public final float thresholdSinglePointPreviewFaceWidth() {
        if (singlePointPreviewFaceWidth < 0.0f)// not init
            singlePointPreviewFaceWidth = share.getFloat(KEY_SINGLE_POINT_PREVIEWFACE, -1.0f);
        return singlePointPreviewFaceWidth;
    }
    /**
     * No cache: the "width,height" string saved with the face width is read directly, and null
     * comes back when it was never saved or after reset.
     */
    public final String thresholdSinglePointPreviewFaceWidthSize() {
        return share.getString(KEY_SINGLE_POINT_PREVIEWFACESIZE, null);
    }
    /**
     * Two separate edits store the width and the preview size it was measured against, for example
     * "640,480"; only the width is kept in a field.
     */
    public final void thresholdSinglePointPreviewFaceWidth(float width, int previewWidth, int previewHeight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putFloat(KEY_SINGLE_POINT_PREVIEWFACE, width).commit();
        else share.edit().putFloat(KEY_SINGLE_POINT_PREVIEWFACE, width).apply();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            share.edit().putString(KEY_SINGLE_POINT_PREVIEWFACESIZE, previewWidth+","+previewHeight).commit();
        else share.edit().putString(KEY_SINGLE_POINT_PREVIEWFACESIZE, previewWidth+","+previewHeight).apply();
        this.singlePointPreviewFaceWidth = width;
        profileItemChanged();
    }

    /**
     * Stored as "width,height", for example "1920,1080", with no cache; callers parse the string
     * and must handle null when nothing was saved.
     */
    public final String thresholdPictureSize() {
        return share.getString(KEY_PICTURE_SIZE, null);
    }
    public final void thresholdPictureSize(int width, int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            share.edit().putString(KEY_PICTURE_SIZE, width+","+height).commit();
        else share.edit().putString(KEY_PICTURE_SIZE, width+","+height).apply();
        profileItemChanged();
    }
    /**
     * Same "width,height" format as the picture size and likewise not cached; the event is posted
     * after the write.
     */
    public final void thresholdPreviewSize(int width, int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            share.edit().putString(KEY_PREVIEW_SIZE, width+","+height).commit();
        else
            share.edit().putString(KEY_PREVIEW_SIZE, width+","+height).apply();
        profileItemChanged();
    }
    public final String thresholdPreviewSize() {
        return share.getString(KEY_PREVIEW_SIZE, null);
    }
    /**
     * Changing this flag also changes what enableFixScale and enableFixZoomer return, since both
     * are ANDed with it; one event covers all three.
     */
    public final void enableFramingZoom(boolean zoom) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putBoolean(KEY_FRAMING_ZOOM, zoom).commit();
        else share.edit().putBoolean(KEY_FRAMING_ZOOM, zoom).apply();
        this.framingZoom = zoom;
        profileItemChanged();
    }

    /**
     * The default of -1 equals the sentinel, so until a width is saved each call reads preferences
     * again and returns -1.
     */
    public int thresholdSinglePointFaceWidthInFraming() {
        if (singlePointFaceWidthInFraming < 0)
            singlePointFaceWidthInFraming = share.getInt(KEY_SINGLE_POINT_FACEWIDTH, defaultThresholdSinglePointFaceWidthInFraming());
        return singlePointFaceWidthInFraming;
    }
    public final void thresholdSinglePointFaceWidthInFraming(int width) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_SINGLE_POINT_FACEWIDTH, width).commit();
        else share.edit().putInt(KEY_SINGLE_POINT_FACEWIDTH, width).apply();
        this.singlePointFaceWidthInFraming = width;
        profileItemChanged();
    }
    public final int defaultThresholdSinglePointFaceWidthInFraming() {
        return BASIC_SINGLE_POINT_FACEWIDTH;
    }
    /**
     * Returns 0 when the key is absent, and downwardCompatibility treats that as the oldest
     * profile.
     */
    public final int profileVersion() {
        return share.getInt(KEY_PROFILE_VERSION, 0);
    }
    /**
     * Private and posts no event: the version is bookkeeping for migration and reset, not a
     * setting that subscribers watch.
     */
    private final void profileVersion(int version) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) share.edit().putInt(KEY_PROFILE_VERSION, version).commit();
        else share.edit().putInt(KEY_PROFILE_VERSION, version).apply();
    }
}
