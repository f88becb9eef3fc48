/*
 * Carries a SplashTaskResult with an Integer payload through an Android Parcel. The task name,
 * result type, error code, message and nullable data are written by writeToParcel and read back by
 * the Parcel constructor in one fixed order, so any field added or moved must change in both
 * places. Android uses the static CREATOR to build single instances and arrays.
 */
package com.quaroren.splash.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResultType;
import com.quaroren.util.ParcelUtil;

public class TaskResultImplInteger extends SplashTaskResult<Integer> implements
        Parcelable
{
    public TaskResultImplInteger()
    {
        super();
    }

    /**
     * Reads must follow the write order exactly, since a Parcel is a flat sequence and one
     * misordered read corrupts all the fields after it.
     */
    public TaskResultImplInteger(Parcel in)
    {
        setTaskName(in.readString());
        setTaskResult(ParcelUtil.readEnum(in, TaskResultType.values()));
        setErrorCode(in.readInt());
        setMessage(in.readString());
        setData((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(getTaskName());
        ParcelUtil.writeEnum(getTaskResult(), dest);
        dest.writeInt(getErrorCode());
        dest.writeString(getMessage());
        // getData() is written as a value, so a null data value is preserved.
        dest.writeValue(getData());
    }

    public static final Parcelable.Creator<TaskResultImplInteger> CREATOR = new Parcelable.Creator<TaskResultImplInteger>()
    {
        public TaskResultImplInteger createFromParcel(Parcel in)
        {
            return new TaskResultImplInteger(in);
        }

        public TaskResultImplInteger[] newArray(int size)
        {
            return new TaskResultImplInteger[size];
        }
    };
}
