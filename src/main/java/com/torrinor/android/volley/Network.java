/*
 * Performs a request over the network and returns its raw response.
 */
package com.torrinor.android.volley;

public interface Network
{
  NetworkResponse performRequest(Request<?> paramRequest)
    throws VolleyError;
}
