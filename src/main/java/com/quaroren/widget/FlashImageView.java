/*
 * startFlash runs a 300 ms fade from full to no opacity, then sets the view GONE. After one flash
 * the view stays GONE, so it must be made visible again before another flash can show.
 */
package com.quaroren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * ImageView that flashes once (fades out like a camera flash) and then hides.
 */
public class FlashImageView extends ImageView {

    public FlashImageView(Context context) {
        super(context);
    }

    public FlashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFlash() {
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        flash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without hiding the view, it would snap back to full opacity at the end, since
                // AlphaAnimation does not keep its end state by default.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(flash);
    }
}
