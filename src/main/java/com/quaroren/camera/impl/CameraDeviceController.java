/*
 * Wraps one opened android.hardware.Camera and its CameraInfo behind the CameraController
 * interface. The constructor reads the camera's Parameters once and turns each supported-value
 * list into boolean flags, sorted CameraSize arrays, SparseArray lookups and numeric limits. The
 * is...Supported and most get methods then answer from those fields without asking the camera
 * again. Setters instead read the current Parameters, change one value and write them back, so
 * each change reaches the device at once. Picture capture runs through a TakePictureHandler
 * created on demand, preview frames through PreviewFrameAdapter, and release stops that handler
 * before releasing the camera.
 */
package com.quaroren.camera.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.quaroren.camera.AutoFocusCallback;
import com.quaroren.camera.CameraController;
import com.quaroren.camera.CameraSize;
import com.quaroren.camera.PictureDataCallback;
import com.quaroren.camera.PreviewFrameCallback;
import com.quaroren.camera.ResolutionAreaComparator;
import com.quaroren.camera.ResolutionRatioComparator;
import com.quaroren.camera.ShutterCallback;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * {@link CameraController} implementation for {@link android.hardware.Camera} api.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
final class CameraDeviceController implements CameraController {

    /**
     * Holds the same CameraSize objects as pictureSizes, reordered by sizeComparatorDescending. It
     * stays null when the camera reports no picture sizes.
     */
    private CameraSize[] pictureSizesSortedByWidth;

    /**
     * Every reported preview size, wrapped as CameraSize and sorted with sizeComparatorAscending.
     * setPreviewSize and getPreviewSizesBetween scan this array in that order. It stays null when
     * no preview sizes are reported.
     */
    private CameraSize[] previewSizes;

    /**
     * Shares its elements with previewSizes but is ordered by sizeComparatorDescending instead.
     */
    private CameraSize[] previewSizesSortedByWidth;

    /**
     * Picture sizes sorted with sizeComparatorAscending. getPictureSizesLargerThan keeps this
     * order, so it decides which pair findMatchingSizes returns first.
     */
    private CameraSize[] pictureSizes;

    /**
     * The flash flags stay false unless parseFlashModes receives a non-empty list.
     */
    private boolean flashTorchSupported = false;

    private boolean flashAutoSupported = false;

    private boolean flashRedEyeSupported = false;

    private boolean whiteBalanceCloudyDaylightSupported = false;

    private boolean whiteBalanceDaylightSupported = false;

    private boolean whiteBalanceFluorescentSupported = false;

    private boolean whiteBalanceWarmFluorescentSupported = false;

    private boolean whiteBalanceIncandescentSupported = false;

    private boolean whiteBalanceShadeSupported = false;

    private boolean whiteBalanceTwilightSupported = false;

    /**
     * True for any non-empty white balance list, whichever specific modes that list contains.
     */
    private boolean whiteBalanceSupported = false;

    private boolean whiteBalanceAutoSupported = false;

    private boolean focusAutoSupported = false;

    private boolean focusContinuousVideoSupported = false;

    private boolean focusEdofSupported = false;

    private boolean focusFixedSupported = false;

    private boolean focusInfinitySupported = false;

    private boolean focusMacroSupported = false;

    private boolean focusContinuousPictureSupported = false;

    private boolean effectMonoSupported = false;

    private boolean effectNegativeSupported = false;

    private boolean effectSolarizeSupported = false;

    private boolean effectSepiaSupported = false;

    private boolean effectPosterizeSupported = false;

    private boolean effectWhiteboardSupported = false;

    private boolean effectBlackboardSupported = false;

    private boolean antibandingAutoSupported = false;

    private boolean antibanding50HzSupported = false;

    private boolean antibanding60HzSupported = false;

    private boolean effectAquaSupported = false;

    /**
     * The camera is fixed for this controller's whole life. After release() frees it, the setters
     * and getters here that call into it can no longer be used.
     */
    private final Camera camera;
    /**
     * Supplies the facing direction for isFrontFacing and the sensor data that
     * updateDisplayOrientation passes to DisplayOrientationUtils.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * Created on the first takePicture call and reused afterwards. It is null until then, which is
     * why release() checks it.
     */
    private TakePictureHandler captureSequence;

    /**
     * Filled by parseSceneModes. sceneHdrSupported can only become true on API 17 or later,
     * because it is checked behind a runtime version test.
     */
    private boolean sceneActionSupported = false;
    private boolean sceneAutoSupported = false;
    private boolean sceneBarcodeSupported = false;
    private boolean sceneBeachSupported = false;
    private boolean sceneCandlelightSupported = false;
    private boolean sceneFireworksSupported = false;
    private boolean sceneLandscapeSupported = false;
    private boolean sceneNightSupported = false;
    private boolean sceneNightPortraitSupported = false;
    private boolean scenePartySupported = false;
    private boolean scenePortraitSupported = false;
    private boolean sceneSnowSupported = false;
    private boolean sceneSportsSupported = false;
    private boolean sceneSteadyPhotoSupported = false;
    private boolean sceneSunsetSupported = false;
    private boolean sceneTheatreSupported = false;
    private boolean sceneHdrSupported = false;
    /**
     * Picture and preview format flags are set by matching the integer codes the driver reports. A
     * flag is only ever switched to true, and codes not listed in the parse methods are ignored.
     */
    private boolean pictureJpegSupported = false;
    private boolean pictureNv16Supported = false;
    private boolean pictureNv21Supported = false;
    private boolean pictureRgb565Supported = false;
    private boolean pictureYuy2Supported = false;
    private boolean pictureYv12Supported = false;
    private boolean pictureUnknownFormatSupported = false;
    private boolean previewJpegSupported = false;
    private boolean previewNv16Supported = false;
    private boolean previewNv21Supported = false;
    private boolean previewRgb565Supported = false;
    private boolean previewYuy2Supported = false;
    private boolean previewYv12Supported = false;
    private boolean pictureY8Supported = false;
    private boolean pictureY16Supported = false;
    private boolean pictureDepth16Supported = false;
    private boolean pictureYuv420888Supported = false;
    private boolean pictureYuv422888Supported = false;
    private boolean pictureYuv444888Supported = false;
    private boolean pictureFlexRgb888Supported = false;
    private boolean pictureFlexRgba8888Supported = false;
    private boolean pictureRawSensorSupported = false;
    private boolean pictureRaw10Supported = false;
    private boolean pictureRaw12Supported = false;
    private boolean previewUnknownFormatSupported = false;

