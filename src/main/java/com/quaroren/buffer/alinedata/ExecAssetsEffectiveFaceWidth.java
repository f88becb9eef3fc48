/*
 * Fills the face-width buffer table from a JSON file in the app's assets instead of from a server.
 * executeOnServer reads the asset and parses it into AlineFaceWidthEffectiveInfo entries. It keeps
 * the first entry whose brand, build incremental and model all equal the constructor values, and
 * packs it into an AlineDataRecord. write and read convert between that record and the table
 * entity, fulldoseUpdate replaces every row in the table, and version returns the file version the
 * caller supplied.
 */
package com.quaroren.buffer.alinedata;

import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import lombok.SneakyThrows;
import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 从本地文件获取自适应有效边缘人脸宽度缓存，Assets中的缓存更新方法为“全量更新”
 * 
 */
public class ExecAssetsEffectiveFaceWidth extends
		BufferListWithSQLLite<AlineDataRecord, ORMLiteBufferEffectiveFaceWidthEntity> {
	/**
	 * A DAO for the same table, taken from the same helper that is passed to the base class.
	 */
	private Dao<ORMLiteBufferEffectiveFaceWidthEntity, Integer> dao = null;
	private String brand;
	private String buildIncremental;
	private String model;
	private String fileName;
	private long fileVersion;
	private Context context;
	private String versionTag;
	private static final String TAG = "ExecAssetsEffectiveFaceWidth";
	
	/**
	 * fileName is an asset path opened in fectchAssetsFile, and fileVersion is what version()
	 * reports.
	 */
	public ExecAssetsEffectiveFaceWidth(Context context,String brand, String buildIncremental, String model,String fileName,long fileVersion) throws SQLException {
		super(OpenHelperManager.getHelper(context, AlineDataOrmLiteSqliteOpenHelper.class));
		this.dao = OpenHelperManager.getHelper(context, AlineDataOrmLiteSqliteOpenHelper.class).getDao(ORMLiteBufferEffectiveFaceWidthEntity.class);
		this.context = context;
		this.brand = brand;
		this.buildIncremental = buildIncremental;
		this.model = model;
		this.fileName = fileName;	
		this.fileVersion = fileVersion;
	}	

	@Override
	protected List<ORMLiteBufferEffectiveFaceWidthEntity> fetchBuffer() {
		// Always empty, so this class never reads cached rows back from the table.
		return new ArrayList<ORMLiteBufferEffectiveFaceWidthEntity>();
	}

	@Override
	protected ResponseList<AlineDataRecord> executeOnServer()
			throws ExecuteException {
		Log.w(TAG, "缓存没有查到数据，请求Assets");
		ResponseList<AlineDataRecord> result = new ResponseList<AlineDataRecord>();
		String assetsJson = fectchAssetsFile();
		// If the asset text is empty, the result is returned without any data being set.
		if (!StringUtils2.isEmpty((CharSequence) assetsJson)) {
			List<AlineFaceWidthEffectiveInfo> assetsEntityList = GsonFactory.SingleTon.create().fromJson(assetsJson, new TypeToken<List<AlineFaceWidthEffectiveInfo>>() {
				}.getType());		
			List<AlineDataRecord> alineDataRecordList = new ArrayList<AlineDataRecord>();
			// If the parse returns null or an empty list, the result still gets an empty list.
			if(assetsEntityList != null && assetsEntityList.size()>0)
			{
				for(AlineFaceWidthEffectiveInfo assetsEntity:assetsEntityList)
				{				
					// equals is called on the constructor values, so they must be non-null; the
					// break keeps at most one record, the first match.
					if(brand.equals(assetsEntity.getBrand())&&
							buildIncremental.equals(assetsEntity.getBuildIncremental())&&
							model.equals(assetsEntity.getModel()))
					{
						AlineDataRecord alineDataRecord = new AlineDataRecord();
						// The record's fields are reused: model goes to district, brand to
						// province, buildIncremental to city, averageFaceWidth to score, the
						// picture height and width to priority and status, and the preview height
						// and width to weight and level; write and read use the same mapping.
						alineDataRecord.setDistrict(assetsEntity.getModel());
						alineDataRecord.setProvince(assetsEntity.getBrand());
					    alineDataRecord.setCity(assetsEntity.getBuildIncremental());
						alineDataRecord.setScore(assetsEntity.getAverageFaceWidth());
						alineDataRecord.setPriority(assetsEntity.getPictureHeight());
						alineDataRecord.setStatus(assetsEntity.getPictureWidth());
					    alineDataRecord.setWeight(assetsEntity.getPreviewHeight());
					    alineDataRecord.setLevel(assetsEntity.getPreviewWidth());			    					    
					    alineDataRecordList.add(alineDataRecord);			
						break;
					}				    											
				}	
			}	
			result.setData(alineDataRecordList);
		}
		return result;
	}

	@Override
	protected ResponseList<AlineDataRecord> fetchServerDataListForBuffer()
			throws ExecuteException {	
		// Delegates directly, so each buffer refresh reads and parses the asset file again.
		return executeOnServer();
	}

	@Override
	protected String versionTag() {
		// The table name from the entity's @DatabaseTable is read once and cached; the entity
		// class must carry that annotation.
		if (versionTag == null) {
			DatabaseTable table = ORMLiteBufferEffectiveFaceWidthEntity.class
					.getAnnotation(DatabaseTable.class);
			versionTag = table.tableName();
		}
		return versionTag;
	}

	@Override
	protected long version() {
		return fileVersion;
	}

	@Override
	protected ORMLiteBufferEffectiveFaceWidthEntity write(AlineDataRecord data) {
		// Reverses the field mapping used in executeOnServer; a null record gives a null entity.
		if (data == null) {
			return null ;
		} else {
			ORMLiteBufferEffectiveFaceWidthEntity entity = new ORMLiteBufferEffectiveFaceWidthEntity();
			entity.setAverageFaceWidth(data.getScore());
			entity.setBrand(data.getProvince());
			entity.setBuildIncremental(data.getCity());
			entity.setModel(data.getDistrict());
			entity.setPictureHeight(data.getPriority());
			entity.setPictureWidth(data.getStatus());
			entity.setPreviewHeight(data.getWeight());
			entity.setPreviewWidth(data.getLevel());
			return entity;
		}
	}

	@Override
	protected AlineDataRecord read(ORMLiteBufferEffectiveFaceWidthEntity entity) {
		// The exact inverse of write, so a write followed by a read returns the same field values.
		if (entity == null) {
			return null ;
		} else {
			AlineDataRecord data = new AlineDataRecord();
			data.setScore(entity.getAverageFaceWidth());
			data.setProvince(entity.getBrand());
			data.setCity(entity.getBuildIncremental());
			data.setDistrict(entity.getModel());
			data.setPriority(entity.getPictureHeight());
			data.setStatus(entity.getPictureWidth());
			data.setWeight(entity.getPreviewHeight());
			data.setLevel(entity.getPreviewWidth());
			return data;
		}
	}

	@Override
	@SneakyThrows
	protected void fulldoseUpdate(
			List<ORMLiteBufferEffectiveFaceWidthEntity> newBuffers) {
		// Deletes every row, then inserts the new list. These are two separate calls, so if create
		// fails the table is left empty, and @SneakyThrows lets the SQLException escape unchecked.
		dao.deleteBuilder().delete();
		dao.create(newBuffers);
	}

	/**
	 * @description  获取本地文件信息
	 * @throws ExecuteException 
	 */
	private String fectchAssetsFile() throws ExecuteException
	{
		// readLine drops the line breaks, so the lines are joined directly. This keeps valid JSON
		// valid, because JSON never needs whitespace between tokens.
		StringBuilder buffer = new StringBuilder("");
		try {
			InputStream is = context.getAssets().open(fileName);
			InputStreamReader isReader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isReader);          
		    String line ;
		    while(( line = br.readLine()) != null){
		        buffer.append(line);
		    }
		} catch (IOException e) {			
			// Any IOException, such as a missing asset, becomes an ExecuteException that leaves
			// through executeOnServer.
			throw new ExecuteException();
		}		
		return buffer.toString() ;		
	}
	
	
}
