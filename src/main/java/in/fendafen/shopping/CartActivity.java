/*
 * Shows the cart list kept in MyVar, adds up its line totals, and runs a slide-up checkout panel
 * where the user picks home delivery or self pickup and a payment mode before moving on to one of
 * two order activities. Static fields hold the radio buttons, the chosen modes, the bottom bar and
 * the panel view, so the static slideUpDown can reset and animate the panel for whichever activity
 * is passed in. onCreate sends three Volley POSTs (shipping charge, home-delivery locations,
 * self-pickup locations), wires the listeners, and shows either the cart list or an empty-cart
 * view. Buy Now opens a login fragment when the stored registration id is not numeric, and the
 * checkout panel otherwise. The confirm button checks delivery mode, then location, then payment
 * mode. An "is_bottom_hide" extra of "true" hides the bottom bar and keeps it hidden after panels
 * close.
 */
package in.fendafen.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

import in.fendafen.R;
import in.fendafen.custom.CustomCartListAdapter;
import in.fendafen.payumoney.OnlineBuyNowActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most checkout state is static, so creating another CartActivity replaces the radio buttons,
 * panel view and bottom bar that slideUpDown and the delayed runnables work on.
 */
public class CartActivity extends AppCompatActivity {
    /**
     * Reassigned in onCreate and onResume; the panel open and close paths toggle its visibility
     * and check is_bottom_hide before showing it again.
     */
    public static BottomBar bottomBar;
    /**
     * Content view that slideUpDown animates; it is assigned in onCreate, so slideUpDown must not
     * run before this activity has been created.
     */
    private static View hiddenPanel;
    /**
     * delivery_mode is 0 for none, 1 for home delivery and 2 for self pickup. payment_mode is 0
     * for none, 1 for COD (BuyNowActivity) and 2 for rd_p_um (OnlineBuyNowActivity). hide and
     * slideUpDown set both back to 0.
     */
    public static int delivery_mode, payment_mode;
    /**
     * The buttons are kept exclusive by hand: each click listener checks its own button and
     * unchecks its partner.
     */
    public static RadioButton rd_home_delivery, rd_self_pickup, rd_cod, rd_p_um;
    /**
     * Copied from delivery_mode on confirm and used to pick which location field is checked;
     * neither hide nor slideUpDown resets it.
     */
    public int delivery_mode_location = 0;
    /**
     * Shared by both location dialogs and by confirm; the " " default trims to empty, so the
     * dialogs' OK button copies nothing into a field until a location has been picked.
     */
    public String delivery_mode_str = "", location = " ";
    /**
     * Within this class it is only ever set to true, when the home-delivery location response is
     * "[]". While it is true the home-delivery location row stays hidden and confirm skips the
     * home location check.
     */
    public static boolean is_home_delivery_null;
    /**
     * Number string such as "40" or "0", set by the delivery radio listeners and passed on as the
     * "shipping_charge" extra.
     */
    String shipping_charge;
    private Toast mToastToShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        // Both values are parsed once here and captured by the home-delivery listener, so later
        // changes to the stored strings are not seen by it; parseInt throws NumberFormatException
        // if either is not an integer string.
        final int ShippingCharge = Integer.parseInt(new MyVar(getApplicationContext()).getDeliveryFeeNormal());
        final int ShippingCheckValue = Integer.parseInt(new MyVar(getApplicationContext()).getDeliveryFeeCharge());
        // Asynchronous: the response lands in MyVar after onCreate has already read the fee values
        // above.
        getShippingCharge();
        AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
        builder.setMessage(new MyVar(getApplicationContext()).getuser_regid());
        AlertDialog alert11 = builder.create();


        // Both location requests are asynchronous; until the home-delivery response arrives, the
        // delivery-location dropdown has no click listener, and the same holds for the pickup
        // dropdown.
        get_homedeliverylocation();
        get_selfpickuplocation();


        // hidden_panel starts GONE, so the first slideUpDown call takes the open branch.
        hiddenPanel = findViewById(R.id.hidden_panel_content);
        findViewById(R.id.hidden_panel).setVisibility(View.GONE);

