/*
 * Loads cut options from a JSON file in the app assets and keeps them in the cut-option table
 * through the list-buffer base class. executeOnServer does the loading: it reads the asset named
 * in the constructor and parses it into CutOption objects. fetchServerDataListForBuffer returns
 * that same result for a buffer refresh. fetchBuffer returns a fresh empty list rather than
 * querying the table. write and read copy id, code, domain and enabled field by field, and
 * fulldoseUpdate replaces the table contents.
 */
package com.quaroren.buffer.cut;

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
import com.quaroren.net.cut.response.CutOption;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExecAssetsCutOption extends
		BufferListWithSQLLite<CutOption, ORMLiteBufferCutOptionEntity> {

	private static final String TAG = "ExecAssetsCutOption";
	private Context context;
	private String fileName;
	private long fileVersion;
	private ORMLiteCutOptionDao dao;

	private String versionTag;

	public ExecAssetsCutOption(Context context, String fileName,
			long fileVersion) throws SQLException {
		super(OpenHelperManager.getHelper(context,
				CutOrmLiteSqliteOpenHelper.class));

		// The explicit cast throws ClassCastException during construction if ORMLite returns a DAO
		// of another type for the entity.
		this.dao = (ORMLiteCutOptionDao) ((CutOrmLiteSqliteOpenHelper) OpenHelperManager
				.getHelper(context, CutOrmLiteSqliteOpenHelper.class))
				.getDao(ORMLiteBufferCutOptionEntity.class);
		this.context = context;
		this.fileName = fileName;
		this.fileVersion = fileVersion;

	}

	@Override
	protected List<ORMLiteBufferCutOptionEntity> fetchBuffer() {
		// Never reads stored rows. Each call gets a new empty ArrayList, so this hook exposes none
		// of the cached options.
		return new ArrayList<ORMLiteBufferCutOptionEntity>();
	}

	@Override
	protected ResponseList<CutOption> executeOnServer() throws ExecuteException {
		ResponseList<CutOption> result = new ResponseList<CutOption>();
		// Each call reads and parses the asset again, and nothing is kept between calls. A read
		// failure surfaces as ExecuteException.
		String cutOptionString = fectchAssetsFile();
		// Empty text, as judged by StringUtils2.isEmpty, leaves the result without data.
		if (!StringUtils2.isEmpty(cutOptionString)) {
			// Malformed JSON makes Gson throw JsonSyntaxException, which this method does not
			// catch.
			List<CutOption> cutOptionList = GsonFactory
					.SingleTon
					.create()
					.fromJson(cutOptionString,
							new TypeToken<List<CutOption>>() {
							}.getType());
			// A null parse result, for example from whitespace-only text, is only logged.
			if (cutOptionList != null) {
				result.setData(cutOptionList);
				Log.i(TAG, "Assets获取CutOption的数据Success");
			} else {
				Log.i(TAG, "Assets获取CutOption的数据Failed!");
			}

		}
		return result;
	}

	@Override
	protected ResponseList<CutOption> fetchServerDataListForBuffer()
			throws ExecuteException {

		// The refresh list is exactly what executeOnServer returns, including a result with no
		// data when the file is empty.
		return executeOnServer();
	}

	@Override
	protected String versionTag() {
		if (this.versionTag == null) {

			DatabaseTable table = ORMLiteBufferCutOptionEntity.class
					.getAnnotation(DatabaseTable.class);
			this.versionTag = table.tableName();
		}
		return versionTag;
	}

	@Override
	protected long version() {
		return fileVersion;
	}

	@Override
	protected ORMLiteBufferCutOptionEntity write(CutOption data) {
		// A null CutOption maps to a null entity rather than to an empty row, and read mirrors
		// this in the other direction.
		if (data == null)
			return null;
		ORMLiteBufferCutOptionEntity buffer = new ORMLiteBufferCutOptionEntity();
		buffer.setCode(data.getCode());
		buffer.setDomain(data.getDomain());
		buffer.setEnabled(data.isEnabled());
		buffer.setId(data.getId());
		return buffer;
	}

	@Override
	protected CutOption read(ORMLiteBufferCutOptionEntity buffer) {
		if (buffer == null)
			return null;
		CutOption data = new CutOption();
		data.setId(buffer.getId());
		data.setEnabled(buffer.isEnabled());
		data.setDomain(buffer.getDomain());
		data.setCode(buffer.getCode());
		return data;
	}

	@Override
	@SneakyThrows
	protected void fulldoseUpdate(List<ORMLiteBufferCutOptionEntity> raw) {
		// A delete builder with no where clause removes every row, and then the new list is
		// inserted. If the insert throws, the table is left empty, and @SneakyThrows lets the
		// SQLException through undeclared.
		this.dao.deleteBuilder().delete();
		this.dao.create(raw);

	}

	/**
	 * Lines are concatenated with no separator, which keeps JSON valid unless a string value spans
	 * lines. An IOException is rethrown as a new ExecuteException without the original attached.
	 */
	private String fectchAssetsFile() throws ExecuteException {
		StringBuilder sb = new StringBuilder();

		try {
			InputStream input = context.getAssets()
					.open(fileName);
			InputStreamReader isr = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			ExecuteException ex = new ExecuteException();
			throw ex;
		}
		return sb.toString();
	}
}
