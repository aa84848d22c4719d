package com.sysaria.sdk.external.api.webproxy.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Byte buffer of the proxy frames: written, flipped, then read; it may grow on writes when auto-expand is set.
 */
public class PacketBuffer {
    private ByteBuffer buffer;
    private boolean autoExpand;

    private PacketBuffer(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    public static PacketBuffer allocate(int capacity) {
        return new PacketBuffer(capacity);
    }

    public PacketBuffer setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
        return this;
    }

    private void ensureRemaining(int size) {
        if (autoExpand && buffer.remaining() < size) {
            ByteBuffer larger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + size));
            ((Buffer) buffer).flip();
            larger.put(buffer);
            buffer = larger;
        }
    }

    public PacketBuffer put(byte[] data) {
        ensureRemaining(data.length);
        buffer.put(data);
        return this;
    }

    public PacketBuffer putInt(int value) {
        ensureRemaining(4);
        buffer.putInt(value);
        return this;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public PacketBuffer getBytes(byte[] dst) {
        buffer.get(dst);
        return this;
    }

    public PacketBuffer flip() {
        ((Buffer) buffer).flip();
        return this;
    }

    public int remaining() {
        return buffer.remaining();
    }

    /**
     * @return the bytes written so far
     */
    public byte[] toBytes() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
