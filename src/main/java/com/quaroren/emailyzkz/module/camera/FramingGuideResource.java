/*
 * Turns a framing problem reported by the camera analysis into a displayed and spoken prompt.
 * reportInappropriate picks a handler by FramingInappropriate type. The handler reads the int
 * codes in ids, chooses a string resource for the advice, resolves it through Resources and hands
 * it to the Speaker. Each prompt goes to all three Speaker methods in the same order: the plain
 * text, then the text with its resource id and codes, then the text with a separate voice text.
 * speakCanTake follows the same pattern for the ready-to-shoot prompt.
 */
package com.quaroren.emailyzkz.module.camera;

import android.content.res.Resources;
import android.util.Log;

import com.quaroren.emailyzkz.R;
import com.quaroren.opencvcamera.controller.PoseType;
import com.quaroren.opencvcamera.facedetections.FaceSkinAnalysis;
import com.quaroren.opencvcamera.framing.FramingInappropriate;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供选景每种问题类型对应语音和文字的播报
 */
public class FramingGuideResource {
    /**
     * Not null-checked, so a null here makes the first prompt throw NullPointerException.
     */
    private final Speaker speaker;

    /**
     * Read only by resolveText, which turns resource ids into strings for the current
     * configuration.
     */
    private final Resources resources;

    public FramingGuideResource(Resources resources, Speaker speaker) {
        this.resources = resources;
        this.speaker = speaker;
    }

    private final Map<FramingInappropriate, Integer> stringIdsByType = new HashMap<FramingInappropriate, Integer>(FramingInappropriate.values().length);
    private final Map<FramingInappropriate, Integer> voiceIdsByType = new HashMap<FramingInappropriate, Integer>(FramingInappropriate.values().length);

    void notifyFaceShaking(FramingInappropriate typee, int... ids) {
    }

    void notifyPicBrightness(FramingInappropriate type, int... ids) {
    }

    void notifyPicColorException(FramingInappropriate type, int... ids) {
    }

    /**
     * The ready-to-shoot prompt carries no codes, so the Speaker receives null for both ids and
     * type.
     */
    void speakCanTake() {
        String text = resolveText(R.string.credcam_tts_can_take);
        speaker.speak(text);
        speaker.speakWithIds(text, R.string.credcam_tts_can_take, null, null);
        speaker.speakWithFallback(text, R.string.credcam_tts_can_take, text, R.string.credcam_tts_can_take, null, null);
    }

    /**
     * Dispatches with equals, so a null type, or a type with no branch here, produces no prompt
     * and no error. How many codes ids needs depends on the branch: eye centre and device
     * orientation read ids[1], and skin, head tilt, distance and background read ids[0]. A shorter
     * array throws ArrayIndexOutOfBoundsException. The face-not-found, shaking, picture-brightness
     * and colour handlers only forward ids.
     */
    public void reportInappropriate(FramingInappropriate type, int... ids) {
        if (FramingInappropriate.FACE_NOTFOUND.equals(type)) {
            speakFaceNotFound(ids, type);
        } else if (FramingInappropriate.FACE_SHAKING.equals(type)) {
            speakFaceShaking(ids, type);
        } else if (FramingInappropriate.FACE_SKIN_BRIGHTNESS.equals(type)) {
            speakFaceSkinBrightness(ids, type);
        } else if (FramingInappropriate.PIC_BRIGHTNESS.equals(type)) {
            speakPicBrightness(ids, type);
        } else if (FramingInappropriate.PIC_COLOR_EXCEPTION.equals(type)) {
            speakColorException(ids, type);
        } else if (FramingInappropriate.FACE_OUTOF_OUTLINE.equals(type)) {
            speakEyeCenter(ids, type);
        } else if (FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE.equals(type)) {
            speakHeadInclined(ids, type);
        } else if (FramingInappropriate.DISTANCE.equals(type)) {
            speakDistance(ids, type);
        } else if (FramingInappropriate.BACKGROUND_MESS.equals(type)) {
            speakBackgroundMess(ids, type);
        } else if (FramingInappropriate.DEVICE_ORIENT_INCLINED.equals(type)) {
            speakDeviceOrientation(ids, type);
        }
    }

    void release() {

    }

    /**
     * Fixed prompt: the codes are not inspected, only forwarded with the text to the two id-aware
     * Speaker methods.
     */
    private void speakFaceNotFound(int[] ids, FramingInappropriate type) {
        String text = resolveText(R.string.credcam_tts_face_not_found);
        speaker.speak(text);
        speaker.speakWithIds(text, R.string.credcam_tts_face_not_found, ids, type);
        speaker.speakWithFallback(text, R.string.credcam_tts_face_not_found, text, R.string.credcam_tts_face_not_found, ids, type);

    }

    private void speakFaceShaking(int[] ids, FramingInappropriate type) {
        String text = resolveText(R.string.credcam_tts_face_shaking);
        speaker.speak(text);
        speaker.speakWithIds(text, R.string.credcam_tts_face_shaking, ids, type);
        speaker.speakWithFallback(text, R.string.credcam_tts_face_shaking, text, R.string.credcam_tts_face_shaking, ids, type);
    }

