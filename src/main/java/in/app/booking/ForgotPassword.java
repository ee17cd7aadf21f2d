/*
 * Requests a password reset. The submit button checks that the email-or-phone field is not empty,
 * then ForgotPasswordTask posts its text with the stored user_id off the main thread and toasts
 * the server's message.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {

    EditText email_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        email_phone=findViewById(R.id.email_phone);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    new ForgotPasswordTask().execute(email_phone.getText().toString());
                }
            }
        });

    }

    private boolean validate() {
        // Only a field that is exactly empty is rejected; input made only of spaces passes.
        if (email_phone.getText().toString().equals("") )
        {
            Toast.makeText(getApplicationContext(),"Enter Email or Phone",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    class ForgotPasswordTask extends AsyncTask<String, Void, String> {

        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(ForgotPassword.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", "" + getSharedPreferences(Constants.PREF, MODE_PRIVATE).getString("user_id", ""));
                // Whatever was typed, email or phone, is sent under the user_email key.
                jsonObject.put("user_email", ""+strings[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postData = "" + jsonObject.toString();
            Log.d("data", "" + postData);
            HttpManager httpManager = new HttpManager();
            String response1 = httpManager.makeHttpRequest("https://api.server.example/app/forgetpassword", postData, ForgotPassword.this);
            return response1;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);
            // The dialog is dismissed first, so it closes even if the reply fails to parse. Both
            // branches then toast the server's message, and a reply missing status or message
            // shows nothing.
            pdlg.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("success")) {

                    Toast.makeText(getApplicationContext(),""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
