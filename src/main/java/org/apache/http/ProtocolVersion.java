package org.apache.http;

/**
 * The protocol and its major.minor version that a StatusLine reports, such as HTTP/1.1.
 */
public class ProtocolVersion {

    private final String protocol;
    private final int major;
    private final int minor;

    public ProtocolVersion(String protocol, int major, int minor) {
        this.protocol = protocol;
        this.major = major;
        this.minor = minor;
    }
}
