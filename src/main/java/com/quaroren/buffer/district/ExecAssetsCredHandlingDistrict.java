/*
 * Loads the CredHandlingDistrict list from a JSON file in the app's assets and writes it into the
 * district cache table, using the BufferListWithSQLLite template. Both
 * fetchServerDataListForBuffer and executeOnServer read and parse the asset. write and read
 * convert between CredHandlingDistrict and its table entity through DistrictEntityConverter.
 * fulldoseUpdate clears the table and inserts the parsed rows. The version is the fileVersion
 * passed to the constructor, and the version tag is the entity's table name.
 */
package com.quaroren.buffer.district;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从Assets文件初始化地区缓存
 */

public class ExecAssetsCredHandlingDistrict extends
		BufferListWithSQLLite<CredHandlingDistrict, ORMLiteCredHandlingDistrictEntity> {
	private static final String TAG = ExecAssetsCredHandlingDistrict.class.getSimpleName();
	private ORMLiteCredHandlingDistrictDao daoCredHandlingDistrict;

	private String versionTag;

	private Context context;

	private String fileName;

	private long fileVersion;

	private static final String PROVINCE = "province";

	/**
	 * The base class and the DAO both come from the DistrictOrmLiteSqliteOpenHelper obtained
	 * through OpenHelperManager; the cast needs getDao to return an ORMLiteCredHandlingDistrictDao
	 * for this entity, or a ClassCastException is thrown.
	 */
	public ExecAssetsCredHandlingDistrict(Context context, String fileName, long fileVersion) throws SQLException {
		super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
		daoCredHandlingDistrict = (ORMLiteCredHandlingDistrictDao) OpenHelperManager.getHelper(context,
				DistrictOrmLiteSqliteOpenHelper.class).getDao(ORMLiteCredHandlingDistrictEntity.class);

		this.context = context;
		this.fileName = fileName;
		this.fileVersion = fileVersion;
	}

	/**
	 * 从Assets文件读取地区列表
	 */
	@Override
	protected ResponseList<CredHandlingDistrict> fetchServerDataListForBuffer() throws ExecuteException {
		ResponseList<CredHandlingDistrict> responseList = new ResponseList<CredHandlingDistrict>();
		// A file that cannot be opened or read throws ExecuteException here; an empty file gives a
		// response whose data is never set.
		String assets = fectchAssetsFile();
		if (!StringUtils2.isEmpty(assets)) {
			// The anonymous TypeToken subclass carries the generic List<CredHandlingDistrict> type
			// to Gson, which a plain class literal cannot express.
			List<CredHandlingDistrict> districts = GsonFactory.SingleTon.create().fromJson(assets,
					new TypeToken<List<CredHandlingDistrict>>() {
					}.getType());
			if (districts != null) {
				responseList.setData(districts);
			}
		}
		return responseList;
	}

	/**
	 * 实体转换,将实体类转换为buffer实体
	 */
	@Override
	protected ORMLiteCredHandlingDistrictEntity write(CredHandlingDistrict t) {
		return DistrictEntityConverter.toCredHandlingEntity(t);
	}

	/**
	 * 实体转换,将实体类List转换为buffer实体List
	 */
	private List<ORMLiteCredHandlingDistrictEntity> writeSet(List<CredHandlingDistrict> t) {
		// Returns null for null input, and otherwise a new list of converted entities in the same
		// order.
		List<ORMLiteCredHandlingDistrictEntity> districtSets = null;

		if (t == null) {
		} else {
			districtSets = new ArrayList<ORMLiteCredHandlingDistrictEntity>();
			for (CredHandlingDistrict district : t)
				districtSets.add(write(district));
		}
		return districtSets;
	}

	/**
	 * 
	 * 实体转换,将Buffer实体转换为普通实体
	 */
	protected List<CredHandlingDistrict> read(List<ORMLiteCredHandlingDistrictEntity> ts) {
		// Returns null for null input, and otherwise a new list of converted districts in the same
		// order.
		List<CredHandlingDistrict> credHandlingDistricts = null;

		if (ts == null) {
		} else {
			credHandlingDistricts = new ArrayList<CredHandlingDistrict>();
			for (ORMLiteCredHandlingDistrictEntity districtEntity : ts)
				credHandlingDistricts.add(DistrictEntityConverter.toCredHandlingDistrict(districtEntity));
		}

		return credHandlingDistricts;
	}

	@Override
	protected CredHandlingDistrict read(ORMLiteCredHandlingDistrictEntity ormLiteCredHandlingDistrictEntity) {
		return DistrictEntityConverter.toCredHandlingDistrict(ormLiteCredHandlingDistrictEntity);
	}

	@Override
	protected List<ORMLiteCredHandlingDistrictEntity> fetchBuffer() {
		// Returns a new empty list rather than reading the table.
		return new ArrayList<ORMLiteCredHandlingDistrictEntity>();
	}

	@Override
	protected ResponseList<CredHandlingDistrict> executeOnServer() throws ExecuteException {
		return fetchServerDataListForBuffer();
	}

	@Override
	protected String versionTag() {
		if (versionTag == null) {
			// The tableName of the entity's @DatabaseTable annotation is read once and cached;
			// ExecBufferCredHandlingDistrict derives its tag the same way, so both produce the
			// same tag.
			versionTag = ORMLiteCredHandlingDistrictEntity.class.getAnnotation(DatabaseTable.class).tableName();
		}
		return versionTag;
	}

	@Override
	protected long version() {
		return fileVersion;
	}

	@Override
	protected void fulldoseUpdate(List<ORMLiteCredHandlingDistrictEntity> newz) {
		for (ORMLiteCredHandlingDistrictEntity nz : newz) {

			// Rows with a null or empty parent code get PROVINCE, the key
			// ExecBufferCredHandlingDistrict uses to read the top-level list.
			if (nz.getParentCode() == null || nz.getParentCode().isEmpty()) {
				nz.setParentCode(PROVINCE);
			}
		}
		// The table is cleared through deleteAll before the new rows are inserted; the count from
		// createEntity is only logged.
		daoCredHandlingDistrict.deleteAll();
		int i = daoCredHandlingDistrict.createEntity(newz);
		Log.w(TAG, " count : " + i);
	}

	private String fectchAssetsFile() throws ExecuteException {
		StringBuilder builder = new StringBuilder();
		try {
			// readLine strips line breaks and the lines are appended with nothing between them,
			// which for JSON changes only whitespace; an IOException becomes an ExecuteException.
			InputStream is = context.getAssets().open(fileName);
			InputStreamReader inputreader = new InputStreamReader(is);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			while ((line = buffreader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			throw new ExecuteException();
		}

		return builder.toString();
	}

}
