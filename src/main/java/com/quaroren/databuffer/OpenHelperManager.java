package com.quaroren.databuffer;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one open helper per helper class for the app's buffer databases. ORMLite's own
 * OpenHelperManager holds a single helper class per process, while the buffers use seven, one per
 * database file. A helper is built through its (Context) constructor on the application context,
 * and built anew when the application context changes.
 */
public final class OpenHelperManager {

    private static final Map<Class<?>, OrmLiteSqliteOpenHelper> helpers = new HashMap<Class<?>, OrmLiteSqliteOpenHelper>();
    private static Context owner;

    private OpenHelperManager() {
    }

    /**
     * This is synchronized on the class, so concurrent callers share one helper per class.
     */
    public static synchronized <T extends OrmLiteSqliteOpenHelper> T getHelper(Context context, Class<T> helperClass) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This is a reference comparison. A new application context closes and drops every cached
        // helper before any new one is built.
        if (owner != appContext) {
            for (OrmLiteSqliteOpenHelper helper : helpers.values()) {
                helper.close();
            }
            helpers.clear();
            owner = appContext;
        }
        OrmLiteSqliteOpenHelper helper = helpers.get(helperClass);
        if (helper == null) {
            try {
                // Needs a public (Context) constructor, because getConstructor finds only public
                // ones. Any failure is wrapped, and nothing is cached.
                helper = helperClass.getConstructor(Context.class).newInstance(appContext);
            } catch (Exception e) {
                throw new IllegalStateException("Could not construct instance of helper class " + helperClass, e);
            }
            helpers.put(helperClass, helper);
        }
        // Cannot fail, because the map stores each helper under its own class.
        return helperClass.cast(helper);
    }
}
