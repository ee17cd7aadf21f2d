/*
 * Collects a customer's details and a chosen company, then submits a new connection request.
 * onCreate wires up the form and starts SpinnerTask, which posts an empty JSON object to the
 * company-list endpoint and, on success, fills company_list and binds it to the spinner. Selecting
 * an item stores its id in company_id, and validate requires that id before SubmitTask can run.
 * SubmitTask sends the five text fields plus company_id as JSON and closes the screen on a success
 * status; otherwise it shows the server's message.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import in.app.booking.custom.CustomSpinnerDataList;
import in.app.booking.custom.HttpManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCionnection extends AppCompatActivity {
    EditText ed_name, ed_email, ed_phone, ed_address, ed_adhar_name;
    Spinner spinner;
    ArrayList<String> ExpenceType;
    /**
     * Filled by SpinnerTask on success and handed to the spinner's ArrayAdapter, which renders
     * each entry using its toString.
     */
    ArrayList<CustomSpinnerDataList> company_list;
    /**
     * Stays null until the spinner reports a selection. validate rejects null or empty, which
     * blocks submission while the list is still loading or has failed to load.
     */
    String company_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cionnection);

        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_phone = findViewById(R.id.ed_phone);
        ed_address = findViewById(R.id.ed_address);
        ed_adhar_name = findViewById(R.id.ed_adhar_name);
        spinner = findViewById(R.id.spinner);

        // Initializing the ArrayList
        ExpenceType = new ArrayList<String>();
        company_list = new ArrayList<CustomSpinnerDataList>();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Six arguments in the order SubmitTask reads them: name, email, phone,
                    // address, the id-proof field's text, and company id.
                    new SubmitTask().execute(ed_name.getText().toString(),
                            ed_email.getText().toString(),
                            ed_phone.getText().toString(),
                            ed_address.getText().toString(),
                            ed_adhar_name.getText().toString(),
                            company_id);
                }
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

                try {
                    // Reads the id from the selected item rather than indexing company_list by
                    // position. Any exception leaves company_id unchanged.
                    company_id = ((CustomSpinnerDataList) parentView.getSelectedItem()).getId();

                } catch (Exception e) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Started after the listener is set, so the selection the spinner reports once its adapter
        // is attached already updates company_id.
        new SpinnerTask().execute();

    }

    class SubmitTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(NewCionnection.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... str) {

            JSONObject json = new JSONObject();
            try {

                json.put("customer_name", "" + str[0]);
                json.put("customer_email", "" + str[1]);
                json.put("customer_phone", "" + str[2]);
                json.put("customer_address", "" + str[3]);
                // The ed_adhar_name field's text is sent under the key customer_idprof.
                json.put("customer_idprof", "" + str[4]);
                json.put("company_id", "" + str[5]);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = "" + json.toString();
            Log.d("data", "" + data);
            HttpManager httpManager = new HttpManager();
            // A blocking call on the background thread. Its reply goes unchanged to onPostExecute.
            String json1 = httpManager.makeHttpRequest("https://service.example/app/new-connection", data, getApplicationContext());

            return json1;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);
            // Dismissed before parsing, so the dialog closes even if the reply is not JSON.
            pdlg.dismiss();
            try {
                JSONObject json = new JSONObject(s);

                if (json.getString("status").equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();
                    // finish runs only on success; on failure the form stays filled in so the user
                    // can retry.
                    finish();

                } else {

                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class SpinnerTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(NewCionnection.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... str) {

            JSONObject json = new JSONObject();

            // No fields are added, so the request body is the two-character text {}.
            String data = "" + json.toString();
            Log.d("data", "" + data);
            HttpManager httpManager = new HttpManager();
            String json1 = httpManager.makeHttpRequest("https://service.example/app/get-gas-company-list", data, getApplicationContext());

            return json1;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);
            pdlg.dismiss();
            try {
                JSONObject json = new JSONObject(s);

                if (json.getString("status").equals("success")) {
                    // Cleared before refilling so that re-running the task does not duplicate
                    // entries.
                    company_list.clear();
                    JSONArray jsonarray = json.getJSONArray("data");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsn = jsonarray.getJSONObject(i);
                        // A missing key throws JSONException. That skips setting the adapter,
                        // leaving the spinner empty and company_id still null.
                        company_list.add(new CustomSpinnerDataList(jsn.getString("company_id"), jsn.getString("company_name")));
                    }
                    // The spinner adapter is set only here, after the loop has finished building
                    // company_list.
                    ArrayAdapter<CustomSpinnerDataList> adapter = new ArrayAdapter<CustomSpinnerDataList>(NewCionnection.this, android.R.layout.simple_spinner_dropdown_item, company_list);
                    spinner.setAdapter(adapter);

                } else {

                    Toast.makeText(getApplicationContext(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure. company_id is checked last, so a
     * missing selection is reported only once all the text fields are filled.
     */
    private boolean validate() {
        if (ed_name.getText().toString().equals("")) {
            toast("Enter Name");
            return false;
        } else if (ed_email.getText().toString().equals("")) {
            toast("Enter Email");
            return false;
        } else if (ed_phone.getText().toString().equals("")) {
            toast("Enter Phone");
            return false;
        } else if (ed_address.getText().toString().equals("")) {
            toast("Enter Address");
            return false;
        } else if (ed_adhar_name.getText().toString().equals("")) {
            toast("Enter Adhar Name");
            return false;
        } else if (company_id == null || company_id.equals("")) {
            toast("Select Gas Type");
            return false;
        }

        return true;
    }

    /**
     * Shows s in a long snackbar anchored to context_view. The empty ok handler means tapping it
     * only dismisses the bar.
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
