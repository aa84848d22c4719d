/*
 * A response exposing its status line, body entity and all headers.
 */
package org.apache.http;

public interface HttpResponse extends HeaderCollection {

    StatusLine getStatusLine();

    HttpEntityBody getEntity();

}
