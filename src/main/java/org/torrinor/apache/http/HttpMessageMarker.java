package org.torrinor.apache.http;

/**
 * A marker interface for HTTP messages.
 */
public interface HttpMessageMarker {
}
