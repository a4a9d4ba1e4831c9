/*
 * Shows the order id and total passed in as the txnid and amount extras, and empties the shared
 * cart. Both its buttons and the back key lead to a fresh MainActivity.
 */
package in.fendafen.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.fendafen.R;

import java.util.ArrayList;

public class CODSuccessPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_success);

        TextView txt_order = findViewById(R.id.txt_order_id);
        TextView tot_amount = findViewById(R.id.tot_paid_amount);
        txt_order.setText("My Order ID : " + getIntent().getStringExtra("txnid"));
        tot_amount.setText("Total Amount : ₹ " + getIntent().getStringExtra("amount"));
        // The cart is replaced with a new empty list as the page opens, so the ordered items don't
        // remain in it.
        MyVar.setCart_ArrayList(new ArrayList<>());

        View.OnClickListener gotohome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        findViewById(R.id.gotohome).setOnClickListener(gotohome);
        findViewById(R.id.imageView5).setOnClickListener(gotohome);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it with the same affinity, so back
        // from the new MainActivity doesn't lead to the order screens.
        finishAffinity();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
