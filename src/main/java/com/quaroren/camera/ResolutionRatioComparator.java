/*
 * Orders CameraSize objects by ascending scaled ratio and breaks ties by ascending width.
 */
package com.quaroren.camera;

import java.util.Comparator;

public class ResolutionRatioComparator implements Comparator {

    @Override
    public int compare(Object size1, Object size2) {

        // The raw Comparator casts its arguments, so any object that is not a CameraSize throws
        // ClassCastException.
        return compareRatio((CameraSize) size1, (CameraSize) size2);
    }

    public int compareRatio(CameraSize size1, CameraSize size2) {

        // 1280x720 and 1920x1080 both have ratio 1777, so width decides and the result is -1;
        // equal ratio and equal width give 0.
        int result = 1;
        if (size1.ratio <= size2.ratio) {
            if (size1.ratio == size2.ratio) {
                if (size1.point.x <= size2.point.x) {
                    if (size1.point.x < size2.point.x) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                }
            } else {
                result = -1;
            }
        }

        return result;
    }

}
