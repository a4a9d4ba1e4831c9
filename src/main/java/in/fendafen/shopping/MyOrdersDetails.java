/*
 * Shows one order's details. It reads the order id, order status and payment fields from the
 * launching Intent. From the status string it paints a four-step progress bar (placed, processing,
 * shipped, delivered) or a single status line, and offers a cancel button for orders still early
 * in the flow. It then posts the order id to the server and fills the list with the returned line
 * items, showing a fading overlay while the request runs. cancel() only wires the button; the
 * cancel flow itself comes from a CustomOrderListAdapter row view.
 */
package in.fendafen.shopping;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.fendafen.R;
import in.fendafen.custom.CustomMyOrderDetailListAdapter;
import in.fendafen.custom.CustomOrderListAdapter;
import in.fendafen.custom.OrderDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersDetails extends AppCompatActivity {

    /**
     * Set once in onCreate from the Intent extra "order_id"; both the request parameter and the
     * cancel action read it later.
     */
    String orderid;
    /**
     * Copied from the Intent extras of the same names; orderstatus selects the switch branch
     * below, and all three are passed into the cancel action.
     */
    String orderstatus,paymentmode,paymentstatus;
    /**
     * Overlay shown over the screen while the details request runs; both the success and error
     * callbacks hide it.
     */
    FrameLayout progressBarHolder;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    ListView listView;
    int status=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_details);

        progressBarHolder = findViewById(R.id.progressBarHolder);

        // The extras are read before any view is painted because the switch below depends on them.
        orderid=getIntent().getStringExtra("order_id");
        orderstatus=getIntent().getStringExtra("orderstatus");
        paymentmode=getIntent().getStringExtra("paymentmode");
        paymentstatus=getIntent().getStringExtra("paymentstatus");

        ImageView order_placed_img=findViewById(R.id.order_placed_on_order_img);
        ImageView order_shipped_img=findViewById(R.id.order_shipped_img);
        ImageView order_processing_img=findViewById(R.id.order_processing_img);
        ImageView delivered_img=findViewById(R.id.order_delivered_img);
        TextView order_status=findViewById(R.id.order_status);
        // orderstatus must not be null, since a switch on a null String throws
        // NullPointerException. A value that matches no case leaves the images and status text as
        // the layout defines them. Example: "Shipped" marks placed and processing as enabled,
        // shipped with the success drawable, and delivered as disabled.
        switch (orderstatus){
            // Processing is the last stage that still gets the cancel button; the Shipped and
            // Delivered branches never call cancel().
            case "Processing":
                order_placed_img.setImageResource(R.drawable.enabled);
                order_processing_img.setImageResource(R.drawable.succcesss);
                order_shipped_img.setImageResource(R.drawable.disabled);
                delivered_img.setImageResource(R.drawable.disabled);
                cancel();
                break;
            case "Shipped":
                order_placed_img.setImageResource(R.drawable.enabled);
                order_processing_img.setImageResource(R.drawable.enabled);
                order_shipped_img.setImageResource(R.drawable.succcesss);
                delivered_img.setImageResource(R.drawable.disabled);

                break;
            case "Delivered":
                order_placed_img.setImageResource(R.drawable.enabled);
                order_processing_img.setImageResource(R.drawable.enabled);
                order_shipped_img.setImageResource(R.drawable.enabled);
                delivered_img.setImageResource(R.drawable.succcesss);

                break;
            // The three cancel spellings differ only in letters and case and share one outcome:
            // the step bar is removed and a fixed "Canceled" label is shown.
            case "Cancelled":
                findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                order_status.setText("Order Status : Canceled");
                break;
            case "Canceled":
                findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                order_status.setText("Order Status : Canceled");
                break;
            case "canceled":
                findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                order_status.setText("Order Status : Canceled");
                break;
            case "Returned":
                findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                order_status.setText("Order Status : Returned");
                break;
            // An empty status is treated as a freshly placed order: only the first step is marked
            // done, and cancellation is offered.
            case "":
                order_placed_img.setImageResource(R.drawable.succcesss);
                order_processing_img.setImageResource(R.drawable.disabled);
                order_shipped_img.setImageResource(R.drawable.disabled);
                delivered_img.setImageResource(R.drawable.disabled);
                // cancel() must run before the payment check, because the check may hide the
                // cancel button again; in the reverse order an order whose payment never succeeded
                // would keep its cancel button.
                cancel();
                // paymentmode must be non-null here; paymentstatus is read only when the mode is
                // Online (case ignored). Example: mode "online" with status "failure" shows
                // "Payment Failed" with neither bar nor cancel button, while mode "COD" keeps the
                // placed view.
                if(paymentmode.equalsIgnoreCase("Online") && !paymentstatus.equalsIgnoreCase("success")) {
                    findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                    order_status.setText("Payment Failed");
                    findViewById(R.id.cancel_order).setVisibility(View.GONE);
                }
                break;
        }

        TextView order_id=findViewById(R.id.order_id);
        order_id.setText("Order ID : "+orderid);

        listView = findViewById(R.id.list_view_cart);
        // The request starts only after listView is bound, because the response callback sets its
        // adapter.
        get_myorderdetails();

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls AppCompatActivity's own back handling, so the toolbar image behaves like
                // the system back key.
                MyOrdersDetails.super.onBackPressed();
            }
        });


    }

    /**
     * Fetches this order's line items with one Volley POST; Volley runs the callbacks on the main
     * thread, so they touch the views directly.
     */
    private void get_myorderdetails() {

        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);

        // The endpoint is the configured root URL plus a relative path, so the root must end with
        // a slash.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl()+"api/myorders_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        inAnimation = new AlphaAnimation(0f, 1f);
                        inAnimation.setDuration(200);
                        progressBarHolder.setAnimation(outAnimation);
                        progressBarHolder.setVisibility(View.GONE);

                        // Built fresh for every response, so nothing from an earlier load carries
                        // over.
                        ArrayList<OrderDetailsModel> cartlist = new ArrayList<OrderDetailsModel>();
                        try {
                            //converting the string to json array object
                            JSONArray array = new JSONArray(response);
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                //getting product object from json array
                                JSONObject product = array.getJSONObject(i);
                                //adding the product to product list
                                OrderDetailsModel model=new OrderDetailsModel(product.getString("itemid"),product.getString("itemname"),product.getString("qty"),product.getString("price"),product.getString("image"),product.getString("colorname"),product.getString("sizename"));
                                // Each object must carry all seven string fields; a missing key
                                // throws JSONException at that item.
                                cartlist.add(model);

                            }


                        } catch (JSONException e) {
                            // On a parse error the loop stops but the callback goes on. The list
                            // then shows the items added before the bad one, or nothing if the
                            // response was not a JSON array.
                            e.printStackTrace();
                        }

                        // The adapter is set even for an empty list, which replaces anything the
                        // list view showed before.
                        CustomMyOrderDetailListAdapter cartlistAdapter = new CustomMyOrderDetailListAdapter(cartlist, MyOrdersDetails.this);
                        listView.setAdapter(cartlistAdapter);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the overlay is hidden on failure; the list keeps whatever it showed
                        // before, and the error's text appears in a toast.
                        progressBarHolder.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("orderid", orderid);
                return params;
            }
        };

        // The request goes onto the Volley queue obtained from VolleySingleton and runs
        // asynchronously; this method returns at once.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Makes the cancel button visible and attaches its click handler; called from the Processing
     * and empty-status branches of onCreate.
     */
    public void cancel() {
        findViewById(R.id.cancel_order).setVisibility(View.VISIBLE);
        findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
            // Each click builds a one-row CustomOrderListAdapter from this order's values, with
            // empty strings for fields this screen does not hold. It then clicks the cancel button
            // of that adapter's row 0 view in code, so the adapter's own handler does the work.
            @Override
            public void onClick(View view) {
                // the order list's own cancel action (reason, confirm, OrderCancellationAPI), for this order
                new CustomOrderListAdapter(MyOrdersDetails.this, new String[]{orderid}, new String[]{""}, new String[]{""},
                        new String[]{paymentstatus}, new String[]{""}, new String[]{paymentmode}, new String[]{orderstatus})
                        .getView(0, null, null).findViewById(R.id.cancel_order).performClick();
            }
        });
    }


}
