/*
 * Signs a user in with a name and password, and offers links to password recovery, vendor signup
 * and two web pages. The login button runs validate first and only then starts LoginTask, which
 * posts the two fields as JSON to the login endpoint in the background. On a success status,
 * onPostExecute stores the returned profile fields and a login flag in the preferences file named
 * by Constants.PREF, then opens HomeNavigation and closes this screen. Any other status only shows
 * the server's message.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import in.app.booking.constant.Constants;
import in.app.booking.constant.MyFirebaseMessagingService;
import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText ed_name, ed_password;
    /**
     * Opened in onCreate and written by LoginTask.onPostExecute after a successful login.
     */
    SharedPreferences sp;
    TextView privacy_policy_id, t_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ed_name = findViewById(R.id.ed_name);
        ed_password = findViewById(R.id.ed_password);

        sp = getSharedPreferences(Constants.PREF, MODE_PRIVATE);

        privacy_policy_id = findViewById(R.id.privacy_policy_id);
        t_c = findViewById(R.id.t_c);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate stops at the first empty field and shows a snackbar, so no request is
                // sent with a blank name or password.
                if(validate()) {
                    // Order matters: doInBackground reads str[0] as user_email and str[1] as
                    // user_password, so the name field's text is sent under user_email.
                    new LoginTask().execute(ed_name.getText().toString(), ed_password.getText().toString());
                }
            }
        });

        findViewById(R.id.forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
            }
        });

        findViewById(R.id.new_vendor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(getApplicationContext(), NewVendorSignup.class));
            }
        });

        privacy_policy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/privacy-policy.html"));
                startActivity(browserIntent);

            }
        });

        t_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/terms-&-conditions.html"));
                startActivity(browserIntent);

            }
        });

    }

    class LoginTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(Login.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... str) {

            JSONObject json = new JSONObject();
            try {
                MyFirebaseMessagingService.getFcmToken(Login.this);
                json.put("user_email", "" + str[0]);
                json.put("user_password", "" + str[1]);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = "" + json.toString();
            HttpManager httpManager = new HttpManager();
            // The reply string is returned unchanged and handed to onPostExecute on the main
            // thread.
            String json1 = httpManager.makeHttpRequest("https://service.example/app/user_login", data, getApplicationContext());

            return json1;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);
            // Dismissed before parsing, so the dialog closes even when the reply is not valid
            // JSON.
            pdlg.dismiss();
            try {
                JSONObject json = new JSONObject(s);

                // status is compared case-sensitively with success. Anything else falls to the
                // else branch, which only toasts message.
                if (json.getString("status").equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();

                    SharedPreferences.Editor editor = sp.edit();
                    JSONObject jsonObject = json.getJSONObject("data");

                    editor.putString("user_id", "" + jsonObject.getString("user_id"));
                    editor.putString("user_name", "" + jsonObject.getString("user_name"));
                    editor.putString("user_email", "" + jsonObject.getString("user_email"));
                    editor.putString("user_mobile", "" + jsonObject.getString("user_mobile"));
                    editor.putString("user_address", "" + jsonObject.getString("user_address"));
                    editor.putString("user_state", "" + jsonObject.getString("user_state"));
                    // The zip value arrives as user_zip but is stored under the key user_zipcode.
                    editor.putString("user_zipcode", "" + jsonObject.getString("user_zip"));
                    // IS_LOGIN is set in the same edit as the profile fields, so the flag and the
                    // profile are committed together.
                    editor.putBoolean(Constants.IS_LOGIN, true);
                    // commit writes synchronously, so the session is saved before HomeNavigation
                    // starts.
                    editor.commit();

                    startActivity(new Intent(getApplicationContext(), HomeNavigation.class));
                    // finish removes Login from the back stack, so pressing Back from the home
                    // screen does not return here.
                    finish();

                } else {

                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                // A missing key in the reply, including any field under data, ends up here. No
                // toast is shown, no session is stored and no navigation happens.
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the name before the password and returns on the first empty one, so only one message
     * shows at a time.
     */
    public boolean validate() {
        if (ed_name.getText().toString().equals("")) {
            toast("Enter User Name");
            return false;
        } else  if (ed_password.getText().toString().equals("")) {
            toast("Enter Password");
            return false;
        }
        return true;
    }

    /**
     * Shows s in a long snackbar anchored to context_view. The ok action has an empty handler, so
     * tapping it only dismisses the bar.
     */
    private void toast(String s) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.context_view), s, Snackbar.LENGTH_LONG)
                .setAction("ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        snackbar.show();
    }
}