    /**
     * Unmodifiable view of the driver's frame rate list. It is null when the driver reports none.
     */
    private List<Integer> previewFrameRates;

    /**
     * findMatchingSizes fills these as parallel lists, so index i of pictureMatches and index i of
     * previewMatches form one ratio-matched pair. Each call replaces both lists.
     */
    private List<Point> pictureMatches;
    private List<Point> previewMatches;

    /**
     * The three maps key the same video sizes by area, width and height. Sizes sharing a key
     * overwrite each other, so only the last one in the driver's list survives. For example,
     * 640x480 and 480x640 both key to area 307200.
     */
    private SparseArray<Camera.Size> videoSizesByArea;
    private SparseArray<Camera.Size> videoSizesByWidth;
    private SparseArray<Camera.Size> videoSizesByHeight;
    /**
     * Thumbnail lookups built the same way as the video maps, with the same last-one-wins rule on
     * shared keys.
     */
    private SparseArray<Camera.Size> thumbnailSizesByArea;
    private SparseArray<Camera.Size> thumbnailSizesByWidth;
    private SparseArray<Camera.Size> thumbnailSizesByHeight;

    /**
     * Set by updateDisplayOrientation and 0 until that method runs.
     */
    private int displayRotation;
    /**
     * Stays 0 both when the device reports no metering areas and when the query is missing on the
     * platform. In either case meteringAreasSupported becomes false.
     */
    private int maxNumMeteringAreas;

    /**
     * These two comparators drive every sort of the preview and picture arrays. The ascending
     * field holds an area comparator and the descending field holds a ratio comparator.
     */
    private Comparator<? super CameraSize> sizeComparatorAscending = new ResolutionAreaComparator();
    private Comparator<? super CameraSize> sizeComparatorDescending = new ResolutionRatioComparator();
    /**
     * Snapshot of the parameters taken at construction. getFlattenedParameters reads fresh
     * parameters rather than this string.
     */
    private String flattenedParameters;
    /**
     * True when every reported preview frame rate is equal, for example a list holding only 30.
     */
    private boolean fixedPreviewFrameRate;
    /**
     * Looked up by reflection in the constructor and null when the camera's class lacks the
     * method. addRawImageCallbackBuffer checks it before invoking.
     */
    private Method rawImageCallbackBufferMethod;
    private int minExposureCompensation;
    private int maxExposureCompensation;
    private int maxNumFocusAreas;
    private int maxZoom;
    private int maxNumDetectedFaces;
    private float focalLength;
    private int maxPreviewFrameRate;
    private int minPreviewFrameRate;
    /**
     * The last orientation applied by updateDisplayOrientation, or 0 before the first call.
     */
    private int displayOrientation;
    private float exposureCompensationStep;
    private boolean flashSupported;
    private boolean autoWhiteBalanceLockSupported;
    private boolean autoExposureLockSupported;
    private boolean smoothZoomSupported;
    private boolean videoSnapshotSupported;
    private boolean zoomSupported;
    private boolean meteringAreasSupported;
    private boolean focusAreasSupported;
    private boolean faceDetectionSupported;
    private boolean exposureCompensationSupported;
    /**
     * Kept exactly as the driver returned it: a list of int[] ranges, possibly null.
     */
    private List<int[]> supportedPreviewFpsRanges;


