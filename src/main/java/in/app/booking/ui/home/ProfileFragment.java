/*
 * Shows the logged-in user's profile details and opens EditProfile from the edit icon.
 * onCreateView binds the text views and starts ProfileTask. That task posts the stored user id to
 * the profile endpoint on a background thread, and back on the main thread it fills the views from
 * data.profile_detail. The server's message is shown as a toast whether or not the status is
 * success.
 */
package in.app.booking.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.app.booking.EditProfile;
import in.app.booking.R;
import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * user_name and tx_name are both filled from the same user_name field of the reply.
     */
    TextView user_name, tx_name, tx_email, tx_mobile, tx_age, tx_gender, tx_state, tx_city, tx_zipcode, tx_address;
    ImageView edit_profile;

    public ProfileFragment() {



    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        user_name=root.findViewById(R.id.user_name);
        tx_name=root.findViewById(R.id.tx_name);
        tx_email=root.findViewById(R.id.tx_email);
        tx_mobile=root.findViewById(R.id.tx_mobile);
        tx_age=root.findViewById(R.id.tx_age);
        tx_gender=root.findViewById(R.id.tx_gender);
        tx_state=root.findViewById(R.id.tx_state);
        tx_city=root.findViewById(R.id.tx_city);
        tx_zipcode=root.findViewById(R.id.tx_zipcode);
        tx_address=root.findViewById(R.id.tx_address);
        edit_profile=root.findViewById(R.id.edit_profile);

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProfileTask is started only from onCreateView, so changes made in EditProfile
                // show here only after this view is created again.
                startActivity(new Intent(getActivity(), EditProfile.class));
            }
        });
        new ProfileTask().execute();
        return root;
    }

    class ProfileTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(getActivity());
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        protected String doInBackground(String... arg0) {

            JSONObject jsonObject = new JSONObject();


            try {
                // Sends an empty user id when none is stored in the preferences.
                jsonObject.put("user_id", "" + getActivity().getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString("user_id",""));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String postdata = "" + jsonObject.toString();
            // Writes the request body, including the user id, to the debug log.
            Log.d("data","" +postdata);
            HttpManager httpManager = new HttpManager();

            String root1 = httpManager.makeHttpRequest("https://booking.example/app/user_profile", postdata, getActivity());

            return root1;
        }

        @Override
        protected void onPostExecute(String root1) {
            super.onPostExecute(root1);
            Log.d("result123", ">>" + root1);
            if(!isAdded()) return; // the tab was left or the screen rotated: its dialog and views are gone
            pdlg.dismiss();
            try {
                JSONObject object=new JSONObject(root1);
                if(object.getString("status").equals("success")){
                    Toast.makeText(getActivity(),""+object.getString("message"),Toast.LENGTH_SHORT).show();
                    // Despite its name, this holds the "data" object, and the profile fields are
                    // one level deeper, under profile_detail.
                    JSONObject array=object.getJSONObject("data");

                    JSONObject jsonObject=array.getJSONObject("profile_detail");
                    // getString throws at the first missing key. Views set before that keep their
                    // new text, and the rest keep their previous text.
                    user_name.setText(jsonObject.getString("user_name"));
                    tx_name.setText(jsonObject.getString("user_name"));
                    tx_email.setText(jsonObject.getString("user_email"));
                    tx_mobile.setText(jsonObject.getString("user_mobile"));
                    tx_state.setText(jsonObject.getString("user_state"));
                    tx_city.setText(jsonObject.getString("user_city"));
                    tx_zipcode.setText(jsonObject.getString("user_zipcode"));
                    tx_address.setText(jsonObject.getString("user_address"));
                    tx_age.setText(jsonObject.getString("user_age"));
                    // Only "1" shows Male; any other value, including an empty string, shows
                    // Female.
                    if(jsonObject.getString("user_gender").equals("1")){
                        tx_gender.setText("Male");
                    }else{
                        tx_gender.setText("Female");
                    }

                }
                else{
                    // On a non-success status, only the server's message is shown and the fields
                    // keep their current text.
                    Toast.makeText(getActivity(),""+object.getString("message"),Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
