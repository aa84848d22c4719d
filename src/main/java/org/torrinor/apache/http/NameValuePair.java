package org.torrinor.apache.http;

public interface NameValuePair {

    String getName();
    String getValue();

}
