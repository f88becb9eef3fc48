/*
 * Plays framing prompts one at a time and keeps refreshing the current one while nothing new
 * arrives. requestGuide either plays an item at once or appends it to a one-slot BoundedQueue.
 * When a TTS finish or error event carries the current item's voice text, the listener calls
 * advance. advance plays the next item, or with an empty queue schedules repeatTask on the
 * Handler. Request, queue and lifecycle methods take one ReentrantLock, and their helpers lock
 * again while it is held, which reentrancy allows. start must run before any request is accepted.
 */
package com.quaroren.emailyzkz.module.camera;

import android.os.Handler;

import com.quaroren.emailyzkz.R;
import com.quaroren.opencvcamera.framing.FramingInappropriate;
import com.quaroren.speech.PlayerListener;
import com.quaroren.speech.TtsHelper;
import com.quaroren.util.BoundedQueue;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GuidePlayer {
    private final Handler handler;
    private Item currentItem;
    private final SpeechCallback speechCallback;
    private Listener listener;

    private BoundedQueue<Item> queue;
    private Lock lock;
    /**
     * While true, requests of any type other than FACE_SKIN_BRIGHTNESS are rejected; set by such a
     * request and cleared in advance or stop.
     */
    private boolean skinBrightnessActive;
    private int repeatCount;
    private boolean enabled;
    /**
     * Set by speakItem and cleared by onFinish, start or pause; when false, requestGuide plays a
     * new item at once instead of queueing it.
     */
    private boolean speaking;
    private PlayerListener callback = new PlayerListener() {
        @Override
        public void onStart(String s) {
        }

        @Override
        public void onProgress(int charOffset) {
        }

        // Events are matched to the current item by its voiceText, the string passed to
        // onSpeakStart; other utterances are ignored. With no current item, the id is compared
        // with an empty string.
        @Override
        public void onFinish(String id) {
            if (id.equals(currentItem == null ? "" : currentItem.voiceText)) {
                speaking = false;
                advance();
            }
        }

        // An error also moves on to the next item, without changing speaking.
        @Override
        public void onError(String id, String errno, Exception cause) {
            if (id.equals(currentItem == null ? "" : currentItem.voiceText)) {
                advance();
            }
        }

        @Override
        public void onCancel(String s) {

        }
    };
    /**
     * From repeatCount 0, this task re-sends only the display text every 3000 ms and counts up.
     * Runs at counts 0 to 3 refresh the text. The run at count 4 replays the whole item and resets
     * the count to 0 without rescheduling, so the next cycle starts from advance.
     */
    private Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (enabled && currentItem != null) {
                String text = currentItem.text;
                if (repeatCount > 3) {
                    GuidePlayer.this.speakItem(currentItem);
                    repeatCount = 0;
                } else {
                    speakText(text);
                    scheduleRepeat(3000);
                    repeatCount++;
                }
            }
        }
    };

    public GuidePlayer(Handler handler, SpeechCallback speechCallback, Listener listener) {
        this.handler = handler;
        this.speechCallback = speechCallback;
        this.listener = listener;
        queue = new BoundedQueue<Item>(1);
        lock = new ReentrantLock();
        TtsHelper.getInstance().addListener(callback);
    }

    /**
     * Refreshes the display text through onSpeakEnd; it starts no speech and leaves speaking
     * unchanged.
     */
    private void speakText(String text) {
        speechCallback.onSpeakEnd(text);
    }

    /**
     * Sends the display text first and then starts voiceText. Setting speaking records that a
     * finish event for voiceText is awaited.
     */
    private void speakItem(Item item) {
        String text = item.text;
        String voiceText = item.voiceText;
        speechCallback.onSpeakEnd(text);
        speechCallback.onSpeakStart(voiceText);
        speaking = true;
    }

    private void notifyState(boolean start) {
        if (listener != null) {
            if (start) {
                listener.onStart();
            } else {
                listener.onStop();
            }
        }
    }

    /**
     * Listeners get onStart only for the ready-to-shoot prompt and onStop for every other prompt.
     */
    private void playItem(Item item) {
        speakItem(item);
        if (item.resId == R.string.credcam_tts_can_take) {
            notifyState(true);
        } else {
            notifyState(false);
        }
    }

    /**
     * Returns false when disabled, when resId repeats the newest pending prompt, or when the skin
     * gate blocks this type; otherwise true. An accepted item plays at once if nothing is current
     * or nothing is speaking, and any pending refresh is cancelled. Otherwise the item waits in
     * the queue.
     */
    public boolean requestGuide(int resId, String text, String voiceText, int voiceResId, FramingInappropriate type, int... ids) {
        lock.lock();
        try {
            if (!enabled) {
                return false;
            }
            if (containsType(resId)) {
                return false;
            }
            // The gate closes before the item is queued, so it blocks other types even while this
            // item waits.
            if (FramingInappropriate.FACE_SKIN_BRIGHTNESS.equals(type)) {
                skinBrightnessActive = true;
            } else if (skinBrightnessActive) {
                return false;
            }

            Item item = new Item();
            item.resId = resId;
            item.text = text;
            item.type = type;
            item.ids = ids;
            item.voiceResId = voiceResId;
            item.voiceText = voiceText;

            if (currentItem == null) {
                currentItem = item;
                playItem(currentItem);
                return true;
            }
            if (!speaking) {
                currentItem = item;
                playItem(currentItem);
                cancelRepeat();
                return true;
            }
            enqueueItem(item);
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Compares only resId, against the queue tail if there is one, otherwise against the current
     * item. For example, a second face-not-found request is rejected behind a current
     * face-not-found, even with different ids.
     */
    private boolean containsType(int resId) {
        lock.lock();
        try {
            if (queue.isEmpty()){
                if (currentItem != null){
                    return currentItem.resId == resId;
                }else {
                    return false;
                }
            }else {
               return queue.last().resId == resId;
            }
        } finally {
            lock.unlock();
        }
    }

    private void cancelRepeat() {
        handler.removeCallbacks(repeatTask);
    }

    public void start() {
        lock.lock();
        try {
            speaking = false;
            enabled = true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Keeps enabled and the queue; because speaking is now false, the next accepted request
     * replaces the current item at once.
     */
    public void pause() {
        lock.lock();
        try {
            speaking = false;
            cancelRepeat();
        } finally {
            lock.unlock();
        }
    }

    /**
     * After this, a late repeatTask run finds no current item, and a late TTS event returns early
     * in advance because enabled is false.
     */
    public void stop() {
        lock.lock();
        try {
            cancelRepeat();
            TtsHelper.getInstance().stop();
            clearQueue();
            enabled = false;
            currentItem = null;
            skinBrightnessActive = false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Finish and error events stop reaching the player after this, so queued items no longer
     * advance.
     */
    public void unregister() {
        lock.lock();
        try {
            TtsHelper.getInstance().removeListener(callback);
        } finally {
            lock.unlock();
        }
    }

    private void clearQueue() {
        lock.lock();
        try {
            queue.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removing before posting leaves at most one pending repeatTask, so a new schedule replaces an
     * earlier one.
     */
    protected void scheduleRepeat(int delay) {
        handler.removeCallbacks(repeatTask);
        handler.postDelayed(repeatTask, delay);
    }

    private Item pollNext() {
        lock.lock();
        try {
            return queue.poll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The skin gate is recomputed from the item that just finished. If that item was a
     * skin-brightness prompt the gate opens. Otherwise it stays closed only while a
     * skin-brightness item remains queued after the poll. With nothing polled, the current item is
     * refreshed in 400 ms; otherwise the polled item replaces it and any pending refresh is
     * cancelled.
     */
    private void advance() {
        lock.lock();
        try {
            if (!enabled){
                return;
            }
            Item item = pollNext();
            Iterator<Item> it = queue.iterator();
            if (skinBrightnessActive) {
                if (!FramingInappropriate.FACE_SKIN_BRIGHTNESS.equals(currentItem.type)) {
                    boolean has = false;
                    while (it.hasNext()) {
                        Item item1 = it.next();
                        if (FramingInappropriate.FACE_SKIN_BRIGHTNESS.equals(item1.type)) {
                            has = true;
                            break;
                        }
                    }
                    skinBrightnessActive = has;
                } else {
                    skinBrightnessActive = false;
                }
            }

            if (item == null) {
                scheduleRepeat(400);
            } else {
                currentItem = item;
                playItem(currentItem);
                cancelRepeat();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Public, and skips the enabled, duplicate and skin checks that requestGuide applies.
     */
    public void enqueueItem(Item item) {
        lock.lock();
        try {
            queue.append(item);
        } finally {
            lock.unlock();
        }
    }


    private final class Item {
        int resId;
        String text;
        String voiceText;
        int voiceResId;
        int[] ids;
        FramingInappropriate type;

    }

    public interface Listener {
        void onStart();

        void onStop();
    }

    public interface SpeechCallback {
        void onSpeakStart(String text);

        void onSpeakEnd(String text);
    }

}
