/*
 * Lets the user choose a gas company and a location, then opens the vendor search for that pair.
 * onCreate starts LoadGasTask, which fetches the company list into list and sets OrderListAdapter.
 * The Places autocomplete listener stores the chosen place name and coordinates in G_Place, G_Lat
 * and G_Lon. Each row's click handler reads those fields and the row's company id when it starts
 * ListingGasBooking. The company load does not wait for a location, but a row tap only proceeds
 * once a place has been picked.
 */
package in.app.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;
import in.app.booking.model.Model_GasBooking_Company;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasBookingActivity extends AppCompatActivity {
    ListView listView;

    EditText location;

    /**
     * Filled by LoadGasTask.onPostExecute and read by position in the adapter. It is cleared
     * before each refill.
     */
    ArrayList<Model_GasBooking_Company> list = new ArrayList<>();

    /**
     * These stay "" until a place is selected. The row click handler treats an empty G_Place as no
     * location chosen.
     */
    String G_Place = "", G_Lat = "", G_Lon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_booking_activity);
        listView = findViewById(R.id.listview);

        location = findViewById(R.id.location);
        // The company request sends no location, so it can start before Places is set up.
        new LoadGasTask().execute();
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        // Places must be initialized before the autocomplete fragment is used. Here that happens
        // before the fragment's fields and listener are set.
        Places.initialize(getApplicationContext(), Constants.API_KEY);
        Places.createClient(this);

        // The cast relies on the layout holding an AutocompleteSupportFragment under this id.
        // Otherwise findFragmentById gives null and the next call throws.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // LAT_LNG must stay in this list, because onPlaceSelected calls place.getLatLng().
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                location.setText(place.getName());
                G_Place = place.getName();
                // Coordinates are stored as decimal strings; for example, a latitude of 12.5
                // becomes "12.5" and is passed on as an intent extra.
                G_Lat = String.valueOf(place.getLatLng().latitude);
                G_Lon = String.valueOf(place.getLatLng().longitude);
            }

            @Override
            public void onError(Status status) {
                // Errors are only logged, and any earlier selection in the G_ fields is kept.
                Log.i("GasBookingActivity", "An error occurred: " + status);

            }
        });
    }

    /**
     * Reads the activity's list directly. A new instance is set after each load, so getCount
     * reflects the list as it stood after that load.
     */
    class OrderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(R.layout.item_gas_list, null);
            TextView gas_company_name = convertView.findViewById(R.id.gas_company_name);
            CardView card_view = convertView.findViewById(R.id.card_view);

            // final lets the click listener keep this row's company after getView returns.
            final Model_GasBooking_Company model = list.get(position);
            gas_company_name.setText(model.getCompanyName());

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location is checked at click time, so a place picked after the list
                    // loaded is used.
                    if (G_Place.equals("")) {
                        Toast.makeText(getApplicationContext(), "Please select Location", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ListingGasBooking.class);
                        intent.putExtra("G_Place", G_Place);
                        intent.putExtra("G_Lat", G_Lat);
                        intent.putExtra("G_Lon", G_Lon);

                        intent.putExtra("gas_company_id", model.getCompanyId());
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    class LoadGasTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(GasBookingActivity.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The request body is an empty JSON object, "{}".
            JSONObject jsonObject = new JSONObject();

            String data = "" + jsonObject.toString();
            return new HttpManager().makeHttpRequest("https://booking-api.example/app/get-gas-company-list", data, GasBookingActivity.this);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result1", ">>" + result);
            pdlg.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The list is rebuilt only on a "success" status. Otherwise it keeps its earlier
                // contents.
                if (jsonObject.getString("status").equals("success")) {

                    JSONArray array = jsonObject.getJSONArray("data");
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        Model_GasBooking_Company model = new Model_GasBooking_Company();
                        JSONObject cObj = array.getJSONObject(i);
                        model.setCompanyId(cObj.getString("company_id"));
                        model.setCompanyName(cObj.getString("company_name"));

                        list.add(model);
                    }
                }

                // The adapter is set even when the status is not success, showing the list as it
                // stands, which is empty on the first load.
                listView.setAdapter(new OrderListAdapter());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
