/*
 * Stores error log records in a local SQLite database named after the app package and versioned by
 * the app version code. A single shared instance is built by create and handed out by get, so
 * create must run before any other call. insert flattens an ErrorLogParam into one row keyed by
 * its timestamp, queryAll rebuilds every stored row into new ErrorLogParam objects, and delete
 * removes the row whose key matches a record's timestamp. The module enum travels through the
 * table as a small integer via a pair of mapping methods.
 */
package com.quaroren.emailyzkz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaroren.access.sdk.common.SysModule;
import com.quaroren.net.errlog.param.ErrorLogParam;
import com.quaroren.os.JoyeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * <AndroidErrorInfoParamSqlHelper> 使用SQLite3 存放errorInfo
 */
public class AndroidErrorInfoParamSqlHelper extends SQLiteOpenHelper {
    /**
     * Process-wide instance, set once by create; get throws until it is set.
     */
    private static AndroidErrorInfoParamSqlHelper helper = null;

    public static final String TAG_ = AndroidErrorInfoParamSqlHelper.class.getName();

    /**
     * Private, so instances come only from create. The database version is the app version code,
     * so opening it after installing a build with a higher code makes SQLiteOpenHelper call
     * onUpgrade.
     */
    private AndroidErrorInfoParamSqlHelper(Context context) {
        // CursorFactory设置为null,使用默认值
        super(context, JoyeEnvironment.Instance.getPackageName() + ".db3", null, JoyeEnvironment.Instance.getVersionCode());
    }


    /**
     * 在SQLiteDatabase中创建了一个表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when a new database is first opened, which happens after construction, so the
        // instance field CREATE_TABLE_SQL is already set; "if not exists" makes a repeated run
        // harmless.
        db.execSQL(CREATE_TABLE_SQL);

    }

    /**
     * A second call only logs and returns, so the context passed then is ignored and the first
     * helper stays in use.
     */
    public static void create(Context context) {
        if (helper != null) {
            Log.i(TAG_, "have create");
            return;
        }
        helper = new AndroidErrorInfoParamSqlHelper(context);
    }

    /**
     * Throws RuntimeException if create has not run yet.
     */
    public static AndroidErrorInfoParamSqlHelper get() {
        if (helper == null) {
            throw new RuntimeException("must call create method first!~");
        }
        return helper;
    }

    // =========================================================================================
    // 持久化
    public boolean insert(ErrorLogParam param) {
        // Returns true when SQLite reports a new row id. db.insert returns -1 on failure, which
        // includes a second record with the same timestamp, because the id column is the primary
        // key.
        boolean result;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cValue = new ContentValues();

        // The timestamp is stored as text in the key column, and delete matches on the same
        // String.valueOf form; for example, 12345 becomes the key "12345".
        cValue.put(ID, String.valueOf(param.getTimestamp()));
        // A null or unmapped module is stored as -1, which queryAll turns back into a null module.
        cValue.put(SYS_MODULE, sysModule2Int(param.getModule()));
        cValue.put(TAG, param.getTag());
        cValue.put(TEXT, param.getMessage());
        // The versionCode, imei and versionName columns hold the level, stack trace and device
        // info; queryAll reads them back in the same pairing.
        cValue.put(VERSION_CODE, param.getLevel());
        cValue.put(IMEI, param.getStackTrace());
        cValue.put(VERSION_NAME, param.getDeviceInfo());

        long rowId = db.insert(TABLE, null, cValue);

        result = rowId != -1;
        return result;
    }

    public List<ErrorLogParam> queryAll() {
        List<ErrorLogParam> params = new ArrayList<ErrorLogParam>();

        SQLiteDatabase db = getReadableDatabase();
        // The column names are joined into one comma-separated string, which SQLite takes as a
        // projection listing all seven columns. No ordering is requested, so rows come back in no
        // specified order.
        Cursor cursor = db.query(TABLE, new String[]{ID + "," +
                SYS_MODULE + "," +
                TAG + "," +
                TEXT + "," +
                VERSION_CODE + "," +
                IMEI + "," +
                VERSION_NAME},
                null, null, null, null, null);
        // Each row becomes a new ErrorLogParam, so an empty table yields an empty list rather than
        // null.
        while (cursor.moveToNext()) {
            ErrorLogParam param = new ErrorLogParam();
            // The text key is parsed back with Long.valueOf, so a stored key that is not a number
            // would throw NumberFormatException.
            param.setTimestamp(Long.valueOf(cursor.getString(cursor.getColumnIndex(ID))));
            // Codes outside 0 to 8, such as the -1 written for an unknown module, come back as a
            // null module.
            param.setModule(int2SysModule(cursor.getInt(cursor.getColumnIndex(SYS_MODULE))));
            param.setTag(cursor.getString(cursor.getColumnIndex(TAG)));
            param.setMessage(cursor.getString(cursor.getColumnIndex(TEXT)));
            param.setLevel(cursor.getInt(cursor.getColumnIndex(VERSION_CODE)));
            param.setStackTrace(cursor.getString(cursor.getColumnIndex(IMEI)));
            param.setDeviceInfo(cursor.getString(cursor.getColumnIndex(VERSION_NAME)));
            params.add(param);
        }
        cursor.close();

        return params;
    }

