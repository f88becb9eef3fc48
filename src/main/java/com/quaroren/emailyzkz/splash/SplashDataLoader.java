/*
 * Executable whose execute() runs validateBuffers and always returns an empty string. Any
 * exception thrown inside is printed and logged under a fixed tag, not rethrown, so a caller never
 * sees a failure from it.
 */
package com.quaroren.emailyzkz.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;

public class SplashDataLoader implements Executable<String> {

    private Context context;

    @Override
    public String execute() {
        // Delegates to queryBufferVersion, so the result is always "".
        return queryBufferVersion();
    }

    public SplashDataLoader(Context context) {
        this.context = context;
    }

    public String queryBufferVersion() {
        // Both catch blocks only print and log, so control always reaches the final return "".
        try {
            validateBuffers();
        } catch (ExecuteException ee) {
            ee.printStackTrace();
            Log.e("AppSplashBufferVersionQuery", "" + ee);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppSplashBufferVersionQuery", "" + e);
        }
        return "";
    }

    private void validateBuffers() throws ExecuteException {
    }
}
