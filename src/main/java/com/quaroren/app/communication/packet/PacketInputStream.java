/*
 * Streams a request body lazily: the first read builds a chain of small in-memory headers and
 * payloads plus a length-capped view of each part's stream, and every later read drains that chain
 * in order. Nothing is serialized or read from a part until something reads this stream.
 */
package com.quaroren.app.communication.packet;

import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Request body as packets: [4-byte big-endian body length][type byte][body]. First the request as a
 * JSON packet, then for each file part a STRING packet with its type name and a BINARY packet with
 * its bytes. Built lazily, so part streams are read only while the body is sent.
 */
public class PacketInputStream extends InputStream {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null until the first read; body() builds it once and reuses it, so the request is turned
     * into JSON only once, when sending starts.
     */
    private InputStream body;
    private final Object request;
    private final FileTypeBinary[] parts;

    public PacketInputStream(Object request) {
        this(request, new FileTypeBinary[0]);
    }

    public PacketInputStream(Object request, FileTypeBinary... parts) {
        this.request = request;
        // A null varargs array becomes an empty one, so the loop in body() then emits only the
        // JSON packet.
        this.parts = parts == null ? new FileTypeBinary[0] : parts;
    }

    /**
     * Protected so a subclass can serialize the request another way; the result is UTF-8 bytes, so
     * the header counts bytes, not characters.
     */
    protected byte[] requestBytes(Object request) {
        return GsonFactory.SingleTon.create().toJson(request).getBytes(UTF8);
    }

    private InputStream body() {
        if (body == null) {
            List<InputStream> streams = new ArrayList<InputStream>();
            byte[] json = requestBytes(request);
            streams.add(new ByteArrayInputStream(header(json.length, PacketType.JSON)));
            streams.add(new ByteArrayInputStream(json));
            for (FileTypeBinary part : parts) {
                byte[] type = part.getType().name().getBytes(UTF8);
                streams.add(new ByteArrayInputStream(header(type.length, PacketType.STRING)));
                streams.add(new ByteArrayInputStream(type));
                streams.add(new ByteArrayInputStream(header(part.getLength(), PacketType.BINARY)));
                // SubInputStream stops after getLength() bytes, so a part stream longer than
                // announced never spills into the next packet's header.
                streams.add(new SubInputStream(part.getInput(), part.getLength()));
            }
            body = new SequenceInputStream(Collections.enumeration(streams));
        }
        return body;
    }

    /**
     * Example: length 300 (0x12C) with a type whose ordinal is 2 gives the bytes 0, 0, 1, 44, 2;
     * each byte cast keeps only the low eight bits of its shift. The type byte is the enum
     * ordinal, so reordering PacketType changes what is sent.
     */
    static byte[] header(int length, PacketType type) {
        return new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length,
                (byte) type.ordinal()};
    }

    @Override
    public int read() throws IOException {
        return body().read();
    }

    /**
     * Forwarding the bulk read lets SequenceInputStream copy whole buffers and move to the next
     * stream when one ends; without this override, InputStream would fall back to one read() call
     * per byte.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return body().read(buffer, offset, count);
    }
}
