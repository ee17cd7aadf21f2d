/*
 * Shows and updates the logged-in user's profile. onCreate starts ProfileTask, which posts the
 * stored user_id and fills the text fields and gender radio buttons from the reply. The update
 * button reads every field back, converts the checked radio button to a gender code and passes
 * nine strings to EditProfileTask. That task posts them together with the user_id and the FCM
 * token. Both tasks make their request off the main thread behind a progress dialog and report the
 * server's message as a toast.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.app.booking.constant.Constants;
import in.app.booking.constant.MyFirebaseMessagingService;
import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity {

    EditText ed_name, ed_email, ed_mobile, ed_age,
            ed_state, ed_city, ed_zip_code, ed_address;

    RadioGroup radioSex;
    RadioButton radioSexButton;
    RadioButton radioMale, radioFemale;
    /**
     * Gender code sent to the server: 1 for Male and 2 otherwise, matching the check on 1 that
     * picks the male button when the profile is loaded.
     */
    String gender_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_age = findViewById(R.id.ed_age);

        radioSex = findViewById(R.id.radioSex);

        ed_state = findViewById(R.id.ed_state);
        ed_city = findViewById(R.id.ed_city);
        ed_zip_code = findViewById(R.id.ed_zip_code);
        ed_address = findViewById(R.id.ed_address);

        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);

        // The reply from this load overwrites whatever the fields hold when it arrives.
        new ProfileTask().execute();


        findViewById(R.id.bt_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int selectedId = radioSex.getCheckedRadioButtonId();
                radioSexButton = findViewById(selectedId);

                // The match is on the button's visible text, so any label other than exactly Male
                // yields 2.
                if (radioSexButton.getText().toString().equals("Male")) {
                    gender_id = "1";
                } else {
                    gender_id = "2";
                }

                // These nine arguments are in the order doInBackground reads them by index, from 0
                // for the name to 8 for the address.
                new EditProfileTask().execute(ed_name.getText().toString(),
                        ed_email.getText().toString(),
                        ed_mobile.getText().toString(),
                        ed_age.getText().toString(),
                        gender_id,
                        ed_state.getText().toString(),
                        ed_city.getText().toString(),
                        ed_zip_code.getText().toString(),
                        ed_address.getText().toString());
            }
        });
    }


    /**
     * Sends the edited profile with the stored user_id and FCM token, then toasts the server's
     * reply message.
     */
    class EditProfileTask extends AsyncTask<String, Void, String> {

        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(EditProfile.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The user_id is read from preferences on the background thread; if none is
                // stored, an empty string is sent.
                jsonObject.put("user_id", "" + getSharedPreferences(Constants.PREF, MODE_PRIVATE).getString("user_id", ""));
                jsonObject.put("fcm_token", MyFirebaseMessagingService.getFcmToken(EditProfile.this));

                jsonObject.put("user_name", strings[0]);
                jsonObject.put("user_email", strings[1]);
                jsonObject.put("user_mobile", strings[2]);
                jsonObject.put("user_age", strings[3]);
                jsonObject.put("user_gender", strings[4]);
                jsonObject.put("user_state", strings[5]);
                jsonObject.put("user_city", strings[6]);
                jsonObject.put("user_zipcode", strings[7]);
                jsonObject.put("user_address", strings[8]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postData = "" + jsonObject.toString();
            Log.d("data", "" + postData);
            HttpManager httpManager = new HttpManager();
            String response1 = httpManager.makeHttpRequest("https://api.server.example/app/user_profile_update", postData, EditProfile.this);
            return response1;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);
            // The dialog is dismissed before parsing, so it closes even when the reply cannot be
            // parsed.
            pdlg.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);
                // Both branches toast the message; a reply missing status or message throws into
                // the catch, and no toast is shown.
                if (jsonObject.getString("status").equals("success")) {
                    Toast.makeText(EditProfile.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditProfile.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the stored profile for the saved user_id and fills the form with it.
     */
    class ProfileTask extends AsyncTask<String, Void, String> {

        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(EditProfile.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", "" + getSharedPreferences(Constants.PREF, MODE_PRIVATE).getString("user_id", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postData = "" + jsonObject.toString();
            Log.d("data", "" + postData);
            HttpManager httpManager = new HttpManager();
            String response1 = httpManager.makeHttpRequest("https://api.server.example/app/user_profile", postData, EditProfile.this);
            return response1;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);
            pdlg.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("success")) {
                    // Every profile key is required. getString throws on the first one that is
                    // absent, so fields filled before it keep their new values and the rest stay
                    // unchanged.
                    JSONObject profile_detail = jsonObject.getJSONObject("data").getJSONObject("profile_detail");

                    ed_name.setText(profile_detail.getString("user_name"));
                    ed_email.setText(profile_detail.getString("user_email"));
                    ed_mobile.setText(profile_detail.getString("user_mobile"));
                    ed_age.setText(profile_detail.getString("user_age"));
                    // Any gender value other than 1 checks the female button.
                    if (profile_detail.getString("user_gender").equals("1")) {
                        radioMale.setChecked(true);
                    } else {
                        radioFemale.setChecked(true);
                    }
                    ed_state.setText(profile_detail.getString("user_state"));
                    ed_city.setText(profile_detail.getString("user_city"));
                    ed_zip_code.setText(profile_detail.getString("user_zipcode"));
                    ed_address.setText(profile_detail.getString("user_address"));

                } else {
                    Toast.makeText(EditProfile.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
