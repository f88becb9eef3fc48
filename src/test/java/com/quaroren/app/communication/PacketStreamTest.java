/*
 * Round-trips a packet stream. PacketInputStream serializes one request and two binary parts, and
 * PacketReader parses those bytes back, handing each packet to Collector. Collector records each
 * packet's type and keeps only the JSON text. This lets the first test check the order of types
 * and that packets left unread do not break the framing of the packets after them. The second test
 * feeds a hand-made frame with an out-of-range type byte and expects an IOException.
 */
package com.quaroren.app.communication;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.PacketInputStream;
import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.communication.QuarorenRequest;

import org.apache.commons.io.IOUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Packet framing: what PacketInputStream writes, PacketReader reads back packet by packet.
 */
public class PacketStreamTest {

    private static class Collector implements PacketReader.PacketListener {
        final List<PacketType> types = new ArrayList<>();
        String json;

        @Override
        public void onStart(Abortable abortable) {
        }

        @Override
        public void onPacket(InputStream in, PacketType type) {
            types.add(type);
            try {
                // reads only the JSON packet; the others are left unread
                if (type == PacketType.JSON)
                    json = IOUtils.toString(in, "UTF-8");
            } catch (IOException e) {
                // onPacket declares no checked exception, so a read failure is wrapped and
                // surfaces from readPackets as a RuntimeException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onEnd() {
        }

        @Override
        public void abort() {
        }
    }

    @Test
    public void unreadPacketsAreSkippedAndFramingHolds() throws IOException {
        byte[] part = {9, 8, 7, 6, 5};
        PacketInputStream body = new PacketInputStream(new QuarorenRequest<>("第一段"),
                new FileTypeBinary(PacketUploadFileType.ZIP, new ByteArrayInputStream(part), part.length),
                new FileTypeBinary(PacketUploadFileType.JPG, new ByteArrayInputStream(part), part.length));
        Collector collector = new Collector();
        new PacketReader(new ByteArrayEntity(IOUtils.toByteArray(body)), collector).readPackets();
        // One request and two files come back as five packets: JSON first, STRING second and
        // BINARY last. The types at positions 2 and 3 are not checked.
        assertEquals(5, collector.types.size());
        assertEquals(PacketType.JSON, collector.types.get(0));
        assertEquals(PacketType.STRING, collector.types.get(1));
        assertEquals(PacketType.BINARY, collector.types.get(4));
        // Only the JSON packet was read, yet it still holds the request's parameter.
        assertTrue(collector.json.contains("\"param\":\"第一段\""));
    }

    @Test
    public void typeByteAbove127IsAnIOException() throws IOException {
        // The 0x90 byte is above 127, the type byte the test name says must be refused.
        byte[] frame = {0, 0, 0, 1, (byte) 0x90, 42};
        try {
            new PacketReader(new ByteArrayEntity(frame), new Collector()).readPackets();
            fail("an unknown packet type must be refused");
        } catch (IOException expected) {
        }
    }
}
