/*
 * Finds the face-width record for this phone. It first asks the local buffer for an exact record
 * by brand, build incremental and model. When that yields nothing usable, it asks for an
 * approximate record matched by brand, model and the camera size pairs. loadCameraParameters must
 * fill the cameraParameters field before the approximate query, and queryEffectiveFaceWidth
 * returns the first record of whichever query answered last, or null.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.alinedata.ExecBufferEffectiveFaceWidth;
import com.quaroren.buffer.alinedata.ExecBufferProbablyEffectiveFaceWidth;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.alinedata.request.CameraParameter;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.CameraParamsHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取有效人脸宽度，没有则按摄像头参数获取模糊值
 */
public class FaceWidthLoader implements Executable {
    /**
     * Filled by loadCameraParameters, which appends entries and never clears earlier ones.
     */
    private List<CameraParameter> cameraParameters = new ArrayList<>();
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return queryEffectiveFaceWidth();
    }

    public FaceWidthLoader(Context context) {
        this.context = context;
    }

    private void loadCameraParameters() throws ExecuteException {
        // 获取摄像头参数
        try {
            //获取所有摄像头的尺寸
            CameraParamsHelper cameraParamsHelper = new CameraParamsHelper();
            HashMap<Point, Point> cameraSizeMap = cameraParamsHelper.getCameraSizeMap();
            // The helper is released as soon as the map is obtained, and the loop below uses only
            // the map.
            cameraParamsHelper.release();
            //填充所有尺寸
            for (Map.Entry<Point, Point> entry : cameraSizeMap.entrySet()) {
                Point point1 = entry.getKey();
                Point point2 = entry.getValue();
                CameraParameter cameraParameter
                        = new CameraParameter(point2.x, point2.y, point1.x, point1.y);
                cameraParameters.add(cameraParameter);
            }
        } catch (RuntimeException r) {
            // Runtime failures while reading the camera become ExecuteException, which execute
            // declares. They reach the caller, while a SQLException below is only logged.
            throw new ExecuteException(r);
        }
    }

    /**
     * 获取有效人脸宽度
     */
    public AlineDataRecord queryEffectiveFaceWidth() throws ExecuteException {
        ResponseList<AlineDataRecord> alineDataRecordList = null;

        List<AlineDataRecord> aList = new ArrayList<AlineDataRecord>();
        try {
            ExecBufferEffectiveFaceWidth execBufferEffectiveFaceWidth
                    = new ExecBufferEffectiveFaceWidth(context, JoyeEnvironment.Instance.getBrand(),
                    JoyeEnvironment.Instance.getBuildIncremental(), JoyeEnvironment.Instance.getModel());
            alineDataRecordList = (ResponseList<AlineDataRecord>) execBufferEffectiveFaceWidth.execute();
            // aList keeps its empty default unless the exact query succeeded with non-null data.
            if (alineDataRecordList.isSuccess() && alineDataRecordList.getData() != null) {
                aList = alineDataRecordList.getData();
            }
            // The fallback runs when the exact query failed, returned an empty list, or returned a
            // list whose first element is null.
            if (!alineDataRecordList.isSuccess() || aList.size() == 0 || aList.get(0) == null ) {
                loadCameraParameters();
                ExecBufferProbablyEffectiveFaceWidth execBufferCamera2FaceWidth = new ExecBufferProbablyEffectiveFaceWidth(
                        context, JoyeEnvironment.Instance.getBrand(), JoyeEnvironment.Instance.getModel(), cameraParameters);
                alineDataRecordList = (ResponseList<AlineDataRecord>) execBufferCamera2FaceWidth.execute();
                if (alineDataRecordList.isSuccess() && alineDataRecordList.getData() != null) {
                    aList = alineDataRecordList.getData();
                }
                // Logged after the fallback whatever its outcome, because it reports only that the
                // exact lookup did not succeed.
                Log.w("GetFaceWidthService", "Get Effective Face Width Failed");
            } else {
                Log.w("GetFaceWidthService", "Get Effective Face Width Success");
            }
        } catch (SQLException e) {
            // A SQLException from either buffer query is logged and swallowed, and the check below
            // then decides from whatever state was reached.
            e.printStackTrace();
        }

        AlineDataRecord dataRecord = null;
        // Only the response assigned last is checked, together with aList. If the exact query
        // returns an empty list and the fallback succeeds with one record, that record is
        // returned. If the fallback fails, the result is null.
        if (alineDataRecordList != null && alineDataRecordList.isSuccess() && aList.size() > 0) {
            dataRecord = aList.get(0);
            Log.w("GetFaceWidthService", "Get Fuzzy Face Width Success : " + dataRecord);
        }

        return dataRecord;
    }

}
