/*
 * Keeps two SQLite tables in "mycertlib.db": CertlibCertphoto rows mapped to CertPhoto2 and
 * CertlibEffectphoto rows mapped to EffectPhoto. Callers normally share one helper through
 * getInstance. Each public data method takes a ReentrantLock, opens the database, runs one insert,
 * query, update or delete, then closes the database and releases the lock in a finally block, so
 * calls through the same object run one at a time. Cert photos are matched by BaseId, effect
 * photos by Id or BaseId, and a version-96 upgrade drops and recreates both tables.
 */
package com.quaroren.emailyzkz.module.mycertlib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CertlibDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Created lazily by getInstance; an object made through the public constructor is separate and
	 * has its own lock, so the lock only orders calls made through the same object.
	 */
	private static CertlibDbHelper instance = null;
	
	public static final String TAG = CertlibDbHelper.class.getName();
	
	/**
	 * Shared names used in the table DDL, the selection strings and the ContentValues keys; the
	 * other column names are repeated as literals in every method, so renaming one means editing
	 * each of them.
	 */
	private final String SPACE = " ";
	private final String ID_COLUMN = "Id";
	private final String BASE_ID_COLUMN = "BaseId";

	/**
	 * Yields "create table if not exists CertlibCertphoto(Id integer primary key
	 * autoincrement,BaseId varchar,CertPhotoId integer,TibPhotoId integer,ReceiptPhotoId
	 * integer,CertPhotoPath varchar,IsOriginalTag integer)"; "if not exists" makes a repeat run
	 * harmless.
	 */
	private final String createCertPhotoTableSql = new StringBuffer().append(
			"create table if not exists ").append("CertlibCertphoto")
			.append("(").append(ID_COLUMN).append(SPACE)
			.append("integer primary key autoincrement,")
			.append(BASE_ID_COLUMN).append(SPACE).append("varchar,")
			.append("CertPhotoId").append(SPACE)
			.append("integer,").append("TibPhotoId")
			.append(SPACE).append("integer,")
			.append("ReceiptPhotoId").append(SPACE)
			.append("integer,").append("CertPhotoPath")
			.append(SPACE).append("varchar,")
			.append("IsOriginalTag").append(SPACE)
			.append("integer").append(")").toString();

	/**
	 * Yields "create table if not exists CertlibEffectphoto(Id integer primary key
	 * autoincrement,BaseId varchar,SynthesisPhotoPath varchar,Sort integer,IsOriginalTag
	 * integer)".
	 */
	private final String createEffectPhotoTableSql = new StringBuffer().append("create table if not exists ").append("CertlibEffectphoto")
			.append("(").append(ID_COLUMN).append(SPACE).append("integer primary key autoincrement,").append(BASE_ID_COLUMN).append(SPACE)
			.append("varchar,").append("SynthesisPhotoPath").append(SPACE).append("varchar,").append("Sort")
			.append(SPACE).append("integer,").append("IsOriginalTag").append(SPACE).append("integer").append(")").toString();

	/**
	 * Orders each open, work and close sequence; the helper hands out one cached database object,
	 * so an unguarded close in one call could close it while another thread is still using it.
	 */
	private Lock lock;
	
	public CertlibDbHelper(Context context) {
		// File name "mycertlib.db", default cursor factory, schema version 96; a stored database
		// with a lower version makes the first open call onUpgrade.
		super(context, "mycertlib"+".db", null, 96);
		lock = new ReentrantLock();
	}
	
	/**
	 * The first call creates the helper inside a class-level lock. Later calls return that same
	 * object, whatever context they pass.
	 */
	public static CertlibDbHelper getInstance(Context context){
		if (instance == null) {
			synchronized (CertlibDbHelper.class) {
				if (instance == null) {
					// Keeping the application context in a static field avoids tying the helper's
					// lifetime to a short-lived component such as an Activity.
					instance = new CertlibDbHelper(context.getApplicationContext());//单例使用Application的context
				}
			}
		}
		return instance;
	}
	//创建表格
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database file is first created during getWritableDatabase or
		// getReadableDatabase, and again from onUpgrade after both tables are dropped.
		db.execSQL(this.createCertPhotoTableSql);
		db.execSQL(this.createEffectPhotoTableSql);
	}

	//存入证照相片信息
	public boolean insertCertPhoto(CertPhoto2 certPhoto){
		// Taken before the database is opened and released in finally after close, even if the
		// insert throws.
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// String.valueOf turns a null BaseId into the four-character text "null" rather than
			// SQL NULL; the same applies to the path two lines below.
			values.put(BASE_ID_COLUMN,String.valueOf(certPhoto.getBaseId()));
			// Boxed Long ids are put as they are, so a null id is stored as SQL NULL.
			values.put("CertPhotoId",certPhoto.getCertPhotoId());
			values.put("TibPhotoId", certPhoto.getTibPhotoId());
			values.put("ReceiptPhotoId", certPhoto.getReceiptPhotoId());
			values.put("CertPhotoPath", String.valueOf(certPhoto.getCertPhotoPath()));
			// Stored as decimal text (tag 1 becomes "1"); the column's integer affinity turns it
			// back into an integer on storage.
			values.put("IsOriginalTag", String.valueOf(certPhoto.getIsOriginalTag()));
			// insert returns the new row id, or -1 on error. BaseId is not checked first, so
			// repeated inserts for one key create several rows.
			long result = db.insert("CertlibCertphoto", null, values);
			return result != -1 ? true : false;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}
	/**
	 * 根据主键查找证照的上传信息
	 */
	public CertPhoto2 findCertPhotoByBaseId(String baseId){
		this.lock.lock();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		CertPhoto2 certPhoto = null;
		try {
			db = this.getReadableDatabase();
			// The column array holds one comma-joined string,
			// "Id,BaseId,CertPhotoId,TibPhotoId,ReceiptPhotoId,CertPhotoPath,IsOriginalTag", which
			// is placed into the SELECT list as written, so all seven columns come back.
			cursor = db.query("CertlibCertphoto", new String[] { 
					new StringBuffer().append(ID_COLUMN).append(",")
										.append(BASE_ID_COLUMN).append(",")
										.append("CertPhotoId").append(",")
										.append("TibPhotoId").append(",")
										.append("ReceiptPhotoId").append(",")
										.append("CertPhotoPath").append(",")
										.append("IsOriginalTag").toString()}, 
										BASE_ID_COLUMN+"=?", new String[] { baseId }, null,null, null);
			// Every matching row overwrites certPhoto, so when several rows share a BaseId the row
			// the cursor returns last wins; with no match the method returns null.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
					Long certPhotoId = cursor.getLong(cursor.getColumnIndex("CertPhotoId"));
					Long tibPhotoId = cursor.getLong(cursor.getColumnIndex("TibPhotoId"));
					Long receiptPhotoId = cursor.getLong(cursor.getColumnIndex("ReceiptPhotoId"));
					String certPhotoPath = cursor.getString(cursor.getColumnIndex("CertPhotoPath"));
					int isOriginalTag = cursor.getInt(cursor.getColumnIndex("IsOriginalTag"));
					// baseId comes from the argument, not the row, because the WHERE clause needs
					// an exact match.
					certPhoto = new CertPhoto2(id, baseId, certPhotoId, tibPhotoId, receiptPhotoId, certPhotoPath,isOriginalTag);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}

		return certPhoto;
	}
	
	/**
	 * 根据所有主键查找证照上传信息。
	 */
	public List<CertPhoto2> findCertPhotosByBaseIds(List<String> baseIds){
		this.lock.lock();
		SQLiteDatabase db = null;
		StringBuffer selection = new StringBuffer();
		List<CertPhoto2> certPhotos = new ArrayList<CertPhoto2>();
		// Builds one placeholder per key, joined with "or". For three keys, i=0 and i=1 append
		// "BaseId=? or " and i=2 appends "BaseId=?", giving "BaseId=? or BaseId=? or BaseId=?".
		// The placeholders are bound in list order by baseIds.toArray.
		int i = 0;
		while (i < baseIds.size()) {
			if (i < baseIds.size() - 1) {
				selection.append(BASE_ID_COLUMN).append("=? or ");
			} else {
				selection.append(BASE_ID_COLUMN).append("=?");
			}
			i++;
		}
		Cursor cursor = null;
		try {
			// An empty key list gives an empty selection, which the query treats as no WHERE
			// clause, so every row is returned.
			db = this.getReadableDatabase();
			cursor = db.query("CertlibCertphoto", new String[] { new StringBuffer().append(ID_COLUMN).append(",")
					.append(BASE_ID_COLUMN).append(",")
					.append("CertPhotoId").append(",")
					.append("TibPhotoId").append(",")
					.append("ReceiptPhotoId").append(",")
					.append("CertPhotoPath").append(",")
					.append("IsOriginalTag").toString() }, 
					selection.toString(), baseIds.toArray(new String[0]),
					null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
					// Read from the row here because several different keys can match in one
					// query.
					String baseId = cursor.getString(cursor.getColumnIndex(BASE_ID_COLUMN));
					Long certPhotoId = cursor.getLong(cursor.getColumnIndex("CertPhotoId"));
					Long tibPhotoId = cursor.getLong(cursor.getColumnIndex("TibPhotoId"));
					Long receiptPhotoId = cursor.getLong(cursor.getColumnIndex("ReceiptPhotoId"));
					String certPhotoPath = cursor.getString(cursor.getColumnIndex("CertPhotoPath"));
					int isOriginalTag = cursor.getInt(cursor.getColumnIndex("IsOriginalTag"));
					CertPhoto2 certPhoto = new CertPhoto2(id, baseId,certPhotoId, tibPhotoId, receiptPhotoId, certPhotoPath,isOriginalTag);
					// One object per row, so a BaseId stored twice appears twice in the list; the
					// list is empty, never null, when nothing matches.
					certPhotos.add(certPhoto);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
		return certPhotos;
	}
	
	/**
	 * 查询所有
	 */
	public List<CertPhoto2> queryAllCertPhotos() {
		this.lock.lock();
		List<CertPhoto2> certPhotos = new ArrayList<CertPhoto2>();
		SQLiteDatabase db = null;
		String columns = new StringBuffer().append(ID_COLUMN).append(",")
											.append(BASE_ID_COLUMN).append(",")
											.append("CertPhotoId").append(",")
											.append("TibPhotoId").append(",")
											.append("ReceiptPhotoId").append(",")
											.append("CertPhotoPath").append(",")
											.append("IsOriginalTag").toString();
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			// No selection, so every row is returned.
			cursor = db.query("CertlibCertphoto",new String[] { columns }, null,null, null, null, null);
			while (cursor.moveToNext()) {
				// Filled through setters rather than the full constructor.
				CertPhoto2 certPhoto = new CertPhoto2();
				certPhoto.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
				certPhoto.setBaseId(cursor.getString(cursor.getColumnIndex(BASE_ID_COLUMN)));
				certPhoto.setCertPhotoId(Long.valueOf(cursor.getInt(cursor.getColumnIndex("CertPhotoId"))));
				certPhoto.setReceiptPhotoId(Long.valueOf(cursor.getInt(cursor.getColumnIndex("ReceiptPhotoId"))));
				certPhoto.setCertPhotoPath(cursor.getString(cursor.getColumnIndex("CertPhotoPath")));
				certPhoto.setIsOriginalTag(cursor.getInt(cursor.getColumnIndex("IsOriginalTag")));
				certPhotos.add(certPhoto);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
		return certPhotos;
	}
	
	/**
	 * 删除所有
	 */
	public boolean deleteAllCertPhotos(){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// A null WHERE clause deletes every row and returns the count, so an already-empty
			// table gives false even though nothing failed.
			int result = db.delete("CertlibCertphoto", null, null);
			return result != 0 ? true : false;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}
		
	/**
	 * 根据证照的baseId去更新当前的证照
	 */
	public boolean updateCertPhoto(CertPhoto2 certPhoto){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(BASE_ID_COLUMN,String.valueOf(certPhoto.getBaseId()));
			values.put("CertPhotoId",certPhoto.getCertPhotoId());
			values.put("TibPhotoId", certPhoto.getTibPhotoId());
			values.put("ReceiptPhotoId", certPhoto.getReceiptPhotoId());
			// Unlike insertCertPhoto, the path is put directly, so a null path stays SQL NULL, and
			// the tag is stored as an integer.
			values.put("CertPhotoPath", certPhoto.getCertPhotoPath());
			values.put("IsOriginalTag", certPhoto.getIsOriginalTag());
			
			// Every row with this BaseId gets the same new values; true means at least one row
			// changed, false means no row has that key.
			int num = db.update("CertlibCertphoto", values, BASE_ID_COLUMN+"=?", new String[]{certPhoto.getBaseId()});
			if(num == 0){
				return false;
			}else{
				return true;
			}
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}
	/**
	 * 根据证照的baseId删除证照（与updateCertPhoto一样按BaseId匹配）
	 */
	public boolean deleteCertPhoto(CertPhoto2 certPhoto){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// Only BaseId is read from the argument; all rows with that key are removed.
			int result = db.delete("CertlibCertphoto", BASE_ID_COLUMN+"=?", new String[]{certPhoto.getBaseId()});
			return result != 0;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}

	/**
	 * 根据效果图的Id删除效果图（与updateEffectPhoto一样按Id匹配）
	 */
	public boolean deleteEffectPhoto(EffectPhoto effectPhoto){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// The Id is bound as text, for example 7 as "7", and compared against the integer
			// column. An object left at the default id 0 matches nothing, because autoincrement
			// ids start at 1, so the method returns false.
			int result = db.delete("CertlibEffectphoto", ID_COLUMN+"=?", new String[]{String.valueOf(effectPhoto.getId())});
			return result != 0;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}

	/**
	 * 存入用户证照效果图信息
	 */
	public boolean insertEffectPhoto(EffectPhoto effectPhoto) {
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// As with cert photos, a null BaseId or path is stored as the text "null"; Sort and
			// the tag are put as integers.
			values.put(BASE_ID_COLUMN,String.valueOf(effectPhoto.getBaseId()));
			values.put("SynthesisPhotoPath",String.valueOf(effectPhoto.getSynthesisPhotoPath()));
			values.put("Sort", effectPhoto.getSort());
			values.put("IsOriginalTag", effectPhoto.getIsOriginalTag());
			long result = db.insert("CertlibEffectphoto", null, values);
			// True when insert returned a row id rather than -1; the new Id is not copied back
			// into effectPhoto.
			return result != -1 ? true : false;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}
	
	/**
	 * 查询所有证照效果图
	 */
	public List<EffectPhoto> queryAllEffectPhotos() {
		this.lock.lock();
		List<EffectPhoto> effectPhotos = new ArrayList<EffectPhoto>();
		SQLiteDatabase db = null;
		String columns = new StringBuffer().append(ID_COLUMN).append(",")
											.append(BASE_ID_COLUMN).append(",")
											.append("SynthesisPhotoPath").append(",")
											.append("Sort").append(",")
											.append("IsOriginalTag").toString();
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			// No selection and no ORDER BY, so every row is returned and the Sort value does not
			// set the list order.
			cursor = db.query("CertlibEffectphoto",new String[] { columns }, null, null, null, null,null);
			while (cursor.moveToNext()) {
				EffectPhoto effectPhoto = new EffectPhoto();
				effectPhoto.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
				effectPhoto.setBaseId(cursor.getString(cursor.getColumnIndex(BASE_ID_COLUMN)));
				effectPhoto.setSynthesisPhotoPath(cursor.getString(cursor.getColumnIndex("SynthesisPhotoPath")));
				effectPhoto.setSort(cursor.getInt(cursor.getColumnIndex("Sort")));
				effectPhoto.setIsOriginalTag(cursor.getInt(cursor.getColumnIndex("IsOriginalTag")));
				effectPhotos.add(effectPhoto);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
		return effectPhotos;
	}
	
	/**
	 * 根据证照BaseId查询证照效果图
	 */
	public EffectPhoto findEffectPhotoByBaseId(String baseId){
		this.lock.lock();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		EffectPhoto effectPhoto = null;
		String columns = new StringBuffer().append(ID_COLUMN).append(",")
											.append(BASE_ID_COLUMN).append(",")
											.append("SynthesisPhotoPath").append(",")
											.append("Sort").append(",")
											.append("IsOriginalTag").toString();
		try {
			db = this.getReadableDatabase();
			cursor = db.query("CertlibEffectphoto", new String[] { columns }, BASE_ID_COLUMN+"=?", new String[] { baseId }, null,
					null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
					String synthesisPhotoPath = cursor.getString(cursor.getColumnIndex("SynthesisPhotoPath"));
					int sort = cursor.getInt(cursor.getColumnIndex("Sort"));
					int isOriginalTag = cursor.getInt(cursor.getColumnIndex("IsOriginalTag"));
					// Every matching row replaces the previous one, so the last row returned for
					// this BaseId wins; null means none matched.
					effectPhoto = new EffectPhoto(id, baseId, synthesisPhotoPath, sort, isOriginalTag);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}

		return effectPhoto;
	}
	
	/**
	 * 根据证照BaseId删除证照效果图
	 */
	public boolean deleteEffectPhotosByBaseId(String baseId){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			// getReadableDatabase normally returns the same writable database, which is why a
			// delete works here. It would fail only if the database could be opened read-only and
			// no other way.
			db = this.getReadableDatabase();
			int result = db.delete("CertlibEffectphoto", BASE_ID_COLUMN+"=?", new String[]{baseId});
			return result != 0 ? true : false;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}
	
	/**
	 * 删除所有
	 */
	public boolean deleteAllEffectPhotos(){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			// Opens the database the same way as deleteEffectPhotosByBaseId; returns false when
			// the table was already empty.
			int result = db.delete("CertlibEffectphoto", null, null);
			return result != 0 ? true : false;
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}
	
	/**
	 * 根据效果图的Id去更新当前的效果图
	 */
	public boolean updateEffectPhoto(EffectPhoto effectPhoto){
		this.lock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(BASE_ID_COLUMN,String.valueOf(effectPhoto.getBaseId()));
			values.put("SynthesisPhotoPath",effectPhoto.getSynthesisPhotoPath());
			values.put("Sort", effectPhoto.getSort());
			values.put("IsOriginalTag", effectPhoto.getIsOriginalTag());
			
			
			// Matched by Id while BaseId is also overwritten, so this can move an effect photo
			// under another BaseId.
			int num = db.update("CertlibEffectphoto", values, ID_COLUMN+"=?", new String[]{String.valueOf(effectPhoto.getId())});
			if(num == 0){
				return false;
			}else{
				return true;
			}
		} finally {
			if (db != null) {
				db.close();
			}
			this.lock.unlock();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Acts only when the target version is 96. Both tables are dropped and rebuilt by
		// onCreate, so every cached row is lost; for any other target version the schema is left
		// as it is.
		if (newVersion == 96) {
			db.execSQL("DROP TABLE CertlibCertphoto");
			db.execSQL("DROP TABLE CertlibEffectphoto");
			onCreate(db);
			Log.d(TAG, "数据表结构更新成功");
		}

	}
	
}
