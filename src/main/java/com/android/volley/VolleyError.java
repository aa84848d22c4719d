/*
 * Any failure of a request: a network or HTTP status failure, or (as ParseError) a body that could
 * not be parsed. It reaches the request's error listener.
 */
package com.android.volley;

public class VolleyError
  extends Exception
{
  public VolleyError(String message)
  {
    super(message);
  }
  
  public VolleyError(Throwable cause)
  {
    super(cause);
  }
}
