/*
 * Carries one user bill as a mutable bean: its number, its creation, payment, shipping and cancel
 * timestamps, the total amount, a remark, two integer state codes, nested shipping details, the
 * list of per-item orders and an end-type string. It implements Parcelable so it can pass between
 * Android components. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The nested
 * UserBillShipInfo and UserOrderInfo objects go through their own Parcelable code.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单
 */
public class UserBillInfo implements Parcelable {

    /**
     * 订单编号
     **/
    private String billNo;
    /**
     * 下单时间
     */
    private long createDate;
    /**
     * 用户Id
     */
    private long userId;
    /**
     * 付款时间
     */
    private long payDate;
    /**
     * 发货时间
     */
    private long shipDate;
    /**
     * 取消时间
     */
    private long canceledDate;
    /**
     * 订单总金额
     */
    private float amount;
    /**
     * 订单说明
     */
    private String remark;
    /**
     * 订单处理状态
     */
    private int processState;
    /**
     * 用户订单状态
     */
    private int state;
    /*
    *配送信息
    * */
    private UserBillShipInfo shipInfo;
    /*
    * 订单信息
    * */
    private List<UserOrderInfo> orderInfos;

    private String endType;

    /**
     * Stores every argument as given. The order list is kept by reference, not copied, so later
     * changes to the caller's list show through getOrderInfos.
     */
    public UserBillInfo(String billNo, long createDate, long userId, long payDate, long shipDate, long canceledDate, float amount, String remark, int processState, int state, UserBillShipInfo shipInfo, List<UserOrderInfo> orderInfos, String endType) {
        this.billNo = billNo;
        this.createDate = createDate;
        this.userId = userId;
        this.payDate = payDate;
        this.shipDate = shipDate;
        this.canceledDate = canceledDate;
        this.amount = amount;
        this.remark = remark;
        this.processState = processState;
        this.state = state;
        this.shipInfo = shipInfo;
        this.orderInfos = orderInfos;
        this.endType = endType;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public long getShipDate() {
        return shipDate;
    }

    public void setShipDate(long shipDate) {
        this.shipDate = shipDate;
    }

    public long getCanceledDate() {
        return canceledDate;
    }

    public void setCanceledDate(long canceledDate) {
        this.canceledDate = canceledDate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public UserBillShipInfo getShipInfo() {
        return shipInfo;
    }

    public void setShipInfo(UserBillShipInfo shipInfo) {
        this.shipInfo = shipInfo;
    }

    /**
     * Returns the stored list itself, so a caller can change this bill's orders in place.
     */
    public List<UserOrderInfo> getOrderInfos() {
        return orderInfos;
    }

    public void setOrderInfos(List<UserOrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor must read the same
        // types in the same sequence, so a new field has to go at the same position in both
        // places, or every later value is read from the wrong offset. For example, swapping
        // payDate and shipDate here alone would silently exchange the two timestamps on the
        // receiving side.
        dest.writeString(this.billNo);
        dest.writeLong(this.createDate);
        dest.writeLong(this.userId);
        dest.writeLong(this.payDate);
        dest.writeLong(this.shipDate);
        dest.writeLong(this.canceledDate);
        dest.writeFloat(this.amount);
        dest.writeString(this.remark);
        dest.writeInt(this.processState);
        dest.writeInt(this.state);
        // Writes the ship info's class name and contents, or a null marker, so a missing ship info
        // is read back as null.
        dest.writeParcelable(this.shipInfo, flags);
        // writeList tags each element with its type, which lets readList rebuild the UserOrderInfo
        // items through their CREATOR.
        dest.writeList(this.orderInfos);
        dest.writeString(this.endType);
    }

    /**
     * Android looks up this public static field by name to rebuild instances and typed arrays of
     * this class from a Parcel.
     */
    public static final Creator<UserBillInfo> CREATOR = new Creator<UserBillInfo>() {
        @Override
        public UserBillInfo createFromParcel(Parcel source) {
            return new UserBillInfo(source);
        }

        @Override
        public UserBillInfo[] newArray(int size) {
            return new UserBillInfo[size];
        }
    };

    /**
     * Restores a bill from a Parcel, and each read must mirror writeToParcel exactly.
     */
    protected UserBillInfo(Parcel in) {
        this.billNo = in.readString();
        this.createDate = in.readLong();
        this.userId = in.readLong();
        this.payDate = in.readLong();
        this.shipDate = in.readLong();
        this.canceledDate = in.readLong();
        this.amount = in.readFloat();
        this.remark = in.readString();
        this.processState = in.readInt();
        this.state = in.readInt();
        // The class loader lets the parcel resolve UserBillShipInfo's CREATOR from the class name
        // written on the sending side.
        this.shipInfo = in.readParcelable(UserBillShipInfo.class.getClassLoader());
        // readList fills this new list and never reassigns the field, so orderInfos is never null
        // on this path. A bill built by the public constructor holds whatever list was passed in.
        this.orderInfos = new ArrayList<UserOrderInfo>();
        in.readList(this.orderInfos, UserOrderInfo.class.getClassLoader());
        this.endType = in.readString();
    }
}
