/*
 * Accepts exactly eleven digits with a leading 1; spaces, separators or a country-code prefix make
 * it fail.
 */
package com.quaroren.emailyzkz.io;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberValidator {
    public static boolean isValidPhone(String pPhoneNum) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(pPhoneNum);

        return m.matches();
    }
}
