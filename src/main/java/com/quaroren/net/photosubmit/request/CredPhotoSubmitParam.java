/*
 * Parcelable holder of the parameters for a credential photo submission: four long ids and a
 * Certificate. It lets the parameters be written to and restored from an Android Parcel.
 */
package com.quaroren.net.photosubmit.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.quaroren.net.photosubmit.response.Certificate;

/**
 * 证件照上传的参数
 *
 */
@Keep
public class CredPhotoSubmitParam implements Parcelable {
  private long userId;  //用户标志
  private long albumId;
  private long photoId; //照片标识Id
  private long cutPhotoId; //照片Id
  private Certificate certificate; //证件类型

  /**
   * Android finds this field by its name to rebuild instances from a Parcel.
   */
  public static Parcelable.Creator<CredPhotoSubmitParam> CREATOR =
      new Parcelable.Creator<CredPhotoSubmitParam>() {

        @Override
        public CredPhotoSubmitParam createFromParcel(Parcel parcel) {
          return new CredPhotoSubmitParam(parcel);
        }

        @Override
        public CredPhotoSubmitParam[] newArray(int i) {
          return new CredPhotoSubmitParam[i];
        }
      };

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public long getAlbumId() {
    return albumId;
  }

  public void setAlbumId(long albumId) {
    this.albumId = albumId;
  }


  public long getPhotoId() {
    return photoId;
  }

  public void setPhotoId(long photoId) {
    this.photoId = photoId;
  }

  public long getCutPhotoId() {
    return cutPhotoId;
  }

  public void setCutPhotoId(long cutPhotoId) {
    this.cutPhotoId = cutPhotoId;
  }

  public Certificate getCertificate() {
    return certificate;
  }

  public void setCertificate(Certificate certificate) {
    this.certificate = certificate;
  }

  public CredPhotoSubmitParam() {
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
   * means changing both places, otherwise later values are read into the wrong fields.
   */
  public CredPhotoSubmitParam(Parcel in) {
    this.userId = in.readLong();
    this.albumId = in.readLong();
    this.photoId = in.readLong();
    this.cutPhotoId = in.readLong();
    // The Certificate is restored with its own class loader. A null certificate written by
    // writeParcelable comes back as null.
    this.certificate = in.readParcelable(Certificate.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.userId);
    dest.writeLong(this.albumId);
    dest.writeLong(this.photoId);
    dest.writeLong(this.cutPhotoId);
    dest.writeParcelable(this.certificate, flags);
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written.
    return 0;
  }
}
