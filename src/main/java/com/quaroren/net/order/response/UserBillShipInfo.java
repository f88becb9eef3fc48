/*
 * Holds a bill's delivery details: the shipping type id and name, the carrier id and name, the
 * tracking number, the consignee and the shipping fee. It is a mutable bean that also implements
 * Parcelable, and writeToParcel and the Parcel constructor used by CREATOR follow one fixed field
 * order. The nested Consignee is written and read through its own Parcelable support. UserBillInfo
 * embeds one instance and parcels it with writeParcelable.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单配送信息
 */
public class UserBillShipInfo implements Parcelable {
    /**
     * 配送类型
     */
    private int shipTypeId;
    /**
     * 配送类型名称
     */
    private String shipTypeName;
    /**
     * 快递公司Id
     */
    private long expressId;
    /**
     * 快递公司名称
     */
    private String expressName;
    /**
     * 快递编号
     */
    private String expressNum;
    /**
     * 收货人信息
     */
    private Consignee consigneeInfo;
    /**
     * 配送费用
     */
    private float shipAmount;

    /**
     * Stores each value as passed, and consigneeInfo is kept by reference.
     */
    public UserBillShipInfo(int shipTypeId, String shipTypeName, long expressId, String expressName, String expressNum, Consignee consigneeInfo, float shipAmount) {
        this.shipTypeId = shipTypeId;
        this.shipTypeName = shipTypeName;
        this.expressId = expressId;
        this.expressName = expressName;
        this.expressNum = expressNum;
        this.consigneeInfo = consigneeInfo;
        this.shipAmount = shipAmount;
    }

    public int getShipTypeId() {
        return shipTypeId;
    }

    public void setShipTypeId(int shipTypeId) {
        this.shipTypeId = shipTypeId;
    }

    public String getShipTypeName() {
        return shipTypeName;
    }

    public void setShipTypeName(String shipTypeName) {
        this.shipTypeName = shipTypeName;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public Consignee getConsigneeInfo() {
        return consigneeInfo;
    }

    public void setConsigneeInfo(Consignee consigneeInfo) {
        this.consigneeInfo = consigneeInfo;
    }

    public float getShipAmount() {
        return shipAmount;
    }

    public void setShipAmount(float shipAmount) {
        this.shipAmount = shipAmount;
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor read for read: int, string, long, two
        // strings, parcelable, float. A field inserted on only one side shifts every later read,
        // so for example shipAmount would be taken from the wrong bytes.
        dest.writeInt(this.shipTypeId);
        dest.writeString(this.shipTypeName);
        dest.writeLong(this.expressId);
        dest.writeString(this.expressName);
        dest.writeString(this.expressNum);
        // Passing flags through gives Consignee the same write flags as this object.
        dest.writeParcelable(this.consigneeInfo, flags);
        dest.writeFloat(this.shipAmount);
    }

    /**
     * The Android runtime looks this up by name. newArray returns a typed array of the requested
     * size whose slots start as null.
     */
    public static final Creator<UserBillShipInfo> CREATOR = new Creator<UserBillShipInfo>() {
        @Override
        public UserBillShipInfo createFromParcel(Parcel source) {
            return new UserBillShipInfo(source);
        }

        @Override
        public UserBillShipInfo[] newArray(int size) {
            return new UserBillShipInfo[size];
        }
    };

    protected UserBillShipInfo(Parcel in) {
        this.shipTypeId = in.readInt();
        this.shipTypeName = in.readString();
        this.expressId = in.readLong();
        this.expressName = in.readString();
        this.expressNum = in.readString();
        // Consignee's class loader resolves the class name stored by writeParcelable, and a
        // consignee written as null is read back as null.
        this.consigneeInfo = in.readParcelable(Consignee.class.getClassLoader());
        this.shipAmount = in.readFloat();
    }
}
