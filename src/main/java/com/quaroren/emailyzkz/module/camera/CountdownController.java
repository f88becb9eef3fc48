/*
 * Runs a "3, 2, 1" countdown on one TextView before a photo. Each step sets the next label and
 * starts a shared AnimatorSet, and that set's end callback calls advance again, so the steps chain
 * by themselves until the labels run out. When the sound option is set, each label is spoken
 * through the TTS helper as its animation starts. After the last label the listener gets
 * onCountdownFinish, then onCountdownComplete 200 ms later. cancel posts a flag that makes the
 * next advance stop and hide the text.
 */
package com.quaroren.emailyzkz.module.camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.speech.TtsHelper;
import com.quaroren.voicesdk.SpeechText;

/**
 * 拍照前的倒计时.
 */
public class CountdownController {
    public static interface CountdownListener {
        void onTick();
        void onCountdownFinish();
        void onCountdownComplete();
    }

    /**
     * The number of labels sets the number of steps.
     */
    private String[] labels = new String[] {"3", "2", "1"};
    private TextView countText;
    private View rootView;
    private AudioManager audioManager;

    private boolean running;
    private boolean cancelled;
    private boolean completed;
    private AnimatorSet animatorSet;
    private CountdownListener listener;
    /**
     * Index of the next label to show. It is incremented right after the text is set, so while a
     * step animates its label is labels[tickIndex - 1].
     */
    private int tickIndex;

    private boolean soundEnabled;

    public CountdownController(View root, boolean soundEnabled) {
        this.rootView = root;
        countText = (TextView) root.findViewById(R.id.smcp_tv_take_count_down);
        countText.setText(labels[0]);
        audioManager = (AudioManager) root.getContext().getSystemService(Context.AUDIO_SERVICE);

        this.soundEnabled = soundEnabled;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Resets all three flags and the index, so a controller can be started again after it
     * completes or is cancelled.
     */
    public void start() {
        countText.setVisibility(View.VISIBLE);
        countText.setText(labels[0]);
        tickIndex = 0;

        cancelled = false;
        running = true;
        completed = false;
        advance();
    }

    public void cancel() {
        if (running) {
            // The flag and the animator cancel run on the view's thread. An AnimatorSet cancel
            // also delivers onAnimationEnd, so advance runs, sees running and cancelled, hides the
            // text and clears running.
            countText.post(new Runnable() {
                @Override
                public void run() {
                    cancelled = true;
                    getAnimatorSet().cancel();
                    countText.setVisibility(View.GONE);
                }
            });
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Built once and reused for every step, so its listener is attached only once. The set ends
     * when the 800 ms fade ends; with the 200 ms start delay each digit takes about 1000 ms, about
     * 3 s for all three.
     */
    private AnimatorSet getAnimatorSet() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();

            ObjectAnimator alpha = ObjectAnimator.ofFloat(countText, View.ALPHA, 1f, 0f);
            alpha.setDuration(800);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(countText, View.SCALE_X, 1f, 3f);
            scaleX.setDuration(500);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(countText, View.SCALE_Y, 1f, 3f);
            scaleY.setDuration(500);

            animatorSet.play(alpha).with(scaleX).with(scaleY);
            animatorSet.setInterpolator(new AccelerateInterpolator());

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (soundEnabled) {
                        // Speaks the label set just before this animation started.
                        playVoice(labels[tickIndex - 1]);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    advance();
                }

                @Override
                public void onAnimationCancel(Animator animation) {}
            });
        }

        return animatorSet;
    }

    private void playTick() {
        AnimatorSet set = getAnimatorSet();
        set.setStartDelay(200);
        set.start();
    }

    /**
     * Trace from start: the first call sends onTick, shows "3" and sets the index to 1. Each
     * animation end then shows "2" and "1". The fourth call sends onTick again, finds the index
     * equal to 3 and finishes, so onTick fires four times in all.
     */
    private void advance() {
        // Stops early once a cancel has been requested, whether or not sound is enabled.
        if(running && cancelled) {
            countText.setVisibility(View.GONE);
            running = false;

            return;
        }

        if (running) {
            if (listener != null) {
                listener.onTick();
            }

            if (tickIndex == labels.length) {
                if (listener != null) {
                    listener.onCountdownFinish();
                }

                countText.setVisibility(View.GONE);
                // Set before the delayed onCountdownComplete, so isCompleted is already true when
                // that callback runs.
                completed = true;
                // Posting through the view avoids getHandler, which returns null while the view is
                // detached from a window.
                countText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCountdownComplete();
                        }
                    }
                }, 200);
            } else {
                countText.setText(labels[tickIndex++]);
                playTick();
            }
        } else {
            // Reached when advance runs after running was cleared; it stops the animation and
            // hides the text.
            getAnimatorSet().cancel();
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * Initialises the TTS helper on first use, then speaks the label.
     */
    private void playVoice(String voice){
        if(TtsHelper.getInstance().isNotInitialized()){
            TtsHelper.getInstance().init(1);
        }
        TtsHelper.getInstance().speak(new SpeechText(voice));
    }
}
