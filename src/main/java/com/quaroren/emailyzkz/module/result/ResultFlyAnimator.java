/*
 * Flies a view from the centre of an anchor view toward the centre of a target view along a
 * quadratic curve, while shrinking it to nothing over 1000 ms. The constructor first moves the
 * flying view onto the anchor's top-left corner through its margins. It then reads view bounds to
 * fix the path points and builds the animator set, so start only has to run it. On each frame, a
 * value animator walks the path length, and the position found is applied as translation relative
 * to the anchor centre.
 */
package com.quaroren.emailyzkz.module.result;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

public class ResultFlyAnimator {


    private final int duration = 1000;
    private AnimatorSet animatorSet;
    private View movingView;
    private View anchorView;
    private int anchorCenterX;
    private int anchorCenterY;
    private int targetCenterX;
    private int targetCenterY;
    private int[] startPoint = new int[2];
    private int[] endPoint = new int[2];
    private int[] controlPoint = new int[2];
    private ValueAnimator pathAnimator;
    private Animator.AnimatorListener endListener;


    /**
     * Reads left, top and size, which are relative to each view's parent, so all three views must
     * already be laid out when this runs.
     */
    ResultFlyAnimator(View from, View anchor, View to) {
        this.movingView = from;
        this.anchorView = anchor;
        alignToAnchor();
        anchorCenterX = anchor.getLeft() + anchor.getWidth() / 2;
        anchorCenterY = anchor.getTop() + anchor.getHeight() / 2;

        targetCenterX = to.getLeft() + to.getWidth() / 2;
        targetCenterY = to.getTop() + to.getHeight() / 2;

        endPoint[0] = targetCenterX;
        endPoint[1] = targetCenterY;

        startPoint[0] = anchorCenterX;
        startPoint[1] = anchorCenterY;

        // Example: start (100, 200) and end (300, 50) give control (100 - 150, 50 + 100) = (-50,
        // 150).
        controlPoint[0] = startPoint[0] - endPoint[0] / 2;
        controlPoint[1] = endPoint[1] + targetCenterY * 2;
        setUpAnimation();
    }


    /**
     * Each call adds its listener to the same set, so listeners from earlier calls fire again on
     * later runs.
     */
    public void start(Animator.AnimatorListener listener) {
        this.endListener = listener;
        if (endListener != null) {
            animatorSet.addListener(endListener);
        }
        animatorSet.start();
    }

    private void setUpAnimation() {
        buildPath();
        animatorSet = new AnimatorSet();
        // The set's 1000 ms duration and linear interpolator apply to both the scale and path
        // animators, so they finish together.
        animatorSet.setDuration(duration);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(movingView, scaleX, scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleAnimator, pathAnimator);
    }

    private void buildPath() {
        Path path = new Path();
        path.moveTo(startPoint[0], startPoint[1]);
        path.quadTo(controlPoint[0], controlPoint[0], endPoint[0], endPoint[1]);
        final PathMeasure measure = new PathMeasure(path, false);
        // Animates the distance along the curve from 0 to its total length; getPosTan turns each
        // distance back into a point.
        pathAnimator = ValueAnimator.ofFloat(0.0f, measure.getLength());
        pathAnimator.setInterpolator(new LinearInterpolator());
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            float[] pathPoint = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                measure.getPosTan(value, pathPoint, null);
                float curX = pathPoint[0];
                float curY = pathPoint[1];
                // Subtracting the anchor centre makes the translation 0 at the start and equal to
                // the target centre minus the anchor centre at the end.
                float distanceX = curX - anchorCenterX;
                float distanceY = curY - anchorCenterY;

                movingView.setTranslationX(distanceX);
                movingView.setTranslationY(distanceY);
            }
        };

        pathAnimator.addUpdateListener(updateListener);
    }

    private void alignToAnchor() {
        // The cast requires the moving view's parent to give it margin layout params; copying the
        // anchor's left and top places the view on the anchor's corner.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) movingView.getLayoutParams();
        params.leftMargin = anchorView.getLeft();
        params.topMargin = anchorView.getTop();
        movingView.setLayoutParams(params);
    }


}
