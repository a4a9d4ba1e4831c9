package in.fendafen.shopping;

import android.os.Bundle;
import android.widget.TextView;

import in.fendafen.R;

/** A cash-on-delivery order the backend did not take: RefillFail's page, with no reference to show. */
public class CODFailurePage extends RefillFail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_ref_id)).setText("Sorry, your order could not be placed");
    }
}
