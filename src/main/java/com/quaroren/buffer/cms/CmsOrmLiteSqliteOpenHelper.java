/*
 * Opens the SQLite file that caches CMS ad entries through ORMLite. On first use it creates a
 * version table and the ad table. When an upgrade starts from version 1 or lower, it drops both
 * tables and creates them again. Table errors are only logged, so a failed create leaves the
 * helper usable but without those tables.
 */
package com.quaroren.buffer.cms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

public class CmsOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "cmsbuffer.db";
    private static final String TAG = "CmsOrmLiteSqliteOpenHelper";

    /**
     * Raising this above 1 makes SQLite call onUpgrade with oldVersion 1, which wipes both tables
     * together with their cached rows.
     */
    private static final int DATABASE_VERSION = 1;
    private Context context;

    public CmsOrmLiteSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DataVersion.class);
            TableUtils.createTable(connectionSource, ORMLiteCmsEntity.class);
        } catch (SQLException e) {
            Log.e(TAG, "create table fail." + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            try {
                TableUtils.dropTable(connectionSource, DataVersion.class, true);
                TableUtils.dropTable(connectionSource, ORMLiteCmsEntity.class, true);
                TableUtils.createTable(connectionSource, DataVersion.class);
                TableUtils.createTable(connectionSource, ORMLiteCmsEntity.class);
            } catch (SQLException e) {
                Log.e(TAG, "create table fail." + e.getMessage());
            }
        }
    }

    /**
     * Deletes the entire cmsbuffer.db file through the Context, so every table and row goes, not
     * only the two tables created above.
     */
    public void delectAllTable() {
        context.deleteDatabase(DATABASE_NAME);
    }
}
