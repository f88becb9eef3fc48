/*
 * Serves the whole error-info list from the SQLite buffer, falling back to a server fetch.
 * fetchBuffer returns every stored list row and throws when the table is empty. executeOnServer
 * downloads the list and splits it into one bean per error code; write turns each bean into one
 * entity, and read turns it back. fulldoseUpdate replaces the stored rows wholesale, and version()
 * reports the server's current list version, or -1 when it cannot be had.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.cuterrorinfo.ErrorInfoListFetcher;
import com.quaroren.net.cuterrorinfo.ErrorInfoVersionFetcher;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBean;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBeans;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecBufferGetErrorInfoList
		extends
		BufferListWithSQLLite<ErrorInfoBeans, ORMLiteBufferErrorInfoBeansEntity> {

	private static final String TAG = "ExecBufferGetErrorInfoList";

	private ORMLiteErrorInfoBeanDao beanDao;
	private ORMLiteErrorInfoBeansDao dao;

	/**
	 * Filled lazily by versionTag() from the list entity's table name.
	 */
	private String versionTag;

	public ExecBufferGetErrorInfoList(Context context) throws SQLException {
		super(OpenHelperManager.getHelper(context,
				ErrorInfoOrmLiteSqliteOpenHelper.class));

		dao = (ORMLiteErrorInfoBeansDao) OpenHelperManager.getHelper(context,
				ErrorInfoOrmLiteSqliteOpenHelper.class).getDao(
				ORMLiteBufferErrorInfoBeansEntity.class);

		beanDao = (ORMLiteErrorInfoBeanDao) OpenHelperManager.getHelper(
				context, ErrorInfoOrmLiteSqliteOpenHelper.class).getDao(
				ORMLiteBufferErrorInfoBeanEntity.class);

		// Links the nested single-entry DAO into the list DAO before any override uses dao.
		dao.setDao(beanDao);
	}

	@Override
	protected List<ORMLiteBufferErrorInfoBeansEntity> fetchBuffer()
			throws SQLException {
		List<ORMLiteBufferErrorInfoBeansEntity> beans = null;
		
		// Unfiltered query that returns every row of the list table.
		beans = dao.queryBuilder().query();
		if(beans == null || beans.isEmpty()){
			Log.i(TAG, "Buffer中没有查到数据");
			// An empty table is reported by throwing SQLException, not by returning an empty list.
			throw new SQLException();
		}else{
			Log.i(TAG, "Buffer中第一条数据："+beans.get(0).getErrorCode());
		}

		return beans;
	}

	@Override
	protected ResponseList<ErrorInfoBeans> executeOnServer() {
		
		Log.i(TAG, "缓存没有查到数据，请求服务器");
		ErrorInfoListFetcher fectcher = new ErrorInfoListFetcher();

		ResponseSingle<ErrorInfoBeans> response = fectcher
				.fetchErrorInfoList();

		ResponseList<ErrorInfoBeans> errorInfoList = new ResponseList<ErrorInfoBeans>();
		// On success, each code becomes a one-entry bean with the response version, so {5: X, 9:
		// Y} at version 3 gives [{5: X} v3, {9: Y} v3]. On failure, the exception's message and
		// code are stored instead of data.
		if (!response.hasException()) {
			ErrorInfoBeans responseData = response.getData();
			List<ErrorInfoBeans> list = new ArrayList<ErrorInfoBeans>();
			for (Map.Entry<Integer, ErrorInfoBean> pair : responseData.getErrs()
					.entrySet()) {
				ErrorInfoBeans bean = new ErrorInfoBeans();
				bean.setVersion(responseData.getVersion());
				Map<Integer, ErrorInfoBean> value = new HashMap<Integer, ErrorInfoBean>();
				value.put(pair.getKey(), pair.getValue());
				bean.setErrs(value);
				list.add(bean);
			}
			errorInfoList.setData(list);
			Log.i(TAG, "服务器上获取的数据成功");
		} else {
			errorInfoList.setMessage(response.getException().getMessage());
			errorInfoList.setState(response.getException().getCode());
			Log.i(TAG, "从服务器上拿取数据失败");
		}

		// Copied whether or not the fetch failed.
		errorInfoList.setSessionKey(response.getSessionKey());
		errorInfoList.setRequestNo(response.getRequestNo());

		return errorInfoList;
	}

	@Override
	protected ResponseList<ErrorInfoBeans> fetchServerDataListForBuffer() {
		// The refresh path fetches the same way as a cache miss.
		return executeOnServer();
	}

	@Override
	protected String versionTag() {
		if (versionTag == null) {
			DatabaseTable tableName = ORMLiteBufferErrorInfoBeansEntity.class
					.getAnnotation(DatabaseTable.class);
			versionTag = tableName.tableName();
		}

		return versionTag;
	}

	@Override
	protected long version() {
        ErrorInfoVersionFetcher fetcher = new ErrorInfoVersionFetcher();

        try {
            ResponseSingle<String> response = fetcher.fetchErrorInfoVersion();
            if (!response.hasException() && response.getData() != null) {
                // Parses the textual version as an int, so "12" gives 12.
                return Integer.parseInt(response.getData());
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
        }

		// Returned when the server reply carries an exception or no data, or when the fetch throws
		// ExecuteException.
		return -1;
	}

	@Override
	protected ORMLiteBufferErrorInfoBeansEntity write(ErrorInfoBeans beans) {
		ORMLiteBufferErrorInfoBeansEntity entity = null;
		if(null != beans){
			entity = new ORMLiteBufferErrorInfoBeansEntity();
			entity.setVersion(beans.getVersion());
			// Each pass overwrites code and value on the same entity, so with the single-entry
			// beans from executeOnServer, one bean maps to one row.
			for (Map.Entry<Integer, ErrorInfoBean> pair : beans.getErrs()
					.entrySet()) {
				entity.setErrorCode(pair.getKey());
				ORMLiteBufferErrorInfoBeanEntity errorInfoBean = new ORMLiteBufferErrorInfoBeanEntity();
				errorInfoBean.setErrorCode(pair.getKey());
				errorInfoBean.setGuideTitle(pair.getValue().getGuideTitle());
				errorInfoBean.setGuideUrl(pair.getValue().getGuideUrl());
				errorInfoBean.setReason(pair.getValue().getReason());
				errorInfoBean.setTypicalImg(pair.getValue().getTypicalImg());
				entity.setValue(errorInfoBean);
			}
		}
		
		return entity;	
	}

	@Override
	protected ErrorInfoBeans read(ORMLiteBufferErrorInfoBeansEntity entity) {
		ErrorInfoBeans bean = null;
		
		if(null != entity){
			bean = new ErrorInfoBeans();
			bean.setVersion(entity.getVersion());
			// An entity without a value yields an empty map rather than a null one.
			Map<Integer, ErrorInfoBean> beans= new HashMap<Integer, ErrorInfoBean>();
			ORMLiteBufferErrorInfoBeanEntity errorInfoBean = entity.getValue();
			if(errorInfoBean != null){
				ErrorInfoBean cuteBean = new ErrorInfoBean();
				cuteBean.setTypicalImg(errorInfoBean.getTypicalImg());
				cuteBean.setReason(errorInfoBean.getReason());
				cuteBean.setGuideUrl(errorInfoBean.getGuideUrl());
				cuteBean.setGuideTitle(errorInfoBean.getGuideTitle());
				beans.put(entity.getErrorCode(), cuteBean);
			}
			bean.setErrs(beans);
		}
		
		return bean;
	}

	@Override
	@SneakyThrows
	protected void fulldoseUpdate(
			List<ORMLiteBufferErrorInfoBeansEntity> infoBeansEntities) {

		// Delete-then-insert replaces the table's contents with exactly the given list;
		// @SneakyThrows lets SQLException escape without being declared.
		dao.deleteBuilder().delete();
		dao.create(infoBeansEntities);
	}
}
