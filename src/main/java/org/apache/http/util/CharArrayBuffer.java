package org.apache.http.util;

/**
 * A buffer of characters: the form in which a HeaderWithBuffer hands over its raw header line.
 */
public final class CharArrayBuffer {
}
