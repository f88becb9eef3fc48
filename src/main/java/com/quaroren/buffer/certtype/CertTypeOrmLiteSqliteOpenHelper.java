/*
 * Creates and rebuilds, through ORMLite, the SQLite schema of the cert type buffer database: one
 * DataVersion table plus ten buffer tables for district cert types, credential parameter types and
 * values, credential type categories, and general and special credential types with their
 * parameter types and values. onCreate creates the eleven tables in order inside one try block.
 * onUpgrade drops the same eleven tables and then calls onCreate. SQL errors in either method are
 * logged and swallowed, not rethrown.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.databuffer.version.DataVersion;

import java.sql.SQLException;

/**
 * cert type db Schema操作类，用于维护db Schema
 */
public class CertTypeOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
  private Context context ;
  private static final String TAG = "CertTypeOpenSqlHelper";

  public static final String DATABASE_NAME = "certtype.db" ;

  /**
   * Android calls onUpgrade when this number rises above the stored one, which drops and recreates
   * every table, so all buffered rows are lost on such a change.
   */
  private static final int DATABASE_VERSION = 1 ;


  public CertTypeOrmLiteSqliteOpenHelper(Context context){
      // No cursor factory is passed, so the default cursors are used.
      super(context,DATABASE_NAME,null,DATABASE_VERSION);
      this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
      // The first failure skips every createTable call after it, since all eleven share one try
      // block.
      try{
          //用于校验数据版本
          TableUtils.createTable(connectionSource,DataVersion.class);
          //基层办事buffer
          TableUtils.createTable(connectionSource,ORMLiteBufferDistrictCertTypes.class);
          //基层办事buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferCredParamType.class);
          //基层办事buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferCredParamValue.class);

          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferCredTypeCategory.class);
          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferGeneralCredParamType.class);
          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferGeneralCredParamValue.class);
          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferGeneralCredType.class);
          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferSpecialCredParamType.class);
          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferSpecialCredParamValue.class);
          //证件类型buffer
          TableUtils.createTable(connectionSource, ORMLiteBufferSpecialCredType.class);

      }catch (SQLException ex){
          // The failure is only logged, so the helper keeps working with whatever tables were
          // created before it.
          Log.e(TAG, "create table fail."+ex.getMessage());
      }

  }

  /**
   * Drops all buffer tables and then recreates them through onCreate, so after a version change the
   * tables exist again.
   */
  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
      try{
          // The true flag makes ORMLite ignore drop errors, such as a table that does not exist
          // yet, so one missing table does not stop the rest.
          TableUtils.dropTable(connectionSource,DataVersion.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferDistrictCertTypes.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferCredParamType.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferCredParamValue.class,true);

          TableUtils.dropTable(connectionSource,ORMLiteBufferCredTypeCategory.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferGeneralCredParamType.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferGeneralCredParamValue.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferGeneralCredType.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferSpecialCredParamType.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferSpecialCredParamValue.class,true);
          TableUtils.dropTable(connectionSource,ORMLiteBufferSpecialCredType.class,true);

      }catch (SQLException e){
          Log.e(TAG, "create table fail."+e.getMessage());
      }
      // Runs outside the try block, so the tables are recreated even when a drop threw.
      onCreate(sqLiteDatabase, connectionSource);

  }


}
