/*
 * Builds binary packets by running a byte array through chained steps. Each method wraps or
 * transforms the current data, replaces the field with the result and returns this, so call order
 * sets the final layout. A chain such as deflate, then encode, then prefixLength compresses first,
 * then scrambles and adds a checksum, and adds the length header last. Errors go to logError,
 * which does nothing, so a failed step keeps whatever bytes reached its buffer.
 */
package app.net.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import lib.io.base.stream.IoUtils;

public class PacketWriter {
    public byte[] data;

    public PacketWriter(byte[] data) {
        this.data = data;
    }

    public PacketWriter prefixLength() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Writes two big-endian bytes, keeping only the low 16 bits, so a 70000-byte payload
            // records a length of 4464.
            dos.writeShort(data.length & 0x00ff_ff);

            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            logError(e);
        } finally {
            IoUtils.closeQuietly(baos);
            IoUtils.closeQuietly(dos);
        }

        this.data = baos.toByteArray();
        return this;
    }

    public PacketWriter encode(int tag, int key) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // write(int) emits only the low 8 bits of tag, giving a 9-byte header of tag, length
            // and checksum.
            dos.write(tag);

            final int dataLen = data.length;
            dos.writeInt(dataLen);

            // XORs the array in place, which changes the caller's array when it is still the one
            // given to the constructor, and only the low 8 bits of key take effect.
            for (int i = 0; i < dataLen; i++) {
                data[i] = (byte) (data[i] ^ key);
            }
            // The checksum covers the XORed bytes, so a reader can check it before undoing the
            // XOR.
            final CRC32 crc32 = new CRC32();
            crc32.update(data);
            dos.writeInt((int) crc32.getValue());

            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            logError(e);
        } finally {
            IoUtils.closeQuietly(baos);
            IoUtils.closeQuietly(dos);
        }

        this.data = baos.toByteArray();
        return this;
    }


    public PacketWriter deflate() {
        // Passing true gives raw deflate output with no zlib header or trailing checksum.
        final Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);
        try {
            dos.write(data);
        } catch (Exception e) {
            logError(e);
        }
        try {
            // finish writes out the remaining compressed data; without it toByteArray would return
            // a truncated stream.
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            logError(e);
        } finally {
            IoUtils.closeQuietly(dos);
            IoUtils.closeQuietly(baos);
            // The stream does not end a Deflater it was given, so this frees its native memory.
            deflater.end();
        }
        this.data = baos.toByteArray();
        return this;
    }

    public byte[] getData() {
        return data;
    }


    public static void logError(Throwable thr) {
    }
}
