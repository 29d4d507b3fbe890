/*
 * Checks GameProtocol's framing against in-memory streams: an 8-byte little-endian header (type
 * code, then payload byte count) followed by a UTF-16LE payload. It covers a plain write, a round
 * trip, an empty payload, a header that arrives a byte at a time, a negative size and a cut-off
 * payload.
 */
package com.pelrira.platerod.Networking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameProtocolTest {
    private static GameProtocol reading(byte[] frame) {
        return new GameProtocol(new ByteArrayOutputStream(), new ByteArrayInputStream(frame), true);
    }

    @Test
    public void writesALittleEndianHeaderWithThePayloadLengthInBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GameProtocol(out, null, true).write(GameMessageType.identify, "ab");
        // Type identify encodes as 0x0d, and "ab" takes two bytes per character, so the length
        // field is 4 rather than the 2 characters.
        assertArrayEquals(new byte[]{0x0d, 0, 0, 0, 4, 0, 0, 0, 'a', 0, 'b', 0}, out.toByteArray());
    }

    @Test
    public void readsBackWhatItWritesPastOneChunk() throws IOException {
        String payload = "é,".repeat(3000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GameProtocol(out, null, true).write(GameMessageType.enterStore, payload);
        GameProtocolHeader header = new GameProtocolHeader();
        assertEquals(payload, reading(out.toByteArray()).read(header));
        assertEquals(0x10, header.type);
        // Each of the 6000 characters of "é," repeated 3000 times takes two bytes, giving a length
        // of 12000.
        assertEquals(12000, header.length);

        // A header with a zero length yields the empty string without reading any payload.
        assertEquals("", reading(new byte[]{0x0b, 0, 0, 0, 0, 0, 0, 0}).read(new GameProtocolHeader()));

        // A header that arrives a byte at a time.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Capping every read at one byte forces the protocol to keep reading until all
                // eight header bytes have arrived.
                return super.read(b, off, Math.min(len, 1));
            }
        };
        GameProtocolHeader trickled = new GameProtocolHeader();
        new GameProtocol(new ByteArrayOutputStream(), trickle, true).read(trickled);
        assertEquals(0x10, trickled.type);
        assertEquals(12000, trickled.length);
    }

    @Test
    public void rejectsANegativeSizeAndACutPayload() {
        IOException negative = assertThrows(IOException.class,
                () -> reading(new byte[]{0x0d, 0, 0, 0, 0, 0, 0, (byte) 0x80}).read(new GameProtocolHeader()));
        // The last header byte 0x80 sets the sign bit of the little-endian length, which gives
        // Integer.MIN_VALUE.
        assertEquals("Invalid message size: " + Integer.MIN_VALUE, negative.getMessage());
        // The header promises 6 payload bytes but only 2 follow, so the read runs out early with
        // EOFException.
        assertThrows(EOFException.class,
                () -> reading(new byte[]{0x0d, 0, 0, 0, 6, 0, 0, 0, 'a', 0}).read(new GameProtocolHeader()));
    }
}
