/*
 * Notifies that a detection view has shown all of its items; HasDectView passes false and
 * WaitDectView passes true.
 */
package com.quaroren.emailyzkz.module.certsubmit;

interface DectListener {
    void onDectFinished(boolean showTip);
}