        // Setting a listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the cart list behind it.
        findViewById(R.id.hidden_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        rd_home_delivery = findViewById(R.id.rd_btn_h_d);
        rd_self_pickup = findViewById(R.id.rd_btn_s_p);
        rd_cod = findViewById(R.id.rd_btn_cod);
        rd_p_um = findViewById(R.id.rd_btn_p_um);

        // All three option rows are hidden first, and then the home-delivery row alone is shown as
        // the default layout.
        findViewById(R.id.show_hide_h_d).setVisibility(View.GONE);
        findViewById(R.id.show_hide_s_p).setVisibility(View.GONE);
        findViewById(R.id.show_hide_cod).setVisibility(View.GONE);

        rd_self_pickup.setChecked(false);
        rd_home_delivery.setChecked(false);


        findViewById(R.id.show_hide_h_d).setVisibility(View.VISIBLE);
        findViewById(R.id.show_hide_s_p).setVisibility(View.GONE);

        // Selecting home delivery recomputes the subtotal from the cart, applies the delivery fee
        // rule and records delivery_mode 1.
        rd_home_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd_self_pickup.setChecked(false);
                rd_home_delivery.setChecked(true);

                // The location row is shown only when the server returned some home-delivery
                // locations.
                if (!is_home_delivery_null)
                    findViewById(R.id.show_hide_h_d).setVisibility(View.VISIBLE);
                findViewById(R.id.show_hide_s_p).setVisibility(View.GONE);
                // Each line adds dis_price × qty when dis_pc is positive and price × qty
                // otherwise. Example: price "100", qty "2", dis_pc "0" gives 200, and dis_pc "10",
                // dis_price "90", qty "1" gives 90, so temp is 290. All four fields must be
                // integer strings.
                Integer temp = 0;
                for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
                    // Computed again at each click so that quantity changes made through the list
                    // adapter are included.
                    if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc()) > 0)
                        temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                    else
                        temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                }
                ((TextView) findViewById(R.id.sub_total)).setText(((TextView) findViewById(R.id.total_price)).getText().toString().trim());
                // The fee applies only below the threshold. Example: fee 40, threshold 500 and
                // subtotal 290 show "₹ 40.00" and a total of "₹ 330.00"; a subtotal of 500 or more
                // shows "FREE" and a total equal to the subtotal.
                if (temp < ShippingCheckValue) {
                    ((TextView) findViewById(R.id.shipping_charge)).setText("₹ " + ShippingCharge + ".00");
                    ((TextView) findViewById(R.id.total)).setText("₹ " + (temp + ShippingCharge) + ".00");
                    ((TextView) findViewById(R.id.shipping_charge)).setTextColor(Color.GRAY);
                    shipping_charge = "" + ShippingCharge;
                } else {
                    ((TextView) findViewById(R.id.shipping_charge)).setText("FREE");
                    ((TextView) findViewById(R.id.shipping_charge)).setTextColor(Color.GREEN);
                    ((TextView) findViewById(R.id.total)).setText("₹ " + temp + ".00");
                    shipping_charge = "0";
                }
                // confirm reads this value; it must be non-zero for the order to go ahead.
                delivery_mode = 1;
            }
        });


        // Self pickup is always free of charge: whatever the subtotal, shipping shows "FREE" and
        // shipping_charge is "0".
        rd_self_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd_self_pickup.setChecked(true);
                rd_home_delivery.setChecked(false);
                findViewById(R.id.show_hide_s_p).setVisibility(View.VISIBLE);
                findViewById(R.id.show_hide_h_d).setVisibility(View.GONE);
                Integer temp = 0;
                for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
                    if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc()) > 0)
                        temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                    else
                        temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                }
                ((TextView) findViewById(R.id.sub_total)).setText(((TextView) findViewById(R.id.total_price)).getText().toString().trim());
                ((TextView) findViewById(R.id.shipping_charge)).setText("FREE");
                ((TextView) findViewById(R.id.shipping_charge)).setTextColor(Color.GREEN);
                ((TextView) findViewById(R.id.total)).setText("₹ " + temp + ".00");
                shipping_charge = "0";
                delivery_mode = 2;
            }
        });

        // COD only records payment_mode 1 and leaves the show_hide_cod row as it is.
        rd_cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd_cod.setChecked(true);
                rd_p_um.setChecked(false);
                payment_mode = 1;
            }
        });

        // rd_p_um records payment_mode 2 and also hides the show_hide_cod row.
        rd_p_um.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd_p_um.setChecked(true);
                rd_cod.setChecked(false);
                findViewById(R.id.show_hide_cod).setVisibility(View.GONE);
                payment_mode = 2;
            }
        });


        // The checks run in order: a delivery mode, then a non-blank location for that mode, then
        // a payment mode. Each failure shows a toast and stops before any activity starts.
        findViewById(R.id.confirm_payment_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values other than 0, 1 and 2 match no case, so the previous delivery_mode_str
                // and location are kept.
                switch (delivery_mode) {
                    case 0:
                        Toast.makeText(getApplicationContext(), "Please select delivery mode", Toast.LENGTH_SHORT).show();
                        return;
                    case 1:
                        delivery_mode_str = "Home Delivery";
                        delivery_mode_location = 1;
                        // The field's text replaces whatever the dialog listener last put into
                        // location.
                        location = ((EditText) findViewById(R.id.edt_h_d)).getText().toString();
                        break;
                    case 2:
                        delivery_mode_str = "Self Pickup";
                        delivery_mode_location = 2;
                        location = ((EditText) findViewById(R.id.edt_pickup_location)).getText().toString();

                        break;
                }

                // When is_home_delivery_null is true, home delivery goes ahead with an empty
                // location, since no location row is shown.
                switch (delivery_mode_location) {
                    case 1:
                        if (!is_home_delivery_null)
                            if (((EditText) findViewById(R.id.edt_h_d)).getText().toString().trim().equals("")) {
                                Toast.makeText(getApplicationContext(), "Please select a delivery location", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        break;
                    case 2:
                        if (((EditText) findViewById(R.id.edt_pickup_location)).getText().toString().trim().equals("")) {
                            Toast.makeText(getApplicationContext(), "Please select a pickup location", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                }


                // With payment_mode 0 only a toast is shown. Cases 1 and 2 send the same three
                // extras to different activities, then call hide so the panel is reset for when
                // the user comes back.
                switch (payment_mode) {
                    case 0:
                        Toast.makeText(getApplicationContext(), "Please select payment mode", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        startActivity(new Intent(getApplicationContext(), BuyNowActivity.class)
                                .putExtra("delivery_mode", delivery_mode_str)
                                .putExtra("location", location)
                                .putExtra("shipping_charge", shipping_charge)
                        );
                        hide();
                        break;

                    case 2:
                        startActivity(new Intent(getApplicationContext(), OnlineBuyNowActivity.class)
                                .putExtra("delivery_mode", delivery_mode_str)
                                .putExtra("location", location)
                                .putExtra("shipping_charge", shipping_charge)
                        );
                        hide();
                        break;
                }
            }
        });


        bottomBar = findViewById(R.id.navigation);

        // The null check comes before equals, so a missing extra keeps the normal layout.
        if (getIntent().getStringExtra("is_bottom_hide") != null)
            if (getIntent().getStringExtra("is_bottom_hide").equals("true")) {
                bottomBar.setVisibility(View.GONE);
                findViewById(R.id.imageView5).setVisibility(View.VISIBLE);
                // Calls the superclass back handler directly, which skips this class's override
                // and its panel-closing steps.
                findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartActivity.super.onBackPressed();
                    }
                });
                // setPadding and the layout height take raw pixels, so 150 means 150 px whatever
                // the screen density.
                findViewById(R.id.paddinglayout).setPadding(0, 150, 0, 150);
                findViewById(R.id.hide_show_panel).setPadding(0, 0, 0, 0);
                findViewById(R.id.hide_show_panel).getLayoutParams().height = 150;
            }

        bottomBar.setDefaultTab(R.id.navigation_cart);

        // The cart tab has no case here, so selecting it again does nothing; every other tab opens
        // its activity and finishes this one.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.navigation_account:

                        startActivity(new Intent(CartActivity.this, ProfileActivity.class));
                        finish();
                        break;
                    case R.id.navigation_categories:
                        startActivity(new Intent(CartActivity.this, CategoryActivity.class));
                        finish();
                        break;
                    case R.id.navigation_home:

                        startActivity(new Intent(CartActivity.this, MainActivity.class));
                        finish();
                        break;


                }
            }
        });

        //Count Badge
        BottomBarTab cart_badge;
        // The badge shows the number of cart entries, not the total quantity, and 0 when the list
        // is null.
        cart_badge = bottomBar.getTabWithId(R.id.navigation_cart);
        if (MyVar.getCart_ArrayList() != null)
            cart_badge.setBadgeCount(MyVar.getCart_ArrayList().size());
        else
            cart_badge.setBadgeCount(0);

        // Shown only with an empty cart. It finishes this task's activities and opens MainActivity
        // with CLEAR_TOP.
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                finish();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


        // A null list and an empty list both lead to the empty-cart view; only a non-empty list
        // builds the adapter and the checkout controls.
        if (MyVar.getCart_ArrayList() != null) {
            if (MyVar.getCart_ArrayList().size() != 0) {
                {
                    findViewById(R.id.hide_show_panel).setVisibility(View.VISIBLE);
                    findViewById(R.id.hide_view_cart).setVisibility(View.GONE);
                    findViewById(R.id.button2).setVisibility(View.GONE);

                    // The adapter is given the shared MyVar list itself, not a separate list.
                    CustomCartListAdapter customCartListAdapter = new CustomCartListAdapter(MyVar.getCart_ArrayList(), CartActivity.this);
                    ListView lv = findViewById(R.id.list_view_cart);
                    lv.setAdapter(customCartListAdapter);

                    /*Cart Button Update*/
                    TextView btn_buy_now = findViewById(R.id.btn_buy_now);
                    // The count in the label is the number of entries at creation time and is not
                    // refreshed when the list changes.
                    btn_buy_now.setText("Buy Now (" + MyVar.getCart_ArrayList().size() + ")");

                    // This sum, using the same rule as the delivery listeners, fills total_price;
                    // the delivery listeners and slideUpDown later copy that text into sub_total.
                    Integer temp = 0;
                    for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
                        if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc()) > 0)
                            temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                        else
                            temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                    }

                    btn_buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A registration id that is not numeric counts as logged out: the
                            // login panel slides up and a new LoginFragment replaces whatever
                            // login_panel holds.
                            if (!islogin()) {

                                loginslideUpDown();

                                LoginFragment loginfragment = new LoginFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.login_panel, loginfragment);
                                fragmentTransaction.commit();
                            } else {
                                // Called through the static method with this activity, since the
                                // panel state is static.
                                CartActivity.slideUpDown(CartActivity.this);
                                Integer temp = 0;
                                for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
                                    if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc()) > 0)
                                        temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                                    else
                                        temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                                }
                            }
                        }
                    });


                    ((TextView) findViewById(R.id.total_price)).setText("₹ " + temp + ".00");


                }
            } else {
                // An empty list hides the checkout block and shows the empty-cart view together
                // with the button back to MainActivity.
                findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                findViewById(R.id.button2).setVisibility(View.VISIBLE);
                findViewById(R.id.hide_show_panel).setVisibility(View.GONE);

            }
        } else {
            findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
            findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
            findViewById(R.id.button2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the badge on every return, since the cart may have changed in another screen, and
     * applies the is_bottom_hide layout again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Count Badge
        BottomBarTab cart_badge;
        // This uses the static bottomBar from before the reassignment below; for the same activity
        // both refer to the navigation view.
        cart_badge = bottomBar.getTabWithId(R.id.navigation_cart);
        if (MyVar.getCart_ArrayList() != null)
            cart_badge.setBadgeCount(MyVar.getCart_ArrayList().size());
        else
            cart_badge.setBadgeCount(0);


        bottomBar = findViewById(R.id.navigation);
        if (getIntent().getStringExtra("is_bottom_hide") != null)
            if (getIntent().getStringExtra("is_bottom_hide").equals("true")) {
                bottomBar.setVisibility(View.GONE);
                findViewById(R.id.imageView5).setVisibility(View.VISIBLE);
                findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartActivity.super.onBackPressed();
                    }
                });
                findViewById(R.id.paddinglayout).setPadding(0, 150, 0, 150);
                findViewById(R.id.hide_show_panel).setPadding(0, 0, 0, 0);
                findViewById(R.id.hide_show_panel).getLayoutParams().height = 150;
            }
    }

    /**
     * Resets both modes, the radio buttons and both location fields, then hides the panel at once
     * without animation. Unlike the animated close paths, it shows the bottom bar without checking
     * is_bottom_hide.
     */
    public void hide() {
        findViewById(R.id.show_hide_h_d).setVisibility(View.GONE);
        findViewById(R.id.show_hide_s_p).setVisibility(View.GONE);

        rd_self_pickup.setChecked(false);
        rd_home_delivery.setChecked(false);
        rd_cod.setChecked(false);
        rd_p_um.setChecked(false);
        delivery_mode = 0;
        payment_mode = 0;

        ((EditText) findViewById(R.id.edt_pickup_location)).setText("");
        ((EditText) findViewById(R.id.edt_h_d)).setText("");
        findViewById(R.id.hidden_panel).setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the checkout panel of the given activity. Before opening or closing, it resets the
     * selections, hides or shows options by the MyVar flags, and relabels home delivery with its
     * fee. It works through the static fields, so the activity passed in must be the one whose
     * onCreate set them.
     */
    public static void slideUpDown(final Activity activity) {

        rd_self_pickup.setChecked(false);
        rd_home_delivery.setChecked(false);
        rd_cod.setChecked(false);
        rd_p_um.setChecked(false);
        delivery_mode = 0;
        payment_mode = 0;

        ((EditText) activity.findViewById(R.id.edt_pickup_location)).setText("");
        ((EditText) activity.findViewById(R.id.edt_h_d)).setText("");
        // Self pickup is hidden when it is disabled; this method never makes it visible again.
        if(!new MyVar(activity).isSelfPickup())
            activity.findViewById(R.id.rd_btn_s_p).setVisibility(View.GONE);

        activity.findViewById(R.id.show_hide_h_d).setVisibility(View.GONE);
        activity.findViewById(R.id.show_hide_s_p).setVisibility(View.GONE);

        activity.findViewById(R.id.show_hide_cod).setVisibility(View.GONE);



        rd_self_pickup.setChecked(false);
        rd_home_delivery.setChecked(false);

        if(!new MyVar(activity).isCOD())
            rd_cod.setVisibility(View.GONE);
        else
            rd_cod.setVisibility(View.VISIBLE);


        Integer ShippingCharge = Integer.parseInt(new MyVar(activity).getDeliveryFeeNormal());
        Integer ShippingCheckValue = Integer.parseInt(new MyVar(activity).getDeliveryFeeCharge());

        // The home-delivery label shows the fee that would apply: with fee 40, threshold 500 and
        // subtotal 290 it reads "Home Delivery : ₹ 40.00", and at 500 or more "₹ 0.00".
        if(!new MyVar(activity).isHomeDelivery())
            rd_home_delivery.setVisibility(View.GONE);
        else
        {
            Integer temp = 0;
            for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
                if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc()) > 0)
                    temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                else
                    temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
            }

            if (temp < Integer.parseInt(new MyVar(activity).getDeliveryFeeCharge())) {
                rd_home_delivery.setText("Home Delivery : ₹ "+new MyVar(activity).getDeliveryFeeNormal()+".00");
            } else {
                rd_home_delivery.setText("Home Delivery : ₹ 0.00");
            }
        }

        // Re-shows the home-delivery location row hidden a few lines above, unless no
        // home-delivery locations exist.
        if (!is_home_delivery_null)
            activity.findViewById(R.id.show_hide_h_d).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.show_hide_s_p).setVisibility(View.GONE);


        // delivery_mode and payment_mode are cleared again here, so opening the panel always
        // starts with nothing selected.
        rd_p_um.setChecked(false);
        payment_mode = 0;
        delivery_mode = 0;
        Integer temp = 0;
        for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
            if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc()) > 0)
                temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
            else
                temp += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
        }
        ((TextView) activity.findViewById(R.id.sub_total)).setText(((TextView) activity.findViewById(R.id.total_price)).getText().toString().trim());
                ((TextView) activity.findViewById(R.id.total)).setText("₹ " + (temp + Integer.parseInt(new MyVar(activity).getDeliveryFeeNormal())) + ".00");
                ((TextView) activity.findViewById(R.id.shipping_charge)).setText("₹ 0.00");
                ((TextView) activity.findViewById(R.id.total)).setText("₹ " + (temp + 0) + ".00");
                ((TextView) activity.findViewById(R.id.shipping_charge)).setTextColor(Color.GRAY);


        // The arrow calls this method again, which takes the close branch while the panel is
        // visible.
        activity.findViewById(R.id.imageView7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUpDown(activity);
            }
        });


        // Panel visibility chooses the direction. Opening makes the panel visible first so its
        // animation can play, animates the arrow and the content upward, and hides the bottom bar.
        if (!isPaymentPanelShown(activity)) {
            activity.findViewById(R.id.hidden_panel).setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(activity,
                    R.anim.bottom_up);

            activity.findViewById(R.id.imageView7).startAnimation(bottomUp);
            hiddenPanel.startAnimation(bottomUp);
            bottomBar.setVisibility(View.GONE);
        } else {
            Animation bottomDown = AnimationUtils.loadAnimation(activity,
                    R.anim.bottom_down);
            activity.findViewById(R.id.imageView7).startAnimation(bottomDown);
            hiddenPanel.startAnimation(bottomDown);

            // The panel is made GONE only after 500 ms so the slide-down animation can play. The
            // bottom bar comes back at once unless is_bottom_hide is "true".
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.findViewById(R.id.hidden_panel).setVisibility(View.GONE);
                }
            }, 500L);
            if (activity.getIntent().getStringExtra("is_bottom_hide") != null)
                if (activity.getIntent().getStringExtra("is_bottom_hide").equals("true")) {
                    return;
                }
            bottomBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Posts to api/is_cod_active and stores the flag in MyVar: "0" disables COD and any other
     * integer enables it. A non-integer body makes Integer.valueOf throw NumberFormatException.
     * Network errors are ignored and leave the flag unchanged.
     */
    public void is_COD_active() {
        RequestQueue MyRequestQueue = Volley.newRequestQueue(CartActivity.this);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                MyVar.getRootUrl() + "api/is_cod_active", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                MyVar myVar = new MyVar(getApplicationContext());

                if (Integer.valueOf(response) == 0) {
                    myVar.setCOD(false);
                } else {
                    myVar.setCOD(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Toggles the login panel with the same up and down animations as the checkout panel; on
     * close, the 500 ms delay hides it and then restores the bottom bar unless is_bottom_hide is
     * "true".
     */
    public void loginslideUpDown() {
        if (!isLoginPanelShown()) {
            findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_up);
            findViewById(R.id.login_panel).startAnimation(bottomUp);
        } else {
            Animation bottomDown = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_down);
            findViewById(R.id.login_panel).startAnimation(bottomDown);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    findViewById(R.id.login_panel).setVisibility(View.GONE);
                    if (getIntent().getStringExtra("is_bottom_hide") != null)
                        if (getIntent().getStringExtra("is_bottom_hide").equals("true"))
                            return;
                    bottomBar.setVisibility(View.VISIBLE);

                }
            }, 500L);
        }
    }

    /**
     * Back closes the login panel first, then the checkout panel, and only when neither is visible
     * does it leave the screen. Closing the login panel this way does not restore the bottom bar.
     */
    @Override
    public void onBackPressed() {
        if (isLoginPanelShown()) {
            Animation bottomDown = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_down);
            findViewById(R.id.login_panel).startAnimation(bottomDown);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    findViewById(R.id.login_panel).setVisibility(View.GONE);
                }
            }, 500L);


        } else if (isPaymentPanelShown(CartActivity.this)) {
            Animation bottomDown = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_down);
            findViewById(R.id.hidden_panel).startAnimation(bottomDown);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    findViewById(R.id.hidden_panel).setVisibility(View.GONE);
                    if (getIntent().getStringExtra("is_bottom_hide") != null)
                        if (getIntent().getStringExtra("is_bottom_hide").equals("true"))
                            return;
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }, 500L);

        } else {
            super.onBackPressed();

        }
    }

    /**
     * Posts the region id from MyVar to api/get_selfpickuplocation and expects a JSON array of
     * objects with "pickupid" and "pickuplocation". If parsing fails, a toast shows the exception
     * and the dropdown still gets a listener for whatever names were read before the failure.
     */
    private void get_selfpickuplocation() {
        RequestQueue MyRequestQueue = Volley.newRequestQueue(CartActivity.this);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                MyVar.getRootUrl() + "api/get_selfpickuplocation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String id[] = new String[0];
                String[] location_name = new String[0];

                try {

                    JSONArray jsn = new JSONArray(response);
                    id = new String[jsn.length()];
                    location_name = new String[jsn.length()];

                    for (int i = 0; i < jsn.length(); i++) {

                        JSONObject object = jsn.getJSONObject(i);

                        id[i] = object.getString("pickupid");
                        location_name[i] = object.getString("pickuplocation");
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }


                final String[] finalLocation_name = location_name;
                // A new dialog and set of radio buttons is built at each click, so an earlier pick
                // is not shown as checked when the dialog opens again.
                findViewById(R.id.self_pickup_dropdown).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                        final Dialog dialog = new Dialog(CartActivity.this);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        // The dialog is the screen width minus 40 px.
                        lp.width = displaymetrics.widthPixels - 40;
                        dialog.getWindow().setAttributes(lp);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_self_home);

                        final RadioGroup radio_region = dialog.findViewById(R.id.radio_region);
                        final int[] temp = {0};
                        for (int i = 0; i < finalLocation_name.length; i++) {
                            RadioButton rdbtn = new RadioButton(CartActivity.this);
                            rdbtn.setText(finalLocation_name[i]);
                            rdbtn.setPadding(15, 0, 0, 0);
                            rdbtn.setTextSize(16);
                            radio_region.addView(rdbtn);
                        }

                        ((TextView) dialog.findViewById(R.id.text)).setText("Select Pickup Location");


                        // The index and text of the checked button are found by scanning the
                        // group's children; the text goes into the activity-wide location field.
                        radio_region.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                int childCount = group.getChildCount();
                                for (int x = 0; x < childCount; x++) {
                                    RadioButton btn = (RadioButton) group.getChildAt(x);
                                    if (btn.getId() == checkedId) {
                                        temp[0] = x;
                                        location = btn.getText().toString();
                                    }
                                }
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Because location is shared, pressing OK without a new pick
                                // copies whatever it last held, from either dialog or from
                                // confirm, into the pickup field.
                                if (location.trim().length() > 0) {
                                    dialog.dismiss();
                                    ((EditText) findViewById(R.id.edt_pickup_location)).setText(location);

                                    // Choosing a pickup location shows COD again when MyVar says
                                    // COD is enabled.
                                    if(new MyVar(getApplicationContext()).isCOD())
                                    rd_cod.setVisibility(View.VISIBLE);
                                } else
                                    dialog.dismiss();
                            }
                        });

                        dialog.show();

                    }
                });


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // The region id is sent as a form parameter named "regionid".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("regionid", new MyVar(getApplicationContext()).getRegion());
                return MyData;
            }
        };
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Posts to api/get_homedeliverylocation with no parameters and expects a JSON array of objects
     * with "homeid" and "homedeliverylocation". A parse failure is ignored and leaves an empty
     * list or the names read so far.
     */
    private void get_homedeliverylocation() {

        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                MyVar.getRootUrl() + "api/get_homedeliverylocation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String id[] = new String[0];
                String[] location_name = new String[0];
                try {

                    JSONArray jsn = new JSONArray(response);
                    id = new String[jsn.length()];
                    location_name = new String[jsn.length()];

                    for (int i = 0; i < jsn.length(); i++) {

                        JSONObject object = jsn.getJSONObject(i);

                        id[i] = object.getString("homeid");
                        location_name[i] = object.getString("homedeliverylocation");
                    }

                } catch (JSONException e) {
                }

                // Only the exact text "[]", after trimming the ends, counts as no locations; it
                // hides the location row and sets is_home_delivery_null.
                if (response.trim().equals("[]")) {
                    findViewById(R.id.show_hide_h_d).setVisibility(View.GONE);
                    is_home_delivery_null = true;
                }

                final String[] finalLocation_name = location_name;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                // Unlike the pickup dialog, this dialog is built once per response and reused for
                // every dropdown click, so a checked button stays checked between openings.
                final Dialog dialog = new Dialog(CartActivity.this);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = displaymetrics.widthPixels - 40;
                dialog.getWindow().setAttributes(lp);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_self_home);

                final RadioGroup radio_region = dialog.findViewById(R.id.radio_region);
                final int[] temp = {0};
                for (int i = 0; i < finalLocation_name.length; i++) {
                    RadioButton rdbtn = new RadioButton(CartActivity.this);
                    rdbtn.setText(finalLocation_name[i]);
                    rdbtn.setPadding(15, 0, 0, 0);
                    rdbtn.setTextSize(16);
                    radio_region.addView(rdbtn);
                }

                ((TextView) dialog.findViewById(R.id.text)).setText("Select Home Delivery Location");


                radio_region.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int childCount = group.getChildCount();
                        for (int x = 0; x < childCount; x++) {
                            RadioButton btn = (RadioButton) group.getChildAt(x);
                            if (btn.getId() == checkedId) {
                                temp[0] = x;
                                location = btn.getText().toString();
                            }
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (location.trim().length() > 0) {
                            dialog.dismiss();
                            ((EditText) findViewById(R.id.edt_h_d)).setText(location);
                        } else
                            dialog.dismiss();
                    }
                });

                // The dropdown only shows the ready-made dialog; the new listener replaces any set
                // by an earlier response.
                findViewById(R.id.deliver_location_dropdown).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.show();
                    }
                });


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Visibility is the only record of whether the login panel is open, so the delayed hide calls
     * must run for this to turn false.
     */
    private boolean isLoginPanelShown() {
        return findViewById(R.id.login_panel).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes an activity because the static slideUpDown calls it; it is open exactly when
     * hidden_panel is VISIBLE.
     */
    private static boolean isPaymentPanelShown(Activity activity) {
        return activity.findViewById(R.id.hidden_panel).getVisibility() == View.VISIBLE;
    }

    // A numeric registration id means the user is logged in
    private boolean islogin() {
        // Integer.parseInt also throws NumberFormatException for null and for numbers outside the
        // int range, so those ids count as logged out too.
        boolean isnumber = false;
        String user_regid = new MyVar(getApplicationContext()).getuser_regid();
        try {
            int n = Integer.parseInt(user_regid);
            Log.i("", n + " is a number");
            isnumber = true;
        } catch (NumberFormatException e) {
            Log.i("", user_regid + " is not a number");
            isnumber = false;
        }
        return isnumber;
    }

    /**
     * Posts to api/get_shippingcharge and stores the "shipping_charge" and "shipping_checkvalue"
     * strings in MyVar; the fee logic in this class reads getDeliveryFeeNormal and
     * getDeliveryFeeCharge. Parse failures print a stack trace and network errors are only logged.
     */
    private void getShippingCharge() {
        RequestQueue MyRequestQueue = Volley.newRequestQueue(CartActivity.this);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                MyVar.getRootUrl() + "api/get_shippingcharge", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response.trim());
                    MyVar.setShipping_charge(object.getString("shipping_charge"));
                    MyVar.setShipping_check_value(object.getString("shipping_checkvalue"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("", "Error :" + error.toString());
            }
        });
        MyRequestQueue.add(MyStringRequest);
    }


}
