/*
 * Keeps WeChat-binding and user values in a private SharedPreferences file named "authorized"
 * behind one process-wide instance, which also carries an event bus. initialize must run before
 * any getter or setter, because prefs stays null until then and every accessor dereferences it.
 * Setters use commit on very old platforms and apply elsewhere, so a later read in the same
 * process sees the new value at once while the disk write may finish afterwards.
 * clearWxAuthorization undoes a binding by dropping the stored credentials and nickname and
 * writing the bound flag as false.
 */
package com.quaroren.emailyzkz.authorized.weixin;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaroren.event.BaseEvent;
import com.quaroren.event.EventBus;
import com.quaroren.event.EventSubscriber;
import com.quaroren.os.JoyeEnvironment;

import org.apache.commons.lang3.StringUtils;

public class RemWxAuthorizedPrefEver {
    /**
     * Touching the nested enum triggers its class initialization, which builds the single instance
     * once, even when several threads make the first call together.
     */
    public static RemWxAuthorizedPrefEver getInstance() {
        return RemWxAuthorizedPrefEver.INSTANCE.SINGLETON.instance;
    }

    public static void initialize(Context pContext) {
        // Only the first call opens the file; later calls keep the existing prefs, even when they
        // pass another Context.
        if (RemWxAuthorizedPrefEver.INSTANCE.SINGLETON.instance.prefs == null)
            RemWxAuthorizedPrefEver.INSTANCE.SINGLETON.instance.prefs = pContext.getSharedPreferences("authorized", Context.MODE_PRIVATE);
    }

    public String getAppKey() {
        return "YOUR_WX_APP_KEY";
    }

    public void saveUserId(long id) {
        // Editor.apply first appeared in Gingerbread, so older releases fall back to the blocking
        // commit; the same split repeats in the other setters.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putLong(PREF_USER_ID, id).commit();
        else
            prefs.edit().putLong(PREF_USER_ID, id).apply();
    }

    public long getUserId() {
        // Returns -1 when no id has been saved.
        return prefs.getLong(PREF_USER_ID, -1L);
    }

    public String getUnionId() {
        String uid = prefs.getString(PREF_KEY_UNIONID, "");
        // A missing or blank stored value is replaced by the environment's union id, which is
        // saved so later calls read it from prefs; if that value is blank too, the lookup runs
        // again on the next call.
        if (StringUtils.isBlank(uid)) {
            uid = JoyeEnvironment.Instance.getUnionID();
            saveUnionId(uid);
        }

        return uid;
    }

