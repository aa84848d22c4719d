package org.apache.http;

/*
 * An interface to represent collections of {@link NameValuePair}s.
 *
 */
public interface HeaderCollection {

    NameValuePair[] getAllHeaders();
}
