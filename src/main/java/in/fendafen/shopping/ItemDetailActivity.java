/*
 * Shows one shop item and lets the user put it in a cart that is kept in MyVar and shared with
 * other screens. onCreate reads the item id from the launching intent and starts a POST for the
 * item's details. That response fills the string fields, the image carousel, the price views and a
 * description dialog, and then starts a second POST for related items. The two add-to-cart buttons
 * merge the chosen quantity into the cart list, store the list back through
 * MyVar.setCart_ArrayList and refresh the cart badge. A bottom panel opens and closes with slide
 * animations, and the back key closes it before it leaves the screen.
 */
package in.fendafen.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import in.fendafen.R;
import in.fendafen.custom.CartModel;
import in.fendafen.custom.FeaturedProductsModel;
import in.fendafen.custom.FeaturedProductsRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailActivity extends AppCompatActivity {


    int[] sampleImages = {R.drawable.aaaa, R.drawable.ic_launcher_foreground, R.drawable.ic_launcher_background};
    CarouselView carouselView;
    /**
     * Filled by the details response. itemname_str and categoryname_str also form the search text
     * of the related-items request, which is only sent after these fields are set.
     */
    String itemid_str, categoryid_str, categoryname_str, itemname_str, description_str, price_str, discount_pc_str, discount_price_str, stock_str;
    private View hiddenPanel;
    /**
     * Relative image paths from the details response, each later prefixed with the root URL and
     * "storage". It stays null until the details parse without error, and the confirm button
     * checks this to tell whether loading has finished.
     */
    String[] img_strs;
    AlphaAnimation inAnimation, outAnimation;
    FrameLayout progressBarHolder;
    int Status1 = 0;
    /**
     * Item id taken from the launching intent. It is the key for merging cart entries and is sent
     * with both requests, apart from itemid_str, which is the id the server sends back.
     */
    String itemid;
    String sku;
    /**
     * Starts from the list MyVar returns, or a new empty list, and is written back through
     * MyVar.setCart_ArrayList after each add.
     */
    ArrayList<CartModel> cartModels;

    /**
     * Called by the carousel once for each page. The page count is set to img_strs.length, so
     * position always indexes a path that exists.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // The slider drawable is shown while the image loads and also if the load fails.
            Glide.with(ItemDetailActivity.this).load(MyVar.getRootUrl() + "storage" +
                    img_strs[position]).
                    placeholder(R.drawable.slider).error(R.drawable.slider).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        progressBarHolder = findViewById(R.id.progressBarHolder);

        itemid = getIntent().getStringExtra("itemid");
        // The request runs in the background, so the buttons below can be tapped before img_strs
        // and the price fields are set.
        get_product_item_details();
        if (MyVar.getCart_ArrayList() != null) {
            cartModels = MyVar.getCart_ArrayList();
        } else {
            cartModels = new ArrayList<>();
        }

        // Cart badge: the number of distinct cart entries, not the total quantity.
        final TextView c_item = findViewById(R.id.cart_item_numbers);

        if (MyVar.getCart_ArrayList() != null)
            c_item.setText(MyVar.getCart_ArrayList().size() + "");
        else
            c_item.setText("0");

        final EditText edt_qty = findViewById(R.id.edt_qty);

        findViewById(R.id.confirm_addtocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // img_strs is null until the details response has parsed, and a new entry needs
                // img_strs[0] for its image URL.
                if (img_strs == null) {
                    Toast.makeText(getApplicationContext(), "Loading... Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cartModels.size() != 0) {
                    int status = 0;
                    // Each entry whose id matches gets the box quantity added. For example, a
                    // stored qty of "2" and a box holding 3 become "5". The quantities are kept as
                    // strings, so they are parsed and then turned back into text.
                    for (int i = 0; i < cartModels.size(); i++) {
                        if (cartModels.get(i).getItem_id().equals(itemid)) {
                            int qty = Integer.parseInt(cartModels.get(i).getQty());
                            Integer qty_added = get_qty(edt_qty);
                            qty += qty_added;
                            cartModels.get(i).setQty(qty + "");
                            status = 1;
                        }
                    }
                    // No entry matched, so a new one is appended with the box quantity and the
                    // first image as its picture.
                    if (status == 0) {
                        cartModels.add(new CartModel(itemid, itemname_str, sku, discount_price_str, get_qty(edt_qty) + "", price_str, discount_pc_str, MyVar.getRootUrl() + "storage" +
                                img_strs[0]));
                    }
                } else {

                    cartModels.add(new CartModel(itemid, itemname_str, sku, discount_price_str, get_qty(edt_qty) + "", price_str, discount_pc_str, MyVar.getRootUrl() + "storage" +
                            img_strs[0]));
                }
                MyVar.setCart_ArrayList(cartModels);
                // Slides the panel down. After 500 ms the panel is hidden and the "added" bar is
                // shown, and that bar hides itself 2000 ms later, about 2.5 s after the tap.
                final Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                findViewById(R.id.imageView7).startAnimation(slideDownAnimation);
                hiddenPanel.startAnimation(slideDownAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.hidden_panel).setVisibility(View.GONE);
                        findViewById(R.id.snackbar_action).setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.snackbar_action).setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }, 500);

                final TextView c_item = findViewById(R.id.cart_item_numbers);

                if (MyVar.getCart_ArrayList() != null)
                    c_item.setText(MyVar.getCart_ArrayList().size() + "");
                else
                    c_item.setText("0");

            }
        });

        // Every add and the minus/plus buttons read this box through get_qty, so it starts at 1.
        edt_qty.setText("1");
        findViewById(R.id.minus_qty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer qty = get_qty(edt_qty);
                // The quantity never goes below 1 through this button, and a box that holds no
                // number becomes 1.
                if (qty > 1) {
                    qty--;
                }
                edt_qty.setText(qty.toString());
            }
        });

        findViewById(R.id.add_qty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer qty = get_qty(edt_qty);
                // Text that is not a number counts as 1, so a tap on plus then shows 2.
                qty++;
                edt_qty.setText(qty.toString());
            }
        });


        findViewById(R.id.preview_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CartActivity.class).putExtra("is_bottom_hide", "true"));
            }
        });

        hiddenPanel = findViewById(R.id.hidden_panel_content);

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemDetailActivity.super.onBackPressed();
            }
        });

        // Same merge as the confirm button, but with no img_strs check. If the details have not
        // loaded, the failure is caught below and shown as the loading toast. A stored quantity
        // that is not a number also ends up there.
        findViewById(R.id.addtocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (cartModels.size() != 0) {
                        int status = 0;
                        for (int i = 0; i < cartModels.size(); i++) {
                            if (cartModels.get(i).getItem_id().equals(itemid)) {
                                int qty = Integer.parseInt(cartModels.get(i).getQty());
                                Integer qty_added = get_qty(edt_qty);
                                qty += qty_added;
                                cartModels.get(i).setQty(qty + "");
                                status = 1;
                            }
                        }
                        if (status == 0) {
                            cartModels.add(new CartModel(itemid, itemname_str, sku, discount_price_str, get_qty(edt_qty) + "", price_str, discount_pc_str, MyVar.getRootUrl() + "storage" +
                                    img_strs[0]));
                        }
                    } else {

                        cartModels.add(new CartModel(itemid, itemname_str, sku, discount_price_str, get_qty(edt_qty) + "", price_str, discount_pc_str, MyVar.getRootUrl() + "storage" +
                                img_strs[0]));
                    }
                    MyVar.setCart_ArrayList(cartModels);
                    findViewById(R.id.snackbar_action).setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.snackbar_action).setVisibility(View.GONE);
                        }
                    }, 2000);
                    final TextView c_item = findViewById(R.id.cart_item_numbers);

                    if (MyVar.getCart_ArrayList() != null)
                        c_item.setText(MyVar.getCart_ArrayList().size() + "");
                    else
                        c_item.setText("0");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Loading... Please try again", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes every activity in this task, then starts MainActivity as a new root.
                finishAffinity();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();

            }
        });


        findViewById(R.id.categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), CategoryActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtra("is_bottom_hide", "true");
                startActivity(i);

            }
        });


        carouselView = findViewById(R.id.carouselView);


        // Makes the carousel square-ish: full screen width and 100 px shorter. For example, a 1080
        // px wide display gives 1080 x 980.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.width = width;
        parms.height = width - 100;
        carouselView.setLayoutParams(parms);

    }


    // the quantity in the box, or 1 when the box holds no number
    private int get_qty(EditText edt_qty) {
        try {
            // Integer.parseInt accepts "0" and negative numbers, so those are returned as they
            // are. Only text that fails to parse, such as empty, letters or a value beyond int
            // range, falls back to 1.
            return Integer.parseInt(edt_qty.getText().toString());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void get_related_products() {


        // Posts a check that runs 30 s after the request is sent, whatever the request's outcome.
        // It shows a toast only when neither mobile nor Wi-Fi reports CONNECTED at that moment.
        final Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                        (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {

                } else {
                    Toast.makeText(getApplicationContext(), "Sorry," +
                            " slow or bad internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        };
        handler.postDelayed(runnable, (1000 * 30));


        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_product_related_items", new Response.Listener<String>() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onResponse(String response) {


                        outAnimation = new AlphaAnimation(1f, 0f);
                        outAnimation.setDuration(200);

                        // An empty JSON array means there are no related items, so the related
                        // section's visibility is left as it was.
                        if (response.trim().equals("[]"))
                            return;
                        findViewById(R.id.show_shide_related_products).setVisibility(View.VISIBLE);
                        ArrayList<FeaturedProductsModel> featuredProductsModels = new ArrayList<>();
                        try {
                            JSONArray productsarray = new JSONArray(response);
                            // If a JSONException is thrown part way through, the items parsed so
                            // far are kept and still shown, because the adapter is set after the
                            // catch.
                            for (int i = 0; i < productsarray.length(); i++) {
                                JSONObject object = productsarray.getJSONObject(i);

                                String item_id = object.getString("itemid");
                                String item_name = object.getString("itemname");
                                String price = object.getString("price");
                                String discount_pc = object.getString("discount_pc");
                                String discount_price = object.getString("sellprice");
                                // primary_img is a relative path, joined to the root URL and
                                // "storage" in the same way as the carousel images.
                                String img_url = object.getString("primary_img");
                                String imgurl = MyVar.getRootUrl() + "storage" + img_url;

                                featuredProductsModels.add(new FeaturedProductsModel(item_name, imgurl, price, item_id, discount_pc, discount_price));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        FeaturedProductsRecyclerAdapter recyclerAdapter = new FeaturedProductsRecyclerAdapter(ItemDetailActivity.this, featuredProductsModels);
                        RecyclerView recyclerView = findViewById(R.id.recycler_view);
                        // Horizontal list, in the order the server returned.
                        recyclerView.setLayoutManager(new LinearLayoutManager(ItemDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(recyclerAdapter);


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        outAnimation = new AlphaAnimation(1f, 0f);
                        outAnimation.setDuration(200);
                        findViewById(R.id.progressBarHolder).setAnimation(outAnimation);
                        findViewById(R.id.progressBarHolder).setVisibility(View.GONE);
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                // The server gets the item name and the category name joined by a space as search
                // text, along with the current id, which the server is given so it can leave out
                // the item itself.
                MyData.put("searchtext", itemname_str + " " + categoryname_str);
                MyData.put("current_productid", itemid);
                MyData.put("regionid", new MyVar(getApplicationContext()).getRegion());
                return MyData;
            }

        };

        //Add the request you've created to the request queue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Toggles the bottom panel. Visibility is read from hidden_panel, while the slide animations
     * run on its content view and on imageView7.
     */
    public void slideUpDown(final View view) {
        if (!isPanelShown()) {
            // Show the panel
            findViewById(R.id.hidden_panel).setVisibility(View.VISIBLE);

            Animation bottomUp = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_up);
            findViewById(R.id.imageView7).startAnimation(bottomUp);


            hiddenPanel.startAnimation(bottomUp);
        } else {
            // Hide the Panel
            final Animation slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            findViewById(R.id.imageView7).startAnimation(slideDownAnimation);

            hiddenPanel.startAnimation(slideDownAnimation);

            // The panel is hidden 500 ms later, after the slide-down has started. Until then
            // isPanelShown still returns true, so a second toggle within that time slides down
            // again rather than up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.hidden_panel).setVisibility(View.GONE);
                }
            }, 500);

        }
    }


    @Override
    public void onBackPressed() {
        // The back key first closes an open panel, and only leaves the screen when the panel is
        // already hidden.
        if (isPanelShown()) {

            final Animation slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            findViewById(R.id.imageView7).startAnimation(slideDownAnimation);

            hiddenPanel.startAnimation(slideDownAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.hidden_panel).setVisibility(View.GONE);
                }
            }, 500);

        } else {
            super.onBackPressed();
        }
    }

    private boolean isPanelShown() {
        return findViewById(R.id.hidden_panel).getVisibility() == View.VISIBLE;
    }

    /**
     * True when MyVar holds a user registration id.
     */
    private boolean islogin() {
        MyVar myVar = new MyVar(getApplicationContext());

        if (myVar.getuser_regid() == null) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the badge on return, because another screen such as CartActivity may have
        // changed the shared cart list.
        final TextView c_item = findViewById(R.id.cart_item_numbers);
        if (MyVar.getCart_ArrayList() != null)
            c_item.setText(MyVar.getCart_ArrayList().size() + "");
        else
            c_item.setText("0");


    }

    /**
     * Fades in the progress overlay, then POSTs the item id and region. On success it fills the
     * fields and views and calls get_related_products. On a network error it hides the overlay and
     * shows the error text as a toast.
     */
    private void get_product_item_details() {
        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);


        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_productdetailsbyitemid", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        outAnimation = new AlphaAnimation(1f, 0f);
                        outAnimation.setDuration(200);
                        progressBarHolder.setAnimation(outAnimation);
                        progressBarHolder.setVisibility(View.GONE);

                        try {
                            JSONObject data = new JSONObject(response);

                            itemid_str = data.getString("itemid");
                            categoryid_str = data.getString("categoryid");
                            categoryname_str = data.getString("categoryname");
                            itemname_str = data.getString("itemname");
                            description_str = data.getString("description");
                            price_str = data.getString("price");
                            discount_pc_str = data.getString("discount_pc");
                            discount_price_str = data.getString("sellprice");
                            stock_str = data.getString("stock");
                            sku = data.getString("sku");
                            String imgstr = data.getString("images");
                            // The test is on the whole response text, but split returns the whole
                            // string as one element when images has no semicolon, so both branches
                            // give the same array. For example, "a.jpg;b.jpg" becomes two paths
                            // and "a.jpg" becomes one.
                            if (response.contains(";")) {
                                img_strs = imgstr.split(";");
                            } else {
                                img_strs = new String[1];
                                img_strs[0] = imgstr;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Returns before any view is filled. If this happens on the first
                            // load, img_strs stays null, so the add buttons keep reporting that
                            // loading is still in progress.
                            return;
                        }
                        findViewById(R.id.rs).setVisibility(View.VISIBLE);
                        carouselView.setImageListener(imageListener);
                        // Setting the page count after the listener lets the carousel ask for an
                        // image for each page.
                        carouselView.setPageCount(img_strs.length);
                        final TextView item_name = findViewById(R.id.item_name);
                        final TextView item_name_panel = findViewById(R.id.item_name_panel);
                        final TextView rs = findViewById(R.id.amt);
                        final TextView crs = findViewById(R.id.amt1);
                        final TextView off = findViewById(R.id.discount);
                        final ImageView imageView = findViewById(R.id.img_panel);
                        final TextView rs_panel = findViewById(R.id.amt_panel);
                        findViewById(R.id.qty_parent).setVisibility(View.VISIBLE);

                        item_name.setText(itemname_str);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        // The description dialog fills the screen less a margin. For example, a
                        // 1080 x 2340 display gives 1020 x 2140.
                        int height = displaymetrics.heightPixels - 200;
                        int width = displaymetrics.widthPixels - 60;

                        final Dialog dialog = new Dialog(ItemDetailActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Because the dialog is not cancelable, it is closed only by btn_close,
                        // not by the back key or a touch outside it.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.dialog_product_item_description);
                        dialog.getWindow().setLayout(width, height);

                        ((TextView) (dialog.findViewById(R.id.description))).setText(description_str);

                        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // A description that is only whitespace hides the description row, so the
                        // dialog can never be opened.
                        if (description_str.trim().length() != 0) {

                            findViewById(R.id.desc_parent).setVisibility(View.VISIBLE);
                            findViewById(R.id.on_click_desc).
                                    setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.show();
                                        }
                                    });
                        } else {
                            findViewById(R.id.desc_parent).setVisibility(View.GONE);
                        }

                        item_name_panel.setText(itemname_str);

                        TextView sku_t = findViewById(R.id.item_sku);
                        // The SKU row is shown only when the sku string is not empty.
                        if (sku.length() != 0) {
                            sku_t.setVisibility(View.VISIBLE);
                            sku_t.setText("SKU : " + sku);
                        } else {
                            sku_t.setVisibility(View.GONE);
                        }
                        // discount_pc must be an integer string here, since this parse is outside
                        // the try block. A value of 0 shows the plain price and hides the struck
                        // price and the "% off" label.
                        if (Integer.parseInt(discount_pc_str) == 0) {
                            rs.setText(price_str);
                            rs_panel.setText("\u20B9 " + price_str);
                            crs.setVisibility(View.GONE);
                            off.setVisibility(View.GONE);
                        } else {
                            // With a discount, for example discount_pc "20", price "500" and
                            // sellprice "400", the main and panel amounts show 400, amt1 shows 500
                            // struck through, and the label reads "20% off".
                            crs.setPaintFlags(crs.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            rs.setText(discount_price_str);
                            rs_panel.setText("\u20B9 " + discount_price_str);
                            crs.setText(price_str);
                            off.setText(discount_pc_str + "% off");
                        }

                        // The panel thumbnail uses the first image path. This path is also the one
                        // stored with new cart entries.
                        Glide.with(ItemDetailActivity.this).load(MyVar.getRootUrl() + "storage" +
                                img_strs[0]).
                                placeholder(R.drawable.front).error(R.drawable.front).into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        // Sent only after a successful parse, because its parameters use
                        // itemname_str and categoryname_str.
                        get_related_products();


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBarHolder.setVisibility(View.GONE);
                        // The toast shows the Volley error's text. The overlay is hidden without
                        // the fade used on success.
                        Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("itemid", itemid);
                MyData.put("regionid", new MyVar(getApplicationContext()).getRegion());
                return MyData;
            }

        };

        //Add the request you've created to the request queue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }
}
