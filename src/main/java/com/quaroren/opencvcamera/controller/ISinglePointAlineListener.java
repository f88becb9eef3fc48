/*
 * Receives a result carrying a callback that the listener may invoke with save().
 */
package com.quaroren.opencvcamera.controller;

public interface ISinglePointAlineListener
{
    public static interface ISinglePointTakeCallback
    {
        void save();
    }

    void onResult(ISinglePointTakeCallback callback);
}
