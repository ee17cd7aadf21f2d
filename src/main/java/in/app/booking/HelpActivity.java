/*
 * Loads help text from the server once, when the screen is created, and shows it in textData.
 * LoadTask keeps a progress dialog up during the request. On a status other than success, it
 * toasts the server's message instead.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.app.booking.custom.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends AppCompatActivity {
    TextView textData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        textData = findViewById(R.id.textData);
        new LoadTask().execute();
    }

    class LoadTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(HelpActivity.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObject = new JSONObject();

            String data = "" + jsonObject.toString();
            // The body logged and sent is an empty JSON object, "{}".
            Log.d("data", "" + data);
            return new HttpManager().makeHttpRequest("https://booking-api.example/app/help", data,getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result123", ">>" + result);
            // Dismissed before parsing, so the dialog closes even if the response is not JSON and
            // the parse fails.
            pdlg.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("success")) {

                    // data is read as a string and shown as is. If the text never loads, it stays
                    // at the layout's default.
                    textData.setText(jsonObject.getString("data"));

                } else {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
