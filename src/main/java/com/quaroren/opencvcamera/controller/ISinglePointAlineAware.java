/*
 * Implemented by components that accept an ISinglePointAlineListener through setAlineListener.
 */
package com.quaroren.opencvcamera.controller;

public interface ISinglePointAlineAware
{
    void setAlineListener(ISinglePointAlineListener listener);
}
