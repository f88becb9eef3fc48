/*
 * Mutable address bean for adding or updating an address. It holds the name, address text,
 * district code, mobile, telephone and best time, plus a consignee id. The six-argument
 * constructor leaves consigneeId at 0, the seven-argument one sets it, and setters allow later
 * changes.
 */
package com.quaroren.net.district.request;

/**
 * Address fields sent to add or update an address.
 */
public class ConsigneeParam {

    /**
     * Stays 0 unless it is set through the seven-argument constructor or setConsigneeId.
     */
    private long consigneeId;
    private String name;
    private String address;
    private String districtCode;
    private String mobile;
    private String telephone;
    /**
     * Free string; no time format is checked here.
     */
    private String bestTime;

    /**
     * Leaves every string null and consigneeId 0.
     */
    public ConsigneeParam() {
    }

    /**
     * Constructor without an id; consigneeId keeps its default 0.
     */
    public ConsigneeParam(String name, String address, String districtCode, String mobile, String telephone, String bestTime) {
        this.name = name;
        this.address = address;
        this.districtCode = districtCode;
        this.mobile = mobile;
        this.telephone = telephone;
        this.bestTime = bestTime;
    }

    /**
     * Same string order as the shorter constructor, with the id in front. All six strings share
     * one type, so a caller can swap two of them without any compile error.
     */
    public ConsigneeParam(long consigneeId, String name, String address, String districtCode, String mobile, String telephone, String bestTime) {
        this.consigneeId = consigneeId;
        this.name = name;
        this.address = address;
        this.districtCode = districtCode;
        this.mobile = mobile;
        this.telephone = telephone;
        this.bestTime = bestTime;
    }

    public long getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(long consigneeId) {
        this.consigneeId = consigneeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBestTime() {
        return bestTime;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

}
