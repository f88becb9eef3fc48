/*
 * Defines the SQLite database "cutbuffer.db" that holds the cut-buffer tables, and builds them
 * through ORMLite. On first creation it makes the DataVersion table and the three crop and cut
 * entity tables. On an upgrade from a stored version of 1 or lower it drops and recreates the same
 * four tables, so cached rows are thrown away, not migrated. Table errors are only logged and
 * never rethrown.
 */
package com.quaroren.buffer.cut;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

public class CutOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "CutOrmLiteSqliteOpenHelper";

	/**
	 * Kept only so that delectAllTable can delete the database file.
	 */
	private Context context;

	public static final String DATABASE_NAME = "cutbuffer.db";

	/**
	 * This is passed to the library as the schema version. onUpgrade runs when this value is
	 * higher than the version stored in an existing file.
	 */
	private static final int DATABASE_VERSION = 1;

	public CutOrmLiteSqliteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// create all table on create.
			TableUtils.createTable(connectionSource, DataVersion.class);
			TableUtils.createTable(connectionSource,
					ORMLiteBufferCropMaskResource.class);
			TableUtils.createTable(connectionSource,
					ORMLiteBufferCropStandardLocation.class);
			TableUtils.createTable(connectionSource,
					ORMLiteBufferCutOptionEntity.class);
		} catch (SQLException e) {
			// If a failure happens partway through, the tables created before it stay and the
			// later ones are missing, and the caller sees no error.
			Log.e(TAG, "create table fail." + e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// drop all tables when upgrading from version 1 or below.
		if (oldVersion <= 1) {
			// Example: going from version 1 to 2 takes this branch and rebuilds everything, while
			// going from 2 to 3 changes nothing.
			try {
				// The true flag tells ORMLite to ignore drop errors, so a table that does not
				// exist does not stop the remaining drops.
				TableUtils
						.dropTable(connectionSource, DataVersion.class, true);
				TableUtils.dropTable(connectionSource,
						ORMLiteBufferCropMaskResource.class, true);
				TableUtils.dropTable(connectionSource,
						ORMLiteBufferCropStandardLocation.class, true);
				TableUtils.dropTable(connectionSource,
						ORMLiteBufferCutOptionEntity.class, true);
				//recreate the tables
				TableUtils.createTable(connectionSource, DataVersion.class);
				TableUtils.createTable(connectionSource,
						ORMLiteBufferCropMaskResource.class);
				TableUtils.createTable(connectionSource,
						ORMLiteBufferCropStandardLocation.class);
				TableUtils.createTable(connectionSource,
						ORMLiteBufferCutOptionEntity.class);
			} catch (SQLException e) {
				Log.e(TAG, "create table fail." + e.getMessage());
			}
		}
	}

	public void delectAllTable() {
		// Removes the whole database file, including every table in it, not just the rows.
		context.deleteDatabase(DATABASE_NAME);
	}
}
