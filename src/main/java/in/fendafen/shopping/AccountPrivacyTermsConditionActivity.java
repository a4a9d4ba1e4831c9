/*
 * Displays the privacy and terms text: onCreate POSTs to api/privacy_tnc, wraps the returned
 * markup in an html and body shell and loads it into a WebView. On failure it hides the progress
 * overlay, logs the error and shows a retry toast. The back arrow closes the screen.
 */
package in.fendafen.shopping;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.fendafen.R;

public class AccountPrivacyTermsConditionActivity extends AppCompatActivity {

    private static final String TAG = AccountFAQActivity.class.getName();
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Built when the activity instance is created, from the root URL MyVar reports at that time.
     */
    String url=MyVar.getRootUrl()+"api/privacy_tnc";
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    FrameLayout progressBarHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_privacy_terms_condition);

        progressBarHolder=findViewById(R.id.progressBarHolder);

        WebView faq_wb=findViewById(R.id.privacy_tnc_webview);

        // Uses its own new queue per activity rather than the shared VolleySingleton queue.
        mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        inAnimation = new AlphaAnimation(0f, 1f);
                        inAnimation.setDuration(200);
                        progressBarHolder.setAnimation(outAnimation);
                        // The overlay is hidden as soon as any response arrives.
                        progressBarHolder.setVisibility(View.GONE);

                        // The response is treated as body content and wrapped in minimal html tags
                        // before display.
                        String head = "<html><body>";
                        String tail = "</body></html>";
                        String all = head + response + tail;
                        // Passing null as the encoding leaves the data unencoded; the charset is
                        // declared in the MIME type.
                        faq_wb.loadData(all, "text/html; charset=UTF-8", null);
                        
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                inAnimation = new AlphaAnimation(0f, 1f);
                inAnimation.setDuration(200);
                progressBarHolder.setAnimation(outAnimation);
                progressBarHolder.setVisibility(View.GONE);
                Log.i(TAG, "Error :" + volleyError.toString());
                // Uses the application context so the toast does not depend on this activity's
                // window.
                Toast.makeText(getApplicationContext(), "Sorry, Please try again !", Toast.LENGTH_LONG).show();
            }});
        mRequestQueue.add(mStringRequest);

        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountPrivacyTermsConditionActivity.super.onBackPressed();
            }
        });

    }

}
