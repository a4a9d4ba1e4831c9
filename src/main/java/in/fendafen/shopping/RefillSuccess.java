/*
 * Confirms a successful payment and reports it to the server. onCreate shows the order id and
 * amount from the Intent. update_cartorder then posts the order id, the payment reference and a
 * fixed success status on a background thread, under a modal progress dialog. An HTTP 200 reply
 * empties the shared cart in MyVar; any other outcome shows a dialog whose only button runs the
 * update again. Every exit goes to MainActivity with the earlier screens finished.
 */
package in.fendafen.shopping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.fendafen.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RefillSuccess extends AppCompatActivity {
    String amount,txnid,refno;
    /**
     * HTTP status code of the latest update attempt, written by the background task and read in
     * onPostExecute. It starts at 0 and keeps its last value when an attempt fails before a
     * response arrives.
     */
    int status=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_success);

        txnid=getIntent().getStringExtra("txnid");
        refno=getIntent().getStringExtra("refno");
        amount=getIntent().getStringExtra("amount");
        TextView txt_order=findViewById(R.id.txt_order_id);
        TextView tot_paid_amount=findViewById(R.id.tot_paid_amount);
        txt_order.setText("My Order ID : "+txnid);
        tot_paid_amount.setText("Total Paid Amount : ₹ "+amount);

        // Starts as soon as the screen is built, so the server hears of the payment without any
        // user action.
        update_cartorder();

        findViewById(R.id.gotohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }


    private void update_cartorder()
    {
        // A new instance is created on each call because an AsyncTask can be executed only once;
        // this is what lets Retry run the update again.
        class GetJSON extends AsyncTask<Void, Void, String> {


            private ProgressDialog dialog = new ProgressDialog(RefillSuccess.this);

            @Override
            protected void onPreExecute() {
                this.dialog.setTitle("Loading");
                this.dialog.setMessage("Please Wait...");
                this.dialog.setCancelable(false);
                // Not cancelable, so the user cannot leave the dialog before the request finishes.
                this.dialog.show();

            }

            @Override
            protected void onPostExecute(String result) {

                this.dialog.dismiss();

                // The outcome rests on status alone; the body text in result is not consulted.
                // Example: a network failure before any reply leaves status at 0 on the first try
                // and shows the Retry dialog, and a 500 reply sets 500 with the same result.
                if (status==200) {
                    // Replaces the cart with a fresh empty list, so other screens see no items
                    // after the paid order.
                    MyVar.setCart_ArrayList(new ArrayList<>());
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RefillSuccess.this);
                    // Add the buttons
                    builder.setMessage("Please Try Again .....").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        // Retry re-enters update_cartorder, which shows a new progress dialog and
                        // posts the same three fields again.
                        public void onClick(DialogInterface dialog, int id) {
                            update_cartorder();
                        }
                    });
                    // Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setTitle("Sorry");
                    alertDialog.show();

                }


            }

            @Override
            protected String doInBackground(Void... voids) {

                // Runs off the main thread; every failure, whether in encoding, the network or
                // reading, is caught and becomes a null result.
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("orderid", txnid));
                    params.add(new BasicNameValuePair("paymentrefno", refno));
                    params.add(new BasicNameValuePair("paymentstatus", "success"));

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(MyVar.getRootUrl()+"api/update_cartorder");
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    // The status is recorded before the body is read, so a read failure after a
                    // 200 still counts as success.
                    status = response.getStatusLine().getStatusCode();
                    InputStream inputStream = entity.getContent();
                    // The body is decoded as ISO-8859-1, one byte per character, and joined line
                    // by line with a newline after each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    inputStream.close();
                    return sb.toString();

                } catch (Exception e) {
                    return null;
                }


            }
        }

        GetJSON rd= new GetJSON();
        rd.execute();


    }




    @Override
    public void onBackPressed() {
        finishAffinity();
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