    /**
     * Fills every capability field from a single Parameters read. Later, only setters and the
     * getters that call getParameters themselves see changes to the camera's state.
     */
    CameraDeviceController(Camera camera, Camera.CameraInfo cameraInfo) {
        this.camera = camera;
        this.cameraInfo = cameraInfo;

        // One Parameters snapshot feeds all the parse calls below, so the capability fields
        // reflect the camera as it was at construction.
        Camera.Parameters params = camera.getParameters();
        parseFlashModes(params.getSupportedFlashModes());
        parseAntibanding(params.getSupportedAntibanding());
        parseColorEffects(params.getSupportedColorEffects());
        parseFocusModes(params.getSupportedFocusModes());
        parseJpegThumbnailSizes(params.getSupportedJpegThumbnailSizes());
        parsePictureFormats(params.getSupportedPictureFormats());
        parsePictureSizes(params.getSupportedPictureSizes());
        parsePreviewFormats(params.getSupportedPreviewFormats());
        this.supportedPreviewFpsRanges = params.getSupportedPreviewFpsRange();
        parsePreviewFrameRates(params.getSupportedPreviewFrameRates());
        parsePreviewSizes(params.getSupportedPreviewSizes());
        parseSceneModes(params.getSupportedSceneModes());
        // The calls wrapped in NoSuchMethodError catches use Parameters methods that older
        // platform levels lack. When such a call fails, the field keeps its default of false, 0 or
        // null.
        try {
            parseVideoSizes(params.getSupportedVideoSizes());
        } catch (NoSuchMethodError e) {
        }
        parseWhiteBalance(params.getSupportedWhiteBalance());
        try {
            autoWhiteBalanceLockSupported = params.isAutoWhiteBalanceLockSupported();
        } catch (NoSuchMethodError e) {
        }

        try {
            autoExposureLockSupported = params.isAutoExposureLockSupported();
        } catch (NoSuchMethodError e) {
        }

        smoothZoomSupported = params.isSmoothZoomSupported();
        maxZoom = params.getMaxZoom();

        this.focalLength = params.getFocalLength();
        this.flattenedParameters = params.flatten();

        try {
            videoSnapshotSupported = params.isVideoSnapshotSupported();
        } catch (NoSuchMethodError e) {

        }

        zoomSupported = params.isZoomSupported();


        try {
            maxNumDetectedFaces = params.getMaxNumDetectedFaces();
        } catch (NoSuchMethodError e) {
        }
        // The derived flags rely on those defaults. If getMaxNumDetectedFaces is missing,
        // maxNumDetectedFaces stays 0 and face detection reads as unsupported.
        faceDetectionSupported = (maxNumDetectedFaces > 0);

        try{
            maxNumFocusAreas = params.getMaxNumFocusAreas();
        }catch (NoSuchMethodError e){}
        focusAreasSupported = (maxNumFocusAreas>0);

        minExposureCompensation = params.getMinExposureCompensation();
        maxExposureCompensation = params.getMaxExposureCompensation();
        exposureCompensationStep = params.getExposureCompensationStep();
        // Equal bounds mean there is no compensation range. For example, min 0 and max 0 gives
        // false, while -2 and 2 gives true.
        exposureCompensationSupported = minExposureCompensation != maxExposureCompensation;

        try {
            maxNumMeteringAreas = params.getMaxNumMeteringAreas();
        }catch(NoSuchMethodError e){}

        meteringAreasSupported = maxNumMeteringAreas > 0;

        // Vendor-specific method, only present on some devices.
        try {
            // getMethod finds only public methods, including inherited ones. When the method is
            // absent, NoSuchMethodException is caught and the field stays null.
            this.rawImageCallbackBufferMethod = this.camera.getClass().getMethod("addRawImageCallbackBuffer", new Class<?>[]{byte[].class});
        } catch (NoSuchMethodException ex) {

        }
    }

