/*
 * A startup screen that decides whether the user must pick a delivery region before MainActivity
 * opens. If MyVar has a non-empty region, it waits three seconds and opens MainActivity. If the
 * region is empty, getRegionList fetches regions, fills seven parallel arrays and shows a dialog
 * of radio buttons that can only be left through OK. OK stores the chosen region's id, name,
 * delivery fees and three "1"/other flags in MyVar before MainActivity starts. A network error
 * opens a dialog whose Retry calls getRegionList again and whose Cancel closes the task.
 */
package in.fendafen.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.fendafen.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * The radio listener sets these fields and the OK handler reads them. region_id stays null
     * until a region is checked, which makes OK refuse to continue.
     */
    String region_id,region_name,deliveryfee_charge,deliveryfee_normal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MyVar myVar=new MyVar(getApplicationContext());
        RelativeLayout mylayout=findViewById(R.id.splash_background);

        mylayout.setBackground(myVar.getSplashImage());
        // Clears MyVar's static have_opened flag on every launch.
        MyVar.setHave_opened(false);

        // An empty stored region means none has been chosen yet, so the region list must be
        // fetched.
        if(myVar.getRegion().equals("")){
            getRegionList();
        }else{

            // After 3000 ms MainActivity opens. finish() removes the splash from the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent myintent=new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(myintent);
                    finish();

                }
            },3000);

        }


    }

    private void getRegionList(){

        // Each call, retries included, builds a new request queue.
        RequestQueue rq= Volley.newRequestQueue(SplashActivity.this);

         // The progress dialog blocks the screen during the fetch. Both the success and error
         // listeners dismiss it.
         final ProgressDialog progressDialog=new ProgressDialog(SplashActivity.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait");
        progressDialog.setCanceledOnTouchOutside(false);
         progressDialog.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST, MyVar.getRootUrl()+"api/getregion", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                final MyVar myVar=new MyVar(getApplicationContext());

                // The arrays start empty so that a response that cannot be parsed as an array
                // still gives a region dialog, just with no options.
                String[] regionid_str=new String[0];
                String[] regionname_str=new String[0];
                String[] deliverycharge_str=new String[0];
                String[] normalamount_str=new String[0];
                String[] is_selfpickup_str=new String[0];
                String[] is_homedelivery_str=new String[0];
                String[] is_cod_str=new String[0];

                try {

                    JSONArray jsonarray = new JSONArray(response);
                    regionid_str=new String[jsonarray.length()];
                    regionname_str=new String[jsonarray.length()];
                    deliverycharge_str=new String[jsonarray.length()];
                    normalamount_str=new String[jsonarray.length()];
                    is_selfpickup_str=new String[jsonarray.length()];
                    is_homedelivery_str=new String[jsonarray.length()];
                    is_cod_str=new String[jsonarray.length()];

                    // Each object fills seven fields at the same index n. That index later matches
                    // the radio button order and selectedstatus. If a key is missing partway, the
                    // catch leaves that entry and later entries null.
                    for(int n = 0; n < jsonarray.length(); n++)
                    {
                        JSONObject object = jsonarray.getJSONObject(n);
                        regionid_str[n]=object.getString("regionid");
                        regionname_str[n]=object.getString("regionname");
                        deliverycharge_str[n]=object.getString("deliveryfee_value");
                        normalamount_str[n]=object.getString("deliveryfee_normal");
                        is_selfpickup_str[n]=object.getString("is_selfpickup");
                        is_homedelivery_str[n]=object.getString("is_homedelivery");
                        is_cod_str[n]=object.getString("is_cod");

                    }

                } catch (Exception e) {
                }

                // The arrays were reassigned inside the try, so these final copies exist to let
                // the anonymous listeners capture them.
                final String[] finalSelfPickups = is_selfpickup_str;
                final String[] finalHomeDeliveries = is_homedelivery_str;
                final String[] finalRegionIds = regionid_str;
                final String[] finalDeliveryFeeNormals = normalamount_str;
                final String[] finalCods = is_cod_str;
                final String[] finalDeliveryFeeValues = deliverycharge_str;

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                final Dialog dialog = new Dialog(SplashActivity.this);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                // Dialog width is screen width minus 40 pixels, e.g. 1080 → 1040.
                lp.width = metrics.widthPixels-40;

                dialog.getWindow().setAttributes(lp);
                // Android requires requestWindowFeature before setContentView, so this call comes
                // first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);

                dialog.setContentView(R.layout.dialog_region);


                RadioGroup radioGroup=dialog.findViewById(R.id.radio_region);

                RadioButton[] radioButton = new RadioButton[regionname_str.length];
                // A one-element array lets the radio listener write the chosen index, since
                // captured locals must be final.
                int selectedstatus[]=new int[1];
                selectedstatus[0]=0;

                for (int i = 0; i < regionname_str.length; i++) {

                    // Buttons are added in array order, so child i of the group is meant to line
                    // up with region i.
                    radioButton[i] = new RadioButton(SplashActivity.this);

                    radioButton[i].setText(regionname_str[i]);
                    radioButton[i].setPadding(15,0,0,0);
                    radioButton[i].setTextSize(16);
                    radioGroup.addView(radioButton[i]);

                }

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                        // Finds the child whose id is checkedId and uses its position i to read
                        // the matching region's id and fees.
                        int count = radioGroup.getChildCount();
                        for (int i = 0; i < count; i++) {

                            RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);

                            if (radioButton.getId() == checkedId) {

                                selectedstatus[0]=i;
                                region_id=finalRegionIds[i];
                                region_name=radioButton.getText().toString();
                                deliveryfee_normal=finalDeliveryFeeNormals[i];
                                deliveryfee_charge=finalDeliveryFeeValues[i];
                            }
                        }
                    }
                });


                // The dialog cannot be dismissed by back or an outside touch, so a region must be
                // confirmed through OK.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });

                // Cancel is hidden, which leaves OK as the only way out of the dialog.
                dialog.findViewById(R.id.cancel).setVisibility(View.GONE);

                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // region_id is non-null only after a radio button was checked.
                        if(region_id!=null) {

                            dialog.dismiss();

                            myVar.setRegion(region_id);
                            myVar.setRegionName(region_name);
                            myVar.setDeliveryFeeCharge(deliveryfee_charge);
                            myVar.setDeliveryFeeNormal(deliveryfee_normal);
                            // Each capability flag is true only when the region's value is "1"
                            // (compared ignoring case). selectedstatus[0] points to the same
                            // region as region_id.
                            if(finalSelfPickups[selectedstatus[0]].equalsIgnoreCase("1") ){
                                myVar.setSelfPickup(true);
                            }else{
                                myVar.setSelfPickup(false);
                            }

                            if(finalHomeDeliveries[selectedstatus[0]].equalsIgnoreCase("1") ){
                                myVar.setHomeDelivery(true);
                            }else{
                                myVar.setHomeDelivery(false);
                            }

                            if(finalCods[selectedstatus[0]].equalsIgnoreCase("1") ){
                                myVar.setCOD(true);
                            }else{
                                myVar.setCOD(false);
                            }

                            // finish() keeps the splash out of the back stack once the region is
                            // saved.
                            Intent myintent = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
                            startActivity(myintent);
                            finish();

                        } else {

                            Toast.makeText(getApplicationContext(), "Please select a region to continue", Toast.LENGTH_LONG).show();

                        }

                    }
                });
                dialog.show();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows a retry prompt for any Volley error, timeouts included.
                progressDialog.dismiss();

                final Dialog dialog =new Dialog(SplashActivity.this);
                dialog.setContentView(R.layout.dialog_areyousure);

                ((TextView)dialog.findViewById(R.id.title)).setText("Sorry");
                ((TextView)dialog.findViewById(R.id.common)).setText("Please check your internet connection and try again !");
                ((TextView)dialog.findViewById(R.id.ok)).setText("Retry");
                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Retry runs the whole fetch again, with a new queue and a new progress
                        // dialog.
                        getRegionList();
                    }
                });

                ((TextView)dialog.findViewById(R.id.cancel)).setText("Cancel");
                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // finishAffinity closes this activity and every activity below it in the
                        // task.
                        finishAffinity();

                    }
                });



                dialog.show();
                // These flags still apply after show(), so the prompt can only be left by Retry or
                // Cancel.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);


            }
        });

        // Initial timeout is 30000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(stringRequest);


    }


}
