/*
 * Synthesizes a text with one shared TextToSpeech engine and returns the sound in memory as 8 kHz
 * stereo 16-bit PCM. execute gets the engine, which is created once and waited on until
 * initialized. It then registers a latch under a fresh utterance id, asks the engine to write a
 * temporary WAV file, and blocks until the progress listener's onDone or onError reaches finish,
 * which records the outcome and releases the latch. The WAV is then read whole and resampled by
 * toPlayerPcm, and the temporary file is deleted in the finally block.
 */
package com.quaroren.voicesdk;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.os.JoyeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Turns a text into the PCM the app's AudioPlayer plays (8 kHz, stereo, 16 bit), through Android's
 * TextToSpeech: the text is synthesized into a WAV file, whose samples are converted. Runs on a
 * worker thread; it waits for the engine.
 */
public class SpeechExecutor implements Executable<InputStream> {

    private static final String TAG = "SpeechExecutor";
    private static final int TARGET_RATE = 8000;
    private static final long WAIT_SECONDS = 15;

    private static TextToSpeech engine;
    private static CountDownLatch engineReady;
    /**
     * Starts at ERROR, so an engine that has not reported yet counts as unavailable. It is
     * volatile because onInit writes it while callers in engine() read it.
     */
    private static volatile int engineStatus = TextToSpeech.ERROR;
    /**
     * Latches of the utterances still being waited for, keyed by utterance id. finish records an
     * outcome only for ids found here, so callbacks for a call that has already returned are
     * dropped.
     */
    private static final Map<String, CountDownLatch> pending = new ConcurrentHashMap<String, CountDownLatch>();
    /**
     * Outcome of each finished utterance, which execute takes out with remove.
     */
    private static final Map<String, Boolean> outcomes = new ConcurrentHashMap<String, Boolean>();

    private final String text;

    public SpeechExecutor(String text) {
        this.text = text;
    }

