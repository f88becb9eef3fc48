/*
 * Wraps native head evaluation with create and destroy calls. analyse sends a Mat address, the
 * face box as four ints and an optional headTran Mat address, logs the elapsed milliseconds, and
 * returns the native int.
 */
package com.quaroren.opencvcamera.facedetections;

import android.util.Log;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class HeadEvaluate {

    private static final String TAG = "HeadEvaluate";


    public void create() {
        Create();
    }

    public void destroy() {
        Destroy();
    }

    public int analyse(Mat faceMat, Rect face,Mat headTran) {
        Log.w(TAG, " analyse ");
        long stamp = System.currentTimeMillis();
        // A null headTran is sent as address 0.
        int result = Analyse(faceMat.getNativeObjAddr(), face.x, face.y, face.width, face.height,null==headTran?0:headTran.getNativeObjAddr());
        Log.w(TAG, " time pass " + (System.currentTimeMillis() - stamp));
        return result;
    }


    private native void Destroy();

    private native int Analyse(long matAddr, int x, int y, int width, int height, long headtranAddr);

    private native void Create();
}
