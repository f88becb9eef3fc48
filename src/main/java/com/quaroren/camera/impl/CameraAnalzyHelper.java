/*
 * Opens the front or back Android camera and wraps it in a CameraDeviceController. The enum
 * singleton builds one helper. Its constructor queries every camera once and indexes each camera's
 * CameraInfo and numeric id by facing value. The open methods look up those maps. They turn a
 * missing facing into CameraNotExistException and an open failure into CameraDisabledException.
 * The checked variants consult device policy first and set the display orientation afterwards.
 */
package com.quaroren.camera.impl;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;
import android.util.SparseArray;

import com.quaroren.camera.CameraDisabledException;
import com.quaroren.camera.CameraNotExistException;

/**
 * 打开前后摄像头
 */
public final class CameraAnalzyHelper {

    public enum SingleTon {

        /**
         * The only constant. Its constructor creates the helper when the enum is first
         * initialized, so every caller of get shares the same camera tables.
         */
        instance;
        private CameraAnalzyHelper helper;

        private SingleTon() {
            helper = new CameraAnalzyHelper();
        }

        public CameraAnalzyHelper get() {
            return helper;
        }

    }

    /**
     * Keyed by facing constant rather than camera id, so there is at most one entry per facing.
     */
    private SparseArray<CameraInfo> cameraInfos;

    private SparseArray<Integer> cameraIds;

    private CameraAnalzyHelper() {
        int n = Camera.getNumberOfCameras();
        cameraInfos = new SparseArray<CameraInfo>(n);
        cameraIds = new SparseArray<Integer>(n);
        for (int i = 0; i < n; i++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(i, info);
            String msg = "facing " + info.facing + " "
                    + "orientation " + info.orientation;
            // Both maps use the facing as key, so a later camera with the same facing overwrites
            // an earlier one. For example, back cameras 0 and 2 leave only id 2 reachable.
            cameraInfos.put(info.facing, info);
            cameraIds.put(info.facing, i);
            Log.w("CameraAnalzyHelper", msg);
        }
    }

    private CameraInfo frontCameraInfo() {
        return cameraInfos.get(CameraInfo.CAMERA_FACING_FRONT);
    }

    private CameraInfo backCameraInfo() {
        return cameraInfos.get(CameraInfo.CAMERA_FACING_BACK);
    }

    public final CameraDeviceController openFrontCamera() throws CameraDisabledException,
            CameraNotExistException {
        CameraInfo info = frontCameraInfo();
        if (info == null) {
            throw new CameraNotExistException();
        }

        try {
            // Opens by the camera id recorded for the front facing camera.
            Camera camera = Camera.open(cameraIds.get(CameraInfo.CAMERA_FACING_FRONT));
            return new CameraDeviceController(camera, info);
        } catch (RuntimeException re) {
            // Any runtime failure from Camera.open or the controller constructor is reported as a
            // disabled camera.
            throw new CameraDisabledException(re);
        }
    }

    public CameraDeviceController openFrontCameraChecked(Context context)
            throws CameraDisabledException, CameraNotExistException {
        // The policy check runs before the open, so a policy-disabled camera fails without opening
        // the device. Orientation is applied only after a successful open.
        checkCameraNotDisabled(context);
        CameraDeviceController front = openFrontCamera();
        front.updateDisplayOrientation(context);
        return front;
    }

    public final CameraDeviceController openBackCamera() throws CameraDisabledException,
            CameraNotExistException {
        CameraInfo info = backCameraInfo();
        if (info == null) {
            throw new CameraNotExistException();
        }

        try {
            Camera back = Camera.open(cameraIds.get(CameraInfo.CAMERA_FACING_BACK));
            return new CameraDeviceController(back, info);
        } catch (Exception e) {
            throw new CameraDisabledException(e);
        }
    }

    public CameraDeviceController openBackCameraChecked(Context context)
            throws CameraDisabledException, CameraNotExistException {
        checkCameraNotDisabled(context);
        CameraDeviceController back = openBackCamera();
        back.updateDisplayOrientation(context);
        return back;
    }

    /**
     * Throws CameraDisabledException when the device policy has disabled
     * all cameras.
     * 
     * @param context
     */
    public static void checkCameraNotDisabled(Context context) throws CameraDisabledException {
        DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Passing null asks about all active device admins together.
        boolean disabled = dpm.getCameraDisabled(null);
        if (disabled) {
            throw new CameraDisabledException();
        }
    }
}
