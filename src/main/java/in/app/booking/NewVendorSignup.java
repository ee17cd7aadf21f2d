/*
 * Sends a vendor signup request built from four form fields, and links back to the login screen.
 * The submit button runs validate, which stops at the first empty field, and then SignUpTask posts
 * the fields as JSON to the vendor request endpoint off the main thread. The reply's message is
 * shown as a toast whatever status it carries, and the screen stays open in both cases.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;

import in.app.booking.constant.Constants;
import in.app.booking.constant.MyFirebaseMessagingService;
import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVendorSignup extends AppCompatActivity {

    EditText ed_name, ed_phone, ed_email, ed_password;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vendor_signup);

        sp = getSharedPreferences(Constants.PREF, MODE_PRIVATE);

        // Runs in onCreate, before any SignUpTask can start and call
        // MyFirebaseMessagingService.getFcmToken.
        FirebaseApp.initializeApp(this);

        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        ed_email = findViewById(R.id.ed_email);
        ed_password = findViewById(R.id.ed_password);

        findViewById(R.id.user_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewVendorSignup.this, Login.class));
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {

                    // Argument order fixes the JSON keys in doInBackground: str[0] becomes
                    // vendor_name, str[1] vendor_mobile, str[2] vendor_email, and str[3], the
                    // fourth field's text, vendor_address.
                    new SignUpTask().execute(ed_name.getText().toString(), ed_phone.getText().toString(), ed_email.getText().toString(), ed_password.getText().toString());
                }
            }
        });

    }

    class SignUpTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(NewVendorSignup.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... str) {

            JSONObject json = new JSONObject();
            try {
                MyFirebaseMessagingService.getFcmToken(NewVendorSignup.this);
                json.put("vendor_name", "" + str[0]);
                json.put("vendor_mobile", "" + str[1]);
                json.put("vendor_email", "" + str[2]);
                json.put("vendor_address", "" + str[3]);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = "" + json.toString();
            Log.d("data", "" + data);
            HttpManager httpManager = new HttpManager();
            // A blocking call on the background thread. Its reply is passed unchanged to
            // onPostExecute.
            String json1 = httpManager.makeHttpRequest("https://service.example/app/vendor_request", data, getApplicationContext());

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
                // Both branches show the same message toast. status only decides which branch
                // runs, and neither branch closes the screen or moves to login.
                if (json.getString("status").equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                // A reply that is not JSON, or lacks status or message, lands here without any
                // message shown to the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the four fields in form order and returns false at the first empty one, showing that
     * field's snackbar text.
     */
    public boolean validate() {
        if (ed_name.getText().toString().equals("")) {
            toast("Enter Name");
            return false;
        } else if (ed_phone.getText().toString().equals("")) {
            toast("Enter Phone No.");
            return false;
        } else if (ed_email.getText().toString().equals("")) {
            toast("Enter Mail");
            return false;
        } else if (ed_password.getText().toString().equals("")) {
            toast("Enter Address");
            return false;
        }
        return true;
    }

    /**
     * Shows s in a long snackbar anchored to context_view. The ok action only dismisses it.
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
