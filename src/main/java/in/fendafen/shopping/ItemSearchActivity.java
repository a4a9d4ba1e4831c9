/*
 * Shows the item search layout only, with no listeners or data loading in this activity.
 */
package in.fendafen.shopping;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.fendafen.R;

public class ItemSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_search);
    }
}
