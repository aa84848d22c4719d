/*
 * Performs a request over the network and returns its raw response.
 */
package com.android.volley;

public interface Network
{
  NetworkResponse performRequest(Request<?> request)
    throws VolleyError;
}