    @Override
    public InputStream execute() throws ExecuteException {
        Context context = JoyeEnvironment.Instance.getContext();
        TextToSpeech tts = engine(context);
        File wav = null;
        String utteranceId = "speech-" + System.nanoTime();
        CountDownLatch done = new CountDownLatch(1);
        // The latch is registered before synthesizeToFile, so a callback that arrives at once
        // still finds it.
        pending.put(utteranceId, done);
        try {
            wav = File.createTempFile("speech", ".wav", context.getCacheDir());
            // A non-SUCCESS return means the request was not queued, so no callback would come and
            // waiting would only time out.
            if (tts.synthesizeToFile(text, null, wav, utteranceId) != TextToSpeech.SUCCESS) {
                throw new ExecuteException("speech synthesis refused: " + text);
            }
            // Waits at most WAIT_SECONDS (15) for onDone or onError.
            if (!done.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                throw new ExecuteException("speech synthesis timed out: " + text);
            }
            // A missing outcome and a false outcome both count as failure.
            if (!Boolean.TRUE.equals(outcomes.remove(utteranceId))) {
                throw new ExecuteException("speech synthesis failed: " + text);
            }
            return new ByteArrayInputStream(toPlayerPcm(readFile(wav)));
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (InterruptedException e) {
            throw new ExecuteException(e);
        } finally {
            // Removing the latch turns any late callback for this id into a no-op in finish.
            pending.remove(utteranceId);
            if (wav != null && !wav.delete()) {
                Log.w(TAG, "cannot delete " + wav);
            }
        }
    }

    /**
     * Synchronized, so only one engine is created and the calls that wait for initialization queue
     * up behind each other. Once onInit has counted the latch down, later calls return at once
     * with the stored status. A failed initialization is not retried: engine stays set and each
     * later call throws again.
     */
    private static synchronized TextToSpeech engine(Context context) throws ExecuteException {
        if (engine == null) {
            engineReady = new CountDownLatch(1);
            engine = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    engineStatus = status;
                    engineReady.countDown();
                }
            });
            // One listener serves all utterances and routes each callback by id through finish.
            // onStart needs nothing.
            engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    finish(utteranceId, true);
                }

                @Override
                public void onError(String utteranceId) {
                    finish(utteranceId, false);
                }
            });
        }
        try {
            if (!engineReady.await(WAIT_SECONDS, TimeUnit.SECONDS) || engineStatus != TextToSpeech.SUCCESS) {
                throw new ExecuteException("text to speech engine not available");
            }
        } catch (InterruptedException e) {
            throw new ExecuteException(e);
        }
        // Set on every call, once initialization has succeeded.
        engine.setLanguage(Locale.CHINESE);
        return engine;
    }

    /**
     * The outcome is stored before countDown, so execute can read it as soon as the latch wakes
     * it.
     */
    private static void finish(String utteranceId, boolean ok) {
        CountDownLatch latch = pending.get(utteranceId);
        if (latch != null) {
            outcomes.put(utteranceId, ok);
            latch.countDown();
        }
    }

    /**
     * The buffer is sized from file.length(), and the loop repeats because read may return fewer
     * bytes than asked. If the file ends early, the rest of the array stays zero.
     */
    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /**
     * Reads a 16-bit PCM WAV and resamples it to 8 kHz stereo.
     */
    static byte[] toPlayerPcm(byte[] wav) throws IOException {
        // WAV header fields are little-endian, so absolute reads at fixed offsets give their
        // values directly.
        ByteBuffer buf = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || buf.getInt(0) != 0x46464952 /* RIFF */ || buf.getInt(8) != 0x45564157 /* WAVE */) {
            throw new IOException("speech output is not a WAV file");
        }
        int channels = 0, rate = 0, bits = 0, dataOffset = -1, dataLength = 0;
        int pos = 12;
        // Walks the chunks after the 12-byte header. Each chunk has a 4-byte id and a 4-byte size,
        // then size bytes padded to an even length, which (size & 1) skips. In fmt, channels sit
        // at +10, the rate at +12 and the bits per sample at +22. The walk stops at the data
        // chunk, whose length is clipped to the bytes actually present.
        while (pos + 8 <= wav.length) {
            int id = buf.getInt(pos);
            int size = buf.getInt(pos + 4);
            if (id == 0x20746d66 /* fmt */) {
                channels = buf.getShort(pos + 10);
                rate = buf.getInt(pos + 12);
                bits = buf.getShort(pos + 22);
            } else if (id == 0x61746164 /* data */) {
                dataOffset = pos + 8;
                dataLength = Math.min(size, wav.length - dataOffset);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        // A missing fmt chunk leaves the zero defaults and fails here, as does any sample size
        // other than 16 bits.
        if (dataOffset < 0 || bits != 16 || channels < 1 || rate <= 0) {
            throw new IOException("unsupported speech audio: " + channels + " ch, " + rate + " Hz, " + bits + " bit");
        }
        // Example: 22050 Hz mono with 44100 data bytes gives 22050 frames and 22050 * 8000 / 22050
        // = 8000 output frames, or 32000 bytes. The long cast keeps frames * 8000 from
        // overflowing.
        int frames = dataLength / (2 * channels);
        int outFrames = (int) ((long) frames * TARGET_RATE / rate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            // Picks the nearest earlier input frame, with no filtering: output frame i at 22050 Hz
            // takes input frame i * 22050 / 8000, so i = 3 reads frame 8. Because i < outFrames,
            // the frame stays below frames, so reads stay inside the data chunk.
            int frame = (int) ((long) i * rate / TARGET_RATE);
            int at = dataOffset + frame * 2 * channels;
            short left = buf.getShort(at);
            // Mono is copied to both sides. With more than two channels, only the first two are
            // kept.
            short right = channels > 1 ? buf.getShort(at + 2) : left;
            out.putShort(left).putShort(right);
        }
        return out.array();
    }
}
