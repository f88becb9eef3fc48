/*
 * Holds a province-code table and localized validation error messages in one shared instance kept
 * by an enum. loadMessages fills it from Android resources. The table also serves as the loaded
 * flag: while it is empty, a call reads the code and name arrays, pairs them by index and reads
 * the five messages; once it is filled, later calls do nothing.
 */
package com.quaroren.util;

import android.content.res.Resources;

import com.quaroren.resource.Resources2;

import java.util.Hashtable;

public class IDCard {

    private String digitErrorMessage;
    private String digitErrorMessageAlt;
    private String provinceErrorMessage;
    private String validateCodeErrorMessage;
    private String lengthErrorMessage = null;
    /**
     * Maps each province code to the name at the same index in the resource arrays.
     */
    private final Hashtable<String,String> provinceMap = new Hashtable<String, String>();

    /**
     * Loads the province table and the error messages into the shared instance, once.
     */
    public static void loadMessages(Resources resources) {
        IDCard instance = Singleton.INSTANCE.instance;
        if (instance.provinceMap.isEmpty()) {
            String[] ids = resources.getStringArray(Resources2.ProvinceIds.idprovincecode);
            String[] names = resources.getStringArray(Resources2.ProvinceIds.idprovince);
            // A length mismatch throws before anything is stored, so the table stays empty and the
            // next call tries again.
            if (ids.length != names.length) {
                throw new RuntimeException("province count not match");
            }
            // A duplicate code keeps the name of its last occurrence, because put replaces the
            // earlier entry.
            for (int i = 0; i < ids.length; i++) {
                instance.provinceMap.put(ids[i], names[i]);
            }
            instance.lengthErrorMessage = resources.getString(Resources2.StringIds.idcard_err_len_not_match);
            instance.digitErrorMessage = resources.getString(Resources2.StringIds.idcard_err_all_digital);
            instance.digitErrorMessageAlt = resources.getString(Resources2.StringIds.idcard_err_all_digital);
            instance.provinceErrorMessage = resources.getString(Resources2.StringIds.idcard_err_illegal_province);
            instance.validateCodeErrorMessage = resources.getString(Resources2.StringIds.idcard_err_illegal_validatecode);
        }
    }

    /**
     * The enum constant creates the single IDCard during enum class initialization, which the JVM
     * runs once, even under concurrent first access.
     */
    enum Singleton {

        INSTANCE;

        IDCard instance = new IDCard();
    }
}
