/*
 * Holds, for the whole process, the handling district and the certificate types the user picked,
 * plus a selected type and a list index. getInstance creates the single instance on first use, and
 * the setters store references as given. clear wipes the stored selection codes in RemPrefEver
 * along with the cached values.
 */
package com.quaroren.emailyzkz.module.cert.control;

import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;

/**
 * 所选办理地区与证件类型的缓存.
 */
public class CertTypeCache {
	private static CertTypeCache instance;
	private DistrictCertType certType;
	private DistrictCertType selectedCertType;
	private CredHandlingDistrict district;
	private String districtName;
	private DistrictCertType[]certTypes;
	private int index;
	private CertTypeCache(){
	}
	
	public static CertTypeCache getInstance(){
		if(instance==null){
			instance=new CertTypeCache();
		}
		return instance;
	}
	
	/**
	 * After clear, isReady is false and index is -1, whereas before any clear index is 0;
	 * selectedCertType keeps its value.
	 */
	public void clear(){
		RemPrefEver.getInstance().setSelectCertTypeCode("");
		RemPrefEver.getInstance().setSelectDistrictCode("");
		certTypes=null;
		certType=null;
		district=null;
		districtName=null;
		index=-1;
	}
	
	/**
	 * The second argument goes into certType, which getCertType reads. The selectedCertType field
	 * is written only by setSelectedCertType.
	 */
	public void setCertTypes(DistrictCertType[]types,DistrictCertType selectedCertType){
		this.certTypes=types;
		this.certType=selectedCertType;
	}
	
	public void setDistrict(CredHandlingDistrict district,String districtName){
		this.district=district;
		this.districtName=districtName;
	}
	
	public CredHandlingDistrict getDistrict(){
		return district;
	}
	
	public String getDistrictName(){
		return districtName;
	}
	
	public DistrictCertType[] getCertTypes(){
		return certTypes;
	}
	public DistrictCertType getCertType(){
		return certType;
	}
	
	/**
	 * Only district and certTypes are checked; districtName, certType and index may still be
	 * unset.
	 */
	public boolean isReady(){
		return district!=null&&certTypes!=null;
	}

	public DistrictCertType getSelectedCertType() {
		return selectedCertType;
	}

	public void setSelectedCertType(DistrictCertType selectedCertType) {
		this.selectedCertType = selectedCertType;
	}

	public void setIndex(int index) {
		this.index=index;
	}
	public int getIndex(){
		return this.index;
	}
}
