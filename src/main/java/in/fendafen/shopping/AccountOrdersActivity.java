/*
 * Shows the logged-in user's order history and prefetches the order cancellation reasons. onCreate
 * stores the activity and progress overlay in static fields, requests the cancel reasons, then
 * either slides up a login panel holding LoginFragment or loads the orders into the list. The two
 * static request methods and their Volley callbacks share those static fields, so onCreate must
 * assign context and progressBarHolder before either method runs. onResume reloads the orders
 * whenever the list view has been set. The back button first slides the login panel away when it
 * is showing.
 */
package in.fendafen.shopping;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.fendafen.R;
import in.fendafen.custom.CustomOrderListAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountOrdersActivity extends AppCompatActivity {
    /**
     * Assigned only in the logged-in branch of onCreate; onResume reloads orders only when this is
     * non-null.
     */
    static ListView order_list_view;
    /**
     * Shared by both requests: each method reloads it from MyVar before queuing, and getParams
     * reads it when Volley builds the POST body.
     */
    static String user_regid;
    /**
     * Static so the static request methods and their callbacks can reach the activity; it is set
     * in onCreate before any request is made.
     */
    static Context context;
    /**
     * Overlay faded in while a request runs and hidden when it finishes or fails.
     */
    static FrameLayout progressBarHolder;

    int Status1=0;

    static AlphaAnimation inAnimation;
    static AlphaAnimation outAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_orders);
        // Must come before getReasons, which builds MyVar and the request queue from this context.
        context = this;
        progressBarHolder=findViewById(R.id.progressBarHolder);

        // Runs whether or not the user is logged in, so the reasons are fetched even while the
        // login panel is showing.
        getReasons();

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass directly, skipping this class's onBackPressed and its
                // login-panel slide-down.
                AccountOrdersActivity.super.onBackPressed();
            }
        });

        // islogin is true only when the stored registration id parses as an integer.
        if(!islogin()) {
            loginslideUpDown();
            Fragment loginfragment=new LoginFragment();
            FragmentManager fm=getFragmentManager();
            FragmentTransaction ft=fm.beginTransaction();
            // In this branch the order list is not loaded; the user logs in inside the fragment
            // placed in the login_panel container.
            ft.replace(R.id.login_panel, loginfragment);
            ft.commit();

        }else {

            order_list_view=findViewById(R.id.order_list_view);
            get_order_list(order_list_view);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list view is only set up once the user is logged in
        if (order_list_view != null) {
            // Also runs right after onCreate, so orders reload each time the activity returns to
            // the foreground.
            get_order_list(order_list_view);
        }
    }

    /**
     * POSTs user_regid to api/myorders, expects a JSON array of order objects, and splits it into
     * seven parallel arrays handed to CustomOrderListAdapter. The parameter shadows the static
     * field of the same name.
     */
    public static void get_order_list(ListView order_list_view) {
        MyVar myVar = new MyVar(context);
        user_regid = myVar.getuser_regid();
        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,MyVar.getRootUrl()+"api/myorders",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Start empty so that a response that is not a JSON array gives the
                        // adapter zero rows.
                        String[] orderid={};
                        String[] orderdate={};
                        String[] Totalamount={};
                        String[] paymentstatus={};
                        String[] paymentrefno={};
                        String[] paymentmode={};
                        String[] orderstatusname={};
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Every array gets the same length, so index i names the same order in
                            // all seven; a response of two objects gives arrays of length 2.
                            orderid=new String[jsonArray.length()];
                            orderdate=new String[jsonArray.length()];
                            Totalamount=new String[jsonArray.length()];
                            paymentstatus=new String[jsonArray.length()];
                            paymentrefno=new String[jsonArray.length()];
                            paymentmode=new String[jsonArray.length()];
                            orderstatusname=new String[jsonArray.length()];
                            for(int i=0; i<jsonArray.length(); i++) {
                                // A missing key makes getString throw, which ends the loop;
                                // earlier rows stay filled and the remaining slots stay null.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                orderid[i] = jsonObject.getString("orderid");
                                orderdate[i] = jsonObject.getString("order_date");
                                Totalamount[i] =jsonObject.getString("totalamount");
                                paymentstatus[i] =jsonObject.getString("paymentstatus");
                                paymentrefno[i] =jsonObject.getString("paymentrefno");
                                paymentmode[i] =jsonObject.getString("paymentmode");
                                orderstatusname[i] =jsonObject.getString("orderstatusname");
                            }
                        } catch (JSONException e) {
                        }

                        CustomOrderListAdapter customOrderListAdapter=new CustomOrderListAdapter(context,orderid,orderdate,Totalamount,
                                paymentstatus,paymentrefno,paymentmode,orderstatusname);
                        // A new adapter replaces the old one on every response, so the list always
                        // reflects the latest fetch.
                        order_list_view .setAdapter(customOrderListAdapter);

                        // 200 ms fade-out before the overlay is hidden.
                        outAnimation = new AlphaAnimation(1f, 0f);
                        outAnimation.setDuration(200);
                        progressBarHolder.setAnimation(outAnimation);
                        progressBarHolder.setVisibility(View.GONE);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                outAnimation = new AlphaAnimation(1f, 0f);
                outAnimation.setDuration(200);
                progressBarHolder.setAnimation(outAnimation);
                progressBarHolder.setVisibility(View.GONE);

                Log.e("error","" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form field of the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_regid", user_regid);

                return params;
            }

        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Toggles the login panel: when hidden it is made visible and slides up; when shown it slides
     * down and is hidden 500 ms later, so the slide-down plays before the view leaves the layout.
     */
    public void loginslideUpDown() {
        if(!isLoginPanelShown()){
            findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
            // Show the slide-up animation
            Animation slideUpIn = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            findViewById(R.id.login_panel).startAnimation(slideUpIn);
        } else {
            // Hide the Panel
            Animation slideDownOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            findViewById(R.id.login_panel).startAnimation(slideDownOut);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.login_panel).setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * POSTs user_regid to api/getcancelreason, parses each entry's id and name, and passes the
     * list of names to MyVar.
     */
    public static void getReasons(){
        user_regid = new MyVar(context).getuser_regid();

        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,MyVar.getRootUrl()+"api/getcancelreason",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String[] cancelreasonid={};
                        String[] cancelreasonname={};
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Both arrays share the response length so index i pairs an id with
                            // its name.
                            cancelreasonid= new String[jsonArray.length()];
                            cancelreasonname= new String[jsonArray.length()];

                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                cancelreasonid[i] = jsonObject.getString("cancelreasonid");
                                cancelreasonname[i] = jsonObject.getString("cancelreasonname");
                            }
                        } catch (JSONException e) {
                        }

                        // Only the names go to MyVar; after a parse failure this is the empty or
                        // partly filled array.
                        MyVar.setCancel_reasons(cancelreasonname);

                        outAnimation = new AlphaAnimation(1f, 0f);
                        outAnimation.setDuration(200);
                        progressBarHolder.setAnimation(outAnimation);
                        progressBarHolder.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden at once here, without the fade used on success.
                progressBarHolder.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_regid", user_regid);
                return params;
            }

        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    @Override
    public void onBackPressed() {
        // With the panel showing, one back press slides it down, waits 500 ms, hides it and then
        // also performs the normal back action.
        if(isLoginPanelShown()){
            // Hide the Panel
            Animation slideDownOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            findViewById(R.id.login_panel).startAnimation(slideDownOut);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.login_panel).setVisibility(View.GONE);
                    AccountOrdersActivity.super.onBackPressed();
                }
            }, 500);
        }else{
            super.onBackPressed();
        }
    }
    private boolean isLoginPanelShown() {
        // The panel's visibility is the only record of whether it is open.
        return findViewById(R.id.login_panel).getVisibility() == View.VISIBLE;
    }

    /**
     * Treats the stored id as a login marker: "42" gives true, while an empty string, text or null
     * makes parseInt throw NumberFormatException and gives false.
     */
    private boolean islogin() {
        boolean number;
        MyVar myVar = new MyVar(getApplicationContext());
        String user_regid=myVar.getuser_regid();
        try {
            int num = Integer.parseInt(user_regid);
            Log.i("", num + " is a number");
            number=true;
        } catch (NumberFormatException e) {
            Log.i("", user_regid + " is not a number");
            number=false;
        }
        return number;
    }

}
