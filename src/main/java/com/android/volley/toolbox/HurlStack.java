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
  public HttpResponse performRequest(Request<?> paramRequest)
    throws IOException
  {
    final HttpURLConnection localConnection = (HttpURLConnection)new URL(paramRequest.getUrl()).openConnection();
    for (Map.Entry<String, String> localEntry : paramRequest.getHeaders().entrySet()) {
      localConnection.setRequestProperty(localEntry.getKey(), localEntry.getValue());
    }
    if (paramRequest.getMethod() == Request.Method.POST)
    {
      localConnection.setRequestMethod("POST");
      byte[] arrayOfByte = paramRequest.p();
      if (arrayOfByte != null)
      {
        localConnection.setDoOutput(true);
        localConnection.setRequestProperty("Content-Type", paramRequest.o());
        OutputStream localOutputStream = localConnection.getOutputStream();
        localOutputStream.write(arrayOfByte);
        localOutputStream.close();
      }
    }
    final int i = localConnection.getResponseCode();
    final String str = localConnection.getResponseMessage();
    final List<NameValuePair> localList = new ArrayList<NameValuePair>();
    for (Map.Entry<String, List<String>> localEntry : localConnection.getHeaderFields().entrySet())
    {
      // The null key is the status line itself.
      if (localEntry.getKey() == null) {
        continue;
      }
      for (final String value : localEntry.getValue())
      {
        final String name = localEntry.getKey();
        localList.add(new NameValuePair()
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
        return localList.toArray(new NameValuePair[localList.size()]);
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
            return i;
          }
          
          @Override
          public String getReasonPhrase()
          {
            return str;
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
            return localConnection.getContentLength();
          }
          
          @Override
          public InputStream getContent()
            throws IOException
          {
            return localConnection.getInputStream();
          }
          
          @Override
          public void consumeContent()
            throws IOException
          {
            localConnection.getInputStream().close();
          }
        };
      }
    };
  }
}
