/*
 * Caches the CredHandlingDistrict tree in the district table in one of two modes, chosen by the
 * constructor. The constructor that takes only a Context sets parentCode to PROVINCE and works on
 * the top-level list. The constructor that takes a code works on that code's children. fetchBuffer
 * reads the cached rows for the selected parent, fetchServerDataListForBuffer fetches the same
 * level from the server, and fulldoseUpdate replaces only that parent's rows. version asks the
 * server for the district data version.
 */
package com.quaroren.buffer.district;

import android.content.Context;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.net.district.CredHandlingChildrenExecutor;
import com.quaroren.net.district.CredHandlingDistrictListQuery;
import com.quaroren.net.district.response.CredHandlingDistrict;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可缓存的证件办理行政区域
 * 
 * **/
public class ExecBufferCredHandlingDistrict extends
		BufferListWithSQLLite<CredHandlingDistrict, ORMLiteCredHandlingDistrictEntity> {
	private static final String TAG = ExecBufferCredHandlingDistrict.class.getSimpleName();
	private ORMLiteCredHandlingDistrictDao daoCredHandlingDistrict;

	private String versionTag;

	/**
	 * Set to PROVINCE only by the constructor without a code; when null, the executor is in
	 * children mode and code is the parent key.
	 */
	private String parentCode;

	/**
	 * 父节点
	 */
	private String code;

	/**
	 * 查询指定code下的区域
	 * 
	 * @param context
	 * @param code
	 *            要查询其下级区域的code
	 * @throws SQLException
	 */
	public ExecBufferCredHandlingDistrict(Context context, String code) throws SQLException {
		// The cast needs the helper's getDao to return an ORMLiteCredHandlingDistrictDao for this
		// entity, or a ClassCastException is thrown.
		super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
		daoCredHandlingDistrict = (ORMLiteCredHandlingDistrictDao) OpenHelperManager.getHelper(context,
				DistrictOrmLiteSqliteOpenHelper.class).getDao(ORMLiteCredHandlingDistrictEntity.class);
		this.code = code;
	}

	public ExecBufferCredHandlingDistrict(Context context) throws SQLException {
		super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
		daoCredHandlingDistrict = (ORMLiteCredHandlingDistrictDao) OpenHelperManager.getHelper(context,
				DistrictOrmLiteSqliteOpenHelper.class).getDao(ORMLiteCredHandlingDistrictEntity.class);
		// code stays null in this mode, and PROVINCE serves as the parent key instead.
		parentCode = PROVINCE;
	}

	/**
	 * 通过服务端获取地区列表
	 */
	@Override
	protected ResponseList<CredHandlingDistrict> fetchServerDataListForBuffer() {
		ResponseList<CredHandlingDistrict> responseList = null;
		// Any parentCode other than PROVINCE selects the children request. Example: the
		// constructor called with code "A1" leaves parentCode null, so
		// CredHandlingChildrenExecutor is asked for the children of "A1".
		if (parentCode == null || !parentCode.equals(PROVINCE)) {
			CredHandlingChildrenExecutor cc = new CredHandlingChildrenExecutor(code);
			ResponseCollection<CredHandlingDistrict> cs = cc.fetchChildren();
			// When the response carries an exception, null is returned rather than an empty
			// response.
			if (!cs.hasException()) {
				responseList = transfromBean(cs.getData());
			}
		} else {
			CredHandlingDistrictListQuery credHandling = new CredHandlingDistrictListQuery();
			ResponseCollection<CredHandlingDistrict> cs = credHandling.fetch();
			if (!cs.hasException()) {
				responseList = transfromBean(cs.getData());
			}
		}
		return responseList;
	}

	/**
	 * Copies the collection into a new list; null or empty input still gives a response holding an
	 * empty list.
	 */
	private ResponseList<CredHandlingDistrict> transfromBean(Collection<CredHandlingDistrict> data) {
		ResponseList<CredHandlingDistrict> responseList = new ResponseList<CredHandlingDistrict>();
		List<CredHandlingDistrict> list = new ArrayList<CredHandlingDistrict>();
		if (data != null && data.size() > 0) {
			for (CredHandlingDistrict district : data) {
				list.add(district);
			}
		}
		responseList.setData(list);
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

	/**
	 * Parent key for top-level rows, and also the value parentCode holds in province mode.
	 */
	public static final String PROVINCE = "province";

	@Override
	protected List<ORMLiteCredHandlingDistrictEntity> fetchBuffer() {
		List<ORMLiteCredHandlingDistrictEntity> districtEntities = new ArrayList<ORMLiteCredHandlingDistrictEntity>();
		// Province mode returns the DAO's list as it is; children mode copies it only when it is
		// non-empty and otherwise keeps the fresh empty list, so a null from the DAO becomes an
		// empty list.
		if (parentCode != null && parentCode.equals(PROVINCE)) {
			districtEntities = daoCredHandlingDistrict.getDistrictChildList(parentCode);
		} else {
			List<ORMLiteCredHandlingDistrictEntity> list = daoCredHandlingDistrict.getDistrictChildList(code);
			if (list != null && !list.isEmpty()) {
				districtEntities = new ArrayList<ORMLiteCredHandlingDistrictEntity>(list);
			}
		}
		return districtEntities;
	}

	@Override
	protected ResponseList<CredHandlingDistrict> executeOnServer() {
		// Runs the top-level list query whatever mode was chosen, and returns null when the
		// response carries an exception.
		CredHandlingDistrictListQuery credHandling = new CredHandlingDistrictListQuery();
		ResponseList<CredHandlingDistrict> responseList = null;
		ResponseCollection<CredHandlingDistrict> cs = credHandling.fetch();
		if (!cs.hasException()) {
			responseList = transfromBean(cs.getData());
		}

		return responseList;
	}

	@Override
	protected String versionTag() {
		if (versionTag == null) {
			// Read once from the entity's table annotation, giving the same tag as
			// ExecAssetsCredHandlingDistrict.
			versionTag = ORMLiteCredHandlingDistrictEntity.class.getAnnotation(DatabaseTable.class).tableName();
		}
		return versionTag;
	}

	@Override
	protected long version() {
		// Starts at -1 so that a thrown ExecuteException, a response carrying an exception, or
		// null data all report -1.
		long version = -1L;
		BasicDataVersionRequest basicDataVersionRequest = new BasicDataVersionRequest(
				BasicDataUpdateTypeEnum.District.getKey());
		try {
			// The cast expects execute to return a ResponseSingle of Integer; its value is unboxed
			// and widened to long when assigned.
			ResponseSingle<Integer> cs = (ResponseSingle<Integer>) basicDataVersionRequest.execute();
			if (!cs.hasException() && cs.getData() != null)
				version = cs.getData();
		} catch (ExecuteException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void fulldoseUpdate(List<ORMLiteCredHandlingDistrictEntity> newz) {
		if (PROVINCE.equals(parentCode)) {
			// In province mode every new row is stamped with PROVINCE as its parent, so that a
			// later fetchBuffer with that key finds them.
			for (ORMLiteCredHandlingDistrictEntity nz : newz) {
				nz.setParentCode(PROVINCE);
			}
		}
		// Only rows under this parent are replaced (the children of code in children mode); other
		// levels stay cached.
		daoCredHandlingDistrict.delete(PROVINCE.equals(parentCode) ? PROVINCE : code);
		daoCredHandlingDistrict.createOrUpdateEntity(newz);
	}

}
