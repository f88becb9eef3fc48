/*
 * Serves the certificate type list for a given type id and district from a local ORMLite cache and
 * refills that cache from the server through the BufferListWithSQLLite hooks it overrides. The
 * constructor chains the DAOs: the parameter value DAO goes into the parameter type DAO, and that
 * DAO goes into the cert type DAO. fetchBuffer looks up rows for the id and district, falls back
 * to rows with no district, and returns the children of the first match, throwing SQLException
 * when nothing usable is found. On refresh, server records are converted one by one, and
 * fulldoseUpdate flattens the tree, deletes this id and district's old rows and inserts the flat
 * list. version() asks the server for the current cert type data version and yields -1 on failure.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.certtype.CacheCertTypeClient;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.certtype.response.DistrictCertTypeData;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.util.ObjectUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 按证件类型和地区缓存证件类型数据.
 */
public class ExecBufferCertTypesByCertTypeAndDistrict extends
		BufferListWithSQLLite<DistrictCertType, ORMLiteBufferDistrictCertTypes> {

	/**
	 * Cache DAO, usable only after the constructor has attached the parameter type DAO to it.
	 */
	private ORMLiteCertTypeDao daoCertTypes;
	private String districtCode;
	private long certTypeId;
	private String versionTag;

	private static final String TAG = "BufferTypesDistrictCode";

	public ExecBufferCertTypesByCertTypeAndDistrict(long certTypeId,
			String districtCode, Context context) throws SQLException {
		super(OpenHelperManager.getHelper(context,
				CertTypeOrmLiteSqliteOpenHelper.class));
		OrmLiteSqliteOpenHelper dbHelper = OpenHelperManager.getHelper(context,
				CertTypeOrmLiteSqliteOpenHelper.class);
		this.certTypeId = certTypeId;
		this.districtCode = districtCode;
		daoCertTypes = (ORMLiteCertTypeDao) dbHelper
				.getDao(ORMLiteBufferDistrictCertTypes.class);
		ORMLiteCertParamTypeDao paramTypeDao = (ORMLiteCertParamTypeDao) dbHelper
				.getDao(ORMLiteBufferCredParamType.class);
		// Wiring order matters: the value DAO is set on the parameter type DAO before that DAO is
		// handed to the cert type DAO.
		paramTypeDao.setValueDao((ORMLiteCertParamValueDao) dbHelper
				.getDao(ORMLiteBufferCredParamValue.class));
		daoCertTypes.setParamTypeDao(paramTypeDao);
	}

	@Override
	protected List<ORMLiteBufferDistrictCertTypes> fetchBuffer()
			throws SQLException {
		Log.w(TAG, "fetchBuffer");
		List<ORMLiteBufferDistrictCertTypes> result = daoCertTypes
				.certTypesOfCerttypeIdAndDistrict(certTypeId, districtCode);
		// The exact match on id and district wins. Otherwise rows stored with a null district act
		// as the generic list for that id, and an empty result from both lookups throws.
		if (result == null || result.isEmpty()) {
			result = daoCertTypes.certTypesOfCerttypeIdAndDistrictIsNull(certTypeId);
			if(result == null || result.isEmpty()){
				Log.w(TAG, "certtype " + " for distsrict : " + districtCode + " , certTypeId:" + certTypeId
						+ " result is null ");
				throw new SQLException();
			}
		}
		// Always true at this point, since both empty cases threw; the result becomes the first
		// row's children, so callers get the sub-types rather than the top-level row.
		if (result != null && !result.isEmpty()) {
			ORMLiteBufferDistrictCertTypes firstType = result.get(0);
			if(firstType == null){
				Log.w(TAG, "certtype " + " for distsrict:" + districtCode + " result:" + (result == null ? "null"
						: result.size()));
				throw new SQLException();
			}
			// 返回第一条记录的子节点
			result = firstType.getChildren();
			if (result == null || result.isEmpty()) {
				Log.w(TAG, "certtype " + " for distsrict:" + districtCode + " children:" + (result == null ? "null"
						: result.size()));
				throw new SQLException();
			}
		}
		return result;
	}

	@Override
	protected ResponseList<DistrictCertType> fetchServerDataListForBuffer() {
		Log.w(TAG, "fetchServerDataListForBuffer");

		CacheCertTypeClient CertTypeApi = new CacheCertTypeClient();
		ResponseCollection<DistrictCertTypeData> load = CertTypeApi.fetchCacheCertTypes();
		// A server exception yields null rather than an empty list.
		if (!load.hasException()) {
			return transformedEntity(load);
		}
		return null;
	}

	private ResponseList<DistrictCertType> transformedEntity(
			ResponseCollection<DistrictCertTypeData> load) {
		ResponseList<DistrictCertType> response = new ResponseList<DistrictCertType>();
		List<DistrictCertType> _result = new ArrayList<DistrictCertType>();
		// Null server data gives an empty list, so the returned response never carries null data.
		if (load.getData() != null) {
			for (DistrictCertTypeData districtCertTypeResponse : load
					.getData()) {
				DistrictCertType certType = CertTypeConverter2
						.fromDistrictCertTypeData(districtCertTypeResponse);
				_result.add(certType);
			}
		}
		response.setData(_result);
		return response;
	}

	@Override
	protected String versionTag() {
		// Computed once and cached; the version key is the table name from the @DatabaseTable
		// annotation, so renaming the table also changes the key.
		if (versionTag == null)
			versionTag = ORMLiteBufferDistrictCertTypes.class.getAnnotation(
					DatabaseTable.class).tableName();
		return versionTag;
	}

	@Override
	protected long version() {
		BasicDataVersionRequest slc = new BasicDataVersionRequest(
				BasicDataUpdateTypeEnum.CertType.getKey());
		try {
			ResponseSingle<Integer> t = slc.execute();
			if (!t.hasException() && t.getData() != null) {
				// The server's Integer is widened to the long this hook returns.
				return t.getData().intValue();
			}
		} catch (ExecuteException e) {
			e.printStackTrace();
		}
		// Reached on an ExecuteException, a response with an exception, or null data.
		return -1;
	}

	@Override
	protected ORMLiteBufferDistrictCertTypes write(DistrictCertType record) {
		return CertTypeConverter2.toOrmDistrictCertType(record);
	}

	@Override
	protected DistrictCertType read(ORMLiteBufferDistrictCertTypes record) {
		return CertTypeConverter2.toDistrictCertType(record);
	}

	@Override
	protected void fulldoseUpdate(List<ORMLiteBufferDistrictCertTypes> records) {
		//和服务器端同步时，先删除旧缓存，再写入展开后的全部记录
		int capacity = (int) (records.size() * 1.5);
		ArrayList<ORMLiteBufferDistrictCertTypes> result = new ArrayList<ORMLiteBufferDistrictCertTypes>(
				capacity);
		tree2PlainList(records, result);
		// The delete covers only this id and district, and the flattened rows are created after
		// it, so each row is written once, not nested under its parent.
		int rows = daoCertTypes.delete(certTypeId, districtCode);
		Log.w(TAG, "delete old buffer recorder count " + rows);
		daoCertTypes.create(result);
	}

	/**
	 * Depth-first pre-order: each parent is added before its subtree. For example, A with children
	 * B and C, where B has D, yields A, B, D, C. Children are copied into a list because the
	 * recursion takes a List.
	 */
	private void tree2PlainList(List<ORMLiteBufferDistrictCertTypes> records,
			List<ORMLiteBufferDistrictCertTypes> result) {
		Iterator<ORMLiteBufferDistrictCertTypes> it = records.iterator();
		while (it.hasNext()) {
			ORMLiteBufferDistrictCertTypes tmp = it.next();
			result.add(tmp);
			Collection<ORMLiteBufferDistrictCertTypes> children = tmp
					.getChildren();
			if (!ObjectUtils.isEmpty(children)) {
				ArrayList<ORMLiteBufferDistrictCertTypes> oneBranch = new ArrayList<ORMLiteBufferDistrictCertTypes>(
						children);
				tree2PlainList(oneBranch, result);
			}
		}
	}

	@Override
	protected ResponseList<DistrictCertType> executeOnServer() {
		Log.w(TAG, "executeOnServer");
		// Uses the same server path as a cache refresh, including its null result on exception.
		return fetchServerDataListForBuffer();
	}

}
