/*
 * Keeps short-lived app values in a private SharedPreferences file named "creddata_temp". The
 * values are two success-count snapshots, the last district code and its label, and the last
 * remote and local image paths. A single instance is held by an enum, and init(Context) must run
 * before any getter or setter, because every one of them reads prefs. init also stamps a version
 * number into the same file. Each success snapshot is stored as a "time_count" string and parsed
 * back into a two-element Long array.
 */
package com.quaroren.emailyzkz.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * 持久保存的临时数据。
 */
public class RemPrefTemp {
    /**
     * Stays null until init(Context) runs, so calling any instance getter or setter before that
     * throws NullPointerException.
     */
    private SharedPreferences prefs;

    /**
     * Enum-held singleton: the JVM builds the instance once, thread-safely, the first time
     * getInstance or init touches SINGLETON.
     */
    enum INSTANCE {
        SINGLETON;
        RemPrefTemp instance = new RemPrefTemp();
    }

    public static RemPrefTemp getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    private RemPrefTemp() {
    }

    public static void init(Context context) {
        // Only the first init opens the file. Later calls keep the existing prefs, even when they
        // pass a different Context.
        if (INSTANCE.SINGLETON.instance.prefs == null)
            INSTANCE.SINGLETON.instance.prefs = context.getSharedPreferences("creddata_temp", Context.MODE_PRIVATE);

        // getVersion returns -1 when nothing is stored, so a new file is stamped with 1. When 1 is
        // already stored, checkVersion runs, finds 1 > 1 false, and writes nothing.
        if (VERSION_1 > getVersion())
            initVersion();
        else
            checkVersion();
    }

    private static void initVersion() {
        saveVersion(VERSION_1);
    }

    /**
     * 检查版本，如果版本比项目版本低，则更新版本
     */
    private static void checkVersion() {
        // Only ever raises the stored version and never lowers it.
        if (VERSION_1 > getVersion())
            saveVersion(VERSION_1);
    }

    private static final String KEY_PREF_TEMP_VERSION = "key_pref_temp_version";
    private static final String Key_Startup_Success_Case = "key_startup_success_case";
    private static final String Key_Startup_Success_Case_Tmp = "key_startup_success_case_tmp";

    /**
     * The version this class expects the file to carry; init and checkVersion compare the stored
     * value against it.
     */
    private static final int VERSION_1 = 1;
    private static final String Key_Invitation_Code_State = "key_invitation_code_state";

    /**
     * 保存支持到当前的数据
     */
    public void saveStartupSuccess(long lastDateSupport, int numSupport) {
        // Builds "<lastDateSupport>_<numSupport>", for example 1000 and 42 give "1000_42", which
        // getStartupSuccess splits on "_" to read back.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(lastDateSupport).append("_").append(numSupport);
        // apply() only exists from API 9 onward, so older devices use the blocking commit(). Newer
        // ones use apply(), which writes to disk asynchronously. Every setter below uses the same
        // split.
        if (Build.VERSION.SDK_INT < 9) {
            prefs.edit().putString(Key_Startup_Success_Case, stringBuilder.toString()).commit();
        } else {
            prefs.edit().putString(Key_Startup_Success_Case, stringBuilder.toString()).apply();
        }
    }

    /**
     * 获得当前已经支持的成功案例
     */
    public Long[] getStartupSuccessTmp() {
        // Returns null when the key is absent or empty, or when the value does not split into
        // exactly two parts. Long.valueOf throws NumberFormatException if either part is not a
        // number.
        Long[] result = null;
        String startupSuccess = prefs.getString(Key_Startup_Success_Case_Tmp, "");
        if (!TextUtils.isEmpty(startupSuccess)) {
            String[] temp = startupSuccess.split("_");
            if (temp != null && temp.length == 2) {
                result = new Long[]{Long.valueOf(temp[0]), Long.valueOf(temp[1])};
            }
        }
        return result;
    }

