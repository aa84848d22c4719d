/*
 * An HttpStack over HttpURLConnection. The request's headers are set on the connection; a POST
 * also sends the body (when there is one) with its content type. The answer is wrapped as an
 * HttpResponse whose entity reads the connection's input stream.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntityBody;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;

public class HurlStack
  implements HttpStack
{
  // HttpURLConnection speaks HTTP/1.1.
  private static final ProtocolVersion HTTP_1_1 = new ProtocolVersion("HTTP", 1, 1);
  
  @Override
  public HttpResponse performRequest(Request<?> request)
    throws IOException
  {
    final HttpURLConnection connection = (HttpURLConnection)new URL(request.getUrl()).openConnection();
    for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
      connection.setRequestProperty(entry.getKey(), entry.getValue());
    }
    if (request.getMethod() == Request.Method.POST)
    {
      connection.setRequestMethod("POST");
      byte[] body = request.getBody();
      if (body != null)
      {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", request.getBodyContentType());
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
      }
    }
    final int responseCode = connection.getResponseCode();
    final String responseMessage = connection.getResponseMessage();
    final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet())
    {
      // The null key is the status line itself.
      if (entry.getKey() == null) {
        continue;
      }
      for (final String value : entry.getValue())
      {
        final String name = entry.getKey();
        headers.add(new NameValuePair()
        {
          @Override
          public String getName()
          {
            return name;
          }
          
          @Override
          public String getValue()
          {
            return value;
          }
        });
      }
    }
    return new HttpResponse()
    {
      @Override
      public NameValuePair[] getAllHeaders()
      {
        return headers.toArray(new NameValuePair[headers.size()]);
      }
      
      @Override
      public StatusLine getStatusLine()
      {
        return new StatusLine()
        {
          @Override
          public ProtocolVersion getProtocolVersion()
          {
            return HTTP_1_1;
          }
          
          @Override
          public int getStatusCode()
          {
            return responseCode;
          }
          
          @Override
          public String getReasonPhrase()
          {
            return responseMessage;
          }
        };
      }
      
      @Override
      public HttpEntityBody getEntity()
      {
        return new HttpEntityBody()
        {
          @Override
          public long getContentLength()
          {
            return connection.getContentLength();
          }
          
          @Override
          public InputStream getContent()
            throws IOException
          {
            return connection.getInputStream();
          }
          
          @Override
          public void consumeContent()
            throws IOException
          {
            connection.getInputStream().close();
          }
        };
      }
    };
  }
}
