/*
 * Opens the client keystore and truststore files from the app assets, choosing the file by an
 * integer environment code set with setEnvironment. Codes 1 and 2 map to the same pair of asset
 * files and code 3 to another pair. Any other code, including the default 0 before setEnvironment
 * runs, makes both getters return null. One shared instance lives in the INSTANCE enum.
 */
package com.quaroren.emailyzkz.common;

import android.util.Log;

import com.quaroren.os.JoyeEnvironment;

import java.io.IOException;
import java.io.InputStream;

public class AppKeystoreInputStream {
    private int environment;

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /**
     * The enum constant is created once when INSTANCE is first loaded, so every caller gets the
     * same object.
     */
    public static AppKeystoreInputStream getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    /**
     * Callers must handle a null return for unknown environment codes, and an IOException if the
     * asset cannot be opened.
     */
    public InputStream getKeystoreStream() throws IOException {
        if (environment == 1)
            return JoyeEnvironment.Instance.getAssetsFile("keystore/164kclient.keystore");
        else if (environment == 2)
            return JoyeEnvironment.Instance.getAssetsFile("keystore/164kclient.keystore");
        else if (environment == 3)
            return JoyeEnvironment.Instance.getAssetsFile("keystore/kclientlive.keystore");
        else
            return null;
    }

    public InputStream getTruststoreStream() throws IOException {
        if (environment == 1)
            return JoyeEnvironment.Instance.getAssetsFile("keystore/164tclient.keystore");
        else if (environment == 2) {
            Log.w("AppKey", "innerttclient.keystore");
            return JoyeEnvironment.Instance.getAssetsFile("keystore/164tclient.keystore");
        } else if (environment == 3)
            return JoyeEnvironment.Instance.getAssetsFile("keystore/tclientlive.keystore");
        else
            return null;
    }

    enum INSTANCE {
        SINGLETON;
        AppKeystoreInputStream instance = new AppKeystoreInputStream();
    }
}
