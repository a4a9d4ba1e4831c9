/*
 * Reports that an order reached a status by joining the order_id and orderstatus extras into one
 * line; for example, order 12 with status Cancelled reads "Order ID : 12 has been Cancelled".
 */
package in.fendafen.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.fendafen.R;

public class CanceledSuccessfully extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canceled_successfully);

        TextView txt_order = findViewById(R.id.txt_order_id);
        txt_order.setText("Order ID : " + getIntent().getStringExtra("order_id") + " has been " + getIntent().getStringExtra("orderstatus"));
        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same default back handling the system back key gets, since this class
                // doesn't override it.
                CanceledSuccessfully.super.onBackPressed();
            }
        });
    }
}
