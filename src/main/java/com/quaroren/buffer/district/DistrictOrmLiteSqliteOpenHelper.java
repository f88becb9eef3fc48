/*
 * SQLite open helper for the districtbuffer.db file, which holds the DataVersion table and the two
 * district tables. onCreate builds all three tables when the database is first created. onUpgrade
 * runs when DATABASE_VERSION is above the stored version, and for an old version of 1 or lower it
 * drops and recreates the three tables, so any cached rows are lost. Table errors are only logged,
 * never thrown.
 */
package com.quaroren.buffer.district;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

public class DistrictOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "DistrictOrmLiteSqliteOpenHelper";

	public static final String DATABASE_NAME = "districtbuffer.db";

	/**
	 * Raising this value makes onUpgrade run on devices that hold a file with a lower version.
	 */
	private static final int DATABASE_VERSION = 1;

	private Context context;

	public DistrictOrmLiteSqliteOpenHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DataVersion.class);
			TableUtils.createTable(connectionSource, ORMLiteDistrictEntity.class);
			TableUtils.createTable(connectionSource, ORMLiteCredHandlingDistrictEntity.class);
		} catch (final SQLException e) {
			Log.e(TAG, "create table fail." + e.getMessage());
		}

	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
		// Files at version 1 or lower are rebuilt from scratch; an old version above 1 leaves the
		// tables unchanged.
		if (oldVersion <= 1) {
			try {
				// The true flag tells ORMLite to ignore errors such as a missing table, so the
				// rebuild can still go ahead.
				TableUtils.dropTable(connectionSource, DataVersion.class, true);
				TableUtils.dropTable(connectionSource, ORMLiteDistrictEntity.class, true);
				TableUtils.dropTable(connectionSource, ORMLiteCredHandlingDistrictEntity.class, true);

				TableUtils.createTable(connectionSource, DataVersion.class);
				TableUtils.createTable(connectionSource, ORMLiteDistrictEntity.class);
				TableUtils.createTable(connectionSource, ORMLiteCredHandlingDistrictEntity.class);
			} catch (final SQLException e) {
				Log.e(TAG, "create table fail." + e.getMessage());
			}
		}

	}

	/**
	 * 清除所有相关缓存
	 */
	public void delectAllTable() {
		// Removes the whole districtbuffer.db file through the Context rather than clearing tables
		// one by one.
		context.deleteDatabase(DATABASE_NAME);
	}
}
