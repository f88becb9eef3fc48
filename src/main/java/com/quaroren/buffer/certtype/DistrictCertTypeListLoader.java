/*
 * Loads the cached certificate types for one district and returns them as a single list of
 * DistrictCertType that is sorted by sort value and grouped by parent base id. execute delegates
 * to fetchDistrictCertTypes, which runs ExecBufferCredTypesByDistrictCode against the buffer and
 * passes its category list to convertToDistrictCertTypes. A SQLException from the buffer is logged
 * and turns into a response with state 1.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.certtype.response.GeneralCredType;
import com.quaroren.net.certtype.response.SpecialCredType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取区域证件信息列表
 *
 */
public class DistrictCertTypeListLoader implements Executable  {
	
	/**
	 * context and districtCode are fixed in the constructor and reused by every fetch.
	 */
	private Context context;
	private String districtCode;

    @Override
    public Object execute() throws ExecuteException {
        return fetchDistrictCertTypes();
    }
	
	public DistrictCertTypeListLoader(Context context, String districtCode) {
		this.context = context;
		this.districtCode = districtCode;
	}

	/**
	 * 获取区域证件类型列表
	 * 1.如果从buffer获取分组后的证件类型列表失败, 返回状态为1的响应
	 * 2.将通用和专项转成区域证件信息
	 * 3.按照父类将证件类型分组
	 * @throws ExecuteException 
	 */
	public ResponseList<DistrictCertType> fetchDistrictCertTypes() throws ExecuteException {
		ResponseList<CredTypeCategory> credTypeCategoryList = null;
		
		try {
			// The cast is unchecked because execute returns Object.
			credTypeCategoryList = (ResponseList<CredTypeCategory>) new ExecBufferCredTypesByDistrictCode(context, districtCode).execute();
		} catch (SQLException e) {
			// The exception is logged at warning level and not rethrown; the list stays null,
			// which convertToDistrictCertTypes reports as state 1.
			Log.w("ExecBufferCredTypesByDistrictCodeService", "SQLException Message : " + e.getMessage());
		}
		
		return convertToDistrictCertTypes(credTypeCategoryList);
	}
	
	/**
	 * 证件类型分组列表转成区域证件信息不分组列表
	 * @param credTypeCategoryList 证件类型分组列表
	 * @return 区域证件信息不分组列表
	 */
	public ResponseList<DistrictCertType> convertToDistrictCertTypes(ResponseList<CredTypeCategory> credTypeCategoryList) {
		ResponseList<DistrictCertType> response = new ResponseList<DistrictCertType>();
		List<DistrictCertType> districtCertTypeList = new ArrayList<DistrictCertType>();
		
		if (credTypeCategoryList ==null) {
			// In this branch neither data, session key nor request number is set.
			response.setState(1);
		} else {
			//	临时定义 通用、专项 类型列表
			List<GeneralCredType> generalCredTypeList = new ArrayList<GeneralCredType>();
			List<SpecialCredType> specialCredTypeList = new ArrayList<SpecialCredType>();
			
			response.setSessionKey(credTypeCategoryList.getSessionKey());
			response.setRequestNo(credTypeCategoryList.getRequestNo());
			
			// When the buffer result is not a success or has no data, the response still carries
			// the session key and request number, together with an empty data list.
			if (credTypeCategoryList.isSuccess() && credTypeCategoryList.getData()!=null) {

				// 分别查询出通用和专项类型列表
				for (CredTypeCategory credTypeCategory : credTypeCategoryList.getData()) {
					List<GeneralCredType> generalList = credTypeCategory.getGeneralCredTypes();
					List<SpecialCredType> specialList = credTypeCategory.getSpecialCredTypes();
					
					// A category may lack either list, and null lists are skipped.
					if (generalList!=null) {
						generalCredTypeList.addAll(generalList);
					}

					if (specialList!=null) {
						specialCredTypeList.addAll(specialList);
					}
				}
				
				// Special types are added before general ones. Collections.sort is stable, so
				// among types with equal sort values the specials stay ahead of the generals.
				List<DistrictCertType> allList = new ArrayList<DistrictCertType>();
				// 加入专项
				allList.addAll(CertTypeConverter.toSpecialDistrictCertTypes(specialCredTypeList));
				// 加入通用类型 
				allList.addAll(CertTypeConverter.toGeneralDistrictCertTypes(generalCredTypeList));
				
				// 排序(sort从小到大)
				sortDistrictCertTypes(allList);
				// 分组
				districtCertTypeList = CertTypeConverter.groupByParentBaseId(allList);
			}
			
			response.setData(districtCertTypeList);
		}
		
		return response;
	}
	
	/**
	 * 区域证件列表按照sort从小到大排序
	 * @param districtCertTypeList 区域证件列表
	 */
	private void sortDistrictCertTypes(List<DistrictCertType> districtCertTypeList) {
		if (districtCertTypeList!=null) {
			// 排序
			Collections.sort(districtCertTypeList, new Comparator<DistrictCertType>() {
				@Override
				public int compare(DistrictCertType object1, DistrictCertType object2) {
					return compareBySort(object1, object2);
				}

				public int compareBySort(DistrictCertType districtCertType1, DistrictCertType districtCertType2) {
					// Gives ascending sort order: values 3, 1, 2 come out as 1, 2, 3, because the
					// result is negative when the first value is smaller.
					return districtCertType1.getSort() - districtCertType2.getSort();
				}
			});
		}
	}
}
