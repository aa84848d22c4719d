package com.sysaria.sdk.external.api.webproxy.protocol;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A message carried in the body of a proxy frame. Its fields go on the wire in a fixed order:
 * ints as 4 bytes, strings and byte arrays as a length (-1 for null) then the bytes, lists as a count then the items.
 */
public abstract class ProxyMessage {

    /**
     * Reads the message's fields; the messages the app sends are only written.
     */
    public void decode(PacketBuffer buffer) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is only written");
    }

    protected static void putBytes(PacketBuffer buffer, byte[] data) {
        if (data == null) {
            buffer.putInt(-1);
        } else {
            buffer.putInt(data.length);
            buffer.put(data);
        }
    }

    protected static byte[] getBytes(PacketBuffer buffer) {
        int len = buffer.getInt();
        if (len < 0) {
            return null;
        }
        byte[] data = new byte[len];
        buffer.getBytes(data);
        return data;
    }

    protected static void putString(PacketBuffer buffer, String value) {
        putBytes(buffer, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    protected static String getString(PacketBuffer buffer) {
        byte[] data = getBytes(buffer);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    protected static boolean putList(PacketBuffer buffer, List<KeyValue> list) {
        if (list == null) {
            buffer.putInt(-1);
            return true;
        }
        buffer.putInt(list.size());
        for (KeyValue kv : list) {
            if (!kv.encode(buffer)) {
                return false;
            }
        }
        return true;
    }
}
