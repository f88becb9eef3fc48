/*
 * Carries a SplashTaskResult with a Boolean payload across Android Parcel boundaries.
 * writeToParcel writes the task name, result type, error code, message and data in that order, and
 * the Parcel constructor reads them back in the same order, so the two must change together.
 * CREATOR is the static field Android looks up to rebuild instances and typed arrays from a
 * parcel.
 */
package com.quaroren.splash.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResultType;
import com.quaroren.util.ParcelUtil;

public class TaskResultImplBoolean extends SplashTaskResult<Boolean> implements
        Parcelable
{
    public TaskResultImplBoolean()
    {
        super();
    }

    /**
     * The read order must mirror writeToParcel exactly, because a Parcel has no field names and a
     * misordered read shifts every later field.
     */
    public TaskResultImplBoolean(Parcel in)
    {
        setTaskName(in.readString());
        setTaskResult(ParcelUtil.readEnum(in, TaskResultType.values()));
        setErrorCode(in.readInt());
        setMessage(in.readString());
        setData((Boolean) in.readValue(Boolean.class.getClassLoader()));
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
        // getData() is written as a value, so a null data value is preserved. The constructor
        // reads it back the same way.
        dest.writeValue(getData());
    }

    public static final Parcelable.Creator<TaskResultImplBoolean> CREATOR = new Parcelable.Creator<TaskResultImplBoolean>()
    {
        public TaskResultImplBoolean createFromParcel(Parcel in)
        {
            return new TaskResultImplBoolean(in);
        }

        public TaskResultImplBoolean[] newArray(int size)
        {
            return new TaskResultImplBoolean[size];
        }
    };
}
