/*
 * Turns framing problems reported by the camera into spoken guidance. speakInappropriate picks a
 * handler by the FramingInappropriate value, and the pose-related handlers read the int params to
 * choose between directional string resources. Each handler that finds a message loads it from
 * Resources and hands it to the TtsSpeaker three times, in a fixed order: speak, speakWithTip,
 * then speakWithRepeat with the same text and id as both tip and repeat. The speaker is supplied
 * by the caller, so what is actually played, shown or repeated depends on its implementation.
 */
package com.quaroren.emailyzkz.module.special;

import android.content.res.Resources;
import android.util.Log;

import com.quaroren.emailyzkz.R;
import com.quaroren.opencvcamera.controller.PoseType;
import com.quaroren.opencvcamera.framing.FramingInappropriate;

import java.util.HashMap;
import java.util.Map;

public class FramingTtsGuide
{
    /**
     * Keyed by problem type and presized to the number of FramingInappropriate constants.
     */
    final private Map<FramingInappropriate, Integer> tipCounts = new HashMap<FramingInappropriate, Integer>(FramingInappropriate.values().length);
    final private Map<FramingInappropriate, Integer> tipLimits = new HashMap<FramingInappropriate, Integer>(FramingInappropriate.values().length);
    private final Resources resources;
    private final TtsSpeaker speaker;

    /**
     * Package-private: created by code in the same package, which supplies the speaker callbacks.
     */
    FramingTtsGuide(Resources resources,TtsSpeaker speaker)
    {
        this.resources = resources;
        this.speaker = speaker;

    }

    void reset()
    {

    }


    /**
     * Dispatches by equality checks in a fixed order; a value not listed here, including null,
     * speaks nothing. params is forwarded untouched, and each handler needs a different minimum
     * length.
     */
    void speakInappropriate(FramingInappropriate inappropriate,int... params)
    {
        if (FramingInappropriate.FACE_NOTFOUND.equals(inappropriate))
        {
            speakFaceNotFound(params, inappropriate);
        }
        else if (FramingInappropriate.FACE_SHAKING.equals(inappropriate))
        {
            speakFaceShaking(params, inappropriate);

        }
        else if (FramingInappropriate.PIC_BRIGHTNESS.equals(inappropriate))
        {

            speakBrightnessNotEnough(params, inappropriate);
        }
        else if (FramingInappropriate.PIC_COLOR_EXCEPTION.equals(inappropriate))
        {
            speakColorException(params, inappropriate);
        }
        else if (FramingInappropriate.FACE_OUTOF_OUTLINE.equals(inappropriate))
        {
            speakEyeCenterPose(params, inappropriate);
        }
        else if (FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE.equals(inappropriate))
        {
            speakHeadInclined(params, inappropriate);
        }
        else if (FramingInappropriate.DISTANCE.equals(inappropriate))
        {
            speakDistance(params, inappropriate);
        }
        else if (FramingInappropriate.BACKGROUND_MESS.equals(inappropriate))
        {
            speakBackgroundMess(params, inappropriate);
        }
        else if (FramingInappropriate.DEVICE_ORIENT_INCLINED.equals(inappropriate))
        {
            speakDeviceTilt(params,inappropriate);
        }

    }

    void speakOnFaceShaking(FramingInappropriate inapporpiate,int... params)
    {

    }
    void speakOnBrightness(FramingInappropriate inapporpiate,int... params)
    {

    }
    void speakOnColor(FramingInappropriate inapporpiate,int... params)
    {

    }

    /**
     * The ready-to-shoot message has no problem attached, so params and inappropriate are passed
     * as null to both the tip and the repeat call.
     */
    void speakCanTake()
    {
        String text = getText(R.string.credcam_tts_can_take);
        speaker.speak(text);
        speaker.speakWithTip(text, R.string.credcam_tts_can_take, null, null);
        speaker.speakWithRepeat(text, R.string.credcam_tts_can_take, text, R.string.credcam_tts_can_take, null, null);
    }

