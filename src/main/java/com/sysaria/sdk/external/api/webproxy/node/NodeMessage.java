/*
 * Holds one framed message: a 16-byte header of four ints (total length, sequence, option flags,
 * command id) followed by an optional body. Bit 0x01 of option marks the body as gzip-compressed.
 * The compress methods set that bit, and setDataOnDecoder clears it after inflating. Each instance
 * takes the next id from a counter shared by all instances.
 */
package com.sysaria.sdk.external.api.webproxy.node;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NodeMessage implements Serializable {
    public final static int PACKAGE_HEAD_LEN = 16;
    private static final long serialVersionUID = -7968764550870002183L;

    /**
     * getAndIncrement gives every constructed message a distinct id: 10000, 10001 and so on.
     */
    private static AtomicLong svrReqIdGenerator = new AtomicLong(10000L);

    private int seq;

    private byte[] data;

    private int cmdId;

    private int len;

    private int option;

    private long svrReqID;


    public NodeMessage() {
        svrReqID = svrReqIdGenerator.getAndIncrement();
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataAndCompress(byte[] data) {
        this.data = compress(data);
        // OR-ing sets only the compression bit and leaves the other option bits as they were.
        option = option | 0X01;
    }

    public void compressData() {
        data = compress(data);
        option = option | 0X01;
    }

    /**
     * 解码时设置数据, 若option标记为已压缩则先解压并清除该标记
     *
     * @param data 收到的包体
     */
    public void setDataOnDecoder(byte[] data) {
        // The received option must already be set before this call, because its 0x01 bit decides
        // whether the body is inflated.
        if ((option & 0x01) != 0) {
            this.data = uncompress(data);
            option = option & (~0X01);
        } else {
            this.data = data;
        }
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public long getSvrReqID() {
        return svrReqID;
    }

    public PacketBuffer writeBuffer(PacketBuffer buffer) {
        // len is recomputed on every write, which replaces any value given to setLen. For example,
        // a 100-byte body gives 116, and no body gives 16.
        len = PACKAGE_HEAD_LEN;
        if (data != null) {
            len += data.length;
        }

        // 包总长度, 含16字节包头
        buffer.putInt(len);
        // 包序号
        buffer.putInt(seq);
        // option: 包选项, 第1bit（0x01）标志body是否已gzip压缩
        buffer.putInt(option);
        // 命令字ID
        buffer.putInt(cmdId);
        if (data != null) {
            buffer.put(data);
        }

        return buffer;
    }

    /**
     * Returns the gzip bytes, or null if writing throws IOException.
     */
    public static byte[] compress(byte[] bytes) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] ret = null;
        try {
            GZIPOutputStream gzout = new GZIPOutputStream(bout);
            gzout.write(bytes);
            // finish writes the gzip trailer, so toByteArray holds a complete stream.
            gzout.finish();
            gzout.flush();
            gzout.close();
            ret = bout.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static byte[] uncompress(byte[] bytes) {
        byte[] ret = bytes;
        // Null or empty input is returned unchanged, without any attempt to inflate it.
        if (ret == null || ret.length == 0) {
            return ret;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
        try (GZIPInputStream gzin = new GZIPInputStream(bin)) {
            byte[] buffer = new byte[256];
            int offset = -1;
            // Reads in 256-byte chunks until read returns -1, copying only the count actually
            // read.
            while ((offset = gzin.read(buffer)) >= 0) {
                bout.write(buffer, 0, offset);
            }

            ret = bout.toByteArray();
        } catch (IOException e) {
            // Input that is not valid gzip ends here and yields null.
            e.printStackTrace();
            return null;
        }

        return ret;
    }
}
