package com.quaroren.voicesdk;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.speech.AudioSource;

import java.io.InputStream;

/**
 * A voice prompt given as text: its id is the text, its sound is the speech SpeechExecutor makes
 * of it.
 */
public class SpeechText implements AudioSource {

    private final String text;

    public SpeechText(String text) {
        this.text = text;
    }

    /**
     * The text doubles as the id, so equal texts share one id.
     */
    @Override
    public String getId() {
        return text;
    }

    @Override
    public InputStream openStream() throws ExecuteException {
        return new SpeechExecutor(text).execute();
    }
}