    /**
     * Sets the overall flag for any non-empty list and each specific mode flag by membership. A
     * null or empty list sets the overall flag false and leaves the specific flags at their
     * current values, which are false at construction.
     */
    private void parseWhiteBalance(List<String> supportedWhiteBalance) {
        if (supportedWhiteBalance != null && !supportedWhiteBalance.isEmpty()) {
            this.whiteBalanceSupported = true;
            this.whiteBalanceAutoSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO);
            this.whiteBalanceCloudyDaylightSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
            this.whiteBalanceDaylightSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
            this.whiteBalanceFluorescentSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
            this.whiteBalanceIncandescentSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
            this.whiteBalanceShadeSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_SHADE);
            this.whiteBalanceTwilightSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
            this.whiteBalanceWarmFluorescentSupported = supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT);


        } else {
            this.whiteBalanceSupported = false;
        }
    }

    /**
     * A null or empty list leaves all three video maps null, so anything reading them must allow
     * for null.
     */
    private void parseVideoSizes(List<Camera.Size> supportedVideoSizes) {
        if (supportedVideoSizes != null && !supportedVideoSizes.isEmpty()) {
            this.videoSizesByArea = new SparseArray<>(supportedVideoSizes.size());
            this.videoSizesByWidth = new SparseArray<>(supportedVideoSizes.size());
            this.videoSizesByHeight = new SparseArray<>(supportedVideoSizes.size());
            for (Camera.Size size : supportedVideoSizes) {
                // The area key is width times height; for example, 1920x1080 is stored under
                // 2073600.
                this.videoSizesByArea.put(size.height * size.width, size);
                this.videoSizesByWidth.put(size.width, size);
                this.videoSizesByHeight.put(size.height, size);
            }
        }
    }

    @TargetApi(17)
    private void parseSceneModes(List<String> supportedSceneModes) {
        // A null or empty list leaves every scene flag false.
        if (supportedSceneModes != null && !supportedSceneModes.isEmpty()) {
            if (null != supportedSceneModes && !supportedSceneModes.isEmpty()) {
                this.sceneActionSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_ACTION);//运动模式
                this.sceneAutoSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO);//自动模式
                this.sceneBarcodeSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_BARCODE);// 条码
                this.sceneBeachSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_BEACH);//沙滩
                this.sceneCandlelightSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_CANDLELIGHT);//烛光
                this.sceneFireworksSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_FIREWORKS);//焰火
                this.sceneLandscapeSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_LANDSCAPE);//风景
                this.sceneNightSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_NIGHT);//夜景
                this.sceneNightPortraitSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT);//夜间人像
                this.scenePartySupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_PARTY);//聚会
                this.scenePortraitSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_PORTRAIT);//肖像
                this.sceneSnowSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_SNOW);//下雪
                this.sceneSportsSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_SPORTS);//运动
                this.sceneSteadyPhotoSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_STEADYPHOTO);//稳定的照片
                this.sceneSunsetSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_SUNSET);//日落
                this.sceneTheatreSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_THEATRE);//剧场
                // SCENE_MODE_HDR exists only from API 17, so its membership is checked only on
                // such devices.
                if (Build.VERSION.SDK_INT >= 17) {
                    this.sceneHdrSupported = supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_HDR);
                }

            }
        }
    }

    @Override
    @TargetApi(17)
    public void setHdrSceneMode() {
        // On platforms below API 17 this method does nothing and reports no error.
        if (Build.VERSION.SDK_INT >= 17) {
            Camera.Parameters params = this.camera.getParameters();
            // The supported flag is not checked here. Callers should check isHdrSceneModeSupported
            // first, since setParameters throws a RuntimeException when the device rejects a
            // value.
            params.setSceneMode(Camera.Parameters.SCENE_MODE_HDR);
            this.camera.setParameters(params);
        }
    }

    @Override
    public boolean isHdrSceneModeSupported() {
        return this.sceneHdrSupported;
    }

    /**
     * Builds two arrays holding the same CameraSize instances, then sorts each with a different
     * comparator. A null or empty input leaves both arrays null.
     */
    private void parsePreviewSizes(List<Camera.Size> supportedPreviewSizes) {

        if (null != supportedPreviewSizes && !supportedPreviewSizes.isEmpty()) {
            this.previewSizes = new CameraSize[supportedPreviewSizes.size()];
            this.previewSizesSortedByWidth = new CameraSize[supportedPreviewSizes.size()];
            for (int ii = 0; ii < supportedPreviewSizes.size(); ++ii) {
                this.previewSizes[ii] = new CameraSize(supportedPreviewSizes.get(ii));
                this.previewSizesSortedByWidth[ii] = previewSizes[ii];
            }
            java.util.Arrays.sort(this.previewSizes, this.sizeComparatorAscending);
            java.util.Arrays.sort(this.previewSizesSortedByWidth, this.sizeComparatorDescending);
        }
    }

    /**
     * Searches the supported preview sizes by area first, then accepts either orientation of the
     * request, and returns false when nothing matches. It reads previewSizes without a null check,
     * so the camera must have reported preview sizes.
     */
    @Override
    public boolean setPreviewSize(Point size) {
        boolean applied = false;
        Camera.Parameters params = this.camera.getParameters();
        int width = size.x;
        int height = size.y;
        int area = width * height;
        CameraSize[] sizes;
        int count = (sizes = this.previewSizes).length;

        for (int i = 0; i < count; ++i) {
            CameraSize candidate = sizes[i];
            // Area is a quick filter before the exact tests. A request of 720x1280 has area
            // 921600, which matches a candidate of 1280x720. That candidate fails the exact test,
            // passes the swapped test, and 1280x720 is applied.
            if (candidate.area == area) {
                if (candidate.point.x == size.x && candidate.point.y == size.y) {
                    params.setPreviewSize(candidate.point.x, candidate.point.y);
                    this.camera.setParameters(params);
                    applied = true;
                    break;
                }

                // The swapped test lets a request given in portrait order select the size as the
                // driver lists it.
                if (candidate.point.x == size.y && candidate.point.y == size.x) {
                    params.setPreviewSize(candidate.point.x, candidate.point.y);
                    this.camera.setParameters(params);
                    applied = true;
                    break;
                }
            }
        }

        return applied;
    }

    /**
     * Tracks the minimum and maximum over the list. For example, rates 15, 24 and 30 give min 15,
     * max 30 and fixedPreviewFrameRate false. A null or empty list leaves previewFrameRates null
     * and both bounds at 0.
     */
    private void parsePreviewFrameRates(List<Integer> supportedPreviewFrameRates) {
        if (null != supportedPreviewFrameRates && !supportedPreviewFrameRates.isEmpty()) {
            // unmodifiableList wraps the driver's list as a read-only view rather than copying it.
            this.previewFrameRates = Collections.unmodifiableList(supportedPreviewFrameRates);
            this.minPreviewFrameRate = Integer.MAX_VALUE;
            this.maxPreviewFrameRate = Integer.MIN_VALUE;

            for (Integer fr : supportedPreviewFrameRates) {
                if (this.maxPreviewFrameRate < fr) {
                    this.maxPreviewFrameRate = fr;
                }

                if (this.minPreviewFrameRate > fr) {
                    this.minPreviewFrameRate = fr;
                }
            }
            this.fixedPreviewFrameRate = this.maxPreviewFrameRate == this.minPreviewFrameRate;
        }
    }

    /**
     * Each reported integer sets at most one flag. Codes outside the seven listed are skipped.
     */
    private void parsePreviewFormats(List<Integer> supportedPreviewFormats) {
        if (null != supportedPreviewFormats && !supportedPreviewFormats.isEmpty()) {
            for (Iterator<Integer> iterator = supportedPreviewFormats.iterator(); ((Iterator) iterator).hasNext(); ) {
                int format = iterator.next().intValue();
                if (256 == format) {
                    this.previewJpegSupported = true;
                } else if (16 == format) {
                    this.previewNv16Supported = true;
                } else if (17 == format) {
                    this.previewNv21Supported = true;
                } else if (4 == format) {
                    this.previewRgb565Supported = true;
                } else if (20 == format) {
                    this.previewYuy2Supported = true;
                } else if (842094169 == format) {
                    this.previewYv12Supported = true;
                } else if (0 == format) {
                    this.previewUnknownFormatSupported = true;
                }
            }
        }
    }

    @Override
    public boolean isJpegPreviewFormatSupported() {
        return this.previewJpegSupported;
    }

    @Override
    public void setJpegPreviewFormat() {
        // Parameters is a snapshot, so the change takes effect only when setParameters writes it
        // back. The other format setters below follow the same pattern.
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(256);
        this.camera.setParameters(params);
    }

    /**
     * A value of -1 is treated as ISO 100. The method tries four vendor key pairs in order; the
     * first list holding a matching entry gets that entry written under the paired key. It returns
     * whether any value was written.
     */
    @Override
    public boolean setIso(int iso) {
        boolean found = false;
        if (-1 == iso) {
            iso = 100;
        }

        // Vendor-specific parameter keys listing and setting the ISO value.
        String[] ISO_KEYS = new String[]{"iso-values", "iso-mode-values", "iso-speed-values", "nv-picture-iso-values"};
        String[] ISO_MODE_KEYS = new String[]{"iso", "iso", "iso-speed", "nv-picture-iso"};
        String values = "";
        Camera.Parameters parameters = null;

        // The label lets a match, or an unexpected exception, leave both loops at once.
        nextISO:
        for (int i = 0; i < ISO_KEYS.length; i++) {
            // Fresh parameters are read for each key. A null string means the device does not use
            // this key, and the loop moves on to the next pair.
            values = camera.getParameters().get(ISO_KEYS[i]);
            if (values != null) {
                String[] splitArrays = values.split(",");

                // split never returns null. A zero-length array only arises when the string
                // consists solely of commas, for example ",,".
                if (splitArrays == null || splitArrays.length == 0)
                    continue;

                Log.w("CameraDeviceController", "iso_values_key:" + ISO_KEYS[i] + " iso:" + ISO_MODE_KEYS[i]);
                Log.w("CameraDeviceController", "values:" + values + " :" + splitArrays);
                for (String splitArray : splitArrays) {
                    try {
                        // This is a substring test. With iso 100 and values "auto,ISO100,ISO200",
                        // the entry "ISO100" matches and is written unchanged under "iso". The
                        // first entry in list order that contains the digits is chosen.
                        if (splitArray.contains(String.valueOf(iso))) {
                            Log.w("CameraDeviceController", "find iso value:" + splitArray);
                            parameters = camera.getParameters();
                            parameters.set(ISO_MODE_KEYS[i], splitArray);
                            camera.setParameters(parameters);
                            found = true;
                            break nextISO;
                        }
                    } catch (NumberFormatException e) {
                    } catch (Exception e) {
                        // A NumberFormatException just moves on to the next entry. Any other
                        // exception, for example setParameters rejecting the value, ends the whole
                        // search with found still false.
                        break nextISO;
                    }
                }
            }
        }

        return found;
    }

    @Override
    public void setNv16PreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(16);
        this.camera.setParameters(params);
    }

    @Override
    public boolean isNv21PreviewFormatSupported() {
        return this.previewNv21Supported;
    }

    @Override
    public void setNv21PreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(17);
        this.camera.setParameters(params);
    }

    @Override
    public boolean isRgb565PreviewFormatSupported() {
        return this.previewRgb565Supported;
    }

    @Override
    public void setRgb565PreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(4);
        this.camera.setParameters(params);
    }

    @Override
    public boolean isYuy2PreviewFormatSupported() {
        return this.previewYuy2Supported;
    }

    @Override
    public void setYuy2PreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(20);
        this.camera.setParameters(params);
    }

    @Override
    public boolean isYv12PreviewFormatSupported() {
        return this.previewYv12Supported;
    }

    @Override
    public void setYv12PreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(842094169);
        this.camera.setParameters(params);
    }

    @Override
    public boolean isFlexRgba8888FormatSupported() {
        return this.pictureFlexRgba8888Supported;
    }

    @Override
    public void setFlexRgba8888PreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();
        params.setPreviewFormat(42);
        this.camera.setParameters(params);
    }

    /**
     * Gives display names for the integer codes also handled in parsePreviewFormats. Code 0 yields
     * "UNKNOWN", and any unlisted code yields the default string.
     */
    private String getFormatName(int format) {
        String name = "UNKNOWN Not assgin";
        if (256 == format) {
            name = "JPEG";
        } else if (16 == format) {
            name = "NV16";
        } else if (17 == format) {
            name = "NV21";
        } else if (4 == format) {
            name = "RGB_565";
        } else if (0 == format) {
            name = "UNKNOWN";
        } else if (20 == format) {
            name = "YUY2";
        } else if (842094169 == format) {
            name = "YV12";
        }

        return name;
    }

    @Override
    public int getPreviewFormat() {
        // Reads the live parameters, so this reflects the last successful setter call rather than
        // construction-time state.
        return this.camera.getParameters().getPreviewFormat();
    }

    /**
     * Works like parsePreviewSizes. A null or empty list leaves both arrays null, so
     * getPictureSizesLargerThan returns null and findMatchingSizes returns null.
     */
    private void parsePictureSizes(List<Camera.Size> sizes) {
        if (null != sizes && !sizes.isEmpty()) {
            this.pictureSizes = new CameraSize[sizes.size()];
            this.pictureSizesSortedByWidth = new CameraSize[sizes.size()];

            for (int index = 0; index < sizes.size(); ++index) {
                this.pictureSizes[index] = new CameraSize((Camera.Size) sizes.get(index));
                this.pictureSizesSortedByWidth[index] = this.pictureSizes[index];
            }

            java.util.Arrays.sort(this.pictureSizes, this.sizeComparatorAscending);
            java.util.Arrays.sort(this.pictureSizesSortedByWidth, this.sizeComparatorDescending);
        }
    }

    @Override
    public void setPictureSize(Point size) {
        // The size is not checked against the supported list; x is passed as width and y as
        // height.
        Camera.Parameters params = this.camera.getParameters();
        params.setPictureSize(size.x, size.y);
        this.camera.setParameters(params);
    }

    /**
     * Returns the first picture size and preview size with the same ratio, as
     * {@code [picture, preview]}, or null when none matches.
     */
    @Override
    public Point[] findMatchingSizes(int minPictureSide, int minPreviewSide, int maxPreviewSide) {
        // Each helper returns null when no sizes were parsed, and an empty array when none pass
        // its filter. In either case no pair is found and the method returns null.
        CameraSize[] previewSizeArray = this.getPreviewSizesBetween(minPreviewSide, maxPreviewSide);
        CameraSize[] pictureSizeArray = this.getPictureSizesLargerThan(minPictureSide);
        Point[] result = null;
        if (previewSizeArray != null && pictureSizeArray != null) {
            // New lists are made on each call, so the fields hold only the latest call's matches.
            this.pictureMatches = new ArrayList();
            this.previewMatches = new ArrayList();
            CameraSize[] pictureCandidates = pictureSizeArray;
            int pictureCount = pictureSizeArray.length;

            for (int pictureIndex = 0; pictureIndex < pictureCount; ++pictureIndex) {
                CameraSize pictureSize = pictureCandidates[pictureIndex];
                CameraSize[] previewCandidates = previewSizeArray;
                int previewCount = previewSizeArray.length;

                for (int previewIndex = 0; previewIndex < previewCount; ++previewIndex) {
                    CameraSize previewSize = previewCandidates[previewIndex];
                    // Ratios must be exactly equal. Pairs are gathered picture-first, so the first
                    // pair is the earliest picture size (in pictureSizes order) that has any
                    // equal-ratio preview, together with the earliest such preview in previewSizes
                    // order.
                    if (pictureSize.ratio == previewSize.ratio) {
                        Point picturePoint = new Point(pictureSize.point.x, pictureSize.point.y);
                        Point previewPoint = new Point(previewSize.point.x, previewSize.point.y);
                        this.pictureMatches.add(picturePoint);
                        this.previewMatches.add(previewPoint);
                    }
                }
            }

            if (this.pictureMatches.size() > 0) {
                // The result order is fixed: index 0 is the picture size and index 1 is the
                // preview size.
                result = new Point[2];
                result[0] = this.pictureMatches.get(0);
                result[1] = this.previewMatches.get(0);
            }
        }

        return result;
    }

    private CameraSize[] getPictureSizesLargerThan(int minSide) {
        CameraSize[] result = null;
        if (this.pictureSizes != null && this.pictureSizes.length != 0) {
            ArrayList<CameraSize> matches = new ArrayList<>();

            for (int index = 0; index < this.pictureSizes.length; ++index) {
                CameraSize size = this.pictureSizes[index];
                // The comparison is strict. With minSide 1080, 1920x1080 is dropped because 1080
                // is not greater than 1080, while 2560x1440 is kept. The surviving sizes keep the
                // pictureSizes order.
                boolean larger = Math.min(size.point.y, size.point.x) > minSide;
                if (larger) {
                    matches.add(size);
                }
            }

            result = matches.toArray(new CameraSize[matches.size()]);
        }

        return result;
    }

    private CameraSize[] getPreviewSizesBetween(int minSide, int maxSide) {
        CameraSize[] result = null;
        if (this.previewSizes != null && this.previewSizes.length != 0) {
            ArrayList<CameraSize> matches = new ArrayList<>();
            CameraSize[] sizes = this.previewSizes;
            int count = this.previewSizes.length;

            for (int index = 0; index < count; ++index) {
                CameraSize size = sizes[index];
                int shortSide = Math.min(size.point.x, size.point.y);
                int longSide = Math.max(size.point.x, size.point.y);
                // Both bounds are strict. With minSide 480 and maxSide 1920, 1280x720 is kept,
                // 1920x1080 is dropped because 1920 is not below 1920, and 640x480 is dropped
                // because 480 is not above 480.
                boolean inRange = shortSide > minSide && longSide < maxSide;
                if (inRange) {
                    matches.add(size);
                }
            }

            result = matches.toArray(new CameraSize[matches.size()]);
        }

        return result;
    }

    @Override
    public Point getPictureSize() {
        // Reads the live parameters and returns width as x and height as y.
        Camera.Size size = this.camera.getParameters().getPictureSize();
        return new Point(size.width, size.height);
    }

    /**
     * Same scheme as parsePreviewFormats over a longer list of codes; unlisted codes are ignored.
     */
    private void parsePictureFormats(List<Integer> formats) {
        if (null != formats && !formats.isEmpty()) {
            for (Iterator<Integer> iterator = formats.iterator(); ((Iterator) iterator).hasNext(); ) {
                int format = iterator.next().intValue();
                if (256 == format) {
                    this.pictureJpegSupported = true;
                } else if (16 == format) {
                    this.pictureNv16Supported = true;
                } else if (17 == format) {
                    this.pictureNv21Supported = true;
                } else if (4 == format) {
                    this.pictureRgb565Supported = true;
                } else if (20 == format) {
                    this.pictureYuy2Supported = true;
                } else if (842094169 == format) {
                    this.pictureYv12Supported = true;
                } else if (538982489 == format) {
                    this.pictureY8Supported = true;
                } else if (540422489 == format) {
                    this.pictureY16Supported = true;
                } else if (1144402265 == format) {
                    this.pictureDepth16Supported = true;
                } else if (35 == format) {
                    this.pictureYuv420888Supported = true;
                } else if (39 == format) {
                    this.pictureYuv422888Supported = true;
                } else if (40 == format) {
                    this.pictureYuv444888Supported = true;
                } else if (41 == format) {
                    this.pictureFlexRgb888Supported = true;
                } else if (42 == format) {
                    this.pictureFlexRgba8888Supported = true;
                } else if (32 == format) {
                    this.pictureRawSensorSupported = true;
                } else if (37 == format) {
                    this.pictureRaw10Supported = true;
                } else if (38 == format) {
                    this.pictureRaw12Supported = true;
                } else if (0 == format) {
                    this.pictureUnknownFormatSupported = true;
                }
            }
        }
    }

    @Override
    public boolean isJpegPictureFormatSupported() {
        return this.pictureJpegSupported;
    }

    @Override
    public void setJpegPictureFormat(int quality) {
        // Format and quality go to the camera in a single setParameters call, so they are applied
        // together or rejected together. quality is passed through unchanged.
        Camera.Parameters params = this.camera.getParameters();
        params.setPictureFormat(256);
        params.setJpegQuality(quality);
        this.camera.setParameters(params);
    }

    @Override
    public boolean isNv16PreviewFormatSupported() {
        return this.previewNv16Supported;
    }

    @Override
    public int getPictureFormat() {
        return this.camera.getParameters().getPictureFormat();
    }

    @Override
    public String getPictureFormatName() {
        // Maps the live picture format code through getFormatName.
        return this.getFormatName(this.getPictureFormat());
    }

    /**
     * Builds the thumbnail maps like parseVideoSizes; a null or empty list leaves all three null.
     */
    private void parseJpegThumbnailSizes(List<Camera.Size> sizes) {
        if (null != sizes && !sizes.isEmpty()) {
            this.thumbnailSizesByArea = new SparseArray(sizes.size());
            this.thumbnailSizesByWidth = new SparseArray(sizes.size());
            this.thumbnailSizesByHeight = new SparseArray(sizes.size());
            Iterator iterator = sizes.iterator();

            while (iterator.hasNext()) {
                Camera.Size size = (Camera.Size) iterator.next();
                this.thumbnailSizesByArea.put(size.height * size.width, size);
                this.thumbnailSizesByWidth.put(size.width, size);
                this.thumbnailSizesByHeight.put(size.height, size);
            }
        }
    }

    private void parseFocusModes(List<String> focusModes) {
        // A null or empty list leaves every focus flag false.
        if (null != focusModes && !focusModes.isEmpty()) {
            this.focusAutoSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            this.focusContinuousVideoSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            this.focusEdofSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF);
            this.focusFixedSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED);
            this.focusInfinitySupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY);
            this.focusMacroSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO);
            this.parseContinuousPictureFocus(focusModes);
        }

    }

    /**
     * The TargetApi(14) annotation covers only this method, which reads the continuous-picture
     * constant.
     */
    @TargetApi(14)
    private void parseContinuousPictureFocus(List<String> focusModes) {
        this.focusContinuousPictureSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    @Override
    public boolean isAutoFocusSupported() {
        return this.focusAutoSupported;
    }

    @Override
    public void setAutoFocusMode() {
        Camera.Parameters params = this.camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        this.camera.setParameters(params);
    }

    @Override
    public void autoFocus(final AutoFocusCallback callback) {
        // Adapts the platform callback so the caller receives this controller in place of the raw
        // Camera.
        Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera focusedCamera) {
                callback.onAutoFocus(success, CameraDeviceController.this);
            }
        };
        this.camera.autoFocus(focusCallback);
    }

    @Override
    public void cancelAutoFocus() {
        this.camera.cancelAutoFocus();
    }

    /**
     * Effects are matched by their string names. A null or empty list leaves every effect flag
     * false.
     */
    private void parseColorEffects(List<String> effects) {
        if (null != effects && !effects.isEmpty()) {
            this.effectMonoSupported = effects.contains("mono");
            this.effectNegativeSupported = effects.contains("negative");
            this.effectSolarizeSupported = effects.contains("solarize");
            this.effectSepiaSupported = effects.contains("sepia");
            this.effectPosterizeSupported = effects.contains("posterize");
            this.effectWhiteboardSupported = effects.contains("whiteboard");
            this.effectBlackboardSupported = effects.contains("blackboard");
            this.effectAquaSupported = effects.contains("aqua");
        }

    }

    /**
     * A null or empty list leaves all antibanding flags false.
     */
    private void parseAntibanding(List<String> antibanding) {
        if (null != antibanding && !antibanding.isEmpty()) {
            this.antibandingAutoSupported = antibanding.contains(Camera.Parameters.ANTIBANDING_AUTO);
            this.antibanding50HzSupported = antibanding.contains(Camera.Parameters.ANTIBANDING_50HZ);
            this.antibanding60HzSupported = antibanding.contains(Camera.Parameters.ANTIBANDING_60HZ);
        }

    }

    private void parseFlashModes(List<String> flashModes) {
        // flashSupported becomes true for any non-empty list, even one lacking the torch, auto and
        // red-eye modes.
        if (null != flashModes && !flashModes.isEmpty()) {
            this.flashSupported = true;
            this.flashTorchSupported = flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            this.flashAutoSupported = flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
            this.flashRedEyeSupported = flashModes.contains(Camera.Parameters.FLASH_MODE_RED_EYE);
            this.flashAutoSupported = flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
        } else {
            this.flashSupported = false;
        }
    }

    @Override
    public boolean isFocusAreasSupported() {
        return focusAreasSupported;
    }

    @Override
    public void setFocusAreas(List<Camera.Area> areas) {
        // Neither focusAreasSupported nor the area count limit is checked here, so callers should
        // check isFocusAreasSupported before passing areas.
        Camera.Parameters params = camera.getParameters();
        params.setFocusAreas(areas);
        this.camera.setParameters(params);
    }

    @Override
    public int getMaxNumMeteringAreas() {
        return maxNumMeteringAreas;
    }

    @Override
    public boolean isMeteringAreasSupported() {
        return meteringAreasSupported;
    }

    @Override
    public void setMeteringAreas(List<Camera.Area> areas) {
        // Like setFocusAreas, this writes without checking meteringAreasSupported or
        // maxNumMeteringAreas.
        Camera.Parameters params = camera.getParameters();
        params.setMeteringAreas(areas);
        this.camera.setParameters(params);

    }

    /**
     * Stores the current display rotation and the orientation derived from it and cameraInfo, then
     * applies that orientation to the camera. It must run again after the display rotates for
     * getDisplayOrientation to stay current.
     */
    public void updateDisplayOrientation(Context context) {
        displayRotation = DisplayOrientationUtils.getDisplayRotation(context);
        this.displayOrientation = DisplayOrientationUtils.getDisplayOrientation(displayRotation, cameraInfo);
        this.camera.setDisplayOrientation(this.displayOrientation);

    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    //是否是前置摄像头
    @Override
    public boolean isFrontFacing() {
        // Uses the CameraInfo given at construction, so no camera call is made here.
        return this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Does nothing when reflection found no method. Invocation failures are logged and swallowed,
     * so the caller cannot tell whether the buffer was added.
     */
    public void addRawImageCallbackBuffer(byte[] buffer) {
        if (rawImageCallbackBufferMethod != null) {
            try {
                rawImageCallbackBufferMethod.invoke(camera, new Object[]{buffer});
            } catch (Exception e) {
                Log.w("CameraDeviceController", "invoke add raw image callback mothed failure.");
            }
        }
    }

    @Override
    public void takePicture(ShutterCallback shutterCallback, PictureDataCallback pictureDataCallback) {
        // The handler is built with the first call's callbacks. Later calls start that same
        // handler, so callbacks passed to those calls are not handed to it.
        if (this.captureSequence == null) {
            this.captureSequence = new TakePictureHandler(this, shutterCallback, pictureDataCallback);
        }

        this.captureSequence.start();
    }

    /**
     * Adapts this library's ShutterCallback to the platform type and passes the three
     * PictureCallbacks straight to Camera.takePicture. shutterCallback is invoked without a null
     * check when the shutter fires.
     */
    public void takePictureWithCallbacks(final ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback postviewCallback, Camera.PictureCallback jpegCallback) {
        Camera.ShutterCallback cameraShutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutterCallback.onShutter();
            }
        };
        this.camera.takePicture(cameraShutterCallback, rawCallback, postviewCallback, jpegCallback);
    }

    @Override
    public void release() {
        // Stops the capture handler before the camera is released, so the handler stops before the
        // camera is freed.
        if (this.captureSequence != null) {
            this.captureSequence.stop();
        }

        this.camera.release();
    }

    @Override
    public void startPreview() {
        this.camera.startPreview();
    }

    @Override
    public void stopPreview() {
        this.camera.stopPreview();
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        this.camera.setPreviewDisplay(holder);
    }

    @Override
    public void addCallbackBuffer(byte[] buffer) {
        this.camera.addCallbackBuffer(buffer);
    }

    @Override
    public void setPreviewCallback(PreviewFrameCallback callback) {
        // A null callback clears frame delivery; any other callback receives each frame through a
        // PreviewFrameAdapter.
        if (callback == null) {
            camera.setPreviewCallback(null);
        } else {
            camera.setPreviewCallback(new PreviewFrameAdapter(callback));
        }

    }

    @Override
    public String getFlattenedParameters() {
        // Reads fresh parameters each call instead of returning the string saved in the
        // constructor.
        return this.camera.getParameters().flatten();
    }

    @Override
    public boolean isLegacyApi() {
        // Returns true to mark this as the android.hardware.Camera implementation.
        return true;
    }

    @Override
    public boolean supportsZoomInOut() {
        // Returns false; zoomIn and zoomOut below throw UnsupportedOperationException, so callers
        // must check this first.
        return false;
    }

    @Override
    public void zoomIn(Object... args) {
        throw new UnsupportedOperationException("un support zoom in");
    }

    @Override
    public void zoomOut(Object... args) {
        throw new UnsupportedOperationException("un support zoom out");
    }


    /**
     * Forwards each preview frame to the library callback along with the frame's byte length,
     * dropping the Camera argument.
     */
    static class PreviewFrameAdapter implements Camera.PreviewCallback {
        final PreviewFrameCallback listener;

        public PreviewFrameAdapter(PreviewFrameCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera previewCamera) {
            // The length passed on is the full array length, and data is used without a null
            // check.
            this.listener.onPreviewFrame(data, data.length);
        }
    }
}
