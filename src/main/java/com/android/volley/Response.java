/*
 * The outcome of parsing a NetworkResponse: either the parsed result or an error. The listeners
 * receive it on the main thread.
 */
package com.android.volley;

public class Response<T>
{
  public interface Listener<T>
  {
    void onResponse(T response);
  }
  
  public interface ErrorListener
  {
    void onErrorResponse(VolleyError error);
  }
  
  public final T result;
  // Null on success.
  public final VolleyError error;
  
  private Response(T result, VolleyError error)
  {
    this.result = result;
    this.error = error;
  }
  
  public static <T> Response<T> success(T result, Cache.Entry cacheEntry)
  {
    return new Response<T>(result, null);
  }
  
  public static <T> Response<T> error(VolleyError error)
  {
    return new Response<T>(null, error);
  }
}