    /**
     * Same fixed-prompt pattern, with a warning log entry written before speaking.
     */
    private void speakPicBrightness(int[] ids, FramingInappropriate type) {
        Log.w("FramingGuideResource", "guidePicBrightness:");
        String text = resolveText(R.string.credcam_tts_picbrightness_notenought);
        speaker.speak(text);
        speaker.speakWithIds(text, R.string.credcam_tts_picbrightness_notenought, ids, type);
        speaker.speakWithFallback(text, R.string.credcam_tts_picbrightness_notenought, text, R.string.credcam_tts_picbrightness_notenought, ids, type);
    }

    private void speakColorException(int[] ids, FramingInappropriate type) {
        Log.w("FramingGuideResource", "guidePicColorException:");
        String text = resolveText(R.string.credcam_tts_colorexception);
        speaker.speak(text);
        speaker.speakWithIds(text, R.string.credcam_tts_colorexception, ids, type);
        speaker.speakWithFallback(text, R.string.credcam_tts_colorexception, text, R.string.credcam_tts_colorexception, ids, type);
    }

    /**
     * Maps the skin-analysis status in ids[0] to a display resource (readSource) and a voice
     * resource (readVoice). Some statuses use different resources for the two: SKIN_ERR_DEFICIENCY
     * shows faceskin_1400 but speaks faceskin_voice_1400.
     */
    private void speakFaceSkinBrightness(int[] ids, FramingInappropriate type) {
        String skinText = null, skinVoice = null;
        int skinStatus = ids[0];
        // These defaults survive in branches that set only one variable. SKIN_OK keeps readVoice
        // at faceskin_0, and SKIN_HAIR_BEST keeps readSource at faceskin_1403.
        int readSource = R.string.credcam_tts_faceskin_1403;
        int readVoice = R.string.credcam_tts_faceskin_0;
        if (skinStatus == FaceSkinAnalysis.SKIN_OK) {
            readSource = R.string.credcam_tts_faceskin_0;
        } else if (FaceSkinAnalysis.SKIN_ERR_DEFICIENCY == skinStatus) {
            readSource = R.string.credcam_tts_faceskin_1400;
            readVoice = R.string.credcam_tts_faceskin_voice_1400;
        } else if (FaceSkinAnalysis.SKIN_ERR_UNEVEN_ILLUMINATION == skinStatus) {
            readVoice = readSource = R.string.credcam_tts_faceskin_1401;
        } else if (FaceSkinAnalysis.SKIN_ERR_DARK == skinStatus) {
            readVoice = readSource = R.string.credcam_tts_faceskin_1402;
        } else if (FaceSkinAnalysis.SKIN_HAIR_BEST == skinStatus) {
            readVoice = R.string.credcam_tts_faceskin_1403;
        } else if (FaceSkinAnalysis.SKIN_HAIR_BETTER == skinStatus) {
            readSource = R.string.credcam_tts_faceskin_1404;
            readVoice = R.string.credcam_tts_faceskin_1404;
        } else if (FaceSkinAnalysis.SKIN_HAIR_GOOD == skinStatus) {
            readSource = R.string.credcam_tts_faceskin_1405;
            readVoice = R.string.credcam_tts_faceskin_1405;
        } else if (FaceSkinAnalysis.SKIN_ERR_HUES_LUBRICIOUS == skinStatus) {
            readSource = R.string.credcam_tts_faceskin_1490;
            readVoice = R.string.credcam_tts_faceskin_1490;
        } else if (FaceSkinAnalysis.SKIN_ERR_NOTSURE == skinStatus) {
            readSource = R.string.credcam_tts_faceskin_1499;
            readVoice = R.string.credcam_tts_faceskin_voice_1499;
        } else if (FaceSkinAnalysis.SKIN_ERR_OVER == skinStatus) {
            readSource = R.string.credcam_tts_faceskin_1500;
            readVoice = R.string.credcam_tts_faceskin_voice_1500;
        } else if (FaceSkinAnalysis.SKIN_ERR_CONCUSSION == skinStatus) {//检测失败
            readSource = R.string.credcam_tts_faceskin_concussion;
            readVoice = R.string.credcam_tts_faceskin_concussion;
        } else {
            // An unrecognised status zeroes both ids, and the check below then stays silent.
            readVoice = readSource = 0;
        }
        // Generated resource ids are positive, so every matched status passes this check. The
        // voice text falls back to the display text when readVoice is 0. Only speakWithFallback
        // receives the separate voice pair.
        if (readSource > 0) {
            skinText = resolveText(readSource);
            skinVoice = readVoice > 0 ? resolveText(readVoice) : skinText;
            speaker.speak(skinText);
            speaker.speakWithIds(skinText, readSource, ids, type);

            speaker.speakWithFallback(skinText, readSource, skinVoice, readVoice, ids, type);
        }
    }

