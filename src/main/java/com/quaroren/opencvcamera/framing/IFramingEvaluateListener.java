/*
 * Single callback through which an evaluation reports a float rate.
 */
package com.quaroren.opencvcamera.framing;

public interface IFramingEvaluateListener {

    /**预估准确率*/
    void onEvaluateRate(float rate);
}
