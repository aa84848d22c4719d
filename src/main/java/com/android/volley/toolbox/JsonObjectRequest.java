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
  public JsonObjectRequest(int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener<JSONObject> paramListener, Response.ErrorListener paramErrorListener)
  {
    // A null object means no body. Otherwise the object is turned into a string, which JsonRequest
    // later encodes as UTF-8.
    super(paramInt, paramString, paramJSONObject == null ? null : paramJSONObject.toString(), paramListener, paramErrorListener);
  }
  
  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse paramNetworkResponse)
  {
    try
    {
      // Decodes the raw bytes with the charset named in the response headers, or UTF-8 when the
      // headers name none.
      String str = new String(paramNetworkResponse.b, HttpHeaderParser.parseCharset(paramNetworkResponse.c, "utf-8"));
      // Cache metadata comes from the same response. If the JSON constructor throws, no success is
      // built and the catch below turns the failure into an error.
      return Response.success(new JSONObject(str), HttpHeaderParser.parseCacheHeaders(paramNetworkResponse));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      // Decoding failures and JSON failures are both reported as ParseError, so error listeners
      // see one type for any malformed body.
      return Response.error(new ParseError(localUnsupportedEncodingException));
    }
    catch (JSONException localJSONException)
    {
      return Response.error(new ParseError(localJSONException));
    }
  }
}
