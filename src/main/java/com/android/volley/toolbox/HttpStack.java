/*
 * Sends one request over HTTP and returns the response as it came, whatever its status.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface HttpStack
{
  HttpResponse performRequest(Request<?> request)
    throws IOException;
}
