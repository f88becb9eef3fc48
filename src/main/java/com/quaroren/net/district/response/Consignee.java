/*
 * Address-book entry holding contact fields, a default flag, and codes and names for province,
 * city, area and street. It implements ContactAddress for reading and Parcelable for passing
 * between components. A copy constructor builds one from any ContactAddress by reading each of its
 * getters. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.quaroren.net.district.response;

import android.os.Parcel;
import android.os.Parcelable;
import com.quaroren.access.sdk.contact.ContactAddress;

/**
 * Delivery address of the user's address book.
 */
public class Consignee implements ContactAddress, Parcelable {

    /**
     * Primitive long; setId(Long) below maps a null id to 0.
     */
    private long id;
    private String name;
    private String address;
    private String districtCode;
    private String mobile;
    private String telephone;
    private String bestTime;
    /**
     * Read by both isDefValue and the ContactAddress method getDefValue, and both return this
     * field.
     */
    private boolean defValue;
    /**
     * Province, city, area and street each keep a code and a name as separate strings; nothing
     * here checks that they agree with districtCode.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String streetCode;
    private String streetName;

    /**
     * Leaves every string null, id 0 and defValue false.
     */
    public Consignee() {
    }

    /**
     * Argument order matches both the field order and the Parcel order, with defValue between
     * bestTime and provinceCode.
     */
    public Consignee(long id, String name, String address, String districtCode, String mobile, String telephone, String bestTime, boolean defValue, String provinceCode, String provinceName, String cityCode, String cityName, String areaCode, String areaName, String streetCode, String streetName) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.districtCode = districtCode;
        this.mobile = mobile;
        this.telephone = telephone;
        this.bestTime = bestTime;
        this.defValue = defValue;
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.streetCode = streetCode;
        this.streetName = streetName;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public String getBestTime() {
        return bestTime;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    public boolean isDefValue() {
        return defValue;
    }

    public void setDefValue(boolean defValue) {
        this.defValue = defValue;
    }

    @Override
    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    @Override
    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    @Override
    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    /**
     * Copies each value out of the given ContactAddress through its getters into the full
     * constructor, so the new object keeps no reference to the source object. A null argument
     * throws NullPointerException at the first getter call.
     */
    public Consignee(ContactAddress address) {
        this(address.getId(), address.getName(), address.getAddress(), address.getDistrictCode(), address.getMobile(),
                address.getTelephone(), address.getBestTime(), address.getDefValue(), address.getProvinceCode(),
                address.getProvinceName(), address.getCityCode(), address.getCityName(), address.getAreaCode(),
                address.getAreaName(), address.getStreetCode(), address.getStreetName());
    }

    @Override
    public boolean getDefValue() {
        return defValue;
    }

    /**
     * Takes a boxed Long so that null can be passed, and null becomes 0. For example, setId(null)
     * makes getId() return 0, while setId(42L) makes it return 42.
     */
    public void setId(Long id) {
        this.id = id == null ? 0 : id;
    }

    /**
     * Reads in the order writeToParcel writes: the id, the six contact strings, the default flag
     * as one byte, then the eight region strings. Any change must be made in both places.
     */
    protected Consignee(Parcel in) {
        id = in.readLong();
        name = in.readString();
        address = in.readString();
        districtCode = in.readString();
        mobile = in.readString();
        telephone = in.readString();
        bestTime = in.readString();
        // The flag travels as a byte: true is written as 1, false as 0, and any non-zero byte
        // reads back as true.
        defValue = in.readByte() != 0;
        provinceCode = in.readString();
        provinceName = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        streetCode = in.readString();
        streetName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(districtCode);
        dest.writeString(mobile);
        dest.writeString(telephone);
        dest.writeString(bestTime);
        dest.writeByte((byte) (defValue ? 1 : 0));
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(streetCode);
        dest.writeString(streetName);
    }

    /**
     * Required by the Parcelable contract; Android calls it to unmarshal single instances and
     * arrays.
     */
    public static final Parcelable.Creator<Consignee> CREATOR = new Parcelable.Creator<Consignee>() {
        @Override
        public Consignee createFromParcel(Parcel in) {
            return new Consignee(in);
        }

        @Override
        public Consignee[] newArray(int size) {
            return new Consignee[size];
        }
    };
}
