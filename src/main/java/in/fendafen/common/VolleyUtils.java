/*
 * Wraps Volley string requests so that callers get their results through a VolleyResponseListener
 * instead of writing Volley listeners themselves. Both methods build a request for the given URL
 * and pass a body to onResponse or a failure to onError. They add the request to the shared queue
 * taken from the context and return before any result arrives.
 */
package in.fendafen.common;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.fendafen.shopping.VolleySingleton;

import java.util.Map;

public class VolleyUtils {

    /**
     * Sends no body; any parameters must already be in the URL.
     */
    public static void GET_METHOD(Context context, String url, final VolleyResponseListener listener) {

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });

        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }

    /**
     * The map becomes the form body.
     */
    public static void POST_METHOD(Context context, String url, final Map<String, String> getParams, final VolleyResponseListener listener) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same map object is returned on every call, so changes made to it before the
                // request is built still reach the body. A null or empty map sends no body at all.
                return getParams;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }

}
