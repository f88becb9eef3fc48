/*
 * Callbacks for single-point distance checks: too far, too close, shaking, accepted, and measured
 * distance.
 */
package com.quaroren.opencvcamera.framing;

public interface IDistanceAlineListener {
    void onSinglePointTooFar();
    void onSinglePointTooClose();
    void onSinglePointShaking();
    void onSinglePointDistanceAccept();
    void onSinglePointResult(float devicedistance, int previewWidth, int previewHeight);
}
