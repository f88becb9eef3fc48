/*
 * String key/value pair that is both a KeyValuePair and a Parcelable. It can be copied from any
 * KeyValuePair, one at a time or as a whole array, and then written to an Android Parcel.
 */
package com.quaroren.net.photosubmit.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.quaroren.access.sdk.model.photo.KeyValuePair;

@Keep
public class CertParamKeyValue implements Parcelable, KeyValuePair {
  private String key;
  private String value;
  public static Parcelable.Creator<CertParamKeyValue> CREATOR =
      new Parcelable.Creator<CertParamKeyValue>() {

        @Override
        public CertParamKeyValue createFromParcel(Parcel parcel) {
          return new CertParamKeyValue(parcel);
        }

        @Override
        public CertParamKeyValue[] newArray(int i) {
          return new CertParamKeyValue[i];
        }
      };

  public CertParamKeyValue() {
  }

  /**
   * Copies both strings out of the given pair, so later setKey or setValue calls on this object
   * leave the source unchanged.
   */
  public CertParamKeyValue(KeyValuePair keyValuePair) {
    this.key = keyValuePair.getKey();
    this.value = keyValuePair.getValue();
  }

  public CertParamKeyValue(String key, String value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Reads the key and then the value, matching the order used in writeToParcel.
   */
  CertParamKeyValue(Parcel in) {
    this.key = in.readString();
    this.value = in.readString();
  }

  @Override
  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Returns null, not an empty array, for null or empty input. Otherwise it builds one new copy
   * per element: two pairs give a length-2 array of fresh objects. A null element fails inside the
   * copy constructor.
   */
  public static CertParamKeyValue[] clone(KeyValuePair[] keyValuePairs) {
    if (null == keyValuePairs || 0 == keyValuePairs.length) {
      return null;
    }
    CertParamKeyValue[] certParamKeyValues = new CertParamKeyValue[keyValuePairs.length];
    for (int i = 0; i < certParamKeyValues.length; i++) {
      certParamKeyValues[i] = new CertParamKeyValue(keyValuePairs[i]);
    }
    return certParamKeyValues;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.key);
    dest.writeString(this.value);
  }
}
