/*
 * Caches the average face width for a device brand, which is fetched from a server using the model
 * and a list of camera parameters. fetchBuffer reads the rows for the brand and throws
 * SQLException when there are none. When the last row is at least a day old, it clears the whole
 * table but still returns the rows it read. write stamps each new entity with the current time,
 * and that is the value the age check reads. version always returns -1, and executeOnServer wraps
 * the single server result in a list of zero or one record.
 */
package com.quaroren.buffer.alinedata;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.alinedata.ProbablyEffectiveFaceWidthTask;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.alinedata.request.CameraParameter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 获取可能有效边缘人脸宽度缓存（人脸宽度均值），缓存更新方法为“全量更新”
 * 
 */
public class ExecBufferProbablyEffectiveFaceWidth extends
		BufferListWithSQLLite<AlineDataRecord, ORMLiteBufferProbablyEffectiveFaceWidthEntity> {
	private Dao<ORMLiteBufferProbablyEffectiveFaceWidthEntity, Integer> dao = null;
	private String brand;
	private List<CameraParameter> cameraParamList;
	private String model;
	private Context context;
	private String versionTag;
	private static final String TAG = "ExecBufferProbablyEffectiveFaceWidth";

	/**
	 * 1000*60*60*24 = 86,400,000 ms, one day; the int product fits in int before it is widened to
	 * long.
	 */
	private static final long INTERVAL_TIME = 1000 * 60 * 60 * 24;
	
	public ExecBufferProbablyEffectiveFaceWidth(Context context,String brand, String model, List<CameraParameter> cameraParamList) throws SQLException {
		super(OpenHelperManager.getHelper(context, AlineDataOrmLiteSqliteOpenHelper.class));
		this.dao = OpenHelperManager.getHelper(context, AlineDataOrmLiteSqliteOpenHelper.class).getDao(ORMLiteBufferProbablyEffectiveFaceWidthEntity.class);
		this.context = context;
		this.brand = brand;
		this.cameraParamList = cameraParamList;
		this.model = model;	
	}	

	@Override
	protected List<ORMLiteBufferProbablyEffectiveFaceWidthEntity> fetchBuffer() throws SQLException{
		List<ORMLiteBufferProbablyEffectiveFaceWidthEntity> alineFrameData = null;
		// Filtered by brand only, so the model and camera parameters play no part in finding a
		// cached row.
		alineFrameData = dao.queryBuilder().where()
				.eq("brand", brand)
				.query();
		if(alineFrameData == null || alineFrameData.isEmpty()) {
			Log.i(TAG, "Buffer中没有查到数据");
			throw new SQLException();
		}
		// The last row in query order is the one checked for age. For example, a createTime of now
		// minus 90,000,000 ms gives 90,000,000 ≥ 86,400,000, so the table is cleared.
		ORMLiteBufferProbablyEffectiveFaceWidthEntity tmp =  alineFrameData.get(alineFrameData.size() - 1);
		if(tmp!= null && (System.currentTimeMillis() - tmp.getCreateTime() >= INTERVAL_TIME)) {
			// 直接删除缓存
			dao.deleteBuilder().delete();
		}
		Log.i(TAG, "Buffer中第一条数据：" + tmp);
		// The rows read before the delete are still returned, so this call serves them, and the
		// next call finds none.
		return alineFrameData;
	}

	@Override
	protected ResponseList<AlineDataRecord> executeOnServer(){
		Log.i(TAG, "缓存没有查到数据，请求服务器");
		ResponseList<AlineDataRecord> result = new ResponseList<AlineDataRecord>();
		// This class has no call-once flag, so each call sends a new request.
		ResponseSingle<AlineDataRecord> single = new ProbablyEffectiveFaceWidthTask(brand,
				model, cameraParamList).fetchProbablyEffectiveFaceWidth();
		if(single.hasException()){
			Log.i(TAG, "从服务器上拿取数据失败");
			result.setState(single.getException().getCode());
			result.setMessage(single.getException().getMessage());
		}else{
			AlineDataRecord data = single.getData();
			List<AlineDataRecord> datas = new ArrayList<AlineDataRecord>();
			// A null result gives an empty list, not a null list.
			if(data!=null){
				datas.add(data);
			}
			Log.i(TAG, "服务器上获取的第一条数据" + ((datas.size()> 0)?datas.get(0):"null"));
			result.setData(datas);
		}
		// The request number and session key are copied whether the request failed or succeeded.
		result.setRequestNo(single.getRequestNo());
		result.setSessionKey(single.getSessionKey());
		return result;
	}

	@Override
	protected ResponseList<AlineDataRecord> fetchServerDataListForBuffer(){
		return executeOnServer();
	}

	@Override
	protected String versionTag() {
		if (versionTag == null) {
			DatabaseTable table = ORMLiteBufferProbablyEffectiveFaceWidthEntity.class
					.getAnnotation(DatabaseTable.class);
			versionTag = table.tableName();
		}
		return versionTag;
	}

	@Override
	protected long version() {
		// Always -1, whatever the server holds.
		return -1L;
	}

	@Override
	protected ORMLiteBufferProbablyEffectiveFaceWidthEntity write(AlineDataRecord data) {
		if (data == null) {
			return null ;
		} else {
			ORMLiteBufferProbablyEffectiveFaceWidthEntity entity = new ORMLiteBufferProbablyEffectiveFaceWidthEntity();
			entity.setAverageFaceWidth(data.getScore());
			entity.setBrand(data.getProvince());
			entity.setBuildIncremental(data.getCity());
			entity.setModel(data.getDistrict());
			entity.setPictureHeight(data.getPriority());
			entity.setPictureWidth(data.getStatus());
			entity.setPreviewHeight(data.getWeight());
			entity.setPreviewWidth(data.getLevel());
			// This stamp is the createTime that fetchBuffer compares with INTERVAL_TIME.
			entity.setCreateTime(System.currentTimeMillis());
			return entity;
		}
	}

	@Override
	protected AlineDataRecord read(ORMLiteBufferProbablyEffectiveFaceWidthEntity entity) {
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
			List<ORMLiteBufferProbablyEffectiveFaceWidthEntity> newBuffers) {
		// Clears all rows before inserting the new ones; @SneakyThrows rethrows SQLException
		// unchecked.
		dao.deleteBuilder().delete();
		dao.create(newBuffers);
	}
}