    /**
     * params is only forwarded to the speaker here, so any length, including empty, is accepted.
     */
    private void speakFaceNotFound(int[] params ,FramingInappropriate inappropriate)
    {
        String text = getText(R.string.credcam_tts_face_not_found);
        speaker.speak(text);
        speaker.speakWithTip(text, R.string.credcam_tts_face_not_found, params, inappropriate);
        speaker.speakWithRepeat(text, R.string.credcam_tts_face_not_found, text, R.string.credcam_tts_face_not_found, params, inappropriate);
    }

    private void speakFaceShaking(int[] params, FramingInappropriate inappropriate)
    {
        String text = getText(R.string.credcam_tts_face_shaking);
        speaker.speak(text);
        speaker.speakWithTip(text, R.string.credcam_tts_face_shaking, params, inappropriate);
        speaker.speakWithRepeat(text, R.string.credcam_tts_face_shaking, text, R.string.credcam_tts_face_shaking, params, inappropriate);
    }

    private void speakBrightnessNotEnough(int[] params, FramingInappropriate inappropriate)
    {
        Log.w("FramingGuideResource", "guidePicBrightness:");
        String text = getText(R.string.credcam_tts_picbrightness_notenought);
        speaker.speak(text);
        speaker.speakWithTip(text, R.string.credcam_tts_picbrightness_notenought, params, inappropriate);
        speaker.speakWithRepeat(text, R.string.credcam_tts_picbrightness_notenought, text, R.string.credcam_tts_picbrightness_notenought, params, inappropriate);

    }

    private void speakColorException(int[] params, FramingInappropriate inappropriate)
    {
        Log.w("FramingGuideResource", "guidePicColorException:");
        String text = getText(R.string.credcam_tts_colorexception);
        speaker.speak(text);
        speaker.speakWithTip(text, R.string.credcam_tts_colorexception, params, inappropriate);
        speaker.speakWithRepeat(text, R.string.credcam_tts_colorexception, text, R.string.credcam_tts_colorexception, params, inappropriate);
    }

    /**
     * Needs params of length at least 2: params[0] is the horizontal pose and params[1] the
     * vertical one, both compared with PoseType ordinals.
     */
    private void speakEyeCenterPose(int[] params, FramingInappropriate inappropriate)
    {
        int tipTextRes = 0;
        //params[0] 左右
        //params[1] 上下
        int leftright = params[0];
        int updown = params[1];
        // The vertical axis is checked first and wins: params {EYECENTER_TOMUCH ordinal,
        // EYECENTER_TOLESS ordinal} selects the higher message, not the right one. TOLESS maps to
        // higher or left, TOMUCH to lower or right.
        if (PoseType.EYECENTER_TOLESS.ordinal() == updown)
        {
            tipTextRes = R.string.credcam_tts_eyecenter_higher;
        }
        else if (PoseType.EYECENTER_TOMUCH.ordinal() == updown)
        {
            tipTextRes = R.string.credcam_tts_eyecenter_lower;
        }
        else if (PoseType.EYECENTER_TOLESS.ordinal() == leftright)
        {
            tipTextRes = R.string.credcam_tts_eyecenter_left;
        }
        else if (PoseType.EYECENTER_TOMUCH.ordinal() == leftright)
        {
            tipTextRes = R.string.credcam_tts_eyecenter_right;
        }

        // 0 means neither axis matched a known pose, and nothing is spoken.
        if (tipTextRes > 0)
        {

            String text = getText(tipTextRes);
            speaker.speak(text);
            speaker.speakWithTip(text, tipTextRes, params, inappropriate);
            speaker.speakWithRepeat(text, tipTextRes, text, tipTextRes, params, inappropriate);
        }

    }

