/*
 * Loads one certificate type from the local ORMLite cache for a district code and a base id, and
 * returns it as a DistrictCertType inside a ResponseSingle. The constructor gets every DAO from
 * the open helper and links them into a chain: category DAO to the general and special type DAOs,
 * each of those to its parameter-type DAO, and each of those to its value DAO. This wiring is done
 * before any query can run. queryDistrictCertType looks in the special types first, falls back to
 * the general types only when none match, and converts the first hit through CertTypeConverter.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.certtype.response.GeneralCredType;
import com.quaroren.net.certtype.response.SpecialCredType;

import java.sql.SQLException;
import java.util.List;

/**
 * <pre>
 * 获取区域证件信息
 * 实现步骤：
 * 1、从证件类型分组(ORMLiteBufferCredTypeCategory)中加载证件类型(ORMLiteBufferCredTypeCategory)
 * 2、从ORMLiteBufferCredTypeCategory中转换得到区域证件信息(DistrictCertType)
 * </pre>
 */
public class DistrictCertTypeLoader implements Executable {

	/** 证件类型分组dao */
	private ORMLiteCredTypeCategoryDao credTypeCategoryDao;

	/** 通用-证件类型dao */
	private ORMLiteGeneralCredTypeDao generalCredTypeDao;
	
	/** 专项-证件类型dao */
	private ORMLiteSpecialCredTypeDao specialCredTypeDao;
	
	/** 加载专项时需要用到区域编号(districtCode, baseId)查询SpecialCredType */
	private String districtCode;
	
	/** 加载通用时需要用到基准Id(baseId)查询GeneralCredType */
	private String baseId;
	
	/**
	 * 获取构造器
	 * @param context 构造context
	 * @param districtCode 区域编号
	 * @param baseId 基准Id
	 * @throws SQLException 数据访问异常
	 */
	public DistrictCertTypeLoader(Context context, String districtCode, String baseId
			) throws SQLException {
		super();

		// Every getDao call below can throw SQLException, which escapes the constructor, so a
		// loader is never returned half-wired. Each result is cast to a specific DAO class, so the
		// entity classes must be mapped to those DAO classes or the cast throws
		// ClassCastException.
		OrmLiteSqliteOpenHelper sqliteHelper = OpenHelperManager.getHelper(
				context, CertTypeOrmLiteSqliteOpenHelper.class);

		this.districtCode = districtCode;
		this.baseId = baseId;

		//  证件类型分组-dao初始化
		credTypeCategoryDao = (ORMLiteCredTypeCategoryDao)sqliteHelper.getDao(ORMLiteBufferCredTypeCategory.class);

		// 通用-证件类型-dao初始化
		generalCredTypeDao = (ORMLiteGeneralCredTypeDao)sqliteHelper.getDao(ORMLiteBufferGeneralCredType.class);
		// The category DAO is given the general-type DAO here and the special-type DAO further
		// down, so it holds both branches of the chain.
		credTypeCategoryDao.setGeneralCredTypeDao(generalCredTypeDao);
		
		// 通用-证件类型参数-dao初始化
		ORMLiteGeneralCredParamTypeDao paramTypeDao = (ORMLiteGeneralCredParamTypeDao)sqliteHelper.getDao(ORMLiteBufferGeneralCredParamType.class);
		generalCredTypeDao.setParamTypeDao(paramTypeDao);
		
		// 通用-证件类型参数值-dao初始化
		ORMLiteGeneralCredParamValueDao paramValueDao = (ORMLiteGeneralCredParamValueDao)sqliteHelper.getDao(ORMLiteBufferGeneralCredParamValue.class);
		// The value DAO is the bottom of the general chain: type, then parameter type, then
		// parameter value.
		paramTypeDao.setValueDao(paramValueDao);
		
		// 专项-证件类型-dao初始化
		specialCredTypeDao = (ORMLiteSpecialCredTypeDao)sqliteHelper.getDao(ORMLiteBufferSpecialCredType.class);
		// The special chain mirrors the general one, with the special-type DAO, its parameter-type
		// DAO and its value DAO linked in the same order.
		credTypeCategoryDao.setSpecialCredTypeDao(specialCredTypeDao);
		
		// 专项-证件类型参数-dao初始化
		ORMLiteSpecialCredParamTypeDao specialParamTypeDao = (ORMLiteSpecialCredParamTypeDao)sqliteHelper.getDao(ORMLiteBufferSpecialCredParamType.class);
		specialCredTypeDao.setParamTypeDao(specialParamTypeDao);
		
		// 专项-证件类型参数值-dao初始化
		ORMLiteSpecialCredParamValueDao specialParamValueDao = (ORMLiteSpecialCredParamValueDao)sqliteHelper.getDao(ORMLiteBufferSpecialCredParamValue.class);
		specialParamTypeDao.setValueDao(specialParamValueDao);
	}