    /**
     * Reads two PoseType ordinals and checks ids[1] before ids[0], so a vertical offset wins over
     * a horizontal one. For example, ids[0] = EYECENTER_TOMUCH and ids[1] = EYECENTER_TOLESS gives
     * the higher prompt, not right. If neither code matches, msgId stays 0 and nothing is spoken.
     */
    private void speakEyeCenter(int[] ids, FramingInappropriate type) {
        int ev1 = ids[0];
        int ev2 = ids[1];
        int msgId = 0;

        if (PoseType.EYECENTER_TOLESS.ordinal() == ev2) {
            msgId = R.string.credcam_tts_eyecenter_higher;
        } else if (PoseType.EYECENTER_TOMUCH.ordinal() == ev2) {
            msgId = R.string.credcam_tts_eyecenter_lower;
        } else if (PoseType.EYECENTER_TOLESS.ordinal() == ev1) {
            msgId = R.string.credcam_tts_eyecenter_left;
        } else if (PoseType.EYECENTER_TOMUCH.ordinal() == ev1) {
            msgId = R.string.credcam_tts_eyecenter_right;
        }

        if (msgId > 0) {
            String msg = resolveText(msgId);
            speaker.speak(msg);
            speaker.speakWithIds(msg, msgId, ids, type);
            speaker.speakWithFallback(msg, msgId, msg, msgId, ids, type);
        }
    }

    /**
     * Only EYE_INCLINE_LEFT in ids[0] selects the left prompt; any other value, unrelated ordinals
     * included, gives the right prompt.
     */
    private void speakHeadInclined(int[] ids, FramingInappropriate type) {
        int[] evs = ids;
        int msgId;
        if (PoseType.EYE_INCLINE_LEFT.ordinal() == evs[0]) {
            msgId = R.string.credcam_tts_head_inclined_left;
        } else {
            msgId = R.string.credcam_tts_head_inclined_right;
        }
        if (msgId > 0) {
            String msg = resolveText(msgId);
            speaker.speak(msg);
            speaker.speakWithIds(msg, msgId, ids, type);
            speaker.speakWithFallback(msg, msgId, msg, msgId, ids, type);
        }
    }

    /**
     * DISTANCE_CLOSED selects the closed prompt and every other code the far one.
     */
    private void speakDistance(int[] ids, FramingInappropriate type) {
        int ev = ids[0];
        int msgId;
        if (PoseType.DISTANCE_CLOSED.ordinal() == ev) {
            msgId = R.string.credcam_tts_distance_closed;
        } else {
            msgId = R.string.credcam_tts_distance_far;
        }
        if (msgId > 0) {
            String msg = resolveText(msgId);
            speaker.speak(msg);
            speaker.speakWithIds(msg, msgId, ids, type);
            speaker.speakWithFallback(msg, msgId, msg, msgId, ids, type);
        }
    }

    /**
     * Only the exact value 3 in ids[0] selects the messy-background prompt; any other value speaks
     * the background-ok prompt.
     */
    private void speakBackgroundMess(int[] ids, FramingInappropriate type) {
        int[] bgEvents = ids;
        int msgId;
        if (bgEvents[0] == 3) {
            msgId = R.string.credcam_tts_background_mess_text;
        } else {
            msgId = R.string.credcam_tts_background_mess_ok_text;
        }
        if (msgId > 0) {
            String msg = resolveText(msgId);
            speaker.speak(msg);
            speaker.speakWithIds(msg, msgId, ids, type);
            speaker.speakWithFallback(msg, msgId, msg, msgId, ids, type);
        }
    }

    /**
     * Reads only ids[1], so ids needs two entries even though ids[0] is ignored. -2 or -1 selects
     * the forward prompt and 1 or 2 the back prompt. 0, or anything beyond ±2, leaves msgId at 0
     * and nothing is spoken.
     */
    private void speakDeviceOrientation(int[] ids, FramingInappropriate type) {
        int gyroscope = ids[1];
        int msgId = 0;
        if (gyroscope == -2 || gyroscope == -1) {
            msgId = R.string.credcam_tts_mobile_gyroscope_foreward;
        } else if (gyroscope == 1 || gyroscope == 2) {
            msgId = R.string.credcam_tts_mobile_gyroscope_back;
        }
        if (msgId != 0) {
            String msg = resolveText(msgId);
            speaker.speak(msg);
            speaker.speakWithIds(msg, msgId, ids, type);
            speaker.speakWithFallback(msg, msgId, msg, msgId, ids, type);
        }
    }

    /**
     * Resources.getString throws Resources.NotFoundException for an id with no string, so every id
     * chosen above must exist.
     */
    private String resolveText(int resId) {
        return resources.getString(resId);
    }


    /**
     * Each prompt arrives as three consecutive calls on the caller's thread, in the order speak,
     * speakWithIds, speakWithFallback.
     */
    interface Speaker {

        void speak(String text);

        void speakWithIds(String text, int textResId, int[] ids, FramingInappropriate type);

        /**
         * text and textResId are the display prompt, and voiceText and voiceResId the spoken one.
         * Only the skin-brightness handler can pass pairs that differ.
         */
        void speakWithFallback(String text, int textResId, String voiceText, int voiceResId, int[] ids, FramingInappropriate type);
    }
}
