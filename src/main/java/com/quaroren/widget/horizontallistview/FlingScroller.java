/*
 * Animates a scroll position on two independent axes, each an AxisScroller, and updates them
 * whenever the host calls computeScrollOffset. startScroll sets mode 0, which interpolates from
 * start to start plus distance over a fixed time. fling and springBack set mode 1, in which each
 * axis runs through phases on its own: a spline fling, a constant deceleration and a cubic bounce
 * back to an edge. Each axis keeps its start, current, finalPosition, startTime, duration and
 * phase, shared between the start calls and the per-frame update. A start call must therefore come
 * before polling, and isFinished turns true only when both axes are done.
 */
package com.quaroren.widget.horizontallistview;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    private final AxisScroller scrollerX;
    private final AxisScroller scrollerY;
    /**
     * When true, a fling that starts while a fling is still running adds the current velocity,
     * provided both axes keep their direction.
     */
    private final boolean flywheel;
    private Interpolator interpolator;

    /**
     * 0 means a timed interpolation and 1 means a physics step per axis. The last start call
     * decides which.
     */
    private int mode;

    private static float viscousFluidScale = 8f;
    private static float viscousFluidNormalize = 1f;

    static {
        // The field initialisers run before this block, so viscousFluid(1) is first computed with
        // a normaliser of 1. Taking its reciprocal makes every later call map 1 exactly to 1.
        viscousFluidNormalize = 1f / viscousFluid(1f);
    }

    public FlingScroller(Context context) {
        this(context, null);
    }

    /**
     * The input is stretched by viscousFluidScale. Below a scaled 1 the curve is x - (1 - e^-x),
     * and above it the curve rises exponentially from start toward 1. For example, an input of 0
     * scales to 0 and gives 0 - (1 - 1) = 0.
     */
    public static float viscousFluid(float x) {
        x = x * viscousFluidScale;
        if (x < 1f)
            x -= 1f - (float) Math.exp(-x);
        else {
            // start equals the limit of the first branch as the scaled input approaches 1, so the
            // two pieces join without a jump.
            float start = 0.36787945f;
            x = 1f - (float) Math.exp(1f - x);
            x = start + x * (1f - start);
        }
        return x * viscousFluidNormalize;
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {

        this.interpolator = interpolator;
        this.flywheel = flywheel;
        this.scrollerX = new AxisScroller(context);
        this.scrollerY = new AxisScroller(context);
    }

    void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * The same friction goes to both axes. It changes fling distance and duration only for flings
     * started afterwards.
     */
    public final void setFriction(float friction) {
        scrollerX.setFriction(friction);
        scrollerY.setFriction(friction);
    }

    public final boolean isFinished() {
        return scrollerX.finished && scrollerY.finished;
    }

    public final int getCurrX() {
        return scrollerX.current;
    }

    /**
     * Combines the two axis speeds as a vector length; for example, 3 and 4 give 5. updateCurrent
     * never sets currVelocity, so during a startScroll this reports whatever the axes last held.
     */
    public float getCurrVelocity() {
        return (float) Math.sqrt(scrollerX.currVelocity * scrollerX.currVelocity + scrollerY.currVelocity * scrollerY.currVelocity);
    }

    /**
     * Returns false only when both axes are already finished. It returns true on the frame where
     * the animation ends, with the axes set to their final positions, so the host keeps polling
     * until it gets false.
     */
    public boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }
        boolean running;
        switch (mode) {
            case 0:
                long time = AnimationUtils.currentAnimationTimeMillis();
                long elapsedTime = time - scrollerX.startTime;

                final int duration = scrollerX.duration;
                // For example, with a duration of 250 ms and 100 ms elapsed, q is 0.4. The curve
                // reshapes q, and each axis then moves to start plus the rounded share of its
                // travel.
                if (elapsedTime < duration) {
                    float q = (float) elapsedTime / duration;
                    if (interpolator == null) {
                        q = viscousFluid(q);
                    }
                    else {
                        q = interpolator.getInterpolation(q);
                    }
                    scrollerX.updateCurrent(q);
                    scrollerY.updateCurrent(q);
                }
                else {
                    abortAnimation();
                }
                break;
            case 1:
                // updatePosition returns false once the current phase's time is used up.
                // advanceAnimation then either chains to the next phase or returns false, which
                // finishes the axis at its finalPosition.
                if (!scrollerX.finished) {
                    if (!scrollerX.updatePosition()) {
                        if (!scrollerX.advanceAnimation()) {
                            scrollerX.finish();
                        }
                    }
                }

                if (!scrollerY.finished) {
                    if (!scrollerY.updatePosition()) {
                        if (!scrollerY.advanceAnimation()) {
                            scrollerY.finish();
                        }
                    }
                }
                break;
        }

        running = true;
        return running;
    }

    public void abortAnimation() {
        scrollerX.finish();
        scrollerY.finish();
    }

    /**
     * Compares the signs of the given velocities with each axis's travel from start to
     * finalPosition. Because signum(0) is 0, a zero velocity matches only an axis with no travel.
     * For example, an xvel of 500 with dx of -120 gives false.
     */
    public boolean isScrollingInDirection(float xvel, float yvel) {
        int dx = scrollerX.finalPosition - scrollerX.start;
        int dy = scrollerY.finalPosition - scrollerY.start;
        return !isFinished() && Math.signum(xvel) == Math.signum(dx) && Math.signum(yvel) == Math.signum(dy);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        scrollerX.startScroll(startX, dx, duration);
        scrollerY.startScroll(startY, dy, duration);
    }

    /**
     * Returns true if either axis starts outside its range and begins a bounce. An axis inside its
     * range is finished at once at its position.
     */
    public boolean springBack(int startX, int startY, int minX, int maxX,
            int minY, int maxY) {
        mode = 1;

        boolean spingbackX = scrollerX.springBack(startX, minX, maxX);
        boolean spingbackY = scrollerY.springBack(startY, minY, maxY);
        return spingbackX || spingbackY;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overX, int overY) {
        // For example, a current velocity of 800 and a new velocity of 1200 in the same direction
        // on both axes give a fling of 2000. The compound assignment truncates the float sum back
        // to int.
        if (flywheel && !isFinished()) {
            float oldVelocityX = scrollerX.currVelocity;
            float oldVelocityY = scrollerY.currVelocity;
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }
        mode = 1;
        scrollerX.fling(startX, velocityX, minX, maxX, overX);
        scrollerY.fling(startY, velocityY, minY, maxY, overY);
    }

    /**
     * Only the X axis is notified. The three arguments fill the axis method's parameters in order,
     * whatever those parameters are named.
     */
    public void notifyEdgeReached(int startX, int startY, int overX) {
        scrollerX.notifyEdgeReached(startX, startY, overX);
    }

    /**
     * Holds the motion of one dimension. Its own mode field selects the phase: 0 is the spline
     * fling, 1 the cubic bounce and 2 the constant deceleration.
     */
    static class AxisScroller {
        private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
        private static final float SPLINE_POSITION[];
        private static float INFLEXION = 0.35f;
        private static float GRAVITY = 386.0878f;
        /**
         * Set once from the screen density in the constructor. It scales velocity to distance and
         * time in the spline formulas.
         */
        private float physicalCoeff;
        private int start;
        private int current;
        private int finalPosition;
        private int velocity;
        private float currVelocity;
        private float acceleration;
        private long startTime;
        private int duration;
        private int splineDuration;
        /**
         * splineDistance is the signed length of the whole spline. duration can be shorter than
         * splineDuration when the fling is clipped at a bound.
         */
        private int splineDistance;
        /**
         * Before computeDeceleration runs, this holds the over-scroll allowance passed to fling.
         * Afterwards it holds the absolute length of the deceleration or bounce.
         */
        private int distance;
        private float friction;
        private int mode;
        private boolean finished;
        private static final float SPLINE_VELOCITY[];

        // Precomputes the spline tables by bisection on the cubic curves.
        static {
            SPLINE_POSITION = new float[101];
            SPLINE_VELOCITY = new float[101];
            float x_min = 0.0F;
            float y_min = 0.0F;
            // x_min and y_min are not reset between iterations. alpha only increases, so the
            // previous root is still a valid lower bound and each search starts narrower.
            for (int i = 0; i < 100; i++) {
                float alpha = (float) i / 100;

                float x_max = 1.0F;
                float x, tx, coef;
                while (true) {
                    x = x_min + (x_max - x_min) / 2.0F;
                    coef = 3.0F * x * (1.0F - x);
                    // tx is the curve's time coordinate at parameter x. Bisecting until tx matches
                    // alpha means SPLINE_POSITION[i] is the position reached at time i/100. The
                    // second loop swaps the two curves, so SPLINE_VELOCITY[i] is the time fraction
                    // at which the distance fraction i/100 is reached.
                    tx = coef * ((1.0F - x) * 0.175F + 0.35000002F * x) + x * x * x;
                    if (Math.abs(tx - alpha) < 1E-5) {
                        break;
                    }
                    if (tx > alpha) {
                        x_max = x;
                    }
                    else {
                        x_min = x;
                    }
                }
                SPLINE_POSITION[i] = coef * ((1.0F - x) * 0.5F + x) + x * x * x;

                float y_max = 1.0F;
                float y, dy;
                while (true) {
                    y = y_min + (y_max - y_min) / 2.0F;
                    coef = 3.0F * y * (1.0F - y);
                    dy = coef * ((1.0F - y) * 0.5F + y) + y * y * y;
                    if (Math.abs(dy - alpha) < 1E-5) {
                        break;
                    }
                    if (dy > alpha) {
                        y_max = y;
                    }
                    else {
                        y_min = y;
                    }
                }
                SPLINE_VELOCITY[i] = coef * ((1.0F - y) * 0.175F + 0.35000002F * y) + y * y * y;
            }
            SPLINE_VELOCITY[100] = SPLINE_POSITION[100] = 1.0F;
        }

        private static float decelerationFor(int velocity) {
            // The deceleration always opposes the sign of the value passed in, and 0 gets the
            // positive value.
            if (velocity > 0)
                return -2000.0F;
            return 2000.0F;
        }

        AxisScroller(Context context) {
            this.friction = ViewConfiguration.getScrollFriction();
            this.mode = 0;
            float density = context
                    .getResources()
                    .getDisplayMetrics().density;
            float inchesPerSecond = 160.0F * density;
            this.physicalCoeff = (inchesPerSecond * GRAVITY * 0.84F);

            // An idle axis starts finished, so it cannot keep isFinished false before its first
            // animation.
            this.finished = true;
        }

        void setFriction(float friction) {
            this.friction = friction;
        }

        private double splineDeceleration(int velocity) {
            // A velocity of 0 would give the log of zero. fling calls the spline helpers only for
            // a nonzero velocity.
            return Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff));
        }

        /**
         * For example, with start 100, finalPosition 300 and q 0.25, current becomes 150.
         */
        void updateCurrent(float q) {
            current = start + Math.round(q * (finalPosition - start));
        }

        void startScroll(int start, int distance, int duration) {
            this.finished = false;

            this.start = start;
            this.finalPosition = (start + distance);

            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.duration = duration;

            this.acceleration = 0.0F;
            this.velocity = 0;
        }

        void finish() {
            this.current = this.finalPosition;
            this.finished = true;
        }

        boolean springBack(int position, int min, int max) {
            // The axis is marked finished first, and only startBounce clears the flag. The return
            // value is therefore true exactly when the position lies outside min to max.
            this.finished = true;

            this.finalPosition = (this.start = position);

            this.velocity = 0;

            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.duration = 0;
            if (position < min)
                startBounce(position, min, 0);
            else if (position > max) {
                startBounce(position, max, 0);
            }
            return !this.finished;
        }

        /**
         * For example, a start of -40 and an end of 0 give a delta of -40, an acceleration of
         * 2000, a velocity of 40 and a distance of 40. The duration is 1000 * sqrt(80 / 2000),
         * which is 200 ms.
         */
        private void startBounce(int start, int end, int velocity) {
            this.finished = false;

            this.mode = 1;

            this.start = start;
            this.finalPosition = end;

            int delta = start - end;
            this.acceleration = decelerationFor(delta);
            this.velocity = -delta;
            this.distance = Math.abs(delta);

            this.duration = ((int) (1000.0D * Math.sqrt(-2.0D * delta / this.acceleration)));
        }

        private double splineFlingDistance(int velocity) {
            double l = splineDeceleration(velocity);
            double decelMinusOne = DECELERATION_RATE - 1D;
            return friction * physicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
        }

        private int splineFlingDuration(int velocity)
        {
            double l = splineDeceleration(velocity);
            double decelMinusOne = DECELERATION_RATE - 1D;
            return (int) (1000D * Math.exp(l / decelMinusOne));
        }

        void fling(int start, int velocity, int min, int max, int over) {
            // The over-scroll allowance is stored in distance, where computeDeceleration later
            // reads it as the limit for travel past a bound.
            this.distance = over;
            this.finished = false;

            this.velocity = velocity;
            currVelocity = velocity;
            this.splineDuration = (this.duration = 0);

            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.current = this.start = start;

            if ((start > max) || (start < min)) {
                startAfterEdge(start, min, max, velocity);
                return;
            }

            this.mode = 0;

            double totalDistance = 0.0D;

            if (velocity != 0) {
                this.duration = (this.splineDuration = splineFlingDuration(velocity));
                totalDistance = splineFlingDistance(velocity);
            }
            // With a velocity of 0, both duration and splineDistance stay 0. The first
            // updatePosition then returns false, and advanceAnimation finishes the axis at start.
            this.splineDistance = ((int) (totalDistance * Math.signum(velocity)));

            this.finalPosition = (start + this.splineDistance);

            // Clipping to a bound shortens duration below splineDuration. advanceAnimation takes
            // that gap as the signal to continue with a deceleration past the edge.
            if (this.finalPosition < min) {
                adjustSplineDuration(start, this.finalPosition, min);

                this.finalPosition = min;
            }

            if (this.finalPosition > max) {
                adjustSplineDuration(start, this.finalPosition, max);
                this.finalPosition = max;
            }
        }

        private void adjustSplineDuration(int start, int end, int position)
        {
            // t is the fraction of the spline's distance that lies before the bound. Interpolating
            // SPLINE_VELOCITY gives the matching time fraction. For example, with a start of 0, an
            // end of 1000 and a bound of 500, t is 0.5 and the duration is scaled by
            // SPLINE_VELOCITY[50]. At t of 1 the index reaches 100 and the duration is left
            // unchanged.
            float t = Math.abs((float) (position - start) / (end - start));
            int index = (int) (t * 100.0F);
            if (index < 100) {
                float t_inf = (float) index / 100.0F;
                float t_sup = (index + 1) / 100.0F;

                float[] SPLINE_VELOCITY = FlingScroller.AxisScroller.SPLINE_VELOCITY;
                float d_inf = SPLINE_VELOCITY[index];
                float d_sup = SPLINE_VELOCITY[(index + 1)];
                float velocityCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                this.duration = (int) (velocityCoef * this.duration);
            }
        }

        private void startAfterEdge(int start, int min, int max, int velocity) {
            // A start strictly inside the range only logs and finishes the axis.
            if ((start > min) && (start < max)) {
                Log.e("OverScroller", "startAfterEdge called from a valid position");
                this.finished = true;

                return;
            }

            boolean positive = start > max;

            int edge = positive ? max : min;
            int overDistance = start - edge;
            // A velocity pointing further out of range, or a velocity of 0, keeps moving away from
            // the edge and decelerates first.
            boolean keepIncreasing = overDistance * velocity >= 0;
            if (keepIncreasing)
                startDecelerationFrom(start, edge, velocity);
            else {
                double totalDistance = splineFlingDistance(velocity);
                // If the fling back inward would cover more than the overshoot, it is refit to a
                // range whose far end is the start itself. The recursive fling then sees an
                // in-range start and does not come back here. Otherwise the axis simply bounces to
                // the edge.
                if (totalDistance > Math.abs(overDistance))
                    fling(start, velocity, positive ? min : start, positive ? start : max, this.distance);
                else
                    startBounce(start, edge, velocity);
            }
        }

        private void startDecelerationFrom(int position, int edge, int velocity)
        {
            // With a velocity of 0, the deceleration's sign comes from which side of the edge the
            // position is on.
            int delta = velocity == 0 ? position - edge : velocity;
            this.acceleration = decelerationFor(delta);
            adjustStartAndVelocity(position, edge, velocity);

            computeDeceleration();
        }

        /**
         * Moves the motion's origin to the edge. VELOCITY is computed as the seconds needed to
         * stop when starting from the edge. startTime is moved back by the part of that time
         * already used, and velocity becomes the speed at the edge. For example, with a velocity
         * of 0, a position 50 past the edge and an acceleration of -2000, the time is about 0.2236
         * s. startTime shifts back 223 ms and velocity becomes 447.
         */
        private void adjustStartAndVelocity(int position, int edge, int velocity)
        {
            int delta = Math.abs(edge - position);
            float WALL_VELOCITY = velocity * velocity / 2.0F / Math.abs(this.acceleration);
            float VELOCITY = (float) Math.sqrt((WALL_VELOCITY + delta) * 2.0D / Math.abs(this.acceleration));
            this.startTime -= (int) ((VELOCITY - (-velocity / this.acceleration)) * 1000.0F);
            this.start = edge;
            this.velocity = ((int) (-this.acceleration * VELOCITY));
        }

        void notifyEdgeReached(int springbackDuration, int overScrollDistance, int edge) {
            // Acts only during the spline phase. The third argument becomes the allowance, the
            // clock restarts, and the second argument serves as both min and max.
            if (this.mode == 0) {
                this.distance = edge;
                this.startTime = AnimationUtils.currentAnimationTimeMillis();

                startAfterEdge(springbackDuration, overScrollDistance, overScrollDistance, (int) this.currVelocity);
            }
        }

        private void computeDeceleration() {
            // The natural stopping distance is v² / (2|a|). If it exceeds the allowance, the
            // deceleration is increased to stop exactly at the allowance. For example, with v of
            // 1000, an acceleration of -2000 and an allowance of 100, the distance would be 250.
            // The acceleration becomes -5000 and the duration is 200 ms.
            float distance = (this.velocity * this.velocity / (Math.abs(this.acceleration) * 2.0F));
            float sign = Math.signum(this.velocity);

            if (distance > this.distance) {
                this.acceleration = (-sign * this.velocity * this.velocity / (this.distance * 2.0F));
                distance = this.distance;
            }
            this.distance = ((int) distance);

            this.mode = 2;

            this.finalPosition = (this.start + (this.velocity > 0 ? (int) distance : (int) -distance));

            this.duration = (-(int) (1000.0F * this.velocity / this.acceleration));
        }

        /**
         * A clipped spline continues as a deceleration from the bound with the current velocity. A
         * finished deceleration bounces from its peak back to start, which is the edge. A finished
         * bounce or an unclipped spline returns false.
         */
        boolean advanceAnimation() {
            switch (this.mode) {
                case 0:
                    if (this.duration < this.splineDuration) {
                        this.start = this.finalPosition;
                        this.velocity = ((int) this.currVelocity);
                        this.acceleration = decelerationFor(this.velocity);
                        // The next phase is timed from the end of the previous phase, not from
                        // now, so no frames are lost between phases.
                        this.startTime += this.duration;

                        computeDeceleration();
                    }
                    else {
                        return false;
                    }
                    break;
                case 1:
                    return false;
                case 2:
                    this.startTime += this.duration;
                    startBounce(this.finalPosition, this.start, 0);
            }

            updatePosition();

            return true;
        }

        boolean updatePosition() {
            long time = AnimationUtils.currentAnimationTimeMillis();
            long currentTime = time - this.startTime;
            // Once the phase's time has passed, current is not updated. The caller then either
            // advances the phase or lets finish set current to finalPosition.
            if (currentTime > this.duration) {
                return false;
            }
            double distance = 0.0D;
            switch (this.mode) {
                case 0:
                    // For example, with a splineDuration of 1000 and 255 ms elapsed, t is 0.255
                    // and index is 25. Position is interpolated between SPLINE_POSITION[25] and
                    // [26], and the slope of that segment gives the velocity coefficient.
                    float t = (float) currentTime / this.splineDuration;
                    int index = (int) (100.0F * t);
                    float distanceCoef = 1.0F;
                    float velocityCoef = 0.0F;
                    if (index < 100) {
                        float t_inf = (float) index / 100.0F;
                        float t_sup = (index + 1) / 100.0F;
                        float d_inf = SPLINE_POSITION[index];
                        float d_sup = SPLINE_POSITION[(index + 1)];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = d_inf + (t - t_inf) * velocityCoef;
                    }
                    distance = distanceCoef * this.splineDistance;
                    this.currVelocity = (velocityCoef * this.splineDistance / this.splineDuration * 1000.0F);
                    break;
                case 1:
                    // The curve 3t² - 2t³ goes from 0 to 1 as t goes from 0 to 1, and gives 0.5 at
                    // t = 0.5. The bounce therefore ends exactly at start plus the signed
                    // distance.
                    t = (float) currentTime / this.duration;
                    float t2 = t * t;
                    float sign = Math.signum(this.velocity);
                    distance = sign * this.distance * (3.0F * t2 - 2.0F * t * t2);
                    this.currVelocity = ((sign * this.distance) * 6.0F * (-t + t2));
                    break;
                case 2:
                    // Time is in seconds here, so the velocity and acceleration units are per
                    // second.
                    t = currentTime / 1000.0F;
                    this.currVelocity = ((this.velocity + this.acceleration * t));
                    distance = this.velocity * t + this.acceleration * t * t / 2.0F;
            }

            this.current = this.start + (int) Math.round(distance);

            return true;
        }
    }
}
