/*
 * Checks that gravity stores the given point and leaves the caller's point unchanged, with offset
 * (100,100) + (10,20) = (110,120). It also checks that scale(2f) doubles both, giving (200,200)
 * and (220,240).
 */
package com.quaroren.opencvcamera.quality;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.opencv.core.Point;

public class ThresholdBalanceTest {

    @Test
    public void gravityKeepsThePointAndScaleShiftsOnce() {
        ThresholdBalance balance = new ThresholdBalance(new Point(10, 20));
        Point g = new Point(100, 100);
        balance.gravity(g);

        assertEquals(new Point(100, 100), g);
        assertEquals(new Point(100, 100), balance.getGravity());
        assertEquals(new Point(110, 120), balance.getGravityOffset());

        ThresholdBalance scaled = balance.scale(2f);
        assertEquals(new Point(200, 200), scaled.getGravity());
        assertEquals(new Point(220, 240), scaled.getGravityOffset());
    }
}
