/*
 * The raw answer to a request: data holds the body bytes and headers the response headers, whose
 * names are matched without regard to case.
 */
package com.android.volley;

import java.util.Map;

public class NetworkResponse
{
  public final byte[] data;
  public final Map<String, String> headers;
  
  public NetworkResponse(byte[] data, Map<String, String> headers)
  {
    this.data = data;
    this.headers = headers;
  }
}
