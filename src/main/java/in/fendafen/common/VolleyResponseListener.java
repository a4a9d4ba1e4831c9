/*
 * A callback pair that receives either a request's text body or its Volley error.
 */
package in.fendafen.common;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {

    void onResponse(String response);

    void onError(VolleyError message);


}
