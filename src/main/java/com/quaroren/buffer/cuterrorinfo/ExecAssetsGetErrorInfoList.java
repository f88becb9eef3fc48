/*
 * Fills the error-info buffer from a JSON file in the app's assets instead of from a server, by
 * plugging into the buffer base class's template methods. executeOnServer reads the asset, parses
 * it into one ErrorInfoBeans and splits its error map into one bean per code. write and read
 * convert between those beans and ORMLite entities, and fulldoseUpdate replaces every stored row.
 * fetchBuffer always reports an empty buffer, and version() returns the file version handed to the
 * constructor.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBean;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBeans;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecAssetsGetErrorInfoList
		extends
		BufferListWithSQLLite<ErrorInfoBeans, ORMLiteBufferErrorInfoBeansEntity> {

	private static final String TAG = "ExecAssetsGetErrorInfoList";

	private ORMLiteErrorInfoBeanDao beanDao;
	private ORMLiteErrorInfoBeansDao dao;

	private String versionTag;
	private String fileName;
	/**
	 * Reported by version(); the caller supplies it together with the asset name.
	 */
	private long fileVersion;

	private Context context;

	public ExecAssetsGetErrorInfoList(Context context, String fileName,
			long fileVersion) throws SQLException {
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

		this.context = context;

		this.fileName = fileName;
		this.fileVersion = fileVersion;
	}

	@Override
	protected List<ORMLiteBufferErrorInfoBeansEntity> fetchBuffer() {
		// Always empty, whatever the table holds, so this class never serves buffered rows itself.
		return new ArrayList<ORMLiteBufferErrorInfoBeansEntity>();
	}

	@Override
	protected ResponseList<ErrorInfoBeans> executeOnServer()
			throws ExecuteException {
		Log.i(TAG, "缓存没有查到数据，请求Assets");
		ResponseList<ErrorInfoBeans> response = new ResponseList<ErrorInfoBeans>();
		String result = fectchAssetsFile();
		// If the asset text is empty, the response is returned with no data set; the same happens
		// when Gson yields null.
		if (!StringUtils2.isEmpty(result)) {
			ErrorInfoBeans fromJson = GsonFactory.SingleTon.create().fromJson(result,
					new TypeToken<ErrorInfoBeans>() {
					}.getType());
			if (fromJson == null) {
				Log.i(TAG, "Assets中获取的数据失败");
			} else {
				Log.i(TAG, "Assets中获取的数据成功");
				// Splits the map so that each bean carries one code. For errs {1001: A, 1002: B}
				// at version 7, this gives two beans, {1001: A} and {1002: B}, both at version 7.
				// write relies on this single-entry shape.
				List<ErrorInfoBeans> beans = new ArrayList<ErrorInfoBeans>();
				for (Map.Entry<Integer, ErrorInfoBean> pair : fromJson.getErrs()
						.entrySet()) {
					ErrorInfoBeans bean = new ErrorInfoBeans();
					bean.setVersion(fromJson.getVersion());
					Map<Integer, ErrorInfoBean> value = new HashMap<Integer, ErrorInfoBean>();
					value.put(pair.getKey(), pair.getValue());
					bean.setErrs(value);
					beans.add(bean);
				}
				response.setData(beans);
			}
		}

		return response;
	}

	@Override
	protected ResponseList<ErrorInfoBeans> fetchServerDataListForBuffer()
			throws ExecuteException {
		// The asset is the only source here, so the buffer-refresh path reuses the same read.
		return executeOnServer();
	}

	@Override
	protected String versionTag() {
		// Computed once from the @DatabaseTable name of the list entity and then cached, so the
		// version tag equals that table's name.
		if (versionTag == null) {
			DatabaseTable tableName = ORMLiteBufferErrorInfoBeansEntity.class
					.getAnnotation(DatabaseTable.class);
			versionTag = tableName.tableName();
		}

		return versionTag;
	}

	@Override
	protected long version() {
		return fileVersion;
	}

	@Override
	protected ORMLiteBufferErrorInfoBeansEntity write(ErrorInfoBeans beans) {
		ORMLiteBufferErrorInfoBeansEntity entity = null;
		if (null != beans) {
			entity = new ORMLiteBufferErrorInfoBeansEntity();
			entity.setVersion(beans.getVersion());
			// Each entry overwrites the entity's code and value, so only the last entry iterated
			// is kept. Beans from executeOnServer hold exactly one entry, which keeps the mapping
			// at one row per code.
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

		if (null != entity) {
			bean = new ErrorInfoBeans();
			bean.setVersion(entity.getVersion());
			// Rebuilds a one-entry map keyed by the entity's code; an entity with no stored value
			// gives a bean with an empty map.
			Map<Integer, ErrorInfoBean> beans = new HashMap<Integer, ErrorInfoBean>();
			ORMLiteBufferErrorInfoBeanEntity errorInfoBean = entity
					.getValue();
			if (errorInfoBean != null) {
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

		// Deleting every row before inserting makes this a full replacement, so codes absent from
		// the new list disappear. @SneakyThrows lets the SQLException from either call escape
		// without being declared.
		dao.deleteBuilder().delete();
		dao.create(infoBeansEntities);
	}

	private String fectchAssetsFile() throws ExecuteException {
		StringBuilder sb = new StringBuilder();
		String tempLine = null;
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(reader);
			// readLine drops line breaks, so the lines are joined with nothing between them;
			// outside JSON strings, breaks are only whitespace.
			while ((tempLine = bufferedReader.readLine()) != null) {
				sb.append(tempLine);
			}

		} catch (IOException e) {
			// Any I/O failure, including a missing asset, surfaces as an ExecuteException without
			// the original message.
			throw new ExecuteException();
		}

		return sb.toString();
	}
}
