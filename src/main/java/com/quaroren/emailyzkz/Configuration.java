/*
 * Keeps one process-wide Configuration inside an enum singleton and lazily opens its private
 * "settings" SharedPreferences; later initPreferences calls keep the first preferences object.
 */
package com.quaroren.emailyzkz;

import android.content.Context;
import android.content.SharedPreferences;

public class Configuration {

    private SharedPreferences preferences;

    public static void initPreferences(Context context) {
        if (INSTANCE.SINGLETON.instance.preferences == null) {
            INSTANCE.SINGLETON.instance.preferences = context.getSharedPreferences("settings", 0);
        }
    }

    enum INSTANCE {
        SINGLETON;

        Configuration instance = new Configuration();
    }
}
