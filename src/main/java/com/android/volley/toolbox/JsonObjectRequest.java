/*
 * Parses an HTTP response body into a JSONObject and can send a JSON object as the request body.
 * The parsed object goes to the success listener held by JsonRequest.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest
  extends JsonRequest<JSONObject>
{
  public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
  {
    // A null object means no body. Otherwise the object is turned into a string, which JsonRequest
    // later encodes as UTF-8.
    super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
  }
  
  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
  {
    try
    {
      // Decodes the raw bytes with the charset named in the response headers, or UTF-8 when the
      // headers name none.
      String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      // Cache metadata comes from the same response. If the JSON constructor throws, no success is
      // built and the catch below turns the failure into an error.
      return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
    }
    catch (UnsupportedEncodingException e)
    {
      // Decoding failures and JSON failures are both reported as ParseError, so error listeners
      // see one type for any malformed body.
      return Response.error(new ParseError(e));
    }
    catch (JSONException e)
    {
      return Response.error(new ParseError(e));
    }
  }
}
