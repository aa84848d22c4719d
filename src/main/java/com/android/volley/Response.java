/*
 * The outcome of parsing a NetworkResponse: either the parsed result or an error. The listeners
 * receive it on the main thread.
 */
package com.android.volley;

public class Response<T>
{
  public interface Listener<T>
  {
    void onResponse(T paramT);
  }
  
  public interface ErrorListener
  {
    void onErrorResponse(VolleyError paramVolleyError);
  }
  
  public final T result;
  // Null on success.
  public final VolleyError error;
  
  private Response(T paramT, VolleyError paramVolleyError)
  {
    this.result = paramT;
    this.error = paramVolleyError;
  }
  
  public static <T> Response<T> success(T paramT, Cache.Entry paramEntry)
  {
    return new Response<T>(paramT, null);
  }
  
  public static <T> Response<T> error(VolleyError paramVolleyError)
  {
    return new Response<T>(null, paramVolleyError);
  }
}
