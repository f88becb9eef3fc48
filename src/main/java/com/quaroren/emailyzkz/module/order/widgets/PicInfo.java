/*
 * Parcelable holder for a photo record: a string number, a photo id, a cut-out photo id and a
 * beautified flag. All four are written and read in the same order, so an instance can pass
 * through a Parcel and come back intact.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.util.ParcelUtil;

public class PicInfo implements Parcelable{
	/**
	 * 报考号
	 */
	private String picNo;
	/**
	 * 照片Id
	 */
	private long   photoId;
	/**
	 * 抠图照片
	 */
	private long cutPhotoId;
	/**
	 * 是否美化标志，true，己美化
	 */
  private boolean decorateCred;

	public String getPicNo() {
		return picNo;
	}

	public void setPicNo(String picNo) {
		this.picNo = picNo;
	}

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

  /**
   * Android finds this field by name to rebuild instances; newArray only allocates an array, and
   * createFromParcel hands off to the Parcel constructor.
   */
  public final static Parcelable.Creator<PicInfo> CREATOR = new Parcelable.Creator<PicInfo>()
  {
    
    @Override
    public PicInfo[] newArray(int size)
    {
      return new PicInfo[size];
    }
    
    @Override
    public PicInfo createFromParcel(Parcel source)
    {
      return new PicInfo(source);
    }
  };
  
  public PicInfo(){}
  
  
  /**
   * Must read the fields in exactly the order writeToParcel writes them: a string, two longs, then
   * the flag through ParcelUtil. Changing one side without the other misaligns every later field.
   */
  public PicInfo(Parcel source)
  {
    this.picNo = source.readString();
    this.photoId = source.readLong();
    this.cutPhotoId = source.readLong();
    this.decorateCred =  ParcelUtil.readBoolean(source);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.picNo);
    dest.writeLong(this.photoId);
    dest.writeLong(this.cutPhotoId);
    ParcelUtil.writeBoolean(this.decorateCred, dest);
    
  }

  public boolean isDecorateCred()
  {
    return decorateCred;
  }

  public void setDecorateCred(boolean decorateCred)
  {
    this.decorateCred = decorateCred;
  }

  public long getCutPhotoId()
  {
    return cutPhotoId;
  }

  public void setCutPhotoId(long cutPhotoId)
  {
    this.cutPhotoId = cutPhotoId;
  }
}
