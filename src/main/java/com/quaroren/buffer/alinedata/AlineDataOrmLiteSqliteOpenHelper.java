/*
 * Opens the SQLite database file that holds the face-width buffers and a data-version table, and
 * creates the three ORMLite tables the first time it opens. When the stored version is 1 or lower,
 * onUpgrade drops and recreates all three tables, so their rows are lost. delectAllTable removes
 * the whole database file. Table errors are logged and never rethrown to the caller.
 */
package com.quaroren.buffer.alinedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

public class AlineDataOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "alinedatabuffer.db";// 数据库名称
    private static final int DATABASE_VERSION = 1;// 数据库版本
    /**
     * Kept so that delectAllTable can call deleteDatabase.
     */
    private Context context;
    private static final String TAG = "AlineDataOrmLiteSqliteOpenHelper";

    public AlineDataOrmLiteSqliteOpenHelper(Context context) {
        // Null cursor factory, so SQLite uses its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // The tables are created one by one, so if one fails, the tables made before it remain,
        // and the rest are skipped without any error reaching the caller.
        try {
            TableUtils.createTable(connectionSource, DataVersion.class);//数据版本
            TableUtils.createTable(connectionSource, ORMLiteBufferEffectiveFaceWidthEntity.class);//自适应有效边缘人脸宽度
            TableUtils.createTable(connectionSource, ORMLiteBufferProbablyEffectiveFaceWidthEntity.class);//可能有效边缘人脸宽度（人脸宽度均值）
        } catch (SQLException e) {
            Log.e(TAG, "create table fail." + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // dropTable is passed true so that a missing table does not abort the loop, and the tables
        // are then recreated empty.
        if (oldVersion <= 1) {
            try {
                TableUtils.dropTable(connectionSource, DataVersion.class, true);
                TableUtils.dropTable(connectionSource, ORMLiteBufferEffectiveFaceWidthEntity.class, true);
                TableUtils.dropTable(connectionSource, ORMLiteBufferProbablyEffectiveFaceWidthEntity.class, true);

                TableUtils.createTable(connectionSource, DataVersion.class);
                TableUtils.createTable(connectionSource, ORMLiteBufferEffectiveFaceWidthEntity.class);
                TableUtils.createTable(connectionSource, ORMLiteBufferProbablyEffectiveFaceWidthEntity.class);
            } catch (SQLException e) {
                Log.e(TAG, "create table fail." + e.getMessage());
            }
        }

    }

    public void delectAllTable()
    {
        // Deletes the database file named by DATABASE_NAME, removing all three tables at once
        // rather than clearing their rows.
        this.context.deleteDatabase(this.DATABASE_NAME);
    }
}
