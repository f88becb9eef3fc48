/*
 * Static helpers that validate identity-card and phone strings, convert dip values to pixels, and
 * check whether a fragment or activity can still take UI work. The class cannot be instantiated,
 * because its constructor throws.
 */
package com.quaroren.emailyzkz.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.quaroren.os.JoyeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHelper {
	private static final String TAG = AppHelper.class.getSimpleName();

	private AppHelper() {
		throw new RuntimeException("Method class cannot be Instantiation");
	}

	/**
	 * 身份证校验
	 * 
	 * @param idCard
	 * @return
	 */
	public static boolean isValidIdCard(final String idCard) {
		// Only the 18-character form can return true; length 17 and every other length end in
		// false.
		boolean valid = false;
		// Weights for the first 17 digits; the weighted sum modulo 11 indexes checkCode, so a
		// remainder of 2 requires 'X' as the 18th character.
		int[] factor = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
				8, 4, 2 };
		char[] checkCode = new char[] { '1', '0', 'X', '9', '8', '7', '6', '5',
				'4', '3', '2' };
		switch (idCard.length()) {
		case 17: {
			char[] chars = idCard.toCharArray();
			int total = 0;
			for (int i = 0; i < chars.length; i++) {
				total += (chars[i] - '0') * factor[i];
			}
			char check = checkCode[total % 11];
			break;
		}
		case 18: {
			char check = idCard.charAt(17);
			char[] chars = idCard.toCharArray();
			int total = 0;
			for (int i = 0; i < chars.length - 1; i++) {
				total += (chars[i] - '0') * factor[i];
			}
			// The comparison is exact, so a lowercase 'x' check character does not match.
			if (checkCode[total % 11] == check){
				return true;				
			}else{
				char[] num17=new char[17];
				for (int i=0;i<idCard.length()-1;i++){
					num17[i]=chars[i];
				}
				break;
			}				
		}
		}
		return valid;
	}

	/**
	 * 判断是否为手机号
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isValidPhone(String phone) {
		// Accepts 1 followed by ten digits, optionally preceded by any number of +86 and then 86
		// prefixes; spaces or dashes make it fail.
		String regex = "^(\\+86)*(86)*1\\d{10}$";

		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(phone);
		return mat.matches();
	}

	public static float dipToPx(final Resources resources,
			final float dipValue) {

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				resources.getDisplayMetrics());
	}

	@SuppressLint("NewApi")
	public static boolean isFragmentAlive(Fragment fragment) {
		// isDestroyed is only consulted when getBuildSdk() reports 17 or higher, since
		// Activity.isDestroyed exists from API 17.
		return (fragment != null && fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()
				&& !fragment.isDetached() && (JoyeEnvironment.Instance
					.getBuildSdk() < 17 || !fragment
					.getActivity().isDestroyed()));
	}

	public static boolean isFragmentDead(Fragment fragment){
		return !isFragmentAlive(fragment);
	}
	
	
	@SuppressLint("NewApi")
	public static boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing()
				&& (JoyeEnvironment.Instance
						.getBuildSdk() < 17 || !activity
								.isDestroyed());
	}

	public static boolean isActivityDead(Activity activity) {
		return !isActivityAlive(activity);
	}
}
