/*
 * A name-value pair that also exposes its backing character buffer.
 */
package org.apache.http;

import org.apache.http.util.CharArrayBuffer;

public interface HeaderWithBuffer extends NameValuePair {

    CharArrayBuffer getCharBuffer();

}
