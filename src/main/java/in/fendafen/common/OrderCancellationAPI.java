/*
 * Sends a cancellation request for one order and, when the server accepts it, opens the
 * cancellation confirmation screen. All the work starts in the constructor: it shows a blocking
 * progress dialog, builds a POST carrying the order id and remark as form fields, and queues it on
 * the shared request queue. The response and error callbacks run later, and each of them hides the
 * dialog before doing anything else.
 */
package in.fendafen.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.fendafen.shopping.CanceledSuccessfully;
import in.fendafen.shopping.MyVar;
import in.fendafen.shopping.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class OrderCancellationAPI {
    public OrderCancellationAPI(final Activity activity, final String orderid, final String orderremark, String extra){

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait....");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, MyVar.getRootUrl()+"api/cancelorder", new Response.Listener<String>() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                // Success means a trimmed body of exactly "1". Any other body only hides the
                // dialog and shows no message.
                if(response.trim().equals("1")){
                    // The new screen receives the order id and the fixed status "Canceled".
                    // FLAG_ACTIVITY_NO_HISTORY stops it from staying on the back stack once the
                    // user leaves it.
                    activity.startActivity(new Intent(activity, CanceledSuccessfully.class).putExtra("order_id", orderid).putExtra("orderstatus", "Canceled").setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {progressDialog.hide();
                Toast.makeText(activity, "Sorry, Request Failed !", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, and encodes the two fields as a form.
                Map<String,String> map = new HashMap<>();
                map.put("orderid",orderid);
                map.put("orderremark",orderremark);
                return map;
            }
        };

        // Nothing is sent until the request is queued here. The constructor returns at once and
        // the outcome arrives through the callbacks above.
        VolleySingleton.getInstance(activity).addToRequestQueue(request);

    }

}
