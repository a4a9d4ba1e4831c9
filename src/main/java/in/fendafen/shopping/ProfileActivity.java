/*
 * An account screen whose content depends on whether MyVar holds a user id. A guest sees the login
 * button, which slides LoginFragment up in the login panel; a logged-in user sees their name and a
 * logout button. Five rows open the account sub-screens through open, and the bottom bar uses
 * CategoryActivity's tabListener.
 */
package in.fendafen.shopping;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.roughike.bottombar.BottomBar;

import in.fendafen.R;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        final MyVar myVar = new MyVar(getApplicationContext());
        // An empty stored user id is treated as a guest. LoginFragment fills the id on a
        // successful login and recreates this screen, which then takes the other branch.
        if (myVar.getuser_regid().equals("")) {
            ((TextView) findViewById(R.id.profile_name)).setText("Welcome, Guest");
            findViewById(R.id.logout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.profile_name)).setText("Welcome, " + myVar.getName());
            findViewById(R.id.login).setVisibility(View.GONE);
        }
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
                findViewById(R.id.login_panel).startAnimation(AnimationUtils.loadAnimation(ProfileActivity.this, R.anim.bottom_up));
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.login_panel, new LoginFragment());
                ft.commit();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After MyVar's saved preferences are cleared, this activity and those beneath it
                // close and SplashActivity starts anew.
                myVar.clearAllSharedPrefs();
                finishAffinity();
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            }
        });
        open(R.id.my_orders, AccountOrdersActivity.class);
        open(R.id.shipping_address, AccountShippingAddressActivity.class);
        open(R.id.privacy_terms, AccountPrivacyTermsConditionActivity.class);
        open(R.id.faq, AccountFAQActivity.class);
        open(R.id.rate_us, AccountRateUsActivity.class);

        BottomBar bottomBar = findViewById(R.id.navigation);
        bottomBar.setDefaultTab(R.id.navigation_account);
        bottomBar.setOnTabSelectListener(CategoryActivity.tabListener(this));
    }

    /**
     * Binds a view so that a tap starts the given screen on top of this one, which means back
     * returns here.
     */
    private void open(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the login panel is open, back only hides it; otherwise back behaves normally.
        if (findViewById(R.id.login_panel).getVisibility() == View.VISIBLE) {
            findViewById(R.id.login_panel).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
