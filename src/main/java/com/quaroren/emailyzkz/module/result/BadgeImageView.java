/*
 * Shows an icon with a red text bubble and animates both: the icon rotates back and forth, and the
 * bubble pulses in scale. Construction inflates the layout, looks up both child views and builds
 * both animator sets before XML attributes are applied, so the setters used there already have
 * their targets. playAnimations chains the tremble and the bubble pulse. Callers can hook the end
 * of either set to replace the bubble text or run their own code. Listeners stay on the shared
 * sets, so they fire on every run of those sets, whether a set is started alone or chained.
 */
package com.quaroren.emailyzkz.module.result;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.StyleableAttrs;

/**
 * 1.红气泡支持缩放动画,图标支持抖动动画
 * 2.本控件支持设置红色气泡内容，支持设置图标
 */
public class BadgeImageView extends LinearLayout {
    private TextView redBubbleTv;
    private ImageView iconImageView;
    private AnimatorSet trembleAnimator;
    private AnimatorSet bubbleAnimator;
    private AnimatorSet combinedAnimator;


    /**
     * Length of the bubble pulse in ms; the tremble uses half of it, 300 ms.
     */
    private final long duration = 600;

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Views must be inflated before attributes are applied, because setRedBubbleTvVisible and
        // setIcon write straight into the child views.
        initViews(context);
        applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.BadgeImageView, defStyle, 0);

        // Only attributes actually present in XML are visited, so absent ones leave the layout's
        // defaults untouched.
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // 1: 气泡可见性, 0: 图标资源
            if ((attr == 1)) {
                setRedBubbleTvVisible(a.getInt(attr, View.VISIBLE));
            } else if ((attr == 0 && a.getResourceId(attr, 0) > 0)) {
                setIcon(a.getResourceId(attr, 0));
            }
        }

        // The TypedArray goes back to the framework once read and must not be used after this.
        a.recycle();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.badge_image_view, this);
        redBubbleTv = (TextView) findViewById(R.id.biv_red_bubble_tv);
        iconImageView = (ImageView) findViewById(R.id.biv_icon_iv);
        createScaleAnimator();
        createRotateAnimator();
    }

    private void createRotateAnimator() {
        trembleAnimator = new AnimatorSet();
        // The set's duration overrides the child's, so the five rotation keyframes (-20, 20, -20,
        // 20, 0 degrees) share 300 ms, about 75 ms per swing, and the icon ends upright.
        trembleAnimator.setDuration(duration / 2);
        trembleAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(iconImageView, "rotation", -20, 20, -20, 20, 0);
        rotateAnim.setRepeatMode(ObjectAnimator.REVERSE);

        trembleAnimator.play(rotateAnim);
    }

    private void createScaleAnimator() {

        // The keyframes give two pulses to 1.4 times size and back within the set's 600 ms, about
        // 150 ms per step. X and Y use the same values, so the bubble keeps its shape.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(redBubbleTv, "scaleX", 1.0f, 1.4f, 1.0f, 1.4f, 1.0f);
        scaleXAnim.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(redBubbleTv, "scaleY", 1.0f, 1.4f, 1.0f, 1.4f, 1.0f);
        scaleYAnim.setRepeatMode(ObjectAnimator.REVERSE);

        bubbleAnimator = new AnimatorSet();
        bubbleAnimator.setDuration(duration);
        bubbleAnimator.setInterpolator(new LinearInterpolator());
        bubbleAnimator.playTogether(scaleXAnim, scaleYAnim);
    }

    public void setIcon(int iconId) {
        iconImageView.setImageResource(iconId);
    }

    /**
     * For texts of two or more characters, the bubble is resized to a square whose side is the
     * text's width at 15 sp plus 5 dp. For example, a measured width of 30 px on a density-2
     * screen gives 30 + 10 = 40 px per side. Shorter texts keep the current size, including a size
     * set earlier by a longer text. text must not be null, because its length is read first.
     */
    public void setText(String text) {

        if (text.length() >= 2) {
            Paint textPaint = new Paint();
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            int width = (int) textPaint.measureText(text);
            ViewGroup.LayoutParams layoutParams = redBubbleTv.getLayoutParams();
            layoutParams.width = (int) (width + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            layoutParams.height = (int) (width + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            redBubbleTv.setLayoutParams(layoutParams);
        }

        redBubbleTv.setText(text);
    }

    public void playAnimations() {
        // A fresh wrapper is built on each call around the same two sets. The bubble pulse starts
        // only after the tremble ends, and listeners added to either set still fire.
        combinedAnimator = new AnimatorSet();
        combinedAnimator.playSequentially(trembleAnimator, bubbleAnimator);
        combinedAnimator.start();
    }

    /**
     * Runs only the pulse; it shares bubbleAnimator with playAnimations, so listeners on that set
     * fire here too.
     */
    public void startBubbleScale() {
        bubbleAnimator.start();
    }

    public void setRedBubbleTvVisible(int visible) {
        redBubbleTv.setVisibility(visible);
    }

    /**
     * Each call adds another end listener and keeps the earlier ones. After several calls, every
     * stored text is set in turn when the tremble ends, and the text added last is the one that
     * stays shown.
     */
    public void setTrembleAfterText(final String text) {
        trembleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setText(text);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Works like the tremble variant but is tied to the end of the bubble pulse; listeners
     * accumulate the same way.
     */
    public void setBubbleScaleAfterText(final String text) {
        bubbleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setText(text);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Listeners are added, never replaced, and remain for every later run of the tremble.
     */
    public void setTrembleAnimateListener(Animator.AnimatorListener listener) {
        trembleAnimator.addListener(listener);
    }

    public void setBubbleScleAnimateListener(Animator.AnimatorListener listener) {
        bubbleAnimator.addListener(listener);
    }


}
