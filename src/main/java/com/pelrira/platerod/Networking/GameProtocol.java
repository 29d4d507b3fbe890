/*
 * Frames messages on the host socket as a 4-byte type and a 4-byte byte length, both
 * little-endian, followed by the text encoded as UTF-16LE. write builds a whole frame in one
 * buffer. read takes the two header fields, then exactly the declared number of payload bytes, and
 * stores the type and length in the caller's header.
 */
package com.pelrira.platerod.Networking;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class GameProtocol {

    public PrintStream out;
    public InputStream in;

    public GameProtocol(OutputStream out, InputStream in, boolean autoFlush) {
        this.out = new PrintStream(out, autoFlush);
        this.in = in;
    }

    public void write(GameMessageType type, String msg) {
        byte[] byte_type = fromUnsignedInt(type.rawValue);
        byte[] byte_message = getBytesUTF16(msg);
        byte[] byte_size = fromUnsignedInt(byte_message.length);
        // The 8 extra bytes hold the two 4-byte header fields.
        byte[] data_buffer = new byte[byte_message.length + 8];

        // fromUnsignedInt gives big-endian bytes, and the reversed copy turns them little-endian.
        // For type 0x0d, {0,0,0,0x0d} ends up as 0x0d,0,0,0 at offsets 0..3; the size lands at
        // offsets 4..7.
        copyArray(byte_type, data_buffer, 3, true);
        copyArray(byte_size, data_buffer, 7, true);
        copyArray(byte_message, data_buffer, 8, false);

        try {
            out.write(data_buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String read(GameProtocolHeader header) throws IOException {
        int type;
        int size;
        byte[] message;
        byte[] byte_type = new byte[4];
        readHeaderField(byte_type);
        byte[] byte_size = new byte[4];
        readHeaderField(byte_size);
        // The bytes are assembled little-endian: 0x0A,0,0,0 gives 10, which is five UTF-16
        // characters. A value with the top bit set comes out negative and is rejected below.
        size = (0x000000FF & (byte_size[0] & 0xFF)) | ((0x000000FF & (byte_size[1] & 0xFF)) << 8) | ((0x000000FF & (byte_size[2] & 0xFF)) << 16) | ((0x000000FF & (byte_size[3] & 0xFF)) << 24);
        type = (0x000000FF & (byte_type[0] & 0xFF)) | ((0x000000FF & (byte_type[1] & 0xFF)) << 8) | ((0x000000FF & (byte_type[2] & 0xFF)) << 16) | ((0x000000FF & (byte_type[3] & 0xFF)) << 24);
        if (size < 0) {
            throw new IOException("Invalid message size: " + size);
        }
        message = readMessage(size);
        // Must match the UTF-16LE used by write.
        String decoded = new String(message, StandardCharsets.UTF_16LE);

        // The header is filled only after the whole payload is read, so a failed read leaves it
        // untouched.
        header.type = type;
        header.length = size;

        return decoded;
    }

    /**
     * Fills the field across short reads. At the end of the stream the rest stays zero, which reads
     * as the invalid type.
     */
    private void readHeaderField(byte[] field) throws IOException {
        int filled = 0;
        int n;
        while (filled < field.length && (n = in.read(field, filled, field.length - filled)) > 0) {
            filled += n;
        }
    }

    /**
     * Reads in chunks of at most 8192 bytes, so a large declared size does not allocate its full
     * length up front. A size of 0 returns an empty array, and an end of stream before size bytes
     * throws EOFException.
     */
    private byte[] readMessage(int size) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] chunk = new byte[Math.min(size, 8192)];
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    /**
     * With reverse, i runs 0, -1, ... down to -(length-1), writing src[0] at destOffset and each
     * later byte one place lower. A 4-byte source at offset 3 fills dest[3], dest[2], dest[1],
     * dest[0].
     */
    public static void copyArray(byte[] src, byte[] dest, int destOffset, boolean reverse) {
        int i = 0;
        while (reverse ?
                i > -src.length :
                i < src.length) {
            dest[i + destOffset] = src[Math.abs(i)];
            i += reverse ? -1 : 1;
        }
    }

    /**
     * ByteBuffer defaults to big-endian, so 0x0d becomes {0,0,0,0x0d}. Negative ints give their
     * two's-complement bytes.
     */
    public static byte[] fromUnsignedInt(int n) {
        byte[] ret = new byte[4];
        ByteBuffer bb = ByteBuffer.wrap(ret);
        bb.putInt(n);
        return ret;
    }

    private static byte[] getBytesUTF16(String result) {
        return result.getBytes(StandardCharsets.UTF_16LE);
    }
}
