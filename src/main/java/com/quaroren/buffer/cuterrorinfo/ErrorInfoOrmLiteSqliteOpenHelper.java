/*
 * Creates and upgrades the SQLite database that buffers error-info data through ORMLite. On first
 * creation it builds three tables: version records, single error entries and per-code list rows.
 * An upgrade from version 1 or lower drops and rebuilds the same three tables, which discards
 * every buffered row. The buffer classes in this package obtain this helper to reach their DAOs.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

public class ErrorInfoOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "ErrorInfoOrmLiteSqliteOpenHelper";
    public static final String DATABASE_NAME = "cuterrorbuffer.db";
    /**
     * Raising this above 1 makes Android call onUpgrade on existing installs, and that branch
     * rebuilds every table.
     */
    private static final int DATABASE_VERSION = 1;
    private Context context;



    public ErrorInfoOrmLiteSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DataVersion.class);
            TableUtils.createTable(connectionSource, ORMLiteBufferErrorInfoBeanEntity.class);
            TableUtils.createTable(connectionSource, ORMLiteBufferErrorInfoBeansEntity.class);
            Log.e(TAG, "create table success");
        } catch (SQLException e) {
            // A failure is only logged and not rethrown, so the database still opens with
            // whichever tables were made before the failing call.
            Log.e(TAG, "create table fail."+e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        if (oldVer <= 1) {
            try{
                // Passing true ignores errors when a table does not exist yet; dropping before
                // creating gives empty tables rather than a duplicate-table failure.
                TableUtils.dropTable(connectionSource, DataVersion.class, true);
                TableUtils.dropTable(connectionSource, ORMLiteBufferErrorInfoBeanEntity.class, true);
                TableUtils.dropTable(connectionSource, ORMLiteBufferErrorInfoBeansEntity.class, true);
                TableUtils.createTable(connectionSource, DataVersion.class);
                TableUtils.createTable(connectionSource, ORMLiteBufferErrorInfoBeanEntity.class);
                TableUtils.createTable(connectionSource, ORMLiteBufferErrorInfoBeansEntity.class);
            } catch (SQLException e) {
                Log.e(TAG,"create table fail."+e.getMessage());
            }
        }
    }

    public void delectAllTable() {
        // Deletes the whole database file by name through the stored context, rather than emptying
        // the tables row by row.
        context.deleteDatabase(DATABASE_NAME);
    }
}
