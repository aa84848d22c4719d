/*
 * Decodes bytes into a new instance of the given ProxyMessage subclass, returning null if
 * instantiation or decoding throws.
 */
package com.sysaria.sdk.external.api.webproxy.client;

import com.sysaria.sdk.external.api.webproxy.protocol.ProxyMessage;
import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

public class ResponseDecoder {

    public static ProxyMessage decode(byte[] data, Class<? extends ProxyMessage> clazz) {
        // The data is copied into an auto-expanding buffer, which is then flipped so decode reads
        // from the first byte.
        PacketBuffer buffer = PacketBuffer.allocate(100).setAutoExpand(true);
        buffer.put(data);
        buffer.flip();
        ProxyMessage message;
        try {
            // newInstance needs an accessible no-argument constructor. Any exception leaves
            // message null.
            message = clazz.newInstance();
            message.decode(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        }
        return message;
    }

}
