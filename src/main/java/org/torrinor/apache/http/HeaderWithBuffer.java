package org.torrinor.apache.http;

import org.torrinor.apache.http.util.CharArrayBuffer;

public interface HeaderWithBuffer extends NameValuePair {

    CharArrayBuffer getCharBuffer();

}
