/*
 * A login form shown in ProfileActivity's login panel. Once both fields are filled, it posts the
 * trimmed mobile number and the password to api/login. It stores the returned user id, name and
 * email through MyVar, then hides the panel and recreates the host activity so that it redraws as
 * logged in.
 */
package in.fendafen.shopping;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;

import in.fendafen.R;
import in.fendafen.common.VolleyResponseListener;
import in.fendafen.common.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        final EditText edt_mobile = view.findViewById(R.id.edt_login_mobile);
        final EditText edt_password = view.findViewById(R.id.edt_login_password);

        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is captured at tap time because the response callbacks below still
                // need it after the request returns.
                final Activity activity = getActivity();
                // The mobile number is trimmed for both the check and the request, but the
                // password is used as typed, so a password made of spaces passes.
                if (edt_mobile.getText().toString().trim().length() == 0 || edt_password.getText().toString().length() == 0) {
                    Toast.makeText(activity, "Please enter your mobile number and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("mobile", edt_mobile.getText().toString().trim());
                params.put("password", edt_password.getText().toString());
                VolleyUtils.POST_METHOD(activity, MyVar.getRootUrl() + "api/login", params, new VolleyResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject user = new JSONObject(response);
                            // Any response that is not a JSON object with user_regid, name and
                            // email lands in the catch below and is reported as wrong credentials.
                            MyVar myVar = new MyVar(activity.getApplicationContext());
                            myVar.setuser_regid(user.getString("user_regid"));
                            myVar.setName(user.getString("name"));
                            myVar.setEmail(user.getString("email"));
                            // the screen under the panel starts again, now logged in
                            activity.findViewById(R.id.login_panel).setVisibility(View.GONE);
                            activity.recreate();
                        } catch (JSONException e) {
                            Toast.makeText(activity, "Login failed: wrong mobile number or password", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError message) {
                        // Network or server errors from Volley come here instead and get a generic
                        // message.
                        Toast.makeText(activity, "Sorry, Request Failed !", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        return view;
    }
}
