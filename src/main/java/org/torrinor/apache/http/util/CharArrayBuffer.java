package org.torrinor.apache.http.util;

/**
 * A buffer of characters: the form in which a HeaderWithBuffer hands over its raw header line.
 * Nothing in this code builds or reads one yet, so it carries no members.
 */
public final class CharArrayBuffer {
}
