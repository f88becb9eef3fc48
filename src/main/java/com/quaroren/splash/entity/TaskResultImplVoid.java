/*
 * Parcels a SplashTaskResult that carries no payload: only the task name, result type, error code
 * and message are written and read back, in that order, and the data field is never parcelled. The
 * Parcel constructor and writeToParcel must stay in step, and Android rebuilds instances through
 * the static CREATOR.
 */
package com.quaroren.splash.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResultType;
import com.quaroren.util.ParcelUtil;

public class TaskResultImplVoid extends SplashTaskResult<Void> implements Parcelable
{
    public TaskResultImplVoid()
    {
        super();
    }

    /**
     * Reads the same four fields in the order writeToParcel writes them; nothing follows the
     * message.
     */
    public TaskResultImplVoid(Parcel in)
    {
        setTaskName(in.readString());
        setTaskResult(ParcelUtil.readEnum(in, TaskResultType.values()));
        setErrorCode(in.readInt());
        setMessage(in.readString());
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
    }

    public static final Parcelable.Creator<TaskResultImplVoid> CREATOR = new Parcelable.Creator<TaskResultImplVoid>()
    {
        public TaskResultImplVoid createFromParcel(Parcel in)
        {
            return new TaskResultImplVoid(in);
        }

        public TaskResultImplVoid[] newArray(int size)
        {
            return new TaskResultImplVoid[size];
        }
    };
}
