/*
 * Runs the cash-on-delivery checkout screen: it totals the cart held by MyVar, prefills a shipping
 * form from the saved profile, and posts the order to the server. onCreate reads the delivery
 * mode, location and shipping charge from the launching intent, builds the total and the cartitems
 * string, and wires the submit button. myprofile's response fills the form and sets
 * selectedcountryid and selectedstateid, then calls getCountry and getState, which build the
 * country and state pickers that can change those same fields. On submit the form is validated and
 * postorder sends everything on an AsyncTask, opening the success or failure page depending on the
 * HTTP status it records.
 */
package in.fendafen.shopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import in.fendafen.R;
import in.fendafen.custom.CartModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowActivity extends AppCompatActivity {
    EditText edt_name, edt_email, edt_mobile, edt_address, edt_pincode, edt_street, edt_landmark;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    FrameLayout progressBarHolder;
    ImageView edit_mobile;
    /**
     * Read from MyVar in onCreate; sent both with the profile request and as the user_regid order
     * parameter.
     */
    String user_regid;
    EditText edt_district;
    EditText edt_delivery_mode, edt_delivery_location;
    Dialog stateDialog;
    /**
     * First filled from the profile response, then replaced by the picker dialogs; postorder sends
     * the two ids, while selectedcountryname travels as the cust_state argument.
     */
    String selectedcountryid,selectedcountryname, selectedstatename, selectedstateid;
    EditText edt_alt_mobile;
    /**
     * Copied from the district field just before postorder runs, because doInBackground reads this
     * field instead of taking the value as a parameter.
     */
    String district;
    boolean mobile_is_edittable;

    /**
     * Rebuilt in onCreate from the cart and passed unchanged to postorder as the cartitems
     * parameter.
     */
    String cartitems = "";
    String string = "";

    /**
     * HTTP status of the last order request, written on the background thread and read in
     * onPostExecute; it keeps its previous value, 0 at first, when the request throws before a
     * response arrives.
     */
    int status = 0;
    /**
     * Taken straight from the intent extra and forwarded as shipping_charge; it is never added
     * into the total computed here, and it is null when the extra is absent.
     */
    String shipping_charge;
    /**
     * Sent as the paymentmode parameter; onCreate shows the matching "Cash on Delivery" text in
     * the read-only payment field.
     */
    protected String paymentmode = "COD";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now);

        shipping_charge = getIntent().getStringExtra("shipping_charge");

        EditText edt_payment_mode = findViewById(R.id.edt_payment_mode);
        edt_payment_mode.setText("Cash on Delivery");

        // Both extras are required: toLowerCase and trim are called on them below, so a missing
        // extra throws a NullPointerException in onCreate.
        final String delivery_mode = getIntent().getStringExtra("delivery_mode");
        final String delivery_location = getIntent().getStringExtra("location");



        progressBarHolder = findViewById(R.id.progressBarHolder);
        progressBarHolder.setVisibility(View.GONE);

        edt_delivery_mode = findViewById(R.id.edt_delivery_mode);
        edt_delivery_location = findViewById(R.id.edt_delivery_location);

        final TextInputLayout edt_delivery_location_layout = findViewById(R.id.edt_delivery_location_layout);

        // Mode comparison ignores case; a mode other than these two keeps the hint defined in the
        // layout.
        if(delivery_mode.toLowerCase().equals("self pickup")){
            edt_delivery_location.setHint("Pickup Location");
            edt_delivery_location_layout.setHint("Pickup Location");
        }
        else if(delivery_mode.toLowerCase().equals("home delivery")){
            edt_delivery_location.setHint("Home Location");
            edt_delivery_location_layout.setHint("Home Location");
        }
        edt_delivery_location.setText(delivery_location);
        // A blank location hides the field, but its empty text is still sent as deliverylocation.
        if(delivery_location.trim().length()<=0)
            edt_delivery_location.setVisibility(View.GONE);

        edt_delivery_mode.setText(delivery_mode);


        user_regid = new MyVar(getApplicationContext()).getuser_regid();
        edt_email = findViewById(R.id.email_et);
        edt_name = findViewById(R.id.edt_name);
        edt_mobile = findViewById(R.id.mobile_et);
        edt_address = findViewById(R.id.edt_address);
        edit_mobile = findViewById(R.id.edit_mobile);
        edt_alt_mobile = findViewById(R.id.edt_alt_mobile);
        edt_pincode = findViewById(R.id.edt_pincode);
        edt_street = findViewById(R.id.edt_street);
        edt_landmark = findViewById(R.id.edt_landmark);
        edt_district = findViewById(R.id.edt_district);

        // The profile request is asynchronous, so the form fields and selected ids stay unset
        // until its response arrives.
        myprofile(user_regid);

        // Whole-number total built with Integer.parseInt, so a price, discount or quantity string
        // that is not an integer throws and ends onCreate.
        int total = 0;

        // The discounted price is used only when dis_pc is above zero. Example: one line with
        // price 500, dis_pc 10, dis_price 450 and qty 2 adds 900; a line with dis_pc 0, price 200
        // and qty 1 adds 200, giving 1100.
        for(int i=0; i < MyVar.getCart_ArrayList().size(); i++){
            if(Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc())>0 ){
                total += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
            }else {
                total += Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
            }
        }


        // The fee applies only to home delivery, and only when the subtotal is strictly below the
        // free-delivery threshold. Example: with a threshold of 500 and a fee of 40, a subtotal of
        // 450 becomes 490, while a subtotal of exactly 500 stays 500.
        if(!delivery_mode.toLowerCase().equals("self pickup")) {
            if (delivery_mode.toLowerCase().equals("home delivery")) {
                if (total < Integer.parseInt(new MyVar(getApplicationContext()).getDeliveryFeeCharge())) {
                    total += Integer.parseInt(new MyVar(getApplicationContext()).getDeliveryFeeNormal());
                }
            }
        }

        // One entry per cart line: item id|0|0|price|qty;
        cartitems = "";
        // Example: item 17 at a discounted 450 with qty 2, followed by item 9 at 200 with qty 1,
        // gives "17|0|0|450|2;9|0|0|200|1;", where the last entry also ends with a semicolon.
        for (int i = 0; i < MyVar.getCart_ArrayList().size(); i++) {
            cartitems += MyVar.getCart_ArrayList().get(i).getItem_id() + "|";
            cartitems += "0" + "|";
            cartitems += "0" + "|";
            if (Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc())>0) {
                cartitems += MyVar.getCart_ArrayList().get(i).getDis_price() + "|"; // price
            } else {
                cartitems += MyVar.getCart_ArrayList().get(i).getPrice() + "|"; // price
            }
            cartitems += MyVar.getCart_ArrayList().get(i).getQty() + ";"; // qty
        }

        // Final copy so the click listener below can capture the total; it is fixed at onCreate
        // time and not recomputed on submit.
        final int totalAmount = total;

        // Checks run in this order and the first failing one shows a Snackbar and stops, so only
        // one message is shown per tap.
        findViewById(R.id.submit_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edt_email.getText().toString().trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.content), "Please enter an email !", Snackbar.LENGTH_LONG).show();
                } else if (edt_mobile.getText().toString().trim().length() < 10) {
                    Snackbar.make(findViewById(R.id.content), "Mobile number should be at least 10 digit", Snackbar.LENGTH_LONG).show();
                } else if (!MyVar.isValidEmail(edt_email.getText())) {
                    Snackbar.make(findViewById(R.id.content), "Email is not valid", Snackbar.LENGTH_LONG).show();
                } else if (edt_name.getText().toString().trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.content), "Please enter a name !", Snackbar.LENGTH_LONG).show();
                } else if (edt_pincode.getText().toString().trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.content), "Please enter a pincode !", Snackbar.LENGTH_LONG).show();
                } else if (edt_district.getText().toString().trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.content), "Please enter a district !", Snackbar.LENGTH_LONG).show();
                } else if (edt_district.getText().toString().trim().length() > 100) {
                    Snackbar.make(findViewById(R.id.content), "Maximum character of district is 100 !", Snackbar.LENGTH_LONG).show();
                } else if (selectedcountryid.trim().length() ==0) {
                    Snackbar.make(findViewById(R.id.content), "Please select a country !", Snackbar.LENGTH_LONG).show();
                } else if (selectedstateid.trim().length() ==0) {
                    Snackbar.make(findViewById(R.id.content), "Please select a state !", Snackbar.LENGTH_LONG).show();
                } else if (edt_pincode.getText().toString().trim().length() < 0) {
                    Snackbar.make(findViewById(R.id.content), "Pincode should 6 digit", Snackbar.LENGTH_LONG).show();
                } else if (edt_street.getText().toString().trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.content), "Please enter a street !", Snackbar.LENGTH_LONG).show();
                } else if (edt_landmark.getText().toString().trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.content), "Please enter a landmark !", Snackbar.LENGTH_LONG).show();
                } else {

                    // Must be set before postorder, because the background task reads this field.
                    district = edt_district.getText().toString();

                    // The argument order maps the fields onto server names: cust_city is always an
                    // empty string, selectedcountryname goes in as cust_state, the landmark goes
                    // in as cust_shippingaddress, and the address field is sent separately.
                    postorder(edt_name.getText().toString(),
                            edt_mobile.getText().toString(), edt_alt_mobile.getText().toString(), edt_email.getText().toString(), edt_address.getText().toString(),
                            edt_pincode.getText().toString(), "", selectedcountryname,
                            edt_street.getText().toString(), edt_landmark.getText().toString(),
                            totalAmount + "", edt_delivery_mode.getText().toString().trim(), edt_delivery_location.getText().toString(), cartitems);
                }
            }

        });

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the default back behaviour, which closes this screen without placing an
                // order.
                BuyNowActivity.super.onBackPressed();
            }
        });

    }


    /**
     * Requests the country list without parameters, expecting a JSON array of objects with
     * countryid and countryname, then builds the country picker from it.
     */
    public void getCountry() {

        ProgressDialog load = new ProgressDialog(this);
        load.setMessage("Please wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/get_country",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // When the body is not a JSON array these arrays stay length zero, so the
                        // dialog lists nothing.
                        String[] countryid = new String[0];
                        String[] country = new String[0];

                        try {
                            JSONArray jsonArray = new JSONArray(s);

                            countryid = new String[jsonArray.length()];
                            country = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                countryid[i] = jsonArray.getJSONObject(i).getString("countryid");
                                country[i] = jsonArray.getJSONObject(i).getString("countryname");
                            }

                        } catch (Exception e) {
                        }

                        final EditText editText = findViewById(R.id.edt_country);
                        editText.setFocusable(false);

                        // A profile country id of "0" or empty means none is saved, so the first
                        // listed country becomes the default selection.
                        if (selectedcountryid.equalsIgnoreCase("0") || selectedcountryid.equalsIgnoreCase("") || selectedcountryid==null) {
                            editText.setText(country[0]);
                            selectedcountryid = countryid[0];
                            selectedcountryname = country[0];
                        }
                        //  starting country id set
                        getState(selectedcountryid);

                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyNowActivity.this);
                        builder.setTitle("Select Country");

                        final String[] finalCountryid = countryid;
                        final String[] finalCountry = country;
                        // Passing -1 leaves no item pre-checked. Choosing a country reloads the
                        // state list for it and closes the dialog.
                        builder.setSingleChoiceItems(country, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                selectedcountryid = finalCountryid[i];
                                selectedcountryname = finalCountry[i];
                                editText.setText(selectedcountryname);
                                getState(selectedcountryid);
                                dialog.dismiss();
                            }
                        });
                        // A new dialog is built on every response, and the click listener below is
                        // replaced each time, so the country field always opens the newest list.
                        final AlertDialog alert = builder.create();


                        findViewById(R.id.edt_country).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.show();
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Posts countryid and builds the state picker from a JSON array of objects with stateid and
     * statename, storing the picker in the shared stateDialog field.
     */
    public void getState(final String countryid) {
        ProgressDialog load = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        load.cancel();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/getstates",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // These stay null when the body cannot be parsed.
                        String[] stateidStr = null, statenameStr = null;
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            stateidStr = new String[jsonArray.length()];
                            statenameStr = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                stateidStr[i] = jsonArray.getJSONObject(i).getString("stateid");
                                statenameStr[i] = jsonArray.getJSONObject(i).getString("statename");
                            }

                        } catch (Exception e) {
                        }

                        final EditText editText = findViewById(R.id.edt_state);

                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyNowActivity.this);
                        builder.setTitle("Select State");
                        final String[] finalStatenameStr = statenameStr;
                        final String[] finalStateidStr = stateidStr;
                        builder.setSingleChoiceItems(statenameStr, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                editText.setText(finalStatenameStr[which]);
                                selectedstateid = finalStateidStr[which];
                                selectedstatename = finalStatenameStr[which];

                                // Dismisses through the field rather than the callback's dialog;
                                // both are the same dialog unless a later getState response has
                                // replaced the field.
                                stateDialog.dismiss();

                            }
                        });
                        // Kept in a field so the state field's click listener and the item
                        // callback always refer to the most recently built dialog.
                        stateDialog = builder.create();
                        editText.setFocusable(false);
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                stateDialog.show();
                            }

                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                param.put("countryid", countryid);

                return param;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Parameters arrive in the order used by the submit handler; cust_city is passed an empty
     * string there.
     */
    private void postorder(final String cust_name, final String cust_mobile, final String mobilenoalt, final String cust_email, final String address,
                           final String cust_postal, final String cust_city, final String cust_state,
                           final String cust_street, final String cust_shippingaddress, final String totalamount, final String deliverymode,
                           final String deliverylocation, final String cartitems) {
        // Shared by onPreExecute and onPostExecute, so the dialog opened before the request is the
        // one dismissed after it.
        final ProgressDialog progressDialog = new ProgressDialog(BuyNowActivity.this);

        // Local AsyncTask created and run once per valid submit; onPreExecute and onPostExecute
        // run on the UI thread, doInBackground off it.
        class GetJSON extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                // Touches outside the dialog do not close it while the order is posting.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            protected void onPostExecute(String result) {

                progressDialog.dismiss();
                if (status == 200) {

                    // The reader appends "\n" after every line, so trimming turns the body into a
                    // bare transaction id.
                    String txnid = result.trim();

                    orderPlaced(txnid, totalamount);

                } else {

                    // Any status other than 200, including a left-over 0 when the request threw,
                    // leads to the failure page with the amount.
                    Intent intent = new Intent(getApplicationContext(), CODFailurePage.class);
                    intent.putExtra("amount", "" + totalamount);
                    startActivity(intent);
                    finish();

                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                // Two phases: the first sends the request and records the status, the second reads
                // the body; a failure in the first returns null straight away.
                InputStream is = null;
                String result = null;
                StringBuilder sb = null;

                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("user_regid", user_regid));

                    nameValuePairs.add(new BasicNameValuePair("cust_name", cust_name));
                    nameValuePairs.add(new BasicNameValuePair("cust_mobile", cust_mobile));
                    nameValuePairs.add(new BasicNameValuePair("mobilenoalt", mobilenoalt));
                    nameValuePairs.add(new BasicNameValuePair("cust_email", cust_email));
                    nameValuePairs.add(new BasicNameValuePair("cust_postal", cust_postal));
                    nameValuePairs.add(new BasicNameValuePair("cust_city", cust_city));
                    nameValuePairs.add(new BasicNameValuePair("cust_state", cust_state));
                    nameValuePairs.add(new BasicNameValuePair("cust_street", cust_street));
                    nameValuePairs.add(new BasicNameValuePair("cust_shippingaddress", cust_shippingaddress));
                    nameValuePairs.add(new BasicNameValuePair("totalamount", totalamount));

                    nameValuePairs.add(new BasicNameValuePair("deliverymode", deliverymode));
                    nameValuePairs.add(new BasicNameValuePair("deliverylocation", deliverylocation));
                    // Sent separately from totalamount, which already includes the home-delivery
                    // fee when onCreate added one.
                    nameValuePairs.add(new BasicNameValuePair("shipping_charge", shipping_charge));

                    nameValuePairs.add(new BasicNameValuePair("paymentmode", paymentmode));
                    nameValuePairs.add(new BasicNameValuePair("cartitems", cartitems));

                    nameValuePairs.add(new BasicNameValuePair("address", address));

                    // Ids and district come from activity fields, not from the method's
                    // parameters.
                    nameValuePairs.add(new BasicNameValuePair("countryid", selectedcountryid));
                    nameValuePairs.add(new BasicNameValuePair("stateid", selectedstateid));
                    nameValuePairs.add(new BasicNameValuePair("district", district));

                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(MyVar.getRootUrl() + "api/save_cartorder");
                    // The form body is URL-encoded as UTF-8, so non-ASCII names and addresses are
                    // percent-encoded.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();


                    // Recorded before the body is read, so a 200 status stays set even if reading
                    // the body fails below.
                    status = response.getStatusLine().getStatusCode();

                    is = entity.getContent();

                } catch (Exception e) {
                    return null;
                }

                try {
                    // Decodes the body as ISO-8859-1 through an 8-character buffer, reading it
                    // line by line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    result = sb.toString();
                } catch (Exception e) {
                }
                return result;
            }
        }

        GetJSON getJSON = new GetJSON();
        getJSON.execute();
    }


    /**
     * Opens the success page with the transaction id, a fixed "success" status and the amount,
     * then finishes so Back does not return to the checkout form.
     */
    protected void orderPlaced(String txnid, String totalamount) {
        Intent intent = new Intent(getApplicationContext(), CODSuccessPage.class);
        intent.putExtra("txnid", "" + txnid);
        intent.putExtra("status", "success");
        intent.putExtra("amount", "" + totalamount);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a blocking progress dialog, posts user_regid, and prefills the form from the returned
     * JSON object.
     */
    public void myprofile(final String user_regid) {
        final ProgressDialog load = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        load.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyVar.getRootUrl() + "api/myprofile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        load.cancel();
                        String name = "";
                        String email = "";
                        String mobile = "";
                        String countryname = "";
                        String statename = "";

                        String pincode = "";
                        String districtStr = "";
                        String selectedstateidGet = "";
                        String selectedcountryidGet = "";

                        // org.json's getString throws on a missing key, so one absent key stops
                        // this block and every later key keeps its "" default. Example: without
                        // "district", the stateid and countryid values also stay "".
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            name = jsonObject.getString("name");
                            email = jsonObject.getString("email");
                            mobile = jsonObject.getString("mobile");
                            countryname = jsonObject.getString("country");
                            statename = jsonObject.getString("state_province");
                            districtStr = jsonObject.getString("district");
                            selectedstateidGet = jsonObject.getString("stateid");
                            selectedcountryidGet = jsonObject.getString("countryid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Parsed in its own try block so a missing pincode leaves the other fields
                        // unaffected.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            pincode = jsonObject.getString("pincode");
                        } catch (JSONException e) {
                        }


                        edt_name.setText("" + name.toString());
                        edt_email.setText("" + email.toString());

                        // A JSON null comes back from getString as the text "null", which is
                        // cleared so the email field shows empty.
                        if (edt_email.getText().toString().equalsIgnoreCase("null")) {
                            edt_email.setText("");
                        }
                        edt_mobile.setText("" + mobile.toString());


                        final EditText edt_country = findViewById(R.id.edt_country);
                        edt_country.setText(countryname);


                        edt_district.setText(districtStr);

                        final EditText edt_state = findViewById(R.id.edt_state);
                        edt_state.setText(statename);

                        edt_pincode.setText(pincode);

                        // Set before getCountry runs, because getCountry's response checks
                        // selectedcountryid to decide whether to default to the first country.
                        selectedstateid = selectedstateidGet;
                        selectedcountryid = selectedcountryidGet;
                        selectedcountryname = countryname;

                        // A state id of "0" or empty means none is saved; only the text is
                        // cleared, and the id keeps that value.
                        if (selectedstateid==null || selectedstateid.equalsIgnoreCase("0") || selectedstateid.equalsIgnoreCase("")) {
                            edt_state.setText("");
                        }

                        // The country list is always requested, but states are fetched here only
                        // when a country id is saved.
                        getCountry();
                        if(selectedcountryid != null ) {
                            if (!selectedcountryid.equalsIgnoreCase("0") && !selectedcountryid.equalsIgnoreCase("")) {
                                getState(selectedcountryid);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On error the dialog closes and the form stays empty, with both selected
                        // ids still unset.
                        load.cancel();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                param.put("user_regid", user_regid);
                return param;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }
}
