/*
 * Sends one request over HTTP and returns the response as it came, whatever its status.
 */
package com.torrinor.android.volley.toolbox;

import com.torrinor.android.volley.Request;

import java.io.IOException;

import org.torrinor.apache.http.HttpResponse;

public interface HttpStack
{
  HttpResponse performRequest(Request<?> paramRequest)
    throws IOException;
}
