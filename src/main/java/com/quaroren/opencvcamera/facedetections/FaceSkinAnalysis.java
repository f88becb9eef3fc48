/*
 * Runs native skin analysis. create copies the two rt tree assets and passes their paths to native
 * Create. analyse hands over a Mat's native address plus the face box and returns an int code, and
 * destroy releases the native side. The constants below list the codes.
 */
package com.quaroren.opencvcamera.facedetections;

import android.util.Log;

import java.io.IOException;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class FaceSkinAnalysis extends FaceAssetFileAwareDetector {


    public static final int SKIN_OK = 0 ; //可用
    public static final int SKIN_ERR_DEFICIENCY = 1400 ; //不足
    public static final int SKIN_ERR_UNEVEN_ILLUMINATION = 1401;  // 光照不均
    public static final int SKIN_ERR_DARK  = 1402;     //过暗
    public static final int SKIN_HAIR_BEST = 1403; //发色最接近
    public static final int SKIN_HAIR_BETTER = 1404; //发色比较接近
    public static final int SKIN_HAIR_GOOD = 1405; //头发颜色易区分
    public static final int SKIN_ERR_OVER = 1500; /*光照过曝*/
    public static final int SKIN_ERR_HUES_LUBRICIOUS =1490;/*偏色光滑皮肤*/
    public static final int SKIN_ERR_NOTSURE = 1499;/*不太确定*/


    public static final int SKIN_ERR_ILL_FACE = 1999;/*脸部疑似有遮挡或双肤色*/
    public static final int SKIN_ERR_CONCUSSION = 1998;/*脸部疑似有不可肤色*/
    private static final String TAG ="FaceSkinAnalysis";


    /**
     * realize
     */
    public void create() throws IOException {
        // Both rt files are deleted and recopied on each call before native Create receives their
        // paths.
        Create(rt0File(),rt1400File());
    }

    /**
     * dispose
     */
    public void destroy() {
        Destroy();
    }

    /**
     *
     * @return skin analysis result code
     */
    public int analyse(Mat faceMat, Rect face) {
        Log.w(TAG," analyse ");
        // The wall-clock milliseconds spent in the native call are logged at warn level.
        long stamp = System.currentTimeMillis();
        // The Rect goes over as four ints in the order x, y, width, height, and the native code is
        // returned unchanged.
        int result  =  Analyse(faceMat.getNativeObjAddr(), face.x, face.y, face.width, face.height);
        Log.w(TAG," time pass " +(System.currentTimeMillis()-stamp));
        return result;
    }



    private native void Destroy();

    private native int Analyse(long matAddr, int x, int y, int width, int height);

    private native void Create(String rt0File,String rt1400File );




}
