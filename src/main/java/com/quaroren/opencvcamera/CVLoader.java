package com.quaroren.opencvcamera;

import android.util.Log;

/**
 * Loads the OpenCV native library once, on first use. On this host the library is the one bundled
 * with the desktop OpenCV jar, loaded through its own loader.
 */
public enum CVLoader {
    Loader;

    private boolean loaded;

    /**
     * An enum constructor runs once, when Loader is first touched. Class initialization is
     * serialized, so concurrent first uses load only once.
     */
    CVLoader() {
        try {
            nu.pattern.OpenCV.loadLocally();
            loaded = true;
        } catch (Throwable e) {
            Log.e("CVLoader", "load opencv libary failure", e);
            // No retry: a failure stays false for the life of the process.
            loaded = false;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
