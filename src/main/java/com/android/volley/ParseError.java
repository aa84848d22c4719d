/*
 * A response body that could not be decoded or parsed.
 */
package com.android.volley;

public class ParseError
  extends VolleyError
{
  public ParseError(Throwable cause)
  {
    super(cause);
  }
}
