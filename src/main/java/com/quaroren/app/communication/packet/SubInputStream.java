package com.quaroren.app.communication.packet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most a given number of bytes from a shared stream and never closes it.
 */
public class SubInputStream extends InputStream {

    private final InputStream input;
    /**
     * Bytes still allowed; set to 0 when the shared stream ends early, so later reads return -1.
     */
    private int remaining;

    public SubInputStream(InputStream input, int length) {
        this.input = input;
        this.remaining = length;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0)
            return -1;
        int b = input.read();
        if (b >= 0)
            remaining--;
        else
            remaining = 0;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (remaining <= 0)
            return -1;
        // While bytes remain, a zero-length read returns 0, not -1, as InputStream requires.
        if (count == 0)
            return 0;
        // Capped at remaining, so bytes that belong to the next packet are never consumed.
        int n = input.read(buffer, offset, Math.min(count, remaining));
        if (n < 0)
            remaining = 0;
        else
            remaining -= n;
        return n;
    }

    @Override
    public int available() throws IOException {
        return Math.min(remaining, input.available());
    }

    /**
     * Skips what the reader of this packet left unread, so the next packet starts in place.
     */
    @Override
    public void close() throws IOException {
        byte[] buffer = new byte[4096];
        // SequenceInputStream closes each stream as it moves on, so this drain runs between
        // packets.
        while (read(buffer, 0, buffer.length) > 0) {
        }
    }
}
