/*
 * Holds one camera frame in three natively allocated Mats (raw input, color, gray) and converts
 * lazily. put() copies bytes into the raw Mat and marks the frame stale. The first rgba() or
 * gray() call afterwards runs one native conversion and caches its result for later reads. The
 * conversion turns counterclockwise when mirroring and clockwise otherwise. A reentrant lock
 * serialises writers and readers, and lets transform() lock again while gray() or rgba() already
 * holds it.
 */
package com.quaroren.opencvcamera.framing;

import android.graphics.Matrix;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Mat;

class FramingYUVFrame implements ICvCameraViewFrame {
    private final static String TAG = "FramingViewFrame" ;
    private Mat rawData;
    private Mat rgb;
    private Mat gray;
    private boolean transformed;
    private boolean roate;
    private boolean mirror;
    private Lock lock;
    private int previewWidth;
    private int previewHeight;

    FramingYUVFrame(int previewWidth, int previewHeight, boolean roate, boolean mirror) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        init(previewWidth, previewHeight);
        this.roate = roate;
        this.mirror = mirror;
        lock = new ReentrantLock();
    }

    @Override
    public Mat gray() {
        lock.lock();
        try {
            if (!transformed)
                transform();
            return gray;
        } finally {
            lock.unlock();
        }
    }

    private void transform(){
        lock.lock();
        try {
            // If the native conversion returns false, transformed stays false and the next read
            // tries again.
            if(!transformed) {
                if(mirror) {
                    transformed = bytestomatCounterclockwise();
                }else {
                    transformed = bytestomatClockwise();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Mat rgba() {
        lock.lock();
        try {
            if (!transformed)
                transform();
            return rgb;
        } finally {

            lock.unlock();
        }
    }

    @Override
    public void put(byte[] data) {
        // tryLock makes put() skip the frame entirely while a reader holds the lock, instead of
        // waiting.
        if(lock.tryLock()) {
            try {
                transformed = false;
                rawData.put(0, 0, data);
            }finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void release() {
        releaseBuffer();
    }

    @Override
    public Matrix matrixCanvas() {
        return null;
    }

    private void init(int previewWidth, int previewHeight){
        // The native call returns three Mat addresses in the order gray, color, raw. A null array
        // or any empty Mat aborts construction with a RuntimeException.
        long[] state = create(previewWidth, previewHeight);
        if(state==null) throw new RuntimeException("init mat buffer failure");
        gray = new Mat(state[0]);
        if(gray.empty()) throw new RuntimeException("gray mat buffer failure");
        rgb = new Mat(state[1]);
        if(rgb.empty()) throw new RuntimeException("bgr mat buffer failure");
        rawData = new Mat(state[2]);
        if(rawData.empty()) throw new RuntimeException("rawData mat buffer failure");
        Log.w(TAG, "init buffer success");
    }

    private native long[] create(int width, int height);

    private native boolean bytestomatClockwise();

    private native boolean bytestomatCounterclockwise();

    private native void releaseBuffer();
}