    /**
     * 删除某条数据
     */
    public boolean delete(ErrorLogParam order) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        // Matches on the record's timestamp only, so any ErrorLogParam with that timestamp removes
        // the row. Returns false when no row had that key.
        result = db.delete(TABLE, ID + "=?", new String[]{String.valueOf(order.getTimestamp())}) != 0;
        return result;

    }

    // =========================================================================================
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only prints the two versions; the existing table and its rows are left as they are when
        // the version code changes.
        System.out.println("-----onUpdate Called------" + oldVersion + newVersion);
    }

    public final String BLANK = " ";

    public final String TABLE = "android_errorinfo";
    public final String ID = "id";
    public final String SYS_MODULE = "sysModule";
    public final String TAG = "tag";
    public final String TEXT = "text";
    public final String VERSION_CODE = "versionCode";
    public final String IMEI = "imei";
    public final String VERSION_NAME = "versionName";

    /**
     * Built from the name fields declared above, which must stay above this line because instance
     * fields are initialized in textual order.
     */
    public final String CREATE_TABLE_SQL = new StringBuffer().append("create table if not exists ").append(TABLE).append(BLANK).
            append("(").
            append(ID).append(BLANK).append("varchar primary key,").
            append(SYS_MODULE).append(BLANK).append("integer,").
            append(TAG).append(BLANK).append("varchar,").
            append(TEXT).append(BLANK).append("blog,").
            append(VERSION_CODE).append(BLANK).append("integer,").
            append(IMEI).append(BLANK).append("varchar,").
            append(VERSION_NAME).append(BLANK).append("varchar").
            append(")").toString();

    /**
     * 将SysModule映射到int
     *
     * @param sysModule SysModule
     * @return int类型
     */
    private int sysModule2Int(SysModule sysModule) {
        // Null or any module not listed maps to -1; for example, AS_CART gives 1 and AS_PAY gives
        // 8.
        int result = -1;
        if (sysModule == SysModule.AS_SYS) {
            result = 0;
        } else if (sysModule == SysModule.AS_CART) {
            result = 1;
        } else if (sysModule == SysModule.SYS_BASE) {
            result = 2;
        } else if (sysModule == SysModule.AS_USER) {
            result = 3;
        } else if (sysModule == SysModule.AS_DEV) {
            result = 4;
        } else if (sysModule == SysModule.AS_CERT) {
            result = 5;
        } else if (sysModule == SysModule.AS_ORDER) {
            result = 6;
        } else if (sysModule == SysModule.AS_CART) {
            result = 7;
        } else if (sysModule == SysModule.AS_PAY) {
            result = 8;
        }

        return result;
    }

    /**
     * Inverse of sysModule2Int for codes 0 to 8, where codes 1 and 7 both give AS_CART. Any other
     * code logs an error and returns null.
     */
    private SysModule int2SysModule(int sysModuleInt) {
        SysModule result = null;
        switch (sysModuleInt) {
            case 0:
                result = SysModule.AS_SYS;
                break;
            case 1:
                result = SysModule.AS_CART;
                break;
            case 2:
                result = SysModule.SYS_BASE;
                break;
            case 3:
                result = SysModule.AS_USER;
                break;
            case 4:
                result = SysModule.AS_DEV;
                break;
            case 5:
                result = SysModule.AS_CERT;
                break;
            case 6:
                result = SysModule.AS_ORDER;
                break;
            case 7:
                result = SysModule.AS_CART;
                break;
            case 8:
                result = SysModule.AS_PAY;
                break;
            default:
                Log.e(TAG_, "convert error~!");
        }

        return result;
    }
}
