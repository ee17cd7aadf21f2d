/*
 * Confirms the one-time code for the phone number passed in as the mobile_no extra, and can ask
 * for a new code. onCreate reads that number, then wires two actions: verify runs VerifyOTP with
 * the number and the typed code, and resend runs ResendOTP with the number alone. Both tasks post
 * JSON through HttpManager on a worker thread and show the server's message. Only a successful
 * verification stores the returned user profile in shared preferences and moves on to
 * HomeNavigation, closing this screen.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtp extends AppCompatActivity {
    /**
     * Replaced by the extra in onCreate before any click can read it; it becomes null if the extra
     * is missing.
     */
    String mobile_no = "";
    Button buttonVerify;
    EditText editTextOTP;
    TextView resend;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        mobile_no = getIntent().getExtras().getString("mobile_no");
        buttonVerify = findViewById(R.id.buttonVerify);
        editTextOTP = findViewById(R.id.editTextOTP);
        resend = findViewById(R.id.resend);
        // Opened here but written only after a successful verification.
        sp = getSharedPreferences(Constants.PREF, MODE_PRIVATE);

        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text, including spaces, is sent to
                // the server.
                if (editTextOTP.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter OTP", Toast.LENGTH_LONG).show();
                } else {
                    new VerifyOTP().execute(mobile_no, editTextOTP.getText().toString());
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ResendOTP().execute(mobile_no);
            }
        });

    }

    /**
     * Requests a new code for mobile_no. It changes no stored state and only shows the reply's
     * message.
     */
    class ResendOTP extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(VerifyOtp.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The "" prefix turns a null number into the text "null" instead of dropping the
                // key.
                jsonObject.put("user_mobile", "" + strings[0]);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            String data = "" + jsonObject.toString();
            Log.d("data", "" + data);
            HttpManager httpManager = new HttpManager();
            String result = httpManager.makeHttpRequest("https://booking-api.example/app/resend-otp", data, getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result123", ">>" + result);
            // Closed before parsing, so the dialog goes away even if the body is not JSON.
            pdlg.dismiss();
            try {
                JSONObject jsonObject1 = new JSONObject(result);
                String status = jsonObject1.getString("status");
                // Both branches show the message in the same way; status only changes behaviour in
                // the verify task.
                if (status.equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "" + jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the number and the typed code. A success reply must carry a data object holding the
     * user profile.
     */
    class VerifyOTP extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(VerifyOtp.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_mobile", "" + strings[0]);
                jsonObject.put("otp", "" + strings[1]);
            } catch (JSONException e) {

                // A JSON error is only printed; the request still goes out with whatever keys were
                // already set.
                e.printStackTrace();
            }
            // the request body holds the OTP, so it is not logged
            String data = "" + jsonObject.toString();
            HttpManager httpManager = new HttpManager();
            String result = httpManager.makeHttpRequest("https://booking-api.example/app/otp-verification", data, getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result123", ">>" + result);
            pdlg.dismiss();
            try {
                JSONObject jsonObject1 = new JSONObject(result);
                // status and message must both be present. A missing key throws JSONException,
                // which is printed and leaves the user on this screen.
                String status = jsonObject1.getString("status");
                if (status.equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                    // Every profile key is read with getString, so a missing key throws before
                    // commit and nothing is saved. A JSON null is stored as the text "null".
                    SharedPreferences.Editor editor = sp.edit();
                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                    editor.putString("user_id", "" + jsonObject.getString("user_id"));
                    editor.putString("user_name", "" + jsonObject.getString("user_name"));
                    editor.putString("user_email", "" + jsonObject.getString("user_email"));
                    editor.putString("user_mobile", "" + jsonObject.getString("user_mobile"));
                    editor.putString("user_address", "" + jsonObject.getString("user_address"));
                    editor.putString("user_state", "" + jsonObject.getString("user_state"));
                    editor.putString("user_zipcode", "" + jsonObject.getString("user_zipcode"));
                    editor.putString("fcm_token", "" + jsonObject.getString("fcm_token"));
                    // commit writes synchronously, so the profile is on disk before HomeNavigation
                    // starts.
                    editor.commit();
                    Intent mainIntent = new Intent(getApplicationContext(), HomeNavigation.class);
                    startActivity(mainIntent);
                    // Finishing removes this screen from the back stack, so pressing back does not
                    // return to code entry.
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "" + jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
