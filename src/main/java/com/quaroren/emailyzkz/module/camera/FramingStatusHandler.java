/*
 * Bridges FramingGuideResource to a three-method Listener. Its Speaker callbacks become onMessage
 * for plain text, onStatus for text with view ids, and onVoiceStatus when a separate voice text
 * and resource come along. The public on* methods feed framing outcomes into the inherited notify
 * and report methods, which decide what reaches the speaker.
 */
package com.quaroren.emailyzkz.module.camera;

import android.content.res.Resources;

import com.quaroren.opencvcamera.framing.FramingInappropriate;

/**
 * Framing results to hint texts and voices for the fragment camera, on top of
 * {@link FramingGuideResource}.
 */
public class FramingStatusHandler extends FramingGuideResource {

    public interface Listener {
        void onVoiceStatus(String text, int textResId, String voiceText, int voiceResId, int[] ids,
                FramingInappropriate type);

        void onStatus(String text, int textResId, int[] ids, FramingInappropriate type);

        void onMessage(String text);
    }

    public FramingStatusHandler(Resources resources, final Listener listener) {
        // The anonymous Speaker keeps the listener, and each speak variant maps to exactly one
        // Listener method.
        super(resources, new Speaker() {
            @Override
            public void speak(String text) {
                listener.onMessage(text);
            }

            @Override
            public void speakWithIds(String text, int textResId, int[] ids, FramingInappropriate type) {
                listener.onStatus(text, textResId, ids, type);
            }

            @Override
            public void speakWithFallback(String text, int textResId, String voiceText, int voiceResId, int[] ids,
                    FramingInappropriate type) {
                listener.onVoiceStatus(text, textResId, voiceText, voiceResId, ids, type);
            }
        });
    }

    public void init() {
        // No setup happens here beyond release.
        release();
    }

    /**
     * Each entry point passes its arguments straight to a differently named base method: onPass to
     * notifyFaceShaking, onInfoFailure to notifyPicBrightness, onInfoOK to notifyPicColorException
     * and onFailure to reportInappropriate.
     */
    public void onPass(FramingInappropriate type, int[] ids) {
        notifyFaceShaking(type, ids);
    }

    public void onInfoFailure(FramingInappropriate type, int... ids) {
        notifyPicBrightness(type, ids);
    }

    public void onInfoOK(FramingInappropriate type, int... ids) {
        notifyPicColorException(type, ids);
    }

    public void onFailure(FramingInappropriate type, int... ids) {
        reportInappropriate(type, ids);
    }

    /**
     * A passing frame ends with speakCanTake.
     */
    public void onOk() {
        speakCanTake();
    }
}
