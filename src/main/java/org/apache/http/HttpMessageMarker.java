package org.apache.http;

/**
 * A marker interface for HTTP messages.
 */
public interface HttpMessageMarker {
}
