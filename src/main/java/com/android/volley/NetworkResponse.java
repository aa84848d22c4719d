/*
 * The raw answer to a request: b holds the body bytes and c the response headers, whose names are
 * matched without regard to case.
 */
package com.android.volley;

import java.util.Map;

public class NetworkResponse
{
  public final byte[] b;
  public final Map<String, String> c;
  
  public NetworkResponse(byte[] paramArrayOfByte, Map<String, String> paramMap)
  {
    this.b = paramArrayOfByte;
    this.c = paramMap;
  }
}
