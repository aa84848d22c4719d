/*
 * Runs added requests over the Network on worker threads once start() has started them. The
 * parsed result or the error is delivered on the main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue
{
  private static final int THREAD_POOL_SIZE = 4;
  private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<Request<?>>();
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final Network mNetwork;
  
  public RequestQueue(Cache cache, Network network)
  {
    this.mNetwork = network;
  }
  
  // Starts the worker threads; requests added before this wait until then.
  public void start()
  {
    for (int i = 0; i < THREAD_POOL_SIZE; i++)
    {
      Thread thread = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          for (;;)
          {
            try
            {
              dispatch(RequestQueue.this.mQueue.take());
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
      }, "Volley-" + i);
      thread.setDaemon(true);
      thread.start();
    }
  }
  
  public <T> Request<T> add(Request<T> request)
  {
    this.mQueue.add(request);
    return request;
  }
  
  private <T> void dispatch(final Request<T> request)
  {
    try
    {
      deliver(request, request.parseNetworkResponse(this.mNetwork.performRequest(request)));
    }
    catch (VolleyError error)
    {
      deliver(request, Response.<T>error(error));
    }
    catch (Exception e)
    {
      deliver(request, Response.<T>error(new VolleyError(e)));
    }
  }
  
  private <T> void deliver(final Request<T> request, final Response<T> response)
  {
    this.mMainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (response.error == null) {
          request.deliverResponse(response.result);
        } else {
          request.deliverError(response.error);
        }
      }
    });
  }
}
