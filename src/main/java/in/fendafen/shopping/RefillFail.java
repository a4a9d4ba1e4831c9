/*
 * Shows a failed payment's reference id and amount from the Intent extras and offers only one way
 * on: the home button, the toolbar image and the back key all end this task's stack and open
 * MainActivity.
 */
package in.fendafen.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.fendafen.R;

public class RefillFail extends AppCompatActivity {
    String amount,txnid,refno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_fail);

        txnid=getIntent().getStringExtra("txnid");
        refno=getIntent().getStringExtra("refno");
        amount=getIntent().getStringExtra("amount");
        TextView txt_ref_id=findViewById(R.id.txt_ref_id);
        TextView tot_paid_amount=findViewById(R.id.tot_paid_amount);
        txt_ref_id.setText("My Reference ID : "+txnid);
        // The amount is shown exactly as passed in the extra, with a rupee sign in front; no
        // formatting is applied.
        tot_paid_amount.setText("Total Amount : ₹ "+amount );


        findViewById(R.id.gotohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those beneath it in the task that share
                // its affinity, so back cannot return to the payment screens.
                finishAffinity();
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP reuses an existing MainActivity in the task and finishes any
                // activities above it, instead of stacking a new copy.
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

    @Override
    public void onBackPressed() {
        finishAffinity();
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
