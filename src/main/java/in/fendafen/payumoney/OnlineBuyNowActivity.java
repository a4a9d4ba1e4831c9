/*
 * Runs the inherited order form with the payment mode set to Online. Once the parent reports a
 * placed order, it charges the total through PayUmoney and opens the success or failure page.
 */
package in.fendafen.payumoney;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.payumoney.PayUmoney;

import in.fendafen.R;
import in.fendafen.shopping.BuyNowActivity;
import in.fendafen.shopping.MyVar;
import in.fendafen.shopping.RefillFail;
import in.fendafen.shopping.RefillSuccess;

/** BuyNowActivity's order form, paid online: the saved order's total goes to the payment gateway. */
public class OnlineBuyNowActivity extends BuyNowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the mode is already in place while the inherited
        // setup runs.
        paymentmode = "Online";
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.edt_payment_mode)).setText("Online");
    }

    @Override
    protected void orderPlaced(String txnid, String totalamount) {
        String refno = PayUmoney.pay(MyVar.getMerchant_key(), MyVar.getMerchant_id(), txnid, totalamount);
        // A null reference from the gateway counts as a failed payment. Either page gets the
        // transaction id, the reference and the amount.
        Intent intent = new Intent(getApplicationContext(), refno != null ? RefillSuccess.class : RefillFail.class);
        intent.putExtra("txnid", txnid);
        intent.putExtra("refno", refno);
        intent.putExtra("amount", totalamount);
        startActivity(intent);
        finish();
    }
}
