package com.sysaria.sdk.external.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 发送请求: 代理连通且可用时走代理, 否则走 http(Volley), 结果在主线程回调
 */
public class HttpExecutor {
    private static HttpExecutor instance;
    private Context context;
    private RequestQueue requestQueue;
    private boolean available = true;

    private HttpExecutor() {
    }

    public static synchronized HttpExecutor getInstance() {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
        ProxyNetworkManager.getInstance().connect();
    }

    public Context getContext() {
        return context;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void execute(HttpParam httpParam) {
        if (available && ProxyNetworkManager.getInstance().isConnected()) {
            ProxyNetworkManager.getInstance().send(httpParam);
        } else {
            sendByHttp(httpParam);
        }
    }

    private void sendByHttp(final HttpParam httpParam) {
        final INetworkListener listener = httpParam.getListener();
        JSONObject body = null;
        try {
            if (httpParam.getStrBody() != null) {
                body = new JSONObject(httpParam.getStrBody());
            }
        } catch (JSONException e) {
            listener.onError(e.toString());
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onFinished(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.getMessage());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return httpParam.getHeadersWithStrMap();
            }
        };
        requestQueue.add(request);
    }
}
