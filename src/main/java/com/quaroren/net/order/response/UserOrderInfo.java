/*
 * Describes one printed-item order inside a bill: the order number, certificate photo details,
 * print approval code, quantity, unit price, discount, total print cost and remark. Values are
 * stored exactly as supplied. No method here derives the total from quantity, price or discount,
 * so the three amounts are independent fields. Parcelable support lets UserBillInfo's list carry
 * these objects across a Parcel, with the write and read order kept identical.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单详细信息
 */
public class UserOrderInfo implements Parcelable {

    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 证件信息
     */
    private CertPhotoInfo certPhotoInfo;
    /**
     * 印制批文号
     */
    private String printCode;
    /**
     * 印制数量
     */
    private int printNum;
    /**
     * 印制单价
     */
    private float printAmount;
    /**
     * 优惠金额
     */
    private float favorableAmount;
    /**
     * 印制费用
     */
    private float printSumAmount;
    /**
     * 订单说明
     */
    private String remark;

    /**
     * Keeps certPhotoInfo by reference and does not check that the amounts agree. For example,
     * printNum 10, printAmount 2.5 and favorableAmount 5 can be stored with any printSumAmount.
     */
    public UserOrderInfo(String orderNo, CertPhotoInfo certPhotoInfo, String printCode, int printNum, float printAmount, float favorableAmount, float printSumAmount, String remark) {
        this.orderNo = orderNo;
        this.certPhotoInfo = certPhotoInfo;
        this.printCode = printCode;
        this.printNum = printNum;
        this.printAmount = printAmount;
        this.favorableAmount = favorableAmount;
        this.printSumAmount = printSumAmount;
        this.remark = remark;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public CertPhotoInfo getCertPhotoInfo() {
        return certPhotoInfo;
    }

    public void setCertPhotoInfo(CertPhotoInfo certPhotoInfo) {
        this.certPhotoInfo = certPhotoInfo;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public float getPrintAmount() {
        return printAmount;
    }

    public void setPrintAmount(float printAmount) {
        this.printAmount = printAmount;
    }

    public float getFavorableAmount() {
        return favorableAmount;
    }

    public void setFavorableAmount(float favorableAmount) {
        this.favorableAmount = favorableAmount;
    }

    public float getPrintSumAmount() {
        return printSumAmount;
    }

    public void setPrintSumAmount(float printSumAmount) {
        this.printSumAmount = printSumAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor repeats this exact order: string, parcelable, string, int, three
        // floats, string. The three float amounts sit side by side, so reordering them on one side
        // only would swap price, discount and total with no error raised.
        dest.writeString(this.orderNo);
        dest.writeParcelable(this.certPhotoInfo, flags);
        dest.writeString(this.printCode);
        dest.writeInt(this.printNum);
        dest.writeFloat(this.printAmount);
        dest.writeFloat(this.favorableAmount);
        dest.writeFloat(this.printSumAmount);
        dest.writeString(this.remark);
    }

    /**
     * UserBillInfo's readList relies on this creator to rebuild each list element.
     */
    public static final Creator<UserOrderInfo> CREATOR = new Creator<UserOrderInfo>() {
        @Override
        public UserOrderInfo createFromParcel(Parcel source) {
            return new UserOrderInfo(source);
        }

        @Override
        public UserOrderInfo[] newArray(int size) {
            return new UserOrderInfo[size];
        }
    };

    protected UserOrderInfo(Parcel in) {
        this.orderNo = in.readString();
        // CertPhotoInfo's class loader resolves the stored class name, and a certificate written
        // as null is read back as null.
        this.certPhotoInfo = in.readParcelable(CertPhotoInfo.class.getClassLoader());
        this.printCode = in.readString();
        this.printNum = in.readInt();
        this.printAmount = in.readFloat();
        this.favorableAmount = in.readFloat();
        this.printSumAmount = in.readFloat();
        this.remark = in.readString();
    }
}
