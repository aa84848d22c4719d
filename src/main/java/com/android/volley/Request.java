/*
 * Base of every request that the RequestQueue carries: its method, url, headers and body, how the
 * raw NetworkResponse is parsed, and how the parsed value or the error is handed on. Parsing runs on
 * a worker thread; deliverResponse and deliverError are called on the main thread.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T>
{
  public interface Method
  {
    int POST = 1;
  }
  
  private final int mMethod;
  private final String mUrl;
  private final Response.ErrorListener mErrorListener;
  
  public Request(int method, String url, Response.ErrorListener errorListener)
  {
    this.mMethod = method;
    this.mUrl = url;
    this.mErrorListener = errorListener;
  }
  
  public int getMethod()
  {
    return this.mMethod;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  // Extra request headers; none unless a subclass adds them.
  public Map<String, String> getHeaders()
  {
    return Collections.emptyMap();
  }
  
  // The second pair of body accessors: content type and bytes (JsonRequest has them report
  // getBodyContentType and getBody).
  public abstract String getPostBodyContentType();
  
  public abstract byte[] getPostBody();
  
  // Content type of the request body, sent with it by HurlStack.
  public abstract String getBodyContentType();
  
  // Bytes of the request body that HurlStack sends with a POST; null sends none.
  public abstract byte[] getBody();
  
  protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
  
  protected abstract void deliverResponse(T response);
  
  public void deliverError(VolleyError error)
  {
    this.mErrorListener.onErrorResponse(error);
  }
}
