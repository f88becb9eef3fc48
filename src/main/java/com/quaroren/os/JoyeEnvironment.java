package com.quaroren.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The device and paths environment of the app: its private and shared directories, the bundled
 * assets, the screen, the build and the telephony facts. Set up once by the Application.
 */
public enum JoyeEnvironment {
    /**
     * The single instance. onCreate must run first, or every method that uses context or metrics
     * throws NullPointerException.
     */
    Instance;

    private static final String TAG = "JoyeEnvironment";

    private Context context;

    private DisplayMetrics metrics;

    public void onCreate(Context application) {
        // Keeps the application context so this process-wide instance never holds an Activity.
        context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        // Read once here, and the screen getters return values from this object.
        metrics = context.getResources().getDisplayMetrics();
    }

    public Context getContext() {
        return context;
    }

    // ---------------------------------------------------------------- directories

    /** A directory under the app's private data folder, created when missing. */
    public File appDataDir(String name) {
        return mkdirs(new File(context.getFilesDir(), name));
    }

    /** A directory of the app on the external storage, created when missing. */
    public File getExternalStorageForName(String name) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable. The fallback keeps
        // the same folder names under private storage.
        if (root == null) {
            root = new File(context.getFilesDir(), "external");
        }
        return mkdirs(new File(root, name));
    }

    /** Where finished photos are saved. */
    public File getCredcamDir() {
        return getExternalStorageForName("credcam");
    }

    /** Scratch folder for photos being processed. */
    public File getCredtempDir() {
        return getExternalStorageForName("credtemp");
    }

    public File getDcimPath() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Falls back to a folder named like DCIM under the app's own external storage.
        if (dcim == null) {
            dcim = getExternalStorageForName(Environment.DIRECTORY_DCIM);
        }
        return mkdirs(dcim);
    }

    private static File mkdirs(File dir) {
        // Returns dir even when creation failed, so writes into it can still fail later.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir;
    }

    /** Opens a bundled asset; a missing asset throws its IOException to the caller. */
    public InputStream getAssetsFile(String path) {
        // The IOException escapes undeclared. Callers must catch Exception, because a catch of
        // IOException alone does not compile around this call.
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            throw JoyeEnvironment.<RuntimeException>rethrow(e);
        }
    }

    /** Throws a checked exception without declaring it, as lombok's SneakyThrows does. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable e) throws E {
        // The cast is erased, so the original checked exception object is thrown unchanged. The
        // type argument only satisfies the compiler.
        throw (E) e;
    }

    // ---------------------------------------------------------------- screen

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public float getScreenDentity() {
        return metrics.density;
    }

    // ---------------------------------------------------------------- build

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getBuildRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getBuildCodeName() {
        return Build.VERSION.CODENAME;
    }

    public int getBuildSdk() {
        return Build.VERSION.SDK_INT;
    }

    /** True when the device runs the given API level or newer. */
    public boolean fitSdk(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Same value as getBuildRelease.
     */
    public String getDevVersion() {
        return Build.VERSION.RELEASE;
    }

    // ---------------------------------------------------------------- package

    public String getPackageName() {
        return context.getPackageName();
    }

    private PackageInfo packageInfo() {
        // Any failure yields null, which getVersionCode turns into 0 and getVersionName into "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.w(TAG, "no package info", e);
            return null;
        }
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    // ---------------------------------------------------------------- identity

    /**
     * A stable id of this installation: Android's ANDROID_ID, or a random id kept in the app's
     * preferences when the device has none.
     */
    public synchronized String getUnionID() {
        // The method is synchronized so that two first calls cannot each create and store a
        // different random id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("joye_environment", Context.MODE_PRIVATE);
        id = prefs.getString("unionId", null);
        if (id == null) {
            // 32 hex characters: a random UUID without its four dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            prefs.edit().putString("unionId", id).commit();
        }
        return id;
    }

    /** The device id, or the union id when the device gives none. */
    public String getImei() {
        String imei = null;
        try {
            // A missing permission or absent telephony throws here. The failure is only logged.
            imei = telephony().getDeviceId();
        } catch (Exception e) {
            Log.w(TAG, "no device id: " + e);
        }
        // An empty device id also falls back to the union id.
        return TextUtils.isEmpty(imei) ? getUnionID() : imei;
    }

    // ---------------------------------------------------------------- telephony

    private TelephonyManager telephony() {
        // The service is looked up on every call, not cached.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getNetworkOperatorName() {
        return telephony().getNetworkOperatorName();
    }

    public String getNetworkOperator() {
        return telephony().getNetworkOperator();
    }

    public String getSimCountryIso() {
        return telephony().getSimCountryIso();
    }

    public String getSimOperatorName() {
        return telephony().getSimOperatorName();
    }

    /**
     * Failures here return null, and getNetworkType returns NETWORK_TYPE_UNKNOWN. The other
     * telephony getters let exceptions reach the caller.
     */
    public String getLine1Number() {
        try {
            return telephony().getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    public String getSubscriberId() {
        try {
            return telephony().getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public int getNetworkType() {
        try {
            return telephony().getNetworkType();
        } catch (Exception e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    public int getPhoneType() {
        return telephony().getPhoneType();
    }
}
