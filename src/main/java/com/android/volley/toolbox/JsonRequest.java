/*
 * Base for requests whose body is a JSON string and whose parsed result goes to a success
 * listener. The body string is kept as given and is encoded to UTF-8 bytes only when the body is
 * asked for. Subclasses supply only the response parsing. The accessors getPostBodyContentType and
 * getPostBody delegate to getBodyContentType and getBody, so both pairs report the same content
 * type and bytes.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequest<T>
  extends Request<T>
{
  /**
   * Built once: the JSON content type, with the same UTF-8 charset that the body is encoded in.
   */
  private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", new Object[] { "utf-8" });
  private final Response.Listener<T> mListener;
  private final String mRequestBody;
  
  /**
   * The error listener goes to the base Request, while the success listener and the body string
   * stay here. A null body means no bytes are sent.
   */
  public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener)
  {
    super(method, url, errorListener);
    this.mListener = listener;
    this.mRequestBody = requestBody;
  }
  
  @Override
  protected void deliverResponse(T response)
  {
    // Receives the value produced by parseNetworkResponse. The listener is called without a null
    // check, so it must be supplied.
    this.mListener.onResponse(response);
  }
  
  // Same content type as the request body.
  @Override
  public String getPostBodyContentType()
  {
    return getBodyContentType();
  }
  
  // Same bytes as the request body.
  @Override
  public byte[] getPostBody()
  {
    return getBody();
  }
  
  @Override
  public String getBodyContentType()
  {
    return PROTOCOL_CONTENT_TYPE;
  }
  
  @Override
  public byte[] getBody()
  {
    byte[] body = null;
    try
    {
      // A null body yields null rather than an empty array.
      if (this.mRequestBody != null) {
        body = this.mRequestBody.getBytes("utf-8");
      }
    }
    catch (UnsupportedEncodingException e)
    {
      // An encoding failure is only logged, and the method then returns null as if there were no
      // body.
      VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[] { this.mRequestBody, "utf-8" });
    }
    return body;
  }
  
  @Override
  protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
