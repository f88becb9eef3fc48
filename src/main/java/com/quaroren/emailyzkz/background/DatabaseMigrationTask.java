/*
 * Deletes local databases left by older installs, choosing which ones from the app version code
 * stored in preferences. execute wraps the outcome in a ResponseSingle. The data is true on both
 * the normal path and the caught-exception path of migrateDatabases.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;

import com.j256.ormlite.dao.DaoManager;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

public class DatabaseMigrationTask implements Executable {
    private Context context;

    @Override
    public Object execute() {
        return runMigration();
    }

    /**
     * The context is used only for deleteDatabase, so it must be non-null before runMigration
     * runs.
     */
    public DatabaseMigrationTask(Context context) {
        this.context = context;
    }

    public ResponseSingle<Boolean> runMigration() {
        ResponseSingle<Boolean> responseSingle = new ResponseSingle<Boolean>();
        responseSingle.setData(migrateDatabases());
        return responseSingle;
    }


    private boolean migrateDatabases() {
        boolean result;
        try {
            int versionCode = RemPrefEver.getInstance().getAppVersionCode();
            //版本号小于93时清除旧数据库
            if (versionCode < 93) {
                // ORMLite's cached DAOs and the buffer helper are cleared before the files are
                // deleted, so later lookups build fresh DAOs instead of reusing ones tied to the
                // deleted databases.
                DaoManager.clearDaoObjectCache();
                BufferWithSQLLite.BufferHelper.clearBuffer();
                context.deleteDatabase("credentials.db");
            }
            //版本号小于95时清除旧缓存数据库
            if (versionCode < 95) {
                //将数据提取标志设置为假
                RemPrefEver.getInstance().setAppBufferDataExtract(false);
                DaoManager.clearDaoObjectCache();
                BufferWithSQLLite.BufferHelper.clearBuffer();
                context.deleteDatabase("certtype.db");
                context.deleteDatabase("phototemplate.db");
                context.deleteDatabase("districtbuffer.db");
                context.deleteDatabase("cutbuffer.db");
                context.deleteDatabase("cmsbuffer.db");
                context.deleteDatabase("alinedatabuffer.db");
                context.deleteDatabase("cuterrorbuffer.db");
            }
            result = true;
        } catch (Exception e) {
            result = true;
            e.printStackTrace();
        }
        return result;
    }
}
