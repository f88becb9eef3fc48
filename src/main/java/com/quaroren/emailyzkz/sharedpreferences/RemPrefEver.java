/*
 * Wraps the private "creddata" SharedPreferences file with typed getters and setters for camera
 * sizes, onboarding flags, user and WeChat identity, location, selected district and cert type,
 * and several Gson-serialised entities. init must run first: it opens the file, migrates older
 * data to version 2 by copying WeChat values into RemWxAuthorizedPrefEver, and restores the cloud
 * album cache with the stored user, union id, secret and an album-name-to-id map. The user id,
 * cloud user id and album id setters call refreshCloudAlbum, so the cache is restored again after
 * each change, while RemMemory's listener feeds album ids reported by the cache back into this
 * class. Most writes use apply, falling back to commit below Gingerbread.
 */
package com.quaroren.emailyzkz.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cloudalbum.service.AlbumCache;
import com.quaroren.net.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.entity.DelimitedRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RemPrefEver {
    public static RemPrefEver getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    /**
     * The enum holder builds the instance on first access, and its constructor touches RemMemory,
     * which registers the album listener on the cloud album cache; because init reads the instance
     * before calling restore, the listener is in place by then.
     */
    enum INSTANCE {
        SINGLETON;
        RemPrefEver instance = new RemPrefEver();
    }

    private RemPrefEver() {
        RemMemory.getInstance();
    }

    /**
     * Only a call made while prefs is still null has any effect, so later calls keep the first app
     * id and secret and do nothing. Every instance method reads prefs, so calling one before init
     * throws a NullPointerException.
     */
    public static void init(Context context, String cloudAppId, String cloudAppSecret) {
        if (INSTANCE.SINGLETON.instance.prefs == null) {
            INSTANCE.SINGLETON.instance.cloudAppId = cloudAppId;
            INSTANCE.SINGLETON.instance.cloudAppSecret = cloudAppSecret;
            INSTANCE.SINGLETON.instance.prefs = context.getSharedPreferences("creddata", Context.MODE_PRIVATE);

            // The version key defaults to -1, so a fresh install also takes this path and copies
            // default values; once migrate has stored 2, this branch is skipped on later starts.
            if (2 > getPrefVersion()) migrate();

            AlbumCache cloudAlbum = CloudAlbumConfig.instance.getCloudAlbum();
            // An album whose id has never been stored appears in the map as -1.
            INSTANCE.SINGLETON.instance.albumMap = new HashMap<>();
            INSTANCE.SINGLETON.instance.albumMap.put(INSTANCE.SINGLETON.instance.getDefaultAlbumName(),
                    INSTANCE.SINGLETON.instance.getRawAlbumId());
            INSTANCE.SINGLETON.instance.albumMap.put(INSTANCE.SINGLETON.instance.getDefaultOriginalAlbumName(),
                    INSTANCE.SINGLETON.instance.getOriginalAlbumId());
            // The cloud user id defaults to 0 here, and getUnionId may fetch and persist a union
            // id as a side effect before restore runs.
            cloudAlbum.restore(INSTANCE.SINGLETON.instance.getCloudUserId(),
                    INSTANCE.SINGLETON.instance.getUnionId(),
                    INSTANCE.SINGLETON.instance.getCloudAppSecret(),
                    INSTANCE.SINGLETON.instance.albumMap);
        }
    }

    // Copies the WeChat-related values into RemWxAuthorizedPrefEver once and bumps the stored version
    private static void migrate() {
        getInstance().syncWxAuthorized();
        // The version is written last and with commit, so it is on disk before init continues; if
        // the process dies after the copy but before this write, the copy simply runs again on the
        // next start.
        setPrefVersion(2);
    }

    /**
     * getUnionId may first fill a blank union id from JoyeEnvironment through setUnionId, which
     * already saves it to RemWxAuthorizedPrefEver once before the explicit save below.
     */
    private void syncWxAuthorized() {
        RemWxAuthorizedPrefEver.getInstance().saveUserId(getUserId());

        RemWxAuthorizedPrefEver.getInstance().saveUnionId(getUnionId());

        // The bind flag is only copied when true; a false value leaves RemWxAuthorizedPrefEver's
        // flag as it was.
        if (isUserBindWxSuccess())
            RemWxAuthorizedPrefEver.getInstance().markBindWxSuccess();

        RemWxAuthorizedPrefEver.getInstance().saveHeadPhotoPath(getHeadPhotoPath());

        RemWxAuthorizedPrefEver.getInstance().saveWxAppId(getWxAppId());

        RemWxAuthorizedPrefEver.getInstance().saveNickName(getNickName());
    }

    private static void setPrefVersion(int version) {
        INSTANCE.SINGLETON.instance.prefs.edit().putInt("key_pref_ever_version", version).commit();
    }

    /**
     * Returns -1 when the key was never written, which init treats as older than version 2.
     */
    private static Integer getPrefVersion() {
        return INSTANCE.SINGLETON.instance.prefs.getInt("key_pref_ever_version", -1);
    }

    /**
     * Null until init, which uses that null as its run-once guard.
     */
    private SharedPreferences prefs;
    private String cloudAppId;
    /**
     * The last map handed to the cloud album cache, replaced by init and by every
     * refreshCloudAlbum call.
     */
    private Map<String, Long> albumMap;

    public boolean isDevSubmitted() {
        return prefs.getBoolean("devSubmited", false);
    }

    /**
     * apply writes asynchronously and exists only from Gingerbread on, so older platforms use the
     * blocking commit; the same split recurs in most setters below.
     */
    public void markDevSubmitted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("devSubmited", true).commit();
        else
            prefs.edit().putBoolean("devSubmited",true).apply();

    }

    public void markUpdateFlatten() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("update_flatten", true).commit();
        else
            prefs.edit().putBoolean("update_flatten",true).apply();

    }

    public boolean isUpdateFlatten() {
        return prefs.getBoolean("update_flatten", false);
    }

    /**
     * -1 means no upload face width has been stored yet.
     */
    public int getUploadFaceWidth() {
        return prefs.getInt("key_upload_facewidth", -1);
    }

    public void setUploadFaceWidth(int width) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putInt("key_upload_facewidth", width).commit();
        else
            prefs.edit().putInt("key_upload_facewidth",width).apply();
    }

    /**
     * -1 means no effective face width has been stored yet.
     */
    public int getEffectiveFaceWidth() {
        return prefs.getInt("key_effective_facewidth", -1);
    }

    public void setEffectiveFaceWidth(int faceWidth) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putInt("key_effective_facewidth", faceWidth).commit();
        else
            prefs.edit().putInt("key_effective_facewidth",faceWidth).apply();
    }


    /**
     * Returns the whole "width_height" string written by setEffectivePreviewSize, or empty when
     * nothing is stored.
     */
    public String getEffectivePreviewWidth() {
        return prefs.getString("key_effective_preview_width", "");
    }

    /**
     * Joins the two sizes with an underscore, e.g. 1280 and 720 become "1280_720", under the key
     * that getEffectivePreviewWidth reads.
     */
    public void setEffectivePreviewSize(int previewWidth, int previewHeight) {

        String previewInfo = new StringBuffer().append(previewWidth).append("_")
                .append(previewHeight).toString();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_effective_preview_width", previewInfo).commit();
        else
            prefs.edit().putString("key_effective_preview_width",previewInfo).apply();
    }

    /**
     * Returns the "width_height" string from setEffectivePictureSize, or empty when unset.
     */
    public String getEffectivePictureHeight() {
        return prefs.getString("key_effectvie_picture_height", "");
    }

    public void setEffectivePictureSize(int pictureWidth, int pictureHeight) {
        String previewInfo = new StringBuffer().append(pictureWidth).append("_")
                .append(pictureHeight).toString();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_effectvie_picture_height", previewInfo).commit();
        else
            prefs.edit().putString("key_effectvie_picture_height",previewInfo).apply();
    }

    public String getUploadPreviewWidth() {
        return prefs.getString("key_upload_preview_width", "");
    }

    /**
     * While hasFaceWidthEffectiveInfo is true the stored value is overwritten with an empty string
     * instead of the size; e.g. (640, 480) stores "640_480" only when that flag is false.
     */
    public void setUploadPreviewSize(int previewWidth, int previewHeight) {
        String previewInfo = "";

        if (!hasFaceWidthEffectiveInfo())
            previewInfo = new StringBuffer().append(previewWidth).append("_")
                    .append(previewHeight).toString();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_upload_preview_width", previewInfo).commit();
        else
            prefs.edit().putString("key_upload_preview_width",previewInfo).apply();
    }

    public String getUploadPictureHeight() {
        return prefs.getString("key_upload_picture_height", "");
    }

    /**
     * Same gating as setUploadPreviewSize: the picture size is stored only while no effective face
     * width info is flagged, otherwise an empty string replaces it.
     */
    public void setUploadPictureSize(int pictureWidth, int pictureHeight) {
        String previewInfo = "";

        if (!hasFaceWidthEffectiveInfo())
            previewInfo = new StringBuffer().append(pictureWidth).append("_")
                    .append(pictureHeight).toString();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_upload_picture_height", previewInfo).commit();
        else
            prefs.edit().putString("key_upload_picture_height",previewInfo).apply();
    }

    /**
     * Gates whether setUploadPreviewSize and setUploadPictureSize store real sizes or empty
     * strings.
     */
    public boolean hasFaceWidthEffectiveInfo() {
        return prefs.getBoolean("key_has_face_width_effective_info", false);
    }

    public void setHasFaceWidthEffectiveInfo(boolean hasFaceWidthInfo) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("key_has_face_width_effective_info", hasFaceWidthInfo).commit();
        else
            prefs.edit().putBoolean("key_has_face_width_effective_info", hasFaceWidthInfo).apply();
    }

    /**
     * Defaults to true until setFirstLaunch(false) is stored.
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean("firstlaucher", true);
    }

    public void setFirstLaunch(boolean isfirstlauncher) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("firstlaucher", isfirstlauncher).commit();
        else
            prefs.edit().putBoolean("firstlaucher", isfirstlauncher).apply();
    }

    /**
     * Defaults to true until markGuideDialogShown stores false.
     */
    public boolean isGuideDialogFirstShow() {
        return prefs.getBoolean("key_guide_dialog_first_show", true);
    }

    public void markGuideDialogShown() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("key_guide_dialog_first_show", false).commit();
        else
            prefs.edit().putBoolean("key_guide_dialog_first_show", false).apply();
    }

    public boolean isCameraStartHint() {
        return prefs.getBoolean("camera_start_hint", false);
    }

    public void setCameraStartHint(boolean iscamerahint) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("camera_start_hint", iscamerahint).commit();
        else
            prefs.edit().putBoolean("camera_start_hint", iscamerahint).apply();
    }

    public void setSelectCertTypeBaseId(String baseId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_select_certtype_base_id", baseId).commit();
        else
            prefs.edit().putString("key_select_certtype_base_id", baseId).apply();
    }

    /**
     * Defaults to null when absent, and that null is what syncWxAuthorized passes on during
     * migration.
     */
    public String getWxAppId() {
        return prefs.getString("wx_appid", null);
    }

    public String getHeadPhotoPath() {
        return prefs.getString("head_photo_path", "");
    }

    public String getNickName() {
        return prefs.getString("key_nick_name", null);
    }

    public boolean isUserBindWxSuccess() {
        return prefs.getBoolean("key_user_bind_wx_success", false);
    }

    /**
     * True only when the union id held by RemWxAuthorizedPrefEver is neither null nor empty; the
     * boxed result is never null.
     */
    public Boolean hasWxAuthorizedInfo() {
        return !(RemWxAuthorizedPrefEver.getInstance().getCredWxUnionId() == null
        || RemWxAuthorizedPrefEver.getInstance().getCredWxUnionId().isEmpty());
    }

    /**
     * Besides storing the id, resets both album ids to -1 and sets the cloud user id to the same
     * value; each of those three setters calls refreshCloudAlbum, so the cache is restored three
     * times, the last with the new user and no known albums. The id is then mirrored into
     * RemWxAuthorizedPrefEver.
     */
    public void setUserId(long userId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putLong("user_id", userId).commit();
        else
            prefs.edit().putLong("user_id", userId).apply();
        setRawAlbumId(-1);
        setOriginalAlbumId(-1);
        setCloudUserId(userId);

        RemWxAuthorizedPrefEver.getInstance().saveUserId(userId);
    }

    public long getUserId() {
        // -1 means no user id is stored.
        return prefs.getLong("user_id", -1);
    }


    /**
     * These names are the keys of the album map passed to the cloud album cache and the names
     * RemMemory's listener compares counter names against.
     */
    public String getDefaultAlbumName() {
        return prefs.getString("defaultalbumname", "yzkz");
    }


    public String getDefaultOriginalAlbumName() {
        return prefs.getString("defaultoriginalbumname", "yzkz_origin");
    }


    public long getRawAlbumId() {
        return prefs.getLong("rawalbumId", -1);
    }


    /**
     * Package-private so RemMemory's listener in the same package can store ids reported by the
     * cache; each write rebuilds the album map and restores the cache.
     */
    void setRawAlbumId(long rawalbumId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putLong("rawalbumId", rawalbumId).commit();
        else
            prefs.edit().putLong("rawalbumId",rawalbumId).apply();
        refreshCloudAlbum();
    }

    private long getOriginalAlbumId() {
        return prefs.getLong("orginalalbumId", -1);
    }


    void setOriginalAlbumId(long orginalalbumId) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putLong("orginalalbumId", orginalalbumId).commit();
        else
            prefs.edit().putLong("orginalalbumId",orginalalbumId).apply();

        refreshCloudAlbum();
    }


    /**
     * Defaults to 0, unlike getUserId's -1; the boxed Long returned is never null.
     */
    public Long getCloudUserId() {
        return prefs.getLong("clouduserid", 0);
    }


    /**
     * A null argument throws when it is unboxed for putLong, before anything is stored or
     * refreshed.
     */
    public void setCloudUserId(Long clouduserid) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putLong("clouduserid", clouduserid).commit();
        else
            prefs.edit().putLong("clouduserid",clouduserid).apply();

        refreshCloudAlbum();
    }

    /**
     * Replaces albumMap with a fresh map of both album names to their stored ids, then restores
     * the cache with the cloud user id, the union id (which getUnionId may fetch and save first)
     * and the app secret.
     */
    private void refreshCloudAlbum() {
        AlbumCache cloudAlbum = CloudAlbumConfig.instance.getCloudAlbum();
        albumMap = new HashMap<>();
        albumMap.put(getDefaultAlbumName(), getRawAlbumId());
        albumMap.put(getDefaultOriginalAlbumName(), getOriginalAlbumId());
        cloudAlbum.restore(getCloudUserId(),
                getInstance().getUnionId(),
                getCloudAppSecret(),
                albumMap);
    }

    /**
     * The stored value wins; when the key is absent, the id passed to init is returned.
     */
    public String getCloudAppId() {
        return prefs.getString("cloudappid", cloudAppId);
    }

    private String cloudAppSecret;

    /**
     * The stored secret wins; when absent, the secret passed to init is used.
     */
    private String getCloudAppSecret() {
        return prefs.getString("cloudappsecret", cloudAppSecret);
    }


    /**
     * StringUtils.isBlank treats null, empty and whitespace-only as missing; the environment's
     * union id is then fetched and saved through setUnionId. If the environment also returns a
     * blank value, this fetch repeats on every call.
     */
    public String getUnionId() {
        String userId = prefs.getString("key_unionID", "");
        if (StringUtils.isBlank(userId)) {
            userId = JoyeEnvironment.Instance.getUnionID();
            setUnionId(userId);
        }

        return userId;
    }

    /**
     * Mirrors the value into RemWxAuthorizedPrefEver so both stores hold the same union id.
     */
    public void setUnionId(String unionId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_unionID", unionId).commit();
        else
            prefs.edit().putString("key_unionID",unionId).apply();

        RemWxAuthorizedPrefEver.getInstance().saveUnionId(unionId);
    }

    public void setAuthenUser(boolean rt) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("authen_user", rt).commit();
        else
            prefs.edit().putBoolean("authen_user",rt).apply();
    }

    public void setAddress(String address) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("address", address).commit();
        else
            prefs.edit().putString("address",address).apply();
    }

    public void setProvince(String province) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("province", province).commit();
        else
            prefs.edit().putString("province",province).apply();
    }

    public String getProvince() {
        return prefs.getString("province", "");
    }

    public void setCity(String city) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("city", city).commit();
        else
            prefs.edit().putString("city",city).apply();
    }

    public String getCity() {
        return prefs.getString("city", "");
    }

    public void setCityCode(String cityCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("citycode", cityCode).commit();
        else
            prefs.edit().putString("citycode",cityCode).apply();
    }

    public String getCityCode() {
        return prefs.getString("citycode", "257");
    }

    public void setStreet(String street) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("street", street).commit();
        else
            prefs.edit().putString("street",street).apply();
    }

    /**
     * Stored as text via Double.toString, e.g. 31.23 becomes "31.23", so any reader must parse it
     * back.
     */
    public void setLatitude(double latitude) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("latitude", Double.toString(latitude)).commit();
        else
            prefs.edit().putString("latitude",Double.toString(latitude)).apply();
    }

    public void setLongitude(double longitude) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("longitude", Double.toString(longitude)).commit();
        else
            prefs.edit().putString("longitude",Double.toString(longitude)).apply();
    }

    public void setStreetNumber(String streetNumber) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("streetnumber", streetNumber).commit();
        else
            prefs.edit().putString("streetnumber",streetNumber).apply();
    }

    public void setSelectCityCode(String cityCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_select_city_code", cityCode).commit();
        else
            prefs.edit().putString("key_select_city_code",cityCode).apply();
    }

    public String getSelectDistrictCode() {
        return prefs.getString("key_select_district_code", "");
    }

    public void setSelectDistrictCode(String districtCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_select_district_code", districtCode).commit();
        else
            prefs.edit().putString("key_select_district_code",districtCode).apply();
    }

    /**
     * Serialises the district with the shared Gson factory; getCredHandlingDistrict reverses it.
     */
    public void setCredHandlingDistrict(CredHandlingDistrict district) {
        String json = GsonFactory.SingleTon.create().toJson(district);
        setCredDistrictJson(json);
    }

    /**
     * A missing or empty JSON string yields null without calling Gson.
     */
    public CredHandlingDistrict getCredHandlingDistrict() {
        String json = getCredDistrictJson();
        if (TextUtils.isEmpty(json))
            return null;

        CredHandlingDistrict district = GsonFactory.SingleTon.create().fromJson(json, CredHandlingDistrict.class);

        return district;
    }

    private void setCredDistrictJson(String district) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_select_certtype_district_entity", district).commit();
        else
            prefs.edit().putString("key_select_certtype_district_entity",district).apply();
    }

    private String getCredDistrictJson() {
        return prefs.getString("key_select_certtype_district_entity", "");
    }

    public void setSelectCertTypeCode(String certTypeCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_select_certType_code", certTypeCode).commit();
        else
            prefs.edit().putString("key_select_certType_code",certTypeCode).apply();
    }


    /**
     * Written with commit on every platform level, so the value is on disk when this returns; the
     * other commit-only setters below behave the same way.
     */
    public void setScanUrl(String url) {
        prefs.edit().putString("key_config_scan_url", url).commit();
    }

    public String getScanUrl() {
        return prefs.getString("key_config_scan_url", "http://203.0.113.38");
    }

    public void setUploadResultHistory(String uploadResultHistory) {
        prefs.edit().putString("key_upload_result_history", uploadResultHistory).commit();
    }

    public String getUploadResultHistory() {
        return prefs.getString("key_upload_result_history", null);
    }

    public void setCertLibOriginalInfo(CertLibOriginalInfo certLibOriginalInfo) {
        String json = GsonFactory.SingleTon.create().toJson(certLibOriginalInfo);
        setCertLibOriginalInfoJson(json);
    }

    private void setCertLibOriginalInfoJson(String certLibOriginalInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_certlib_original_info", certLibOriginalInfo).commit();
        else
            prefs.edit().putString("key_certlib_original_info",certLibOriginalInfo).apply();
    }

    public CertLibOriginalInfo getCertLibOriginalInfo() {
        String json = getCertLibOriginalInfoJson();
        if (TextUtils.isEmpty(json))
            return null;

        CertLibOriginalInfo info = GsonFactory.SingleTon.create().fromJson(json, CertLibOriginalInfo.class);

        return info;
    }

    public String getCertLibOriginalInfoJson() {
        return prefs.getString("key_certlib_original_info", "");
    }

    /**
     * -1 is also the getter's default and the value clearUploadResultHistoryIndex writes, so a
     * cleared index and a never-set one read the same.
     */
    public void setUploadResultHistoryIndex(int resultHistoryIndex) {
        prefs.edit().putInt("key_upload_result_history_index", resultHistoryIndex).commit();
    }

    public void clearUploadResultHistoryIndex() {
        prefs.edit().putInt("key_upload_result_history_index", -1).commit();
    }

    public int getUploadResultHistoryIndex() {
        return prefs.getInt("key_upload_result_history_index", -1);
    }

    public void setIsRestartCred(String is) {
        prefs.edit().putString("key_is_restart_cred", is).commit();
    }

    /**
     * Any non-empty stored string counts as true; storing null or an empty string makes this
     * false.
     */
    public boolean isRestartCred() {
        return !StringUtils.isEmpty(prefs.getString("key_is_restart_cred", null));
    }

    public void setIsClickTaken(String is) {
        prefs.edit().putString("key_is_click_taken", is).commit();
    }

    public void setAppBufferDataExtract(boolean have) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("key_app_buffer_data_extract", have).commit();
        else
            prefs.edit().putBoolean("key_app_buffer_data_extract",have).apply();
    }

    public boolean isAppBufferDataExtract() {
        return prefs.getBoolean("key_app_buffer_data_extract", false);
    }

    /**
     * Stores the whole AlineDataRecord as Gson JSON; getAppFaceWidth turns it back into a record.
     */
    public void setAppFaceWidth(AlineDataRecord alineDataRecord) {
        String json = GsonFactory.SingleTon.create().toJson(alineDataRecord);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_app_face_width", json).commit();
        else
            prefs.edit().putString("key_app_face_width",json).apply();
    }

    /**
     * Returns null when the key is absent or holds an empty string.
     */
    public AlineDataRecord getAppFaceWidth() {
        String json = prefs.getString("key_app_face_width", null);
        if (json == null || json.isEmpty())
            return null;

        AlineDataRecord record = GsonFactory.SingleTon.create().fromJson(json, AlineDataRecord.class);

        return record;
    }


    public void setAppVersionCode(int versionCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putInt("key_app_version_code", versionCode).commit();
        else
            prefs.edit().putInt("key_app_version_code",versionCode).apply();
    }

    public int getAppVersionCode() {
        // 0 means no app version code has been stored.
        return prefs.getInt("key_app_version_code", 0);
    }

    public void setCertlibCertPhoto(String photo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_certlib_cert_photo", photo).commit();
        else
            prefs.edit().putString("key_certlib_cert_photo",photo).apply();
    }

    public String getCertlibCertPhoto() {
        return prefs.getString("key_certlib_cert_photo", "");
    }

    public void setCertlibCertPhotoChange(boolean change) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putBoolean("key_certlib_cert_photo_change", change).commit();
        else
            prefs.edit().putBoolean("key_certlib_cert_photo_change",change).apply();
    }

    public void setHomeDistrictCertType(DistrictCertType districtCertType) {
        String json = GsonFactory.SingleTon.create().toJson(districtCertType);
        setHomeDistrictCertTypeJson(json);
    }

    private void setHomeDistrictCertTypeJson(String json) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_home_district_cert_type", json).commit();
        else
            prefs.edit().putString("key_home_district_cert_type",json).apply();
    }

    /**
     * A missing or empty JSON string yields null without calling Gson.
     */
    public DistrictCertType getHomeDistrictCertType() {
        String json = getHomeDistrictCertTypeJson();
        if (TextUtils.isEmpty(json))
            return null;

        DistrictCertType info = GsonFactory.SingleTon.create().fromJson(json, DistrictCertType.class);

        return info;
    }

    public String getHomeDistrictCertTypeJson() {
        return prefs.getString("key_home_district_cert_type", "");
    }

    public void setReceiptStyleCertType(DelimitedRecord certType) {
        // Builds one editor and always writes with apply, whatever the platform level.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_need_showreceiptstyle_cert_type", GsonFactory.SingleTon.create().toJson(certType));
        editor.apply();
    }

    public DelimitedRecord getReceiptStyleCertType() {
        String json = prefs.getString("key_need_showreceiptstyle_cert_type", "");
        // With nothing stored, the empty default is passed to Gson, which returns null for empty
        // input, so callers get null.
        return GsonFactory.SingleTon.create().fromJson(json, DelimitedRecord.class);
    }

    /**
     * Logs the JSON at warning level before storing it, e.g. ids "a" and "b" log as ["a","b"].
     */
    public void setCutFailOriginalIds(List<String> ids) {
        String json = GsonFactory.SingleTon.create().toJson(ids);
        Log.w("RemPrefEver", " setCutFailOriginalIds json : " + json);
        setCutFailOriginalIdsJson(json);
    }

    private void setCutFailOriginalIdsJson(String json) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            prefs.edit().putString("key_certlib_cut_originalId", json).commit();
        else
            prefs.edit().putString("key_certlib_cut_originalId",json).apply();
    }

    /**
     * The TypeToken lets Gson rebuild an ArrayList<String>; an absent key gives the empty default,
     * for which Gson returns null.
     */
    public List<String> getCutFailOriginalIds() {
        String json = prefs.getString("key_certlib_cut_originalId", "");
        ArrayList<String> list = GsonFactory.SingleTon.create().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list;
    }

}
