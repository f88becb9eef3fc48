/*
 * Payment method entity with an integer id and a name that can be passed between Android
 * components as a Parcelable. It can be built empty, from explicit values, or by copying id and
 * name from a NamedItem. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order, int then string, and CREATOR is the hook Android uses to rebuild
 * instances and arrays.
 */
package com.quaroren.net.payment.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.contact.NamedItem;

/**
 * 支付方式实体
 */
public class PaymentType implements Parcelable {

  /**
   * Paymentid
   */
  private int id;
  /**
   * paymentname
   */
  private String name;

  public PaymentType() {

  }

  /**
   * Takes both values from namedItem at construction; later changes to namedItem are not
   * reflected.
   */
  public PaymentType(NamedItem namedItem) {
    this.id = namedItem.getId();
    this.name = namedItem.getName();
  }

  public PaymentType(int id, String name) {
    this.id = id;
    this.name = name;
  }

  /**
   * Reading order must match writeToParcel exactly, or name would be read from the bytes of id.
   */
  protected PaymentType(Parcel in) {
    id = in.readInt();
    name = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(name);
  }

  @Override
  public int describeContents() {
    // Zero means the parcel carries no file descriptors.
    return 0;
  }

  public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
    @Override
    public PaymentType createFromParcel(Parcel in) {
      return new PaymentType(in);
    }

    @Override
    public PaymentType[] newArray(int size) {
      return new PaymentType[size];
    }
  };

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
