package com.quaroren.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.quaroren.os.JoyeEnvironment;
import com.quaroren.voicesdk.SpeechExecutor;
import com.quaroren.voicesdk.SpeechText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The shooting screen's voice prompt: TtsHelper.speak(new SpeechText(text)) hands the text to the
 * system's text to speech and plays what comes back. Robolectric's engine writes no audio, so the
 * prompt ends in an error that reaches the listeners, and the helper is free again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TtsHelperTest {

    @Test
    public void promptWithoutPlayableSpeechReportsAnErrorAndFreesTheHelper() throws Exception {
        JoyeEnvironment.Instance.onCreate(RuntimeEnvironment.getApplication());
        // an engine left by an earlier test's screen never comes up in this one: end its wait
        Field ready = SpeechExecutor.class.getDeclaredField("engineReady");
        ready.setAccessible(true);
        if (ready.get(null) != null) {
            ((CountDownLatch) ready.get(null)).countDown();
        }
        Field leftEngine = SpeechExecutor.class.getDeclaredField("engine");
        leftEngine.setAccessible(true);
        leftEngine.set(null, null);
        TtsHelper tts = TtsHelper.getInstance();
        if (tts.isNotInitialized()) {
            tts.init(1);
        }
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        tts.addListener(new PlayerListener() {
            public void onProgress(int read) {
            }

            public void onStart(String id) {
                events.add("start " + id);
            }

            public void onError(String id, String errorMessage, Exception ex) {
                events.add("error " + id);
            }

            public void onFinish(String id) {
                events.add("finish " + id);
            }

            public void onCancel(String id) {
                events.add("cancel " + id);
            }
        });

        tts.speak(new SpeechText("请正视前方"));
        assertTrue(tts.isBusy());
        boolean engineUp = false;
        for (int i = 0; i < 300 && !events.contains("error 请正视前方"); i++) {
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (engine != null && !engineUp) {
                // the system engine comes up and synthesizes (Robolectric's writes no audio)
                shadowOf(engine).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
                shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                engineUp = true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.contains("error 请正视前方"));
        assertEquals(false, tts.isBusy());
        tts.shutdown();
    }
}