    /**
     * Needs at least one param; any value other than the EYE_INCLINE_LEFT ordinal, including
     * unknown ones, selects the right-tilt message.
     */
    private void speakHeadInclined(int[] params, FramingInappropriate inappropriate)
    {
        int tipTextRes = 0;
        //params[0] 左右
        int leftright = params[0];
        if (PoseType.EYE_INCLINE_LEFT.ordinal() == leftright)
        {
            tipTextRes = R.string.credcam_tts_head_inclined_left;
        }
        else
        {
            tipTextRes = R.string.credcam_tts_head_inclined_right;
        }
        if (tipTextRes > 0)
        {
            String text = getText(tipTextRes);
            speaker.speak(text);
            speaker.speakWithTip(text, tipTextRes, params, inappropriate);
            speaker.speakWithRepeat(text, tipTextRes, text, tipTextRes, params, inappropriate);

        }
    }

    private void speakDistance(int[] params, FramingInappropriate inappropriate)
    {
        int tipTextRes = 0;
        //params[0] 远或者近
        int closedOrFar = params[0];
        // Only the DISTANCE_CLOSED ordinal selects the closed message; every other value falls to
        // the far message.
        if (PoseType.DISTANCE_CLOSED.ordinal() == closedOrFar)
        {
            tipTextRes = R.string.credcam_tts_distance_closed;
        }
        else
        {
            tipTextRes = R.string.credcam_tts_distance_far;
        }
        if (tipTextRes > 0)
        {

            String text = getText(tipTextRes);
            speaker.speak(text);
            speaker.speakWithTip(text, tipTextRes, params, inappropriate);
            speaker.speakWithRepeat(text, tipTextRes, text, tipTextRes, params, inappropriate);

        }

    }

    private void speakBackgroundMess(int[] params, FramingInappropriate inappropriate)
    {
        int tipTextRes = 0;
        int mess = params[0];
        // Only the value 3 selects the messy-background message; any other value speaks the OK
        // message instead.
        if (mess == 3)
        {
            tipTextRes = R.string.credcam_tts_background_mess_text;
        }
        else
        {
            tipTextRes = R.string.credcam_tts_background_mess_ok_text;
        }
        if (tipTextRes > 0)
        {

            String text = getText(tipTextRes);
            speaker.speak(text);
            speaker.speakWithTip(text, tipTextRes, params, inappropriate);
            speaker.speakWithRepeat(text, tipTextRes, text, tipTextRes, params, inappropriate);

        }
    }

    /**
     * Reads only params[1], so params needs at least two entries even though params[0] is not used
     * here.
     */
    private void speakDeviceTilt(int[] params, FramingInappropriate inappropriate)
    {
        int tipTextRes = 0;

        int gyroscope = params[1];
        // -1 or -2 selects the forward message and 1 or 2 the back message; any other value, such
        // as 0, leaves tipTextRes at 0 so nothing is spoken.
        if (gyroscope == -1 || gyroscope == -2)
        {
            tipTextRes = R.string.credcam_tts_mobile_gyroscope_foreward;
        }
        else if ((gyroscope == 1 || gyroscope == 2))
        {
            tipTextRes = R.string.credcam_tts_mobile_gyroscope_back;
        }
        if (tipTextRes != 0)
        {
            String text = getText(tipTextRes);
            speaker.speak(text);
            speaker.speakWithTip(text, tipTextRes, params, inappropriate);
            speaker.speakWithRepeat(text, tipTextRes, text, tipTextRes, params, inappropriate);

        }


    }

    private String getText(int strId)
    {
        // Looked up on each call from the Resources given to the constructor, so no text is
        // cached.
        return resources.getString(strId);
    }

    /**
     * Callbacks the guide speaks through; every message in this class goes to all three methods,
     * in declaration order.
     */
    static interface TtsSpeaker
    {
        void speak(String text);

        /**
         * textId is the resource the text was loaded from; params and inappropriate are null when
         * called from speakCanTake.
         */
        void speakWithTip(String text, int textId, int[] params, FramingInappropriate inappropriate);

        /**
         * Every call in this class passes the same text and id as both tip and repeat.
         */
        void speakWithRepeat(String tipText, int tipTextId, String repeatText, int repeatTextId, int[] params, FramingInappropriate inappropriate);
    }
}
