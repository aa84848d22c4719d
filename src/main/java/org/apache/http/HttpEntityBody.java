/*
 * Gives a response body's length, a stream of its content, and a call that consumes the body.
 */
package org.apache.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response Entity of an HttpResponse.
 */
public interface HttpEntityBody {

    long getContentLength();

    InputStream getContent() throws IOException, IllegalStateException;

    void consumeContent() throws IOException;

}
