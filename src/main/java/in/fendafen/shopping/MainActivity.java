/*
 * Builds the shop's home screen. It shows a banner carousel, a featured-products strip, a
 * two-column product grid that loads more items as the user scrolls to the bottom, a region
 * picker, and a bottom bar whose tabs switch to other screens. onCreate starts a set of
 * independent Volley POST requests against MyVar.getRootUrl(); each response either fills views
 * here or stores lookup data (region settings, cancel reasons, categories, shipping charge, splash
 * image) in MyVar for other screens. Product rows pile up in the twelve parallel arr_* lists
 * across pages, and pageno, isloading and nomoredata control when the next page is asked for. A
 * grid adapter cached in MyVar lets a later instance skip the first product request, and changing
 * region clears that cache flag and recreates the activity.
 */
package in.fendafen.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import in.fendafen.R;
import in.fendafen.custom.CategoryModel;
import in.fendafen.custom.CustomScrollView;
import in.fendafen.custom.CustomScrollViewListener;
import in.fendafen.custom.FeaturedProductsModel;
import in.fendafen.custom.FeaturedProductsRecyclerAdapter;
import in.fendafen.custom.HomeGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    CarouselView carouselView,carouselView1;
    BottomBar bottomBar;
    private static final String TAG = AccountFAQActivity.class.getName();
    FrameLayout progressBarHolder;
    /**
     * Parallel lists: index i in every list describes the same product, in the order the server
     * returned it. Both product loaders append to them, so after several pages they hold every
     * page loaded so far by this instance, and the grid adapter is rebuilt from the full lists
     * each time.
     */
    ArrayList<String> arr_itemid,arr_categoryid,arr_categoryname,arr_itemname,arr_description,
            arr_price,arr_discount_pc,arr_discount_price,arr_stock,arr_primary_img,arr_primary_img_thumb,arr_sku;

    /**
     * Parallel arrays filled by slider(): the image URL, linked category id and category name for
     * each banner position. afterUrlListener reads them by carousel position, so all three must
     * have the same length as the page count.
     */
    String[] sliderimages,slider_cat_id,slider_Cat_name;

    AlphaAnimation inAnimation,outAnimation;

    /**
     * isloading blocks a second page request while one is pending. nomoredata is set once the
     * server answers a page with an empty array, and it stops paging for the rest of this
     * instance's life.
     */
    boolean isloading = false,nomoredata = false;
    /**
     * Number of the last page requested. The first load asks for page 1 directly, and the scroll
     * listener increments this before asking, so the first scroll load requests page 2. A failed
     * page request decrements it again.
     */
    int pageno=1;
    /**
     * Hold the region chosen in the picker dialog's radio group until OK is pressed. region_id
     * stays null until a button is checked, which is how OK tells whether anything was chosen.
     */
    String region_id,deliveryfee_normal,deliveryfee_charge;

    /**
     * Supplies the image for each carousel page. Glide loads the banner URL for that position and
     * shows the slider_def drawable while loading and on failure, stretched to fill the view.
     */
    ImageListener afterUrlListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            Glide.with(MainActivity.this).load(sliderimages[position])
                    .placeholder(R.drawable.slider_def)
                    .error(R.drawable.slider_def)
                    .into(imageView);
            // A category id of 0 leaves the banner without a click handler. Any other number makes
            // the banner open ItemDisplayActivity for that category, passing the id and name
            // stored for the same position.
            if(Integer.parseInt(slider_cat_id[position])!=0)
            {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(getApplicationContext(), ItemDisplayActivity.class)
                                .putExtra("categoryid", slider_cat_id[position])
                                .putExtra("categoryname", slider_Cat_name[position]));

                    }
                });
            }

        }
    };


    /**
     * Starts every home-screen request at once, and none waits for another. Responses may
     * therefore arrive in any order, so each handler touches only its own views or MyVar fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The update check is set up from an AsyncTask's doInBackground, away from the UI thread,
        // and any exception raised there is swallowed.
        new onStartBackgroundProcess_AppUpdater().execute();

        getSplash();
        // Shows the region name already saved in MyVar straight away. getRegionList later rewrites
        // this label from the server's region data for the saved region id.
        MyVar obj = new MyVar(getApplicationContext());


        TextView region_name = findViewById(R.id.region_name);
        region_name.setText("Your Region : "+obj.getRegionName());

        getReasons();
        getRegionList();

        // The product lists must exist before either product loader's response appends to them.
        // Both loaders are started only from the delayed runnable below, which runs after this
        // point.
        arr_itemid = new ArrayList<>();
        arr_categoryid = new ArrayList<>();
        arr_categoryname = new ArrayList<>();
        arr_itemname = new ArrayList<>();
        arr_description = new ArrayList<>();
        arr_price = new ArrayList<>();
        arr_discount_pc = new ArrayList<>();
        arr_discount_price = new ArrayList<>();
        arr_stock = new ArrayList<>();
        arr_primary_img = new ArrayList<>();
        arr_primary_img_thumb = new ArrayList<>();
        arr_sku = new ArrayList<>();


        findViewById(R.id.progressBarHolder2).setVisibility(View.GONE);

        carouselView1 = findViewById(R.id.carouselView);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SearchActivity.class));
            }
        });
        progressBarHolder = findViewById(R.id.progressBarHolder);

        bottomBar = findViewById(R.id.navigation);


        // Each listed tab starts its screen and finishes this activity, so going back from the new
        // screen does not land here. Tab ids not listed fall through with nothing done.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                Intent intent;

                switch (tabId) {
                    case R.id.navigation_account:
                        intent = new Intent(MainActivity.this, ProfileActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_categories:
                        intent = new Intent(MainActivity.this, CategoryActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_cart:

                        intent = new Intent(MainActivity.this, CartActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });

        // The badge shows the number of entries in MyVar's cart list, or 0 when that list has not
        // been created. everysecondcheck keeps it current afterwards.
        BottomBarTab cart_badge = bottomBar.getTabWithId(R.id.navigation_cart);
        if (MyVar.getCart_ArrayList() != null) {
            cart_badge.setBadgeCount(MyVar.getCart_ArrayList().size());
        } else {
            cart_badge.setBadgeCount(0);
        }

        getShippingCharge();
        slider();

        this.categories();

        this.get_productfeatures();

        final GridView gridView =  findViewById(R.id.grid_view_home);

        final CustomScrollView scrollview =  findViewById(R.id.scroll_view);
        findViewById(R.id.go_to_top).setVisibility(View.GONE);


        // The grid setup and the scroll listener are wired once, 100 ms after onCreate, on the
        // main thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {
                // When an earlier load has cached its adapter in MyVar, the grid reuses it and no
                // first-page request is sent. Otherwise page 1 is fetched, and its response fills
                // the grid and caches the adapter.
                if(MyVar.isHave_opened())
                {
                    HomeGridView adapter = MyVar.getCustomGridView();
                    gridView.setNumColumns(2);
                    gridView.setAdapter(adapter);
                    gridView.setOnTouchListener(new View.OnTouchListener() {
                        // Setting on Touch Listener for handling the touch inside ScrollView
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Disallow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    setGridViewHeightBasedOnChildren(gridView);
                }
                else
                {
                    get_product_items();
                }

                scrollview.setScrollViewListener(new CustomScrollViewListener() {
                    @Override
                    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {

                        // canScrollVertically(-1) is true whenever the view is not at the top. The
                        // go-to-top button therefore shows only after the user has scrolled down,
                        // and tapping it smooth-scrolls back to 0,0.
                        if(scrollview.canScrollVertically(-1) ) {
                            findViewById(R.id.go_to_top).setVisibility(View.VISIBLE);
                            findViewById(R.id.go_to_top).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    scrollview.smoothScrollTo(0,0);
                                }
                            });
                        }
                        else
                        {
                            findViewById(R.id.go_to_top).setVisibility(View.GONE);
                        }

                        // canScrollVertically(1) being false means the bottom has been reached.
                        // With both guards false, this marks a load as running, shows the footer
                        // spinner and asks for the next page. For example, after page 1 pageno
                        // becomes 2 and "2" is sent as curpage.
                        if( !scrollview.canScrollVertically(1)
                                && !isloading  && !nomoredata)
                        {
                            // Reached the bottom: load the next page
                            isloading = true;
                            findViewById(R.id.show_hide).setVisibility(View.VISIBLE);
                            pageno++;
                            get_product_items(pageno+"");
                        }
                    }
                });
            }
        }, 100);

        // Starts the once-a-second cart badge refresh loop.
        everysecondcheck();
    }

    /**
     * Fetches every region with its delivery fees and its COD, self-pickup and home-delivery
     * switches. It refreshes the stored settings for the region already saved in MyVar and builds
     * the region picker dialog that the clickshow view opens. Choosing a region and pressing OK
     * saves it and recreates the screen, so the products are reloaded for that region.
     */
    private void getRegionList() {

        RequestQueue queue = Volley.newRequestQueue(MainActivity.this);

        StringRequest sr = new StringRequest(
                Request.Method.POST,
                MyVar.getRootUrl() + "api/getregion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyVar obj = new MyVar(getApplicationContext());

                        // These start as empty arrays. If the response is not a JSON array, the
                        // loops below run zero times and the dialog shows no choices.
                        String regionid[] = new String[0];
                        String regionname[] = new String[0];
                        String deliveryfeecharge[] = new String[0];
                        String deliveryfeenormal[] = new String[0];
                        String is_selfpickup[] = new String[0];
                        String is_hd[] = new String[0];
                        String is_cod[] = new String[0];

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            regionid = new String[jsonArray.length()];
                            regionname = new String[jsonArray.length()];
                            deliveryfeecharge = new String[jsonArray.length()];
                            deliveryfeenormal = new String[jsonArray.length()];
                            is_selfpickup = new String[jsonArray.length()];
                            is_hd = new String[jsonArray.length()];
                            is_cod = new String[jsonArray.length()];

                            // The seven arrays stay parallel: index i in each holds one field of
                            // the i-th region object. The flags arrive as strings and are later
                            // compared with "1".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                regionid[i] = object.getString("regionid");
                                regionname[i] = object.getString("regionname");
                                deliveryfeecharge[i] = object.getString("deliveryfee_value");
                                deliveryfeenormal[i] = object.getString("deliveryfee_normal");
                                is_selfpickup[i] = object.getString("is_selfpickup");
                                is_hd[i] = object.getString("is_homedelivery");
                                is_cod[i] = object.getString("is_cod");
                            }
                        } catch (Exception e) {

                        }

                        // The try block reassigns the arrays, so they are copied into locals that
                        // are never reassigned. This lets the anonymous listeners below capture
                        // them.
                        String finalRegionid[] = regionid;
                        String finalRegionname[] = regionname;
                        String finalDeliveryfeecharge[] = deliveryfeecharge;
                        String finalDeliveryfeenormal[] = deliveryfeenormal;
                        String finalIs_cod[] = is_cod;
                        String finalIs_selfpickup[] = is_selfpickup;
                        String finalIs_hd[] = is_hd;
                        // region_name and position are one-element arrays, so the radio-group
                        // listener can write into them and the OK listener can read the values
                        // back. The loop finds the saved region id, compared ignoring case, and
                        // refreshes its name, fees and three switches. A flag equal to "1" means
                        // true and any other value means false.
                        String region_name[] = new String[1];for (int i=0;i<finalRegionid.length;i++)
                        {
                            if(obj.getRegion().equalsIgnoreCase(finalRegionid[i]))
                            {
                                obj.setRegionName(finalRegionname[i]);
                                obj.setDeliveryFeeCharge(finalDeliveryfeecharge[i]);
                                obj.setDeliveryFeeNormal(finalDeliveryfeenormal[i]);
                                TextView region_view = findViewById(R.id.region_name);

                                if(finalIs_cod[i].equalsIgnoreCase("1"))
                                {
                                    obj.setCOD(true);
                                }
                                else
                                {
                                    obj.setCOD(false);
                                }
                                region_view.setText("Your Region : "+obj.getRegionName());

                                if(finalIs_selfpickup[i].equalsIgnoreCase("1"))
                                {
                                    obj.setSelfPickup(true);
                                }
                                else
                                {
                                    obj.setSelfPickup(false);
                                }
                                if(finalIs_hd[i].equalsIgnoreCase("1"))
                                {
                                    obj.setHomeDelivery(true);
                                }
                                else
                                {
                                    obj.setHomeDelivery(false);
                                }
                            }
                        }

                        // The dialog width is the screen width minus 40 pixels. For example, a
                        // 1080-pixel-wide screen gives a 1040-pixel dialog.
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        Dialog dialog = new Dialog(MainActivity.this);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = displaymetrics.widthPixels - 40;
                        dialog.getWindow().setAttributes(lp);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_region);

                        RadioGroup radioGroup = dialog.findViewById(R.id.radio_region);
                        final int[] position = new int[1];

                        // One radio button is added per region, in array order, so a button's
                        // child index lines up with the index into the region arrays.
                        for (int i = 0; i < regionname.length; i++) {
                            RadioButton rb = new RadioButton(MainActivity.this);
                            rb.setText(regionname[i]);
                            rb.setPadding(15, 0, 0, 0);
                            rb.setTextSize(16);
                            radioGroup.addView(rb);
                        }
                        // Finds which child carries the checked id, then records that index along
                        // with the region's id, its name and both fees. Nothing is saved until OK
                        // is pressed.
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int checked_value) {
                                int count = radioGroup.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                                    if (radioButton.getId() == checked_value) {
                                        position[0] = i;
                                        region_id = finalRegionid[i];
                                        region_name[0] = radioButton.getText().toString();
                                        deliveryfee_normal = finalDeliveryfeenormal[i];
                                        deliveryfee_charge = finalDeliveryfeecharge[i];
                                    }
                                }

                            }
                        });

                        // The picker can only be closed through its Cancel and OK buttons, not by
                        // Back or an outside touch.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // region_id is null only when no radio button has been checked since this
                        // activity instance was created. In that case OK just closes the dialog.
                        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (region_id != null) {
                                    dialog.dismiss();
                                    MyVar obj = new MyVar(getApplicationContext());
                                    obj.setRegion(region_id);
                                    obj.setRegionName(region_name[0]);
                                    obj.setDeliveryFeeCharge(deliveryfee_charge);
                                    obj.setDeliveryFeeNormal(deliveryfee_normal);
                                    // position[0] is the index recorded by the check listener, so
                                    // the three switches come from the same region as region_id.
                                    if(finalIs_selfpickup[position[0]].equalsIgnoreCase("1"))
                                    {
                                        obj.setSelfPickup(true);
                                    }
                                    else
                                    {
                                        obj.setSelfPickup(false);
                                    }
                                    if(finalIs_hd[position[0]].equalsIgnoreCase("1"))
                                    {
                                        obj.setHomeDelivery(true);
                                    }
                                    else
                                    {
                                        obj.setHomeDelivery(false);
                                    }
                                    if(finalIs_cod[position[0]].equalsIgnoreCase("1"))
                                    {
                                        obj.setCOD(true);
                                    }
                                    else
                                    {
                                        obj.setCOD(false);
                                    }

                                    TextView region_view = findViewById(R.id.region_name);

                                    region_view.setText("Your Region : "+obj.getRegionName());

                                    // Clearing the flag makes the new instance created by
                                    // recreate() skip the cached grid adapter. It then requests
                                    // page 1 for the newly saved region instead of showing
                                    // products from the old one.
                                    MyVar.setHave_opened(false);
                                    recreate();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The picker opens only when the user taps clickshow, and only after this
                        // response has arrived and set the listener.
                        findViewById(R.id.clickshow).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.show();
                            }
                        });


                    }
                },
                new Response.ErrorListener() {

                    // On any network error, asks the user to retry or cancel. Retry sends the
                    // region request again. Cancel calls finishAffinity(), which closes this
                    // activity and those below it in the task that share its affinity.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Dialog pd;
                        pd = new Dialog(MainActivity.this);
                        pd.setContentView(R.layout.dialog_areyousure);
                        ((TextView) pd.findViewById(R.id.title))
                                .setText("Sorry");
                        ((TextView) pd.findViewById(R.id.common))
                                .setText("Please check your internet connection and try again !");

                        ((TextView) pd.findViewById(R.id.ok))
                                .setText("Retry");
                        pd.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pd.dismiss();
                                getRegionList();
                            }
                        });
                        ((TextView) pd.findViewById(R.id.cancel)).setText("Cancel");
                        pd.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pd.dismiss();
                                finishAffinity();
                            }
                        });
                        pd.show();
                        // Back presses and outside touches cannot dismiss the error dialog, so one
                        // of its two buttons must be used.
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                    }
                }
        );

        queue.add(sr);
    }

    /**
     * Sets the cart badge from the size of MyVar's cart list, or 0 when the list is null, and
     * reposts itself every 1000 ms. Each call returns before the next one runs from the message
     * queue, so the stack does not grow. The loop ends once isDestroyed() is true, because the
     * pending run then skips the call.
     */
    public void everysecondcheck() {
        BottomBarTab cart_badge = bottomBar.getTabWithId(R.id.navigation_cart);

        if(MyVar.getCart_ArrayList()!=null)
        {
            cart_badge.setBadgeCount(MyVar.getCart_ArrayList().size());
        }
        else
        {
            cart_badge.setBadgeCount(0);
        }



        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isDestroyed()) {
                    everysecondcheck();
                }

            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Loads the banner list while a non-cancelable loading dialog is shown. Each image path
     * becomes a URL by prefixing the root URL and "storage"; for example, a path "/a.jpg" becomes
     * the root URL followed by "storage/a.jpg".
     */
    private void slider() {


        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_sliders",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {


                            JSONArray jsonArray = new JSONArray(response);
                            sliderimages = new String[jsonArray.length()];
                            slider_cat_id = new String[jsonArray.length()];
                            slider_Cat_name = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                sliderimages[i] = MyVar.getRootUrl()+"storage"+obj.getString("path");
                                slider_cat_id[i] = obj.getString("categoryid");
                                slider_Cat_name[i] = obj.getString("categoryname");
                            }


                        } catch (JSONException e) {
                            // On malformed JSON the image array is replaced with an empty one, so
                            // the carousel gets zero pages.
                            e.printStackTrace();
                            sliderimages = new String[0];
                        }

                        carouselView1.setImageListener(afterUrlListener);

                        // set the number of the images.
                        carouselView1.setPageCount(sliderimages.length);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed and the carousel is left without an
                // image listener or any pages.
                dialog.dismiss();
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Fetches the featured products and shows them in a horizontal RecyclerView. The section is
     * made visible only when the response is not the empty array "[]".
     */
    private void get_productfeatures() {


        // Runs 30 s after the request starts, whether or not the request has finished. It hides
        // the footer spinner, clears isloading so paging can resume, and shows a toast if neither
        // Wi-Fi nor mobile data reports CONNECTED.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                findViewById(R.id.show_hide).setVisibility(View.GONE);
                isloading = false;

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo datac = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (datac != null && datac.getState() == NetworkInfo.State.CONNECTED))
                {
                    // connected, nothing to report
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Sorry, slow or bad internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        }, 30000);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_productfeatures",
                new Response.Listener<String>() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();

                        // The empty check compares the trimmed raw text with "[]". Any other text,
                        // such as "[ ]" or a non-array reply, goes through the parsing path.
                        if(response.trim().equals("[]"))
                        {
                            // no featured products to show
                        }
                        else
                        {
                            findViewById(R.id.show_shide_featured_products).setVisibility(View.VISIBLE);

                            ArrayList<FeaturedProductsModel> featured_product_arraylist = new ArrayList<>();

                            // If parsing stops part way, the products read up to that point are
                            // still handed to the adapter and shown.
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String itemid = obj.getString("itemid");
                                    String itemname = obj.getString("itemname");
                                    String price = obj.getString("price");
                                    String discount_pc = obj.getString("discount_pc");
                                    String sell_price = obj.getString("sellprice");
                                    String primary_img = MyVar.getRootUrl() + "storage" + obj.getString("primary_img");

                                    featured_product_arraylist.add(new FeaturedProductsModel(itemname,
                                            primary_img, price, itemid, discount_pc,sell_price));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            FeaturedProductsRecyclerAdapter recyclerAdapter = new FeaturedProductsRecyclerAdapter(MainActivity.this, featured_product_arraylist);
                            RecyclerView recyclerView =  findViewById(R.id.recycler_view);
                            // The layout scrolls horizontally and is not reversed, so products
                            // appear left to right in server order.
                            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                                    LinearLayoutManager.HORIZONTAL, false));
                            recyclerView.setAdapter(recyclerAdapter);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        }) {
            // Sends no POST parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the first page of products for the saved region while a loading dialog is shown. It
     * appends them to the arr_* lists and builds the grid from those lists. The first adapter
     * built this way is cached in MyVar with have_opened set, and later instances reuse it.
     */
    private void get_product_items() {


        // Same 30-second check as in get_productfeatures. It also clears isloading and hides the
        // footer, even though this loader does not use them.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                findViewById(R.id.show_hide).setVisibility(View.GONE);
                isloading = false;

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo datac = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (datac != null && datac.getState() == NetworkInfo.State.CONNECTED))
                {
                    // connected, nothing to report
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Sorry, slow or bad internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        }, 30000);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_productitems",
                new Response.Listener<String>() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onResponse(String response) {

                        // Each product adds exactly one value to each of the twelve lists, keeping
                        // them the same length. Both image paths get the root URL and "storage"
                        // prefix.
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i=0; i<jsonArray.length();i++)
                            {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                arr_itemid.add(obj.getString("itemid"));
                                arr_categoryid.add(obj.getString("categoryid"));
                                arr_categoryname.add(obj.getString("categoryname"));
                                arr_itemname.add(obj.getString("itemname"));
                                arr_sku.add(obj.getString("sku"));
                                arr_description.add(obj.getString("description"));
                                arr_price.add(obj.getString("price"));
                                arr_discount_pc.add(obj.getString("discount_pc"));
                                arr_discount_price.add(obj.getString("sellprice"));
                                arr_stock.add(obj.getString("stock"));
                                arr_primary_img.add(MyVar.getRootUrl()+"storage"+obj.getString("primary_img"));
                                arr_primary_img_thumb.add(MyVar.getRootUrl()+"storage"+obj.getString("primary_img_thumb"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        GridView productdisplaylist = findViewById(R.id.grid_view_home);
                        HomeGridView adapter = new HomeGridView(MainActivity.this, arr_itemid,arr_itemname
                                ,arr_primary_img,arr_discount_pc,arr_price,arr_discount_price,arr_sku);
                        productdisplaylist.setNumColumns(2);
                        productdisplaylist.setAdapter(adapter);
                        // The touch listener stops the parent from intercepting touches on the
                        // grid and returns false, so the grid still handles each touch itself.
                        productdisplaylist.setOnTouchListener(new View.OnTouchListener() {
                            // Setting on Touch Listener for handling the touch inside ScrollView
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Disallow the touch request for parent scroll on touch of child view
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });
                        setGridViewHeightBasedOnChildren(productdisplaylist);

                        // Caches only when nothing is cached yet, so this loader never replaces an
                        // adapter that is already stored.
                        if(!MyVar.isHave_opened())
                        {
                            MyVar.setCustomGridView(adapter);
                            MyVar.setHave_opened(true);
                        }
                        // The loading dialog closes only after the grid is laid out. On a network
                        // error it is closed and nothing else is done.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Always asks for page 1, regardless of pageno, for the region id currently saved
                // in MyVar.
                Map<String, String> params = new HashMap<>();
                params.put("curpage","1");
                MyVar obj = new MyVar(getApplicationContext());
                params.put("regionid", obj.getRegion());
                return params;
            }
        };

        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Fetches the order cancel reasons and stores their names in MyVar, in server order. If the
     * response is not a JSON array, an empty array is stored. On a network error MyVar is left as
     * it was.
     */
    public void getReasons() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/getcancelreason",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String cancel_reason_id[] = new String[0];
                        String cancel_reason_name[] = new String[0];


                        try {
                            JSONArray mainArray = new JSONArray(response);
                            cancel_reason_id = new String[mainArray.length()];
                            cancel_reason_name = new String[mainArray.length()];

                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject object = mainArray.getJSONObject(i);
                                cancel_reason_id [i] = object.getString("cancelreasonid");
                                cancel_reason_name [i] = object.getString("cancelreasonname");

                            }

                        } catch (JSONException e) {
                        }

                        MyVar.setCancel_reasons(cancel_reason_name);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }

        };

        // Add the request to the RequestQueue.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Loads one further page when the user scrolls to the bottom. Unlike the first-page loader, it
     * shows no dialog; it relies on the show_hide footer that the scroll listener revealed, and it
     * never touches the MyVar adapter cache.
     */
    private void get_product_items(final String curpage) {


        // For a page loaded by scrolling, this clears isloading if the request never answers.
        // Thirty seconds after the request it hides the footer and allows another page request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.show_hide).setVisibility(View.GONE);
                isloading = false;

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo datac = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (datac != null && datac.getState() == NetworkInfo.State.CONNECTED))
                {
                    // connected, nothing to report
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Sorry, slow or bad internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        }, 30000);

        // Same endpoint and parsing as the first-page loader, but the page number comes from the
        // caller.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_productitems",
                new Response.Listener<String>() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i=0; i<jsonArray.length();i++)
                            {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                arr_itemid.add(obj.getString("itemid"));
                                arr_categoryid.add(obj.getString("categoryid"));
                                arr_categoryname.add(obj.getString("categoryname"));
                                arr_itemname.add(obj.getString("itemname"));
                                arr_sku.add(obj.getString("sku"));
                                arr_description.add(obj.getString("description"));
                                arr_price.add(obj.getString("price"));
                                arr_discount_pc.add(obj.getString("discount_pc"));
                                arr_discount_price.add(obj.getString("sellprice"));
                                arr_stock.add(obj.getString("stock"));
                                arr_primary_img.add(MyVar.getRootUrl()+"storage"+obj.getString("primary_img"));
                                arr_primary_img_thumb.add(MyVar.getRootUrl()+"storage"+obj.getString("primary_img_thumb"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // An empty array marks the end of the data, and nomoredata stops the
                        // scroll listener from asking again. Nothing was appended in that case,
                        // but the grid is still rebuilt below.
                        if(response.trim().equals("[]"))
                        {

                            nomoredata = true;
                            Toast.makeText(getApplicationContext(),"Loading Completed",Toast.LENGTH_LONG).show();
                        }
                        // The grid is rebuilt from the full lists, so it shows every page loaded
                        // so far, and its height is recomputed for the new item count.
                        GridView productdisplaylist = findViewById(R.id.grid_view_home);
                        HomeGridView adapter = new HomeGridView(MainActivity.this, arr_itemid,arr_itemname
                                ,arr_primary_img,arr_discount_pc,arr_price,arr_discount_price,arr_sku);
                        productdisplaylist.setNumColumns(2);
                        productdisplaylist.setAdapter(adapter);
                        productdisplaylist.setOnTouchListener(new View.OnTouchListener() {
                            // Setting on Touch Listener for handling the touch inside ScrollView
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Disallow the touch request for parent scroll on touch of child view
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });
                        setGridViewHeightBasedOnChildren(productdisplaylist);
                        findViewById(R.id.show_hide).setVisibility(View.GONE);
                        isloading = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Undoing the increment makes the next bottom-of-scroll event ask for the same
                // page again. For example, if page 3 fails, pageno goes back to 2 and the next try
                // sends 3 again.
                pageno--;
                isloading = false;
                findViewById(R.id.show_hide).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Sorry cannot load more data",Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // curpage is the page number string the scroll listener built from pageno.
                params.put("curpage",curpage+"");
                MyVar obj = new MyVar(getApplicationContext());
                params.put("regionid", obj.getRegion());
                return params;
            }

        };

        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Gives the grid a fixed height tall enough for all its rows, so every row is laid out inside
     * the scrolling page. Rows are counted for two columns, and every cell is assumed to be as
     * tall as the first. With 5 items and a first cell measuring 300 px, rows is 3 and the height
     * becomes 900 px. A null adapter or zero items leaves the height unchanged.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int items = listAdapter.getCount();
        if (items > 0) {
            View listItem = listAdapter.getView(0, null, gridView);
            // measure(0, 0) passes UNSPECIFIED measure specs, so the first cell reports its
            // natural size.
            listItem.measure(0, 0);

            // two columns: rows = items / 2, rounded up
            int rows;
            if (items % 2 == 0) {
                rows = items / 2;
            } else {
                rows = items / 2 + 1;
            }

            int totalHeight = listItem.getMeasuredHeight() * rows;

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }

    }
    /**
     * Loads the product categories into MyVar for other screens while a loading dialog is shown.
     * The image value is stored as received, without the root-URL and "storage" prefix used for
     * banners and products. A parse failure still stores whatever was read, possibly an empty
     * list; a network error stores nothing.
     */
    private void categories() {
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_productcategories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        ArrayList<CategoryModel> category_arraylist = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String category_id = obj.getString("categoryid");
                                String category_name = obj.getString("categoryname");
                                String category_image = obj.getString("image");

                                category_arraylist.add(new CategoryModel(category_id, category_name, category_image));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        MyVar.setCatergory_arraylist(category_arraylist);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        queue.add(stringRequest);
    }
    /**
     * Reads a single JSON object and stores its shipping charge and check value in MyVar as
     * strings. A reply that is not a JSON object, or a network error, leaves MyVar unchanged and
     * is only printed or logged.
     */
    private void getShippingCharge()
    {
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_shippingcharge",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response.trim());

                            MyVar.setShipping_charge(obj.getString("shipping_charge"));
                            MyVar.setShipping_check_value(obj.getString("shipping_checkvalue"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Error :" + error.toString());
            }
        });

        queue.add(stringRequest);
    }


    /**
     * Configures the AppUpdater library to check against Google Play and to show a non-cancelable
     * dialog with an empty label on its do-not-show-again button, then starts it. Any exception is
     * swallowed, and the task always returns null.
     */
    private class onStartBackgroundProcess_AppUpdater extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                AppUpdater appUpdater = new AppUpdater(MainActivity.this);
                appUpdater.setDisplay(Display.DIALOG);
                appUpdater.setButtonDoNotShowAgain("");
                appUpdater.setCancelable(false);
                appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
                appUpdater.start();


            } catch (Exception e) {
            }
            return null;
        }

    }
    /**
     * Sets a StrictMode policy that permits every operation on the calling thread, which is the
     * thread running onCreate. It then fetches the splash image and stores its base64 string in
     * MyVar unchanged. A reply that is not a JSON object, or a network error, is only printed or
     * logged.
     */
    private void getSplash()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/getsplash",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response.trim());

                            new MyVar(getApplicationContext()).setSplashImage(obj.getString("base64_image"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Error :" + error.toString());
            }
        });

        queue.add(stringRequest);
    }
}
