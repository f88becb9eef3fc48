/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j, one character at a time. The
 * first reading of each character is appended with no separator, and characters with no reading
 * are skipped. For example, "北京" becomes "beijing".
 */
package com.quaroren.countrydistrist;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
    private boolean logEnabled = true;
    private static HanyuPinyinOutputFormat format;

    public PinyinConverter() {
        // Each construction replaces the static format shared by all instances, always with the
        // same settings: lowercase, no tone marks, and ü written as the Unicode character.
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    public String toPinyin(String str) {
        // Input is trimmed first, so outer whitespace is never converted; a null str throws
        // NullPointerException.
        char[] charArr = str.trim().toCharArray();
        String[] pinyinStrs;
        StringBuffer buff = new StringBuffer();
        try {
            for (int i = 0; i < charArr.length; i++) {
                pinyinStrs = PinyinHelper.toHanyuPinyinStringArray(charArr[i], format);
                if (pinyinStrs != null && pinyinStrs[0] != null) {
                    // we actually only need the first one in the array.
                    buff.append(pinyinStrs[0]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A bad format combination ends the loop early, so the returned string holds only the
            // pinyin built before the failure.
            e.printStackTrace();
            if (logEnabled) {
                Log.w("HanziToPinyinHelper", "BadHanyuPinyinOutputFormatCombination for " + str);
            }
        }
        return buff.toString();
    }
}
