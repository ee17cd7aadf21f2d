/*
 * Searches gas vendors for one company near a chosen place and lists the offers. onCreate reads
 * the company id, place name and coordinates from the intent and passes them to LoadGasTask. The
 * task posts them and fills list from the response. OrderListAdapter shows each offer, with
 * G_Place in every row. Book Now opens GasBooking with that row's offer details.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.app.booking.custom.HttpManager;
import in.app.booking.model.ModelListingGasBooking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListingGasBooking extends AppCompatActivity {
    ListView listView;
    TextView data_not_found;
    String G_Place = "", G_Lat = "", G_Lon = "", gas_company_id = "";

    ArrayList<ModelListingGasBooking> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_gas_booking);
        listView = findViewById(R.id.listview);
        data_not_found = findViewById(R.id.data_not_found);

        // These keys match the extras GasBookingActivity puts. A missing key gives null, which the
        // ""+ concatenation in doInBackground sends as the text "null".
        G_Place = getIntent().getExtras().getString("G_Place");
        G_Lat = getIntent().getExtras().getString("G_Lat");
        G_Lon = getIntent().getExtras().getString("G_Lon");
        gas_company_id = getIntent().getExtras().getString("gas_company_id");
        
        // The order gas_company_id, place, lat, lon must match params[0..3] in doInBackground.
        new LoadGasTask().execute(gas_company_id, G_Place, G_Lat, G_Lon);
    }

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
            convertView = inflater.inflate(R.layout.item_listting, null);
            TextView tx_name = convertView.findViewById(R.id.tx_name);
            TextView tx_price = convertView.findViewById(R.id.tx_price);
            TextView tx_nearby = convertView.findViewById(R.id.tx_nearby);
            TextView tx_place = convertView.findViewById(R.id.tx_place);

            Button book_now = convertView.findViewById(R.id.book_now);

            final ModelListingGasBooking model = list.get(position);
            tx_name.setText(model.getVendorName());
            tx_price.setText(model.getPrice());
            // The tx_nearby view shows the company name, and tx_place shows the searched place
            // rather than a vendor address.
            tx_nearby.setText(model.getCompanyName());
            tx_place.setText(G_Place);
            
            book_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each extra key must match what GasBooking.onCreate reads, including the
                    // spelling vender_id.
                    Intent intent = new Intent(getApplicationContext(), GasBooking.class);
                    intent.putExtra("tx_name", model.getVendorName());
                    intent.putExtra("tx_price", model.getPrice());
                    intent.putExtra("tx_nearby", model.getCompanyName());
                    intent.putExtra("tx_place", G_Place);
                    intent.putExtra("vender_id", model.getVendorId());
                    // getId holds the response's service_id, which GasBooking sends back as
                    // service_id.
                    intent.putExtra("service_id", model.getId());
                    intent.putExtra("delivery_amount", model.getDeliveryAmount());
                    intent.putExtra("shop_name", model.getShopName());
                    startActivity(intent);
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
            pdlg = new ProgressDialog(ListingGasBooking.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gas_company_id", "" + params[0]);
                // The place name goes under the key google_please and the coordinates under u_lat
                // and u_long, as the request expects.
                jsonObject.put("google_please", "" + params[1]);
                jsonObject.put("u_lat", "" + params[2]);
                jsonObject.put("u_long", "" + params[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = "" + jsonObject.toString();
            Log.d("data", ">>" + data);
            return new HttpManager().makeHttpRequest("https://booking-api.example/app/gas-search", data, ListingGasBooking.this);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result1", ">>" + result);
            pdlg.dismiss();
            // Only an exactly empty response shows the not-found label. A response with no
            // matching vendors still hides it.
            if (result.equals("")) data_not_found.setVisibility(View.VISIBLE);
            else data_not_found.setVisibility(View.GONE);

            try {
                // An empty or non-JSON result throws here, so the catch skips setting the adapter.
                JSONObject jsonObject = new JSONObject(result);
                // Success here is a "message" equal to "Success", with a capital S. This differs
                // from the "status" check in the other screens.
                if (jsonObject.getString("message").equals("Success")) {

                    JSONArray array = jsonObject.getJSONArray("data");
                    list.clear();
                    // Every key below is required. A missing key throws, leaving the rows added so
                    // far in list, and the jump to catch skips setAdapter.
                    for (int i = 0; i < array.length(); i++) {
                        ModelListingGasBooking model = new ModelListingGasBooking();
                        JSONObject cObj = array.getJSONObject(i);
                        
                        model.setId(cObj.getString("service_id"));
                        model.setVendorId(cObj.getString("vendor_id"));
                        model.setVendorName(cObj.getString("vendor_name"));
                        model.setCompanyName(cObj.getString("company_name"));
                        // liter is stored on the model but not shown in the row.
                        model.setLiter(cObj.getString("liter"));
                        model.setPrice(cObj.getString("price"));
                        model.setdeliveryAmount(cObj.getString("delivery_amount"));
                        model.setShopName(cObj.getString("shop_name"));
                        list.add(model);
                    }
                }
                // Set whenever parsing gets this far, even when the message is not Success; list
                // then keeps its earlier contents.
                listView.setAdapter(new OrderListAdapter());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
