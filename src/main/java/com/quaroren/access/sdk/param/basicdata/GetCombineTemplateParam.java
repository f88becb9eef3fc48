/*
 * Request parameter that carries a certificate type and a district code for fetching a combined
 * template; @Keep stops Android code shrinking from removing or renaming the class.
 */
package com.quaroren.access.sdk.param.basicdata;

import android.support.annotation.Keep;

//获取组合模板参数
@Keep
public class GetCombineTemplateParam {
  // 证件类型
  private String certTypeBaseId;

  // 区划码
  private String districtCode;

  public GetCombineTemplateParam(String certTypeBaseId, String baseDistrictCode) {
    this.certTypeBaseId = certTypeBaseId;
    this.districtCode = baseDistrictCode;
  }

  /**
   * Leaves both fields null until the setters are called.
   */
  public GetCombineTemplateParam() {
    // do nothing!!!
  }

  /**
   * The accessor pair is named for a type code but reads and writes certTypeBaseId, the value the
   * two-argument constructor sets.
   */
  public String getCertTypeCode() {
    return certTypeBaseId;
  }

  public void setCertTypeCode(String cretTypeBaseId) {
    this.certTypeBaseId = cretTypeBaseId;
  }

  public String getDistrictCode() {
    return districtCode;
  }

  public void setDistrictCode(String districtCode) {
    this.districtCode = districtCode;
  }
}
