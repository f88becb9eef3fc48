/*
 * Keeps WeChat authorization state in one process-wide instance backed by a private
 * SharedPreferences file named "authorized". init(Context) must run before any getter or setter,
 * because every accessor uses the prefs field that init fills. Only the first call assigns that
 * field, so later calls with another Context keep the first file. Each setter writes one key from
 * KEYS, committing synchronously below Gingerbread and applying asynchronously otherwise. Getters
 * fall back to a fixed default when a key is absent, getUnionId also fetches and persists a
 * missing value, and clearWxBinding resets the bind flag and removes the credential ids and the
 * nickname together.
 */
package com.quaroren.authorized.weixin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.quaroren.os.JoyeEnvironment;

import org.apache.commons.lang3.StringUtils;

public class RemWxAuthorizedPrefEver {

	/**
	 * The enum holder builds the single instance when the enum class is initialized, which the JVM
	 * does once and thread-safely.
	 */
	enum INSTANCE {
		SINGLETON;
		RemWxAuthorizedPrefEver instance = new RemWxAuthorizedPrefEver();
	}

	/**
	 * Maps each stored value to its preference key string; changing a key string leaves values
	 * saved under the old string unreachable.
	 */
	enum KEYS {
		WX_APP_ID("wx_appid"), //保存WXAppId
		USER_ID("user_id"), //保存用户ID
		KEY_UNION_ID("key_unionID"), //保存UnionID
		KEY_NICK_NAME("key_nick_name"), //保存昵称
		KEY_HEAD_PHOTO_URL("head_photo_path"),
		CREDIT_CREDENTIAL_WX_OPENID("credcred_wx_openid"),
		CREDIT_CREDENTIAL_WX_UNIONID("credcred_wx_unionid"),
		KEY_USER_BIND_WX_SUCCESS("key_user_bind_wx_success");

		private String key;

		KEYS(String key) {
			this.key = key;
		}

		String key() {
			return this.key;
		}
	}

	/**
	 * Stays null until init runs; every accessor dereferences it without a check.
	 */
	private SharedPreferences prefs;
	private RemWxAuthorizedPrefEver() {
	}

	public static RemWxAuthorizedPrefEver getInstance() {
		return INSTANCE.SINGLETON.instance;
	}

	public static void init(Context context) {
		// The null check makes repeated init calls no-ops, so the first Context decides which
		// preferences file is used.
		if (INSTANCE.SINGLETON.instance.prefs == null)
			INSTANCE.SINGLETON.instance.prefs = context.getSharedPreferences(
					"authorized", Context.MODE_PRIVATE);
	}

	/**
	 * 获取AppKey.
	 */
	public String getAppKey() {
		return "YOUR_APP_KEY";
	}

