/*
 * Shows the products of one category in a two-column grid and loads them from the server page by
 * page with POST requests. onCreate reads the category from the intent, requests page 1 and
 * attaches a scroll listener that controls a go-to-top button. Each successful response appends
 * items to twelve parallel lists and attaches the adapter on the first load. It then installs a
 * scroll listener that forwards to the go-to-top one and requests the next page when the grid's
 * end is visible. The flags isloading and nomoredata stop a new request while one is pending or
 * after an empty page, and pageno rises before each request and falls back on error.
 */
package in.fendafen.shopping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.fendafen.R;
import in.fendafen.custom.HomeGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDisplayActivity extends AppCompatActivity {
    /**
     * Parallel lists where index i in every list describes the same item, filled in the order of
     * the server's JSON array; they are never cleared, so each page's items are added after the
     * earlier ones.
     */
    ArrayList<String> arr_itemid, arr_categoryid,arr_categoryname,arr_itemname,arr_description,arr_price,
            arr_discount_pc,arr_discount_price,arr_stock,arr_primary_img,arr_primary_img_thumb,arr_sku;
    String categoryid;
    /**
     * pageno is the last page requested, starting at 1; myLastVisiblePos is the first visible
     * position at the previous scroll event and is used to tell a downward scroll.
     */
    int pageno = 1,myLastVisiblePos;
    /**
     * Starting at -1 means the first scroll callback, even at position 0, counts as having moved
     * forward.
     */
    private int lastPosition = -1;
    /**
     * inAnimation stays null until the first response creates it.
     */
    AlphaAnimation inAnimation,outAnimation;
    FrameLayout progressBarHolder;
    /**
     * isloading is true while a next-page request is pending, isfirsttime is true until the
     * adapter is attached, and nomoredata is set once a later page comes back as "[]".
     */
    boolean isloading=false,isfirsttime=true,nomoredata=false;
    /**
     * Kept in a field so the paging listener installed after a response can pass every scroll
     * event on to it.
     */
    AbsListView.OnScrollListener goToTopListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_display);

        arr_itemid=new ArrayList<>();
        arr_categoryid=new ArrayList<>();
        arr_categoryname=new ArrayList<>();
        arr_itemname=new ArrayList<>();
        arr_description=new ArrayList<>();
        arr_price=new ArrayList<>();
        arr_discount_pc=new ArrayList<>();
        arr_discount_price=new ArrayList<>();
        arr_stock=new ArrayList<>();
        arr_primary_img=new ArrayList<>();
        arr_primary_img_thumb=new ArrayList<>();
        arr_sku=new ArrayList<>();

        progressBarHolder = findViewById(R.id.progressBarHolder);

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //get information sent from another activity
        categoryid=getIntent().getStringExtra("categoryid");
        String catname=getIntent().getStringExtra("categoryname");
        TextView tv=findViewById(R.id.textView8);
        tv.setText("Product ("+catname+")");

        // Volley delivers the response later on the main thread, so onCreate finishes and the
        // listener below is attached before the response is handled.
        get_product_items(String.valueOf(pageno));
        //scroll to top

        final GridView gridView = findViewById(R.id.grid_view_home);
        myLastVisiblePos=gridView.getFirstVisiblePosition();
        // show_hide is the loading indicator for further pages, hidden until the user scrolls to
        // the end.
        if (isfirsttime==true){
            findViewById(R.id.show_hide).setVisibility(View.GONE);
        }

        goToTopListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int currentFirstVisibleItem = view.getFirstVisiblePosition();
                // At the first item with its top edge at offset 0 the grid is fully at the top, so
                // the button is hidden.
                if(firstVisibleItem ==0){
                    View v = gridView.getChildAt(0);
                    int offset = (v == null) ? 0 : v.getTop();
                    if(offset==0){
                        findViewById(R.id.go_to_top).setVisibility(View.GONE);
                    }

                }
                // A larger first visible position than last time means the user scrolled down, so
                // the button is shown; tapping it smoothly scrolls back to position 0.
                if(firstVisibleItem>lastPosition){
                    findViewById(R.id.go_to_top).setVisibility(View.VISIBLE);
                    findViewById(R.id.go_to_top).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gridView.smoothScrollToPosition(0);
                        }
                    });
                }
                lastPosition=firstVisibleItem;
            }
        };
        // Replaced after each response by the paging listener, which still calls this one.
        gridView.setOnScrollListener(goToTopListener);
    }

    /**
     * collect product items of the category from the server
     */
    private void get_product_items(final String curpage) {
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every call schedules this check 30 seconds later whether or not the response has
        // arrived. It hides the loading views and clears isloading, so a request that never
        // answers stops blocking further page loads, and it shows a toast if neither Wi-Fi nor
        // mobile data is connected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.show_hide).setVisibility(View.GONE);
                progressBarHolder.setAnimation(inAnimation);
                progressBarHolder.setVisibility(View.GONE);
                isloading=false;
                boolean isConnected = false;
                NetworkInfo wifiNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                } else {
                    NetworkInfo mobileNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    }
                }
                if (!isConnected){
                    Toast.makeText(getApplicationContext(), "Sorry, slow or bad internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }, 30000);
        // The body parameters come from getParams below; the response is expected to be a JSON
        // array of item objects.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                MyVar.getRootUrl() + "api/get_productitems",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        //hiding the progress indicator
                        inAnimation = new AlphaAnimation(0f, 1f);
                        inAnimation.setDuration(200);
                        progressBarHolder.setAnimation(inAnimation);
                        progressBarHolder.setVisibility(View.GONE);

                        // A body that is not a JSON array, or an object without one of the keys,
                        // ends parsing and shows the no-items view.
                        try {
                            //Creating JSONArray from the String
                            JSONArray jitems = new JSONArray(response);

                            //looping through all the elements
                            for (int i = 0; i < jitems.length(); i++) {

                                JSONObject jiteminfo = jitems.getJSONObject(i);
                                arr_itemid.add(jiteminfo.getString("itemid"));
                                arr_categoryid.add(jiteminfo.getString("categoryid"));
                                arr_categoryname.add(jiteminfo.getString("categoryname"));
                                arr_itemname.add(jiteminfo.getString("itemname"));
                                arr_description.add(jiteminfo.getString("description"));
                                arr_price.add(jiteminfo.getString("price"));
                                arr_discount_pc.add(jiteminfo.getString("discount_pc"));
                                arr_discount_price.add(jiteminfo.getString("sellprice"));
                                arr_stock.add(jiteminfo.getString("stock"));
                                arr_sku.add(jiteminfo.getString("sku"));
                                // Image addresses are the root URL plus "storage" plus the server
                                // path, so a path "/a.jpg" becomes the root URL followed by
                                // "storage/a.jpg".
                                arr_primary_img.add(MyVar.getRootUrl()+ "storage"+jiteminfo.getString("primary_img"));
                                arr_primary_img_thumb.add(MyVar.getRootUrl()+ "storage"+jiteminfo.getString("primary_img_thumb"));
                            }

                        } catch (JSONException e) {
                            //if no data returned
                            findViewById(R.id.no_items).setVisibility(View.VISIBLE);
                        }
                        // Checks the total across all pages, so an empty later page does not show
                        // the no-items view.
                        if(arr_itemid.size()==0){
                            findViewById(R.id.no_items).setVisibility(View.VISIBLE);
                        }

                        final GridView gridView = findViewById(R.id.grid_view_home);
                        // A new adapter is built on every response, but only the first is
                        // attached; later responses refresh the adapter already on the grid.
                        final HomeGridView adapter = new HomeGridView(ItemDisplayActivity.this,
                                arr_itemid,arr_itemname,arr_primary_img,arr_discount_pc,arr_price,arr_discount_price,arr_sku);
                        gridView.setNumColumns(2);
                        if (isfirsttime==true){
                            try {
                                isloading = false;
                                findViewById(R.id.show_hide).setVisibility(View.GONE);
                                isfirsttime = false;
                                gridView.setAdapter(adapter);
                            }catch(Exception e){
                                findViewById(R.id.no_items).setVisibility(View.VISIBLE);
                            }
                        }else {
                            // For later pages the refresh waits 2 seconds. A body that is exactly
                            // "[]" after trimming marks the end, so no more pages are requested.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(response.trim().equals("[]")){
                                        nomoredata = true;
                                        Toast.makeText(getApplicationContext(),"Loading Completed",Toast.LENGTH_SHORT).show();
                                    }
                                    isloading = false;
                                    findViewById(R.id.show_hide).setVisibility(View.GONE);
                                    ((HomeGridView) gridView.getAdapter()).notifyDataSetChanged();
                                }
                            }, 2000);
                        }
                        //set new items to show in Gridview when user scroll down
                        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView absListView, int i) {
                            }
                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // Forwarding keeps the go-to-top button working after this
                                // listener replaces the original one.
                                goToTopListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                                int currentFirstVisibleItem = view.getFirstVisiblePosition();
                                // Loads more only when scrolling down and the last item is
                                // visible; for example, first visible 14, 6 visible and 20 in
                                // total gives 14 + 6 = 20.
                                if (currentFirstVisibleItem > myLastVisiblePos && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                                    if(isloading == false && nomoredata==false) {
                                        isloading = true;
                                        findViewById(R.id.show_hide).setVisibility(View.VISIBLE);
                                        // pageno is raised before the request; the error handler
                                        // lowers it again so the next attempt asks for the same
                                        // page.
                                        pageno = pageno + 1;
                                        get_product_items(""+pageno);
                                    }
                                }
                                // Both positions are updated on every event so the next callback
                                // compares against this one.
                                myLastVisiblePos=currentFirstVisibleItem;
                                lastPosition=firstVisibleItem;
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isloading = false;
                        // Undoes the increment made before the request. For example, if page 3
                        // fails, pageno returns to 2 and the next scroll requests 3 again.
                        pageno = pageno - 1;
                        findViewById(R.id.show_hide).setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Sorry cannot load more data", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters

                MyVar varfile = new MyVar(getApplicationContext());
                //Adding parameters
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body, sending the category, the
                // requested page and the region stored by MyVar.
                params.put("categoryid",categoryid);
                params.put("curpage",curpage);
                params.put("regionid",varfile.getRegion());
                //returning parameters
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
