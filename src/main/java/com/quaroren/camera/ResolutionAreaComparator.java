/*
 * Orders CameraSize objects by ascending pixel area and breaks ties by ascending width.
 */
package com.quaroren.camera;

import java.util.Comparator;

public class ResolutionAreaComparator implements Comparator {

    @Override
    public int compare(Object size1, Object size2) {

        // The raw Comparator casts its arguments, so any object that is not a CameraSize throws
        // ClassCastException.
        return compareArea((CameraSize) size1, (CameraSize) size2);
    }

    public int compareArea(CameraSize size1, CameraSize size2) {

        // Starts at 1 and is lowered only when size1 is smaller or equal; 1280x720 against
        // 1024x768 compares 921600 with 786432 and returns 1.
        int result = 1;
        if (size1.area <= size2.area) {
            if (size1.area == size2.area) {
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
