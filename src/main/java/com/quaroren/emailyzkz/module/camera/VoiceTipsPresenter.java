/*
 * Adapts GuidePlayer to two listeners: speech start goes to Callback.speak and speech end to
 * Callback.showText, while guide start and stop reach GuideListener.onShow and onHide. resume and
 * onShutterPressed start and stop the player, and dispatch asks it to play one framing hint.
 */
package com.quaroren.emailyzkz.module.camera;

import android.os.Handler;

import com.quaroren.opencvcamera.framing.FramingInappropriate;

/**
 * The framing voice and text hints of the fragment screens, on top of {@link GuidePlayer}.
 */
public class VoiceTipsPresenter extends GuidePlayer {

    public interface Callback {
        void speak(String voice);

        void showText(String text);
    }

    public interface GuideListener {
        void onShow();

        void onHide();
    }

    /**
     * Both listeners are captured by anonymous adapters and called directly, so neither may be
     * null; the handler is passed on to GuidePlayer.
     */
    public VoiceTipsPresenter(Handler handler, final Callback callback, final GuideListener guideListener) {
        super(handler, new SpeechCallback() {
            @Override
            public void onSpeakStart(String text) {
                callback.speak(text);
            }

            @Override
            public void onSpeakEnd(String text) {
                // The text is shown when speaking ends, not when it starts.
                callback.showText(text);
            }
        }, new Listener() {
            @Override
            public void onStart() {
                guideListener.onShow();
            }

            @Override
            public void onStop() {
                guideListener.onHide();
            }
        });
    }

    public void resume() {
        start();
    }

    public void onShutterPressed() {
        stop();
    }

    /**
     * Passes the arguments to requestGuide in the same order and returns its result unchanged.
     */
    public boolean dispatch(int resId, String text, String voiceText, int voiceResId, FramingInappropriate type,
            int[] ids) {
        return requestGuide(resId, text, voiceText, voiceResId, type, ids);
    }
}
