/*
 * Registers a new account and sends users who are already signed in straight on. onCreate first
 * checks the stored login flag and jumps to HomeNavigation if it is set. Otherwise the signup
 * button runs validate, and SignUpTask then posts the four form fields plus a messaging token on a
 * worker thread. On a success status the user moves to VerifyOtp with the typed phone number. Any
 * other status only shows the server's message. The sign-in button opens Login and leaves this
 * screen on the back stack.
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

public class Signup extends AppCompatActivity {
    EditText ed_name, ed_phone, ed_email, ed_password;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // This is the same preference file, named by Constants.PREF, that VerifyOtp and
        // WaterBooking open.
        sp = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        // Runs in onCreate, so it happens before any click can start SignUpTask, which fetches a
        // messaging token.
        FirebaseApp.initializeApp(Signup.this);

        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        ed_email = findViewById(R.id.ed_email);
        ed_password = findViewById(R.id.ed_password);
        boolean isLogin = sp.getBoolean(Constants.IS_LOGIN, false);
        // finish() does not stop onCreate: the views are still bound and the listeners below are
        // still registered before the redirect takes effect.
        if (isLogin == true) {
            startActivity(new Intent(getApplicationContext(), HomeNavigation.class));
            finish();
        }

        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    new SignUpTask().execute(ed_name.getText().toString(),
                            ed_phone.getText().toString(),
                            ed_email.getText().toString(),
                            ed_password.getText().toString());
                }
            }
        });
        findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Login.class);
                startActivity(i);
            }
        });

    }

    /**
     * Runs the signup request. onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs on a worker thread, so the network call does not block the screen.
     */
    class SignUpTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(Signup.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                String token = MyFirebaseMessagingService.getFcmToken(Signup.this);
                // The "" prefix turns a null argument into the text "null" instead of dropping the
                // key. fcm_token is put without it, so a null token removes that key from the
                // JSON.
                jsonObject.put("user_name", "" + strings[0]);
                jsonObject.put("user_mobile", "" + strings[1]);
                jsonObject.put("user_email", "" + strings[2]);
                jsonObject.put("user_password", "" + strings[3]);
                jsonObject.put("fcm_token", token);
                Log.d("FCMToken", "token " + token);

            } catch (JSONException e) {

                // A JSON error only skips the puts that remain; the request is still sent with the
                // keys already added.
                e.printStackTrace();
            }
            // the request body holds the password, so it is not logged
            String data = "" + jsonObject.toString();
            HttpManager httpManager = new HttpManager();
            String result = httpManager.makeHttpRequest("https://booking-api.example/app/user_signup", data, getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result123", ">>" + result);
            // The dialog is closed before parsing, so it goes away even when the reply is not
            // valid JSON.
            pdlg.dismiss();
            try {
                // A reply that is not JSON, or lacks status or message, throws JSONException. The
                // exception is only printed, so the user sees no feedback.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), VerifyOtp.class);
                    // VerifyOtp reads this mobile_no extra to address both of its OTP requests.
                    i.putExtra("mobile_no", ed_phone.getText().toString());
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one, so only one snackbar appears.
     * For example, if both name and phone are empty, only "Enter Name" is shown. Only emptiness is
     * tested, not format.
     */
    public boolean validate() {
        boolean valid = true;
        if (ed_name.getText().toString().equals("")) {
            toast("Enter Name");
            valid = false;
        } else if (ed_phone.getText().toString().equals("")) {
            toast("Enter Phone No.");
            valid = false;
        } else if (ed_email.getText().toString().equals("")) {
            toast("Enter Mail");
            valid = false;
        } else if (ed_password.getText().toString().equals("")) {
            toast("Enter Password");
            valid = false;
        }
        return valid;
    }

    private void toast(String text) {
        // Anchored to the context_view view. The "ok" action has an empty handler, so tapping it
        // only dismisses the snackbar.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.context_view), text, Snackbar.LENGTH_LONG)
                .setAction("ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        snackbar.show();
    }
}
