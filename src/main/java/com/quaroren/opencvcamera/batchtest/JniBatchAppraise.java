/*
 * Wraps a native face-detection engine for batch runs and records its messages in two files. The
 * constructor loads the base class's model and cascade file paths into native code first, then
 * opens the log file and the error file. detect hands the Mat's native address and a file name to
 * native code. log and error each print a message to logcat and append it, plus a newline, to
 * their own file. destroy releases native state and then closes both files.
 */
package com.quaroren.opencvcamera.batchtest;

import android.util.Log;

import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.core.Mat;

public class JniBatchAppraise extends FaceAssetFileAwareDetector {

    private static final String TAG = "JniBatchAppraise";
    /**
     * Opened by the constructor and used by log; closed only in destroy.
     */
    private FileOutputStream appraiseWriter;
    private FileOutputStream errWriter;

    public JniBatchAppraise(String logfile, String errfile) throws IOException {
        InitTraning(ffdFile(), fftFile(),
                haarFaceFile(), haarEyesFile(),haarLeftEyeFile(), haarRightEyeFile(),
                        haarMouthFile(), haarNoseFile());
     File file=  new File(logfile);
        // Opening without append mode truncates any existing file at this path. A
        // FileNotFoundException from either open propagates out of the constructor as an
        // IOException.
        appraiseWriter=new FileOutputStream(file);

        file=new File(errfile);
        errWriter=new FileOutputStream(file);
    }

    public int detect(Mat mat, String fileName) {
        // Only the pointer to the native Mat data crosses into native code, so the Mat must stay
        // unreleased until this call returns.
        return detect(mat.getNativeObjAddr(), fileName);
    }

    private native int detect(long nativeObjAddr, String fileNameD);

    /**
     * Package-private with no caller in this class.
     */
    void log(String msg) {
        Log.w(TAG, msg);
        try {
            appraiseWriter.write(msg.getBytes());
            appraiseWriter.write("\n".getBytes());
            // Flushing after each message keeps the file current line by line instead of only when
            // destroy closes the stream.
            appraiseWriter.flush();
        } catch (IOException e) {
            // A write failure is only logged, so callers of log never see an exception.
            Log.e(TAG, "write log failure.", e);
        }
    }

    void error(String msg) {
        Log.e(TAG, msg);
        try {
            errWriter.write(msg.getBytes());
            errWriter.write("\n".getBytes());
            errWriter.flush();
        } catch (IOException e) {
            Log.e(TAG, "write err failure.", e);
        }
    }

    private native boolean InitTraning(final String ffdFilePath,
                                       final String fftFilePath, final String haarFaceCascadePath,
                                       final String haarEyesCascadePath,final String haarLEyeCascadePath,
                                       final String haarREyeCascadePath, final String haarMouthCascadePath,
                                       final String haarNoseCascadePath);

    public void destroy() {
        // Native state is released before the Java streams are closed. IOExceptions from closing
        // are swallowed.
        Destroy();
        try{
            appraiseWriter.close();
            errWriter.close();
        }catch (IOException e){

        }
    }

    private native void Destroy();


}