    public void saveUnionId(String unionId) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString(PREF_KEY_UNIONID, unionId).commit();
        else
            prefs.edit().putString(PREF_KEY_UNIONID, unionId).apply();

    }

    /**
     * 微信 app id
     */
    public String getWxAppId() {
        // Returns null, not an empty string, when no app id has been saved.
        return prefs.getString(PREF_WX_APPID, null);
    }

    public void saveWxAppId(String appId) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString(PREF_WX_APPID, appId).commit();
        else
            prefs.edit().putString(PREF_WX_APPID, appId).apply();
    }

    public String getCredWxUnionId() {
        return prefs.getString(PREF_CRED_WX_UNIONID, null);
    }

    public void saveCredWxUnionId(String unionId) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString(PREF_CRED_WX_UNIONID, unionId).commit();
        else
            prefs.edit().putString(PREF_CRED_WX_UNIONID, unionId).apply();
    }

    public boolean hasCredWxUnionId() {
        // Tests whether the key is present rather than what it holds, so it turns false only after
        // removeCredWxUnionId, which clearWxAuthorization also calls.
        return prefs.contains(PREF_CRED_WX_UNIONID);
    }

    public String getCredWxOpenId() {
        return prefs.getString(PREF_CRED_WX_OPENID, null);
    }

    public void saveCredWxOpenId(String unionId) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString(PREF_CRED_WX_OPENID, unionId).commit();
        else
            prefs.edit().putString(PREF_CRED_WX_OPENID, unionId).apply();
    }

    /**
     * 是否已绑定微信
     */
    public boolean isBindWxSuccess() {
        // False until markBindWxSuccess runs, and false again after clearWxAuthorization.
        return prefs.getBoolean(PRE_KEY_USER_BIND_WX_SUCCESS, false);
    }


    public void markBindWxSuccess() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean(PRE_KEY_USER_BIND_WX_SUCCESS, true).commit();
        else
            prefs.edit().putBoolean(PRE_KEY_USER_BIND_WX_SUCCESS, true).apply();
    }

    public String getNickName() {
        return prefs.getString(PREF_KEY_NICK_NAME, null);
    }

    public void saveNickName(String nickName) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString(PREF_KEY_NICK_NAME, nickName).commit();
        else
            prefs.edit().putString(PREF_KEY_NICK_NAME, nickName).apply();
    }

    public void removeNickName() {
        // Both branches commit, so the removal is on disk before this returns.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().remove(PREF_KEY_NICK_NAME).commit();
        else
            prefs.edit().remove(PREF_KEY_NICK_NAME).commit();
    }

    public void clearWxAuthorization() {
        // The bound flag is written as false rather than removed; user id, local union id, app id
        // and head photo path are kept.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean(PRE_KEY_USER_BIND_WX_SUCCESS, false).commit();
        else
            prefs.edit().putBoolean(PRE_KEY_USER_BIND_WX_SUCCESS, false).apply();
        // Each of the three removals opens its own editor and commits separately, after the flag
        // write above.
        removeCredWxUnionId();
        removeCredWxOpenId();
        removeNickName();
    }

    public void removeCredWxUnionId() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().remove(PREF_CRED_WX_UNIONID).commit();
        else
            prefs.edit().remove(PREF_CRED_WX_UNIONID).commit();
    }

    public void removeCredWxOpenId() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().remove(PREF_CRED_WX_OPENID).commit();
        else
            prefs.edit().remove(PREF_CRED_WX_OPENID).commit();
    }

    public String getHeadPhotoPath() {
        // Returns an empty string, not null, when no path has been saved.
        return prefs.getString(KEY_HEAD_PHOTO, "");
    }

    public void saveHeadPhotoPath(String path) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString(KEY_HEAD_PHOTO, path).commit();
        else
            prefs.edit().putString(KEY_HEAD_PHOTO, path).apply();
    }


    /**
     * These strings are the key names stored on disk; renaming one leaves values already saved
     * under the old name out of reach.
     */
    private static final String PRE_KEY_USER_BIND_WX_SUCCESS = "key_user_bind_wx_success";
    private static final String PREF_KEY_NICK_NAME = "key_nick_name";
    private static final String PREF_KEY_UNIONID = "key_unionID";
    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_WX_APPID = "wx_appid";
    private static final String PREF_CRED_WX_UNIONID = "credcred_wx_unionid";
    private static final String PREF_CRED_WX_OPENID = "credcred_wx_openid";
    private static final String KEY_HEAD_PHOTO = "head_photo_path";

    /**
     * Null until initialize runs.
     */
    private SharedPreferences prefs;

    private RemWxAuthorizedPrefEver() {
        ;
    }

    public boolean addObserver(EventSubscriber pEventSubscriber) {
        return helper.register(pEventSubscriber);
    }

    public void notifyEvent(BaseEvent pEvent) {
        helper.post(pEvent);
    }

    /**
     * One bus per instance, so subscribers added through addObserver receive the events posted
     * through notifyEvent on the singleton.
     */
    private EventBus helper = new EventBus();


    enum INSTANCE {
        SINGLETON;

        RemWxAuthorizedPrefEver instance;

        INSTANCE() {
            this.instance = new RemWxAuthorizedPrefEver();
        }
    }
}
