/*
 * Checks FramingDecisions with two ordered units, FACE_NOTFOUND then DISTANCE, by logging each
 * listener callback as a string and comparing the whole sequence. The first test shows that a
 * failure of the later unit is held back until the earlier unit passes. After that come pass, ok,
 * and an info-only failure for a unit that is not in the list. The second test shows that once all
 * units have passed, a failure of the first unit brings a reset before its failure, and passing it
 * again leaves the next unit waiting.
 */
package com.quaroren.opencvcamera.framing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FramingDecisionsTest {

    /**
     * JUnit makes a new test-class instance for each test, so events and decisions start empty
     * every time.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The units after the listener are the ones checked, in the order given.
     */
    private final FramingDecisions decisions = new FramingDecisions(new FramingDecisions.IFramingDecisionsListener() {
        @Override
        public void onWaiting(FramingInappropriate i) {
            events.add("waiting " + i);
        }

        @Override
        public void onFailure(FramingInappropriate i, int... info) {
            // Arrays.toString shows an empty varargs call as [] and a single code as [7].
            events.add("failure " + i + Arrays.toString(info));
        }

        @Override
        public void onPass(FramingInappropriate i, int[] info) {
            events.add("pass " + i);
        }

        @Override
        public void onOk() {
            events.add("ok");
        }

        @Override
        public void onReset() {
            events.add("reset");
        }

        @Override
        public void onInfoFailure(FramingInappropriate i, int... info) {
            events.add("info-failure " + i);
        }

        @Override
        public void onInfoOK(FramingInappropriate i, int... info) {
            events.add("info-ok " + i);
        }
    }, FramingInappropriate.FACE_NOTFOUND, FramingInappropriate.DISTANCE);

    @Test
    public void laterFailureSurfacesOnlyOnceEarlierUnitsPass() {
        // DISTANCE comes second, so its failure gives no callback yet.
        decisions.unitFailure(FramingInappropriate.DISTANCE, 7);
        assertEquals(0, events.size());

        decisions.unitOk(FramingInappropriate.FACE_NOTFOUND);
        decisions.unitOk(FramingInappropriate.DISTANCE);
        // FACE_SHAKING is not one of the units, so only the info callback is expected.
        decisions.unitFailure(FramingInappropriate.FACE_SHAKING);

        assertEquals(Arrays.asList("pass FACE_NOTFOUND", "failure DISTANCE[7]",
                "pass DISTANCE", "ok", "info-failure FACE_SHAKING"), events);
    }

    @Test
    public void firstUnitFailureAfterAllPassedResets() {
        decisions.unitOk(FramingInappropriate.FACE_NOTFOUND);
        decisions.unitOk(FramingInappropriate.DISTANCE);
        // Drops the setup callbacks so that only the reaction to the failure is compared.
        events.clear();

        decisions.unitFailure(FramingInappropriate.FACE_NOTFOUND);
        decisions.unitOk(FramingInappropriate.FACE_NOTFOUND);

        assertEquals(Arrays.asList("reset", "failure FACE_NOTFOUND[]", "pass FACE_NOTFOUND", "waiting DISTANCE"), events);
    }
}
