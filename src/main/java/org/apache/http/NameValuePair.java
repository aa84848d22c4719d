/*
 * A read-only name and value; headers are returned as these.
 */
package org.apache.http;

public interface NameValuePair {

    String getName();
    String getValue();

}