    /**
     * Same "time_count" format as saveStartupSuccess, but stored under a separate key.
     * getStartupSuccessTmp reads it back.
     */
    public void saveStartupSuccessTmp(long currentTimeMillis, int count) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(currentTimeMillis).append("_").append(count);
        if (Build.VERSION.SDK_INT < 9) {
            prefs.edit().putString(Key_Startup_Success_Case_Tmp, stringBuilder.toString()).commit();
        } else {
            prefs.edit().putString(Key_Startup_Success_Case_Tmp, stringBuilder.toString()).apply();
        }
    }

    /**
     * 获得最后一次调查的成功案例情况
     */
    public Long[] getStartupSuccess() {
        Long[] result = null;
        // Reads the snapshot written by saveStartupSuccess. The parsing rules match
        // getStartupSuccessTmp.
        String startupSuccess = prefs.getString(Key_Startup_Success_Case, "");
        if (!TextUtils.isEmpty(startupSuccess)) {
            String[] temp = startupSuccess.split("_");
            if (temp != null && temp.length == 2) {
                result = new Long[]{Long.valueOf(temp[0]), Long.valueOf(temp[1])};
            }
        }
        return result;
    }

    private static final String KEY_LAST_DISTRICT = "key_last_district";

    public String getLastDistrict() {
        // Returns "" when no district has been saved.
        return prefs.getString(KEY_LAST_DISTRICT, "");
    }

    public void saveLastDistrict(String districtCode) {
        if (Build.VERSION.SDK_INT < 9) {
            prefs.edit().putString(KEY_LAST_DISTRICT, districtCode).commit();
        } else {
            prefs.edit().putString(KEY_LAST_DISTRICT, districtCode).apply();
        }
    }

    private static final String KEY_LAST_DISTRICT_STRING = "key_last_district_string";

    public String getLastDistrictString() {
        return prefs.getString(KEY_LAST_DISTRICT_STRING, "");
    }

    public void saveLastDistrictString(String districtString) {
        if (Build.VERSION.SDK_INT < 9) {
            prefs.edit().putString(KEY_LAST_DISTRICT_STRING, districtString).commit();
        } else {
            prefs.edit().putString(KEY_LAST_DISTRICT_STRING, districtString).apply();
        }
    }

    private static Integer getVersion() {
        // A default of -1 stands for "never stamped". It is below VERSION_1, so init takes the
        // initVersion path.
        return INSTANCE.SINGLETON.instance.prefs.getInt(KEY_PREF_TEMP_VERSION, -1);
    }

    private static void saveVersion(int version) {
        // Uses commit() so the version is on disk before init returns.
        INSTANCE.SINGLETON.instance.prefs.edit().putInt(KEY_PREF_TEMP_VERSION, version).commit();
    }

    public Integer getInvitationCodeState() {
        // Returns 3 when the key is unset. No method in this class writes this key.
        return INSTANCE.SINGLETON.instance.prefs.getInt(Key_Invitation_Code_State, 3);
    }

    private static final String KEY_TEST_MODEL_LAST_IMG_REMOTE_URL = "key_test_model_last_img_remote_url";

    /**
     * 最后更新的远程图片地址
     */
    public String getTestModelLastImgRemoteUrl() {
        // Returns "" when nothing has been saved. The local-path getter below behaves the same
        // way.
        return prefs.getString(KEY_TEST_MODEL_LAST_IMG_REMOTE_URL, "");
    }

    /**
     * 保存最后更新的远程图片地址
     */
    public void saveTestModelLastImgRemoteUrl(String lastImgUrl) {
        if (Build.VERSION.SDK_INT < 9) {
            prefs.edit().putString(KEY_TEST_MODEL_LAST_IMG_REMOTE_URL, lastImgUrl).commit();
        } else {
            prefs.edit().putString(KEY_TEST_MODEL_LAST_IMG_REMOTE_URL, lastImgUrl).apply();
        }
    }

    private static final String KEY_TEST_MODEL_LAST_IMG_LOCAL_URL = "key_test_model_last_img_local_url";

    /**
     * 最后更新的图片本地地址
     */
    public String getTestModelLastImgLocalUrl() {
        return prefs.getString(KEY_TEST_MODEL_LAST_IMG_LOCAL_URL, "");
    }

    /**
     * 保存最后更新的图片本地地址
     */
    public void saveTestModelLastImgLocalUrl(String lastImgUrl) {
        if (Build.VERSION.SDK_INT < 9) {
            prefs.edit().putString(KEY_TEST_MODEL_LAST_IMG_LOCAL_URL, lastImgUrl).commit();
        } else {
            prefs.edit().putString(KEY_TEST_MODEL_LAST_IMG_LOCAL_URL, lastImgUrl).apply();
        }
    }
}
