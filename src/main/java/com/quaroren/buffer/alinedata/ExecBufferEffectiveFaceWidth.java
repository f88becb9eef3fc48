/*
 * Caches per-device face-width data from a server in a local table keyed by brand, build
 * incremental and model. fetchBuffer queries that table and throws SQLException to signal a miss.
 * executeOnServer calls EffectiveFaceWidthTask and wraps its single result in a list, and version
 * asks the server for the current data version. Once fetchServerDataListForBuffer has run, the
 * haveFectchServer flag makes any later executeOnServer call on the same instance return state 10
 * without sending a request. write, read and fulldoseUpdate use the same mapping and full
 * replacement as the asset-backed class.
 */
package com.quaroren.buffer.alinedata;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.alinedata.EffectiveFaceWidthTask;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 获取自适应有效边缘人脸宽度缓存，缓存更新方法为“全量更新”
 *
 */
public class ExecBufferEffectiveFaceWidth extends
		BufferListWithSQLLite<AlineDataRecord, ORMLiteBufferEffectiveFaceWidthEntity> {
	private Dao<ORMLiteBufferEffectiveFaceWidthEntity, Integer> dao = null;
	private String brand;
	private String buildIncremental;
	private String model;
	private Context context;
	private String versionTag;
	private static final String TAG = "ExecBufferEffectiveFaceWidth";
	/**
	 * Stays false until fetchServerDataListForBuffer has made one request; it is never reset.
	 */
	private boolean haveFectchServer;
	
	public ExecBufferEffectiveFaceWidth(Context context,String brand, String buildIncremental, String model) throws SQLException {
		super(OpenHelperManager.getHelper(context, AlineDataOrmLiteSqliteOpenHelper.class));
		this.dao = OpenHelperManager.getHelper(context, AlineDataOrmLiteSqliteOpenHelper.class).getDao(ORMLiteBufferEffectiveFaceWidthEntity.class);
		this.context = context;
		this.brand = brand;
		this.buildIncremental = buildIncremental;
		this.model = model;	
	}	

	@Override
	protected List<ORMLiteBufferEffectiveFaceWidthEntity> fetchBuffer() throws SQLException{
		List<ORMLiteBufferEffectiveFaceWidthEntity> alineFrameData = null;
		// The column names are string literals that must match the entity's column names, and a
		// row must equal all three values.
		alineFrameData = dao.queryBuilder().where()
				.eq("brand", brand)
				.and()
				.eq("buildIncremental", buildIncremental).and()
				.eq("model", model)
				.query();
		// An empty match is reported by throwing SQLException rather than by returning an empty
		// list.
		if(alineFrameData == null || alineFrameData.isEmpty()) {
			Log.i(TAG, "Buffer中没有查到数据");
			throw new SQLException();
		}
		Log.i(TAG, "Buffer中第一条数据：" + alineFrameData.get(0));
		return alineFrameData;
	}

	@Override
	protected ResponseList<AlineDataRecord> executeOnServer(){
		Log.i(TAG, "缓存没有查到数据，请求服务器");
		ResponseList<AlineDataRecord> result = new ResponseList<AlineDataRecord>();
		// Gives state 10 with no data and no requestNo or sessionKey.
		if(haveFectchServer) {
			// 已经请求过服务器时直接返回状态码，避免再次请求服务器
			result.setState(10);
		}else{
			ResponseSingle<AlineDataRecord> single = new EffectiveFaceWidthTask(brand,
					buildIncremental, model).fetchEffectiveFaceWidth();
			// On failure, the exception's code and message become the state and message, and no
			// data list is set.
			if(single.hasException()){
				Log.i(TAG, "从服务器上拿取数据失败");
				result.setState(single.getException().getCode());
				result.setMessage(single.getException().getMessage());
			}else{
				AlineDataRecord data = single.getData();
				List<AlineDataRecord> datas = new ArrayList<AlineDataRecord>();
				// A null record gives an empty list, so data holds zero or one entry.
				if(data!=null){
					datas.add(data);
				}
				Log.i(TAG, "服务器上获取的第一条数据" + ((datas.size()> 0)?datas.get(0):"null"));
				result.setData(datas);
			}
			// The request number and session key are copied in both the success and the failure
			// branch.
			result.setRequestNo(single.getRequestNo());
			result.setSessionKey(single.getSessionKey());
		}
		return result;
	}

	@Override
	protected ResponseList<AlineDataRecord> fetchServerDataListForBuffer(){
		ResponseList<AlineDataRecord> rs = executeOnServer();
		// The flag is set after the call whether it succeeded or failed, so each instance sends at
		// most one request through executeOnServer after this point.
		haveFectchServer = true;
		return rs;
	}

	@Override
	protected String versionTag() {
		if (versionTag == null) {
			DatabaseTable table = ORMLiteBufferEffectiveFaceWidthEntity.class
					.getAnnotation(DatabaseTable.class);
			versionTag = table.tableName();
		}
		return versionTag;
	}

	@Override
	protected long version() {
		// Asks the server for the version under the AlineFaceWidth key and widens the Integer to
		// long. It returns -1 when the request throws, reports an exception or returns null data.
		BasicDataVersionRequest request = new BasicDataVersionRequest(
				BasicDataUpdateTypeEnum.AlineFaceWidth.getKey());
		try {
			ResponseSingle<Integer> rs = request.execute();
			if(!rs.hasException() && rs.getData()!=null) {
				return rs.getData();}
		} catch (ExecuteException e) {
			e.printStackTrace();
		}
		return -1L;
	}

	@Override
	protected ORMLiteBufferEffectiveFaceWidthEntity write(AlineDataRecord data) {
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
		// Deletes every row, then inserts the new list; @SneakyThrows rethrows SQLException
		// unchecked.
		dao.deleteBuilder().delete();
		dao.create(newBuffers);
	}
}
