/*
 * Opens the back-facing camera, reads its supported preview and picture sizes, and pairs each
 * usable preview size with a picture size of the same aspect ratio. The constructor does all the
 * camera work: it indexes every camera by facing, opens the back one and fills the size arrays
 * that the filters read later, so matching depends on a back camera with non-empty size lists.
 * getCameraSizeMap derives its bounds from the screen width and passes them to matchSizes, which
 * stores the pairs in instance fields and returns them as a map. The opened camera stays held
 * until release() is called.
 */
package com.quaroren.splash;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;

import com.quaroren.os.JoyeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraParamsHelper
{
    /**
     * Caches one camera size with its pixel area and its width-to-height ratio scaled by 1000, so
     * sorting and ratio matching compare plain ints.
     */
    static class SizeInfo
    {
        final Camera.Size size;

        final int area;

        /**
         * Width times 1000 over height, truncated: 1920x1080 and 1280x720 both give 1777, so two
         * sizes match on ratio only when this integer is equal.
         */
        final int ratio;

        SizeInfo(Camera.Size size)
        {
            this.size = size;
            area = size.height * size.width;
            ratio = computeRatio(size.width, size.height);
        }
    }

    private Camera.CameraInfo backCameraInfo;

    private Camera camera;

    /**
     * Preview sizes in ascending area, with ties broken by ascending width; stays null unless
     * loadPreviewSizes runs with a non-empty list.
     */
    private SizeInfo[] previewByArea;

    private SizeInfo[] pictureByArea;

    private SizeInfo[] previewByRatio;

    private SizeInfo[] pictureByRatio;

    /**
     * Keyed by facing constant, not by camera id; if two cameras share a facing, the higher id
     * overwrites the lower one here and in cameraIds.
     */
    private SparseArray<Camera.CameraInfo> cameraInfos;

    private SparseArray<Integer> cameraIds;

    /**
     * previewPoints and picturePoints are parallel lists filled by matchSizes, where index i of
     * each forms one preview/picture pair.
     */
    private List<Point> previewPoints = null;

    private List<Point> picturePoints = null;
    
    /** 第一个size是预览尺寸，第二个size是存储尺寸 */
    private Map<Point, List<Point>> sizeGroups = null;

    /**
     * Rethrows whatever Camera.open throws; with no back camera nothing is opened and the size
     * arrays stay null.
     */
    @SuppressLint("InlinedApi")
    public CameraParamsHelper()
    {
        int cameraCount = Camera.getNumberOfCameras();
        cameraInfos = new SparseArray<Camera.CameraInfo>(cameraCount);
        cameraIds = new SparseArray<Integer>(cameraCount);
        for (int i = 0; i < cameraCount; i++)
        {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            String message = "facing " + cameraInfo.facing + " orientation "
                    + cameraInfo.orientation;
            cameraInfos.put(cameraInfo.facing, cameraInfo);
            cameraIds.put(cameraInfo.facing, i);
            Log.w("CameraParamsHelper", message);
        }
        backCameraInfo = findBackCameraInfo();
        try
        {
            if (backCameraInfo != null)
                camera = Camera.open(cameraIds.get(Camera.CameraInfo.CAMERA_FACING_BACK));
        }
        catch (RuntimeException e)
        {
            if (camera != null)
                camera.release();
            throw e;
        }
        if (camera != null)
        {
            Camera.Parameters parameters = camera.getParameters();
            loadPreviewSizes(parameters.getSupportedPreviewSizes());
            loadPictureSizes(parameters.getSupportedPictureSizes());
        }
    }

    @SuppressLint("InlinedApi")
    private Camera.CameraInfo findBackCameraInfo()
    {
        return cameraInfos.get(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void release()
    {
        if (camera != null)
            camera.release();
    }

    /**
     * 根据预览视频，返回适配的存储尺寸
     * @return Map<预览尺寸,存储尺寸>
     */
    public HashMap<Point, Point> getCameraSizeMap()
    {
        Log.w("CameraParamsHelper", "3、getCameraSize");
        // With a screen width of 1080, preview sizes need a short side above 540 and a long side
        // below 2160, and picture sizes need a short side above 1800.
        int width = JoyeEnvironment.Instance.getScreenWidth();
        HashMap<Point, Point> matchedSizes = matchSizes(1800, width / 2, width * 2);
        // matchSizes returns null only when preview or picture sizes were never loaded; if sizes
        // exist but none pass the bounds, the result is an empty map rather than an exception.
        if (matchedSizes == null)
            throw new IllegalArgumentException();
        return matchedSizes;
    }

    private void loadPreviewSizes(List<Camera.Size> previewSizes)
    {
        if (previewSizes == null || previewSizes.isEmpty())
            return;
        previewByArea = new SizeInfo[previewSizes.size()];
        previewByRatio = new SizeInfo[previewSizes.size()];
        for (int i = 0; i < previewSizes.size(); i++)
        {
            previewByArea[i] = new SizeInfo(previewSizes.get(i));
            previewByRatio[i] = new SizeInfo(previewSizes.get(i));
        }
        // The area order is the one the filters walk, so it sets the order in which matchSizes
        // sees candidates.
        Arrays.sort(previewByArea, areaComparator);
        Arrays.sort(previewByRatio, ratioComparator);
    }

    private void loadPictureSizes(List<Camera.Size> pictureSizes)
    {
        if (pictureSizes == null || pictureSizes.isEmpty())
            return;
        pictureByArea = new SizeInfo[pictureSizes.size()];
        pictureByRatio = new SizeInfo[pictureSizes.size()];
        for (int i = 0; i < pictureSizes.size(); i++)
        {
            pictureByArea[i] = new SizeInfo(pictureSizes.get(i));
            pictureByRatio[i] = new SizeInfo(pictureSizes.get(i));
        }
        Arrays.sort(pictureByArea, areaComparator);
        Arrays.sort(pictureByRatio, ratioComparator);
    }

    /**
     * All bounds are strict, so a side exactly equal to a limit is excluded. Each call replaces
     * previewPoints, picturePoints and sizeGroups.
     */
    public HashMap<Point, Point> matchSizes(int minPictureSize, int minPreviewSize,
            int maxPreviewSize)
    {
        HashMap<Point, Point> matched = null;
        SizeInfo[] possiblePreviewSizes = filterPreviewSizes(minPreviewSize, maxPreviewSize);
        SizeInfo[] possiblePictureSizes = filterPictureSizes(minPictureSize);
        if (possiblePreviewSizes != null && possiblePictureSizes != null)
        {
            picturePoints = new ArrayList<Point>();
            previewPoints = new ArrayList<Point>();
            sizeGroups = new HashMap<Point, List<Point>>();
            for (SizeInfo previewSize : possiblePreviewSizes)
            {
                List<Point> sizes = new ArrayList<Point>();
                Point previewPoint = new Point(previewSize.size.width, previewSize.size.height);
                // Picture candidates are also in ascending area, so breaking at the first equal
                // ratio picks the smallest qualifying picture size; a preview size with no
                // equal-ratio picture gets no pair.
                for (SizeInfo pictureSize : possiblePictureSizes)
                {
                    if (pictureSize.ratio == previewSize.ratio)
                    {
                        Point pictureSizePoint = new Point(pictureSize.size.width, pictureSize.size.height);
                        picturePoints.add(pictureSizePoint);
                        previewPoints.add(previewPoint);
                        break;
                    }
                }
                if (!sizes.isEmpty())
                    sizeGroups.put(previewPoint, sizes);
            }
            matched = new HashMap<Point, Point>();
            for (int i = 0; i < previewPoints.size(); i++){
                matched.put(previewPoints.get(i), picturePoints.get(i));
            }
        }
        return matched;
    }

    private SizeInfo[] filterPreviewSizes(int minSize, int maxSize)
    {
        SizeInfo[] possiblePreviewSizes = null;
        if (previewByArea != null && previewByArea.length != 0)
        {
            List<SizeInfo> possible = new ArrayList<CameraParamsHelper.SizeInfo>();
            for (SizeInfo size : previewByArea)
            {
                int smallSide = Math.min(size.size.width, size.size.height);
                int largeSide = Math.max(size.size.width, size.size.height);
                // With minSize 540 and maxSize 2160, 1920x1080 passes, 640x480 fails on its short
                // side and 2560x1440 fails on its long side.
                if (smallSide > minSize && largeSide < maxSize)
                    possible.add(size);
            }
            possiblePreviewSizes = possible.toArray(new SizeInfo[possible.size()]);
        }
        return possiblePreviewSizes;
    }

    private SizeInfo[] filterPictureSizes(int minSize)
    {
        SizeInfo[] possiblePictureSizes = null;
        if (pictureByArea != null && pictureByArea.length != 0)
        {
            List<SizeInfo> possible = new ArrayList<CameraParamsHelper.SizeInfo>();
            for (int i = 0; i < pictureByArea.length; i++)
            {
                SizeInfo size = pictureByArea[i];
                int smallSide = Math.min(size.size.height, size.size.width);
                // Only the short side is checked: with minSize 1800, 4000x3000 passes but
                // 2048x1536 fails.
                if (smallSide > minSize)
                    possible.add(size);
            }
            possiblePictureSizes = possible.toArray(new SizeInfo[possible.size()]);
        }
        return possiblePictureSizes;
    }

    private Comparator<? super SizeInfo> areaComparator = new Comparator()
    {
        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareByArea((SizeInfo) lhs, (SizeInfo) rhs);
        }

        // Orders by area ascending, then by width ascending, returning 0 only for identical
        // dimensions.
        public int compareByArea(SizeInfo lhs, SizeInfo rhs)
        {
            if (lhs.area == rhs.area)
                return lhs.size.width > rhs.size.width ? 1
                        : (lhs.size.width < rhs.size.width ? -1 : 0);
            else
                return lhs.area > rhs.area ? 1 : -1;
        }
    };

    private Comparator<? super SizeInfo> ratioComparator = new Comparator()
    {
        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareByRatio((SizeInfo) lhs, (SizeInfo) rhs);
        }

        // Uses the same scheme keyed on the scaled ratio, so sizes with one aspect ratio sit
        // together, smaller width first.
        public int compareByRatio(SizeInfo lhs, SizeInfo rhs)
        {
            if (lhs.ratio == rhs.ratio)
                return lhs.size.width > rhs.size.width ? 1
                        : (lhs.size.width < rhs.size.width ? -1 : 0);
            else
                return lhs.ratio > rhs.ratio ? 1 : -1;
        }
    };

    static int computeRatio(int width, int height)
    {
        // Divides in float and truncates toward zero: 640x480 gives 1333.33, which is stored as
        // 1333.
        return Float.valueOf(Float.valueOf(width) * Float.valueOf(1000) / height).intValue();
    }
}