	/**
	 * 设置与后台的鉴权ID
	 */
	public void setUserId(long userId) {
		// apply() exists only from Gingerbread on, so older platforms persist with the blocking
		// commit(). Every setter below branches the same way.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putLong(KEYS.USER_ID.key(), userId).commit();
		} else {
			prefs.edit().putLong(KEYS.USER_ID.key(), userId).apply();
		}
	}

	/**
	 * 获取与后台的鉴权ID
	 */
	public long getUserId() {
		// Returns -1 when no id was ever saved, so callers can tell that case apart from a stored
		// id.
		return prefs.getLong(KEYS.USER_ID.key(), -1);
	}

	/**
	 * 获取UnionID
	 */
	public String getUnionId() {
		String unionId = prefs.getString(KEYS.KEY_UNION_ID.key(), "");
		// isBlank treats empty and whitespace-only values as missing; the environment's UnionID is
		// then cached, so later calls read it from prefs. If the environment also yields a blank
		// value, that value is stored and the lookup runs again on every call.
		if (StringUtils.isBlank(unionId)) {
			unionId = JoyeEnvironment.Instance.getUnionID();
			setUnionId(unionId);
		}
		return unionId;
	}

	/**
	 * 设置UnionID
	 */
	public void setUnionId(String unionId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putString(KEYS.KEY_UNION_ID.key(), unionId).commit();
		} else {
			prefs.edit().putString(KEYS.KEY_UNION_ID.key(), unionId).apply();
		}
	}

	/**
	 * 获取微信AppId.
	 */
	public String getWxAppId() {
		// Returns null when unset, unlike getUnionId and getHeadPhotoPath, which default to an
		// empty string.
		return prefs.getString(KEYS.WX_APP_ID.key(), null);
	}

	/**
	 * 设置微信AppId.
	 */
	public void setWxAppId(String appId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putString(KEYS.WX_APP_ID.key(), appId).commit();
		} else {
			prefs.edit().putString(KEYS.WX_APP_ID.key(), appId).apply();
		}
	}

	/**
	 * 获取信用授权信息中绑定的ＵｎｉｏｎＩＤ
	 */
	public String getCredWxUnionId() {
		return prefs.getString(KEYS.CREDIT_CREDENTIAL_WX_UNIONID.key(), null);
	}

	/**
	 * 设置信用授权信息中的ＵｎｉｏｎＩＤ
	 */
	public void setCredWxUnionId(String unionId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putString(KEYS.CREDIT_CREDENTIAL_WX_UNIONID.key(), unionId).commit();
		} else {
			prefs.edit().putString(KEYS.CREDIT_CREDENTIAL_WX_UNIONID.key(), unionId).apply();
		}
	}

	/**
	 * 本地是否缓存了信用授权信息ｗｘＵｎｉｏｎＩＤ
	 */
	public boolean hasCredWxUnionId() {
		// Tests only that the key exists, so a stored empty string still counts as cached, while
		// the clear method's remove makes this false.
		return prefs.contains(KEYS.CREDIT_CREDENTIAL_WX_UNIONID.key());
	}

	/**
	 * 获取信用授权信息中绑定的ＯｐｅｎＩＤ
	 */
	public String getCredWxOpenId() {
		return prefs.getString(KEYS.CREDIT_CREDENTIAL_WX_OPENID.key(), null);
	}

	/**
	 * 设置信用授权信息中的ＯｐｅｎＩＤ
	 */
	public void setCredWxOpenId(String openId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putString(KEYS.CREDIT_CREDENTIAL_WX_OPENID.key(), openId).commit();
		} else {
			prefs.edit().putString(KEYS.CREDIT_CREDENTIAL_WX_OPENID.key(), openId).apply();
		}
	}

	/**
	 * 是否微信绑定成功.
	 */
	public boolean isWxBindSuccess() {
		// Stays false until setWxBindSuccess runs; clearWxBinding writes false explicitly rather
		// than removing the key.
		return prefs.getBoolean(KEYS.KEY_USER_BIND_WX_SUCCESS.key(), false);
	}

	/**
	 * 保存微信绑定成功标志.
	 */
	public void setWxBindSuccess() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putBoolean(KEYS.KEY_USER_BIND_WX_SUCCESS.key(), true).commit();
		} else {
			prefs.edit().putBoolean(KEYS.KEY_USER_BIND_WX_SUCCESS.key(), true).apply();
		}
	}

	/**
	 * 获取微信昵称.
	 */
	public String getNickName() {
		return prefs.getString(KEYS.KEY_NICK_NAME.key(), null);
	}

	/**
	 * 设置微信昵称.
	 */
	public void setNickName(String nickName) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putString(KEYS.KEY_NICK_NAME.key(), nickName).commit();
		} else {
			prefs.edit().putString(KEYS.KEY_NICK_NAME.key(), nickName).apply();
		}
	}

	/**
	 * 清除微信昵称.
	 */
	public void clearNickName() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().remove(KEYS.KEY_NICK_NAME.key()).commit();
		} else {
			prefs.edit().remove(KEYS.KEY_NICK_NAME.key()).commit();
		}
	}

	/**
	 * 清除微信绑定信息.
	 */
	public void clearWxBinding() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putBoolean(KEYS.KEY_USER_BIND_WX_SUCCESS.key(), false).commit();
		} else {
			prefs.edit().putBoolean(KEYS.KEY_USER_BIND_WX_SUCCESS.key(), false).apply();
		}
		// Each helper opens its own editor, so the flag reset and the three removals are saved as
		// four separate edits rather than one.
		clearCredWxUnionId();
		clearCredWxOpenId();
		clearNickName();
	}

	/**
	 * 清除UnionId信息.
	 */
	public void clearCredWxUnionId() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().remove(KEYS.CREDIT_CREDENTIAL_WX_UNIONID.key()).commit();
		} else {
			prefs.edit().remove(KEYS.CREDIT_CREDENTIAL_WX_UNIONID.key()).commit();
		}
	}

	/**
	 * 清除OpenId信息.
	 */
	public void clearCredWxOpenId() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().remove(KEYS.CREDIT_CREDENTIAL_WX_OPENID.key()).commit();
		} else {
			prefs.edit().remove(KEYS.CREDIT_CREDENTIAL_WX_OPENID.key()).commit();
		}
	}

	/**
	 * 获取微信头像Url.
	 */
	public String getHeadPhotoPath() {
		// Defaults to an empty string, so callers get "" rather than null when no avatar URL was
		// saved.
		return prefs.getString(KEYS.KEY_HEAD_PHOTO_URL.key(), "");
	}

	/**
	 * 设置微信头像Url.
	 */
	public void setHeadPhotoPath(String path) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			prefs.edit().putString(KEYS.KEY_HEAD_PHOTO_URL.key(), path).commit();
		} else {
			prefs.edit().putString(KEYS.KEY_HEAD_PHOTO_URL.key(), path).apply();
		}
	}
}
