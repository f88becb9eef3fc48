/*
 * Opens the phototemplate.db SQLite file through ORMLite and, on the first open, creates the
 * tables for the version record, the positions and the cert, receipt, Tid and certificate
 * templates. The schema version is 1.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

public class PhotoTemplateOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "phototemplate.db";

    private static final String TAG = "PhotoTemplateSqlHelper";

    private static final int DATABASE_VERSION = 1;

    private Context context;

    public PhotoTemplateOrmLiteSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        // All seven creates share one try, so the first failure is logged, the tables after it are
        // not created, and the open still goes on. Because the exception is caught, the file is
        // then marked as version 1, and onCreate does not run on later opens.
        try {
            TableUtils.createTable(connectionSource,DataVersion.class);
            TableUtils.createTable(connectionSource, ORMLiteBufferPhotoPositionInfoEntity.class);
            TableUtils.createTable(connectionSource, ORMLiteBufferCertPhotoTemplateInfoEntity.class);
            TableUtils.createTable(connectionSource, ORMLiteBufferReceiptPhotoTemplateInfoEntity.class);
            TableUtils.createTable(connectionSource, ORMLiteBufferTidPhotoTemplateInfoEntity.class);
            TableUtils.createTable(connectionSource,ORMLiteBufferCertificateTemplatePositionEntity.class);
            TableUtils.createTable(connectionSource,ORMLiteBufferCertificateTemplateEntity.class);
        } catch (SQLException e) {
            Log.e(TAG, "create table fail." + e.getMessage());
        }
    }

    /**
     * Android calls this when DATABASE_VERSION is above the file's stored version; the empty body
     * leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }
}
