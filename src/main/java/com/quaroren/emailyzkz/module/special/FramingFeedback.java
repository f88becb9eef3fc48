/*
 * Turns framing results into callbacks on a BorderDrawer. The report methods forward their type
 * and params to the FramingTtsGuide superclass. The TtsSpeaker passed up in the constructor routes
 * each of its three speak calls to one drawer callback, so texts reach the drawer and are not
 * voiced by this class. init resets the guide before a new run.
 */
package com.quaroren.emailyzkz.module.special;

import android.content.res.Resources;

import com.quaroren.opencvcamera.framing.FramingInappropriate;

/**
 * Framing results to hint texts and voices for the special camera fragment, on top of
 * {@link FramingTtsGuide}.
 */
public class FramingFeedback extends FramingTtsGuide {

    /**
     * Receives every text the guide produces; each callback matches one TtsSpeaker method of the
     * adapter below.
     */
    public interface BorderDrawer {
        void onIdle(String message);

        void onNoFace(String message, int textId, int[] params, FramingInappropriate inappropriate);

        void onResult(String tipText, int tipTextId, String repeatText, int repeatTextId, int[] params,
                FramingInappropriate inappropriate);
    }

    public FramingFeedback(Resources resources, final BorderDrawer drawer) {
        // Adapter mapping speak to onIdle, speakWithTip to onNoFace and speakWithRepeat to
        // onResult, passing every argument through unchanged.
        super(resources, new TtsSpeaker() {
            @Override
            public void speak(String text) {
                drawer.onIdle(text);
            }

            @Override
            public void speakWithTip(String text, int textId, int[] params, FramingInappropriate inappropriate) {
                drawer.onNoFace(text, textId, params, inappropriate);
            }

            @Override
            public void speakWithRepeat(String tipText, int tipTextId, String repeatText, int repeatTextId,
                    int[] params, FramingInappropriate inappropriate) {
                drawer.onResult(tipText, tipTextId, repeatText, repeatTextId, params, inappropriate);
            }
        });
    }

    public void init() {
        reset();
    }

    /**
     * Takes a ready array, which may be null, while the varargs methods below receive an empty
     * array when called with no ints.
     */
    public void reportPass(FramingInappropriate type, int[] params) {
        speakOnFaceShaking(type, params);
    }

    public void reportInfoOk(FramingInappropriate type, int... params) {
        speakOnColor(type, params);
    }

    public void reportInfoFailure(FramingInappropriate type, int... params) {
        speakOnBrightness(type, params);
    }

    public void reportFailure(FramingInappropriate type, int... params) {
        speakInappropriate(type, params);
    }

    public void reportOk() {
        speakCanTake();
    }
}