	@Override
	public Object execute() {
		return this.queryDistrictCertType();
	}
	
	/*
	 * 1、从证件类型分组中加载证件类型
	 * 2、从证件类型中转换得到区域证件信息(以区域编号查询专项、以基准Id查询通用)
	 */
	public ResponseSingle<DistrictCertType> queryDistrictCertType() {
		// The response is created up front so that a SQLException still returns a response,
		// carrying an ExceptionInfo and no data.
		ResponseSingle<DistrictCertType> response = new ResponseSingle<DistrictCertType>();
		
		try{
			ORMLiteBufferCredTypeCategory category = queryCredTypeCategory();
			CredTypeCategory credTypeCategory = CertTypeConverter.toCategory(category);
			// The result is null when neither list has a match; the response data is then null and
			// no exception is set.
			DistrictCertType districtCertType = toDistrictCertType(credTypeCategory);
			response.setData(districtCertType);
			
		}catch(SQLException ex){
			// Only the exception message is kept.
			ExceptionInfo e = new ExceptionInfo(ex.getMessage());
			response.setException(e);
		}
		
		return response;
	}
	
	/**
	 * 从数据库查询证件类型分组实体
	 * @return ORMLiteBufferCredTypeCategory证件类型分组实体
	 */
	protected ORMLiteBufferCredTypeCategory queryCredTypeCategory() throws SQLException {
		// 先从专项中去询
		List<ORMLiteBufferSpecialCredType> specialCredTypeList = specialCredTypeDao.queryCredTypeByDistrictCodeAndBaseId(districtCode, baseId);

		// Stays null whenever a special type matched, so the category then carries a null general
		// list.
		List<ORMLiteBufferGeneralCredType> generalCredTypeList = null;
		
		// A special type is matched on both the district code and the base id, while a general
		// type is matched on the base id alone. If the district has a special type with this base
		// id, the general table is never queried.
		if (specialCredTypeList==null || specialCredTypeList.isEmpty()) {
			// 专项没有查询到再到通用中查询
			generalCredTypeList = generalCredTypeDao.queryCredTypeByDistrictCodeAndBaseId(baseId);
		}
		
		ORMLiteBufferCredTypeCategory credTypeCategory = new ORMLiteBufferCredTypeCategory();
		// 专项类型
		credTypeCategory.setSpecialCredTypeList(specialCredTypeList);
		// 通用类型
		credTypeCategory.setGeneralCredTypeList(generalCredTypeList);
		return credTypeCategory;
	}
	
	/**
	 * 证件类型转成区域证件信息
	 * @param credTypeCategory 证件类型分组
	 * @return 区域证件信息, 没有证件类型时为null
	 */
	private DistrictCertType toDistrictCertType(CredTypeCategory credTypeCategory) {
		DistrictCertType districtCertType = null;
		
		List<GeneralCredType> generalCredTypeList = credTypeCategory.getGeneralCredTypes();
		
		// General types are checked first, but queryCredTypeCategory loads them only when no
		// special type matched, so at most one of the two lists was filled by a query.
		if (generalCredTypeList!=null && !generalCredTypeList.isEmpty()) {
			// 加载通用
			GeneralCredType generalCredType = generalCredTypeList.get(0);
			districtCertType = CertTypeConverter.toGeneralDistrictCertType(generalCredType);
		}else{
			List<SpecialCredType> specialCredTypeList = credTypeCategory.getSpecialCredTypes();
			if (specialCredTypeList!=null && !specialCredTypeList.isEmpty()) {
				// 加载专项
				SpecialCredType specialCredType = specialCredTypeList.get(0);
				districtCertType = CertTypeConverter.toSpecialDistrictCertType(specialCredType);
			}
		}
		
		return districtCertType;
	}
}
