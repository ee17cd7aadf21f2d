/*
 * Fetches water vendors offering service near a place and shows each one as a bookable row.
 * onCreate reads the company id, place name and coordinates from the launching intent's extras and
 * hands them to LoadGasTask, which posts them as JSON to the water-search endpoint off the main
 * thread. Back on the main thread, the reply refills the shared list field and a new
 * OrderListAdapter is attached, so rows are built from that list by position. Each row's button
 * opens WaterBooking with that row's item fields as extras. The list has to be filled before the
 * adapter is attached, because getCount reads its size.
 */
package in.app.booking;

import android.app.ProgressDialog;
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

public class ListingWaterBooking extends AppCompatActivity {
    ListView listView;
    TextView data_not_found;

    /**
     * The place name comes from the intent, not from the reply. It is shown on every row and
     * forwarded to the booking screen in place of any per-item place.
     */
    String G_Place = "";
    String G_Lat = "", G_Lon = "";
    String water_company_id = "";
    /**
     * Shared between LoadGasTask, which refills it, and OrderListAdapter, which reads it by
     * position. It starts empty, so rows appear only after a reply has been parsed.
     */
    ArrayList<ModelListingGasBooking> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_gas_booking);

        listView = findViewById(R.id.listview);
        data_not_found = findViewById(R.id.data_not_found);
        // getExtras() is dereferenced directly, so this activity expects to be started with an
        // intent that carries these four extras.
        G_Place = getIntent().getExtras().getString("G_Place");
        G_Lat = getIntent().getExtras().getString("G_Lat");
        G_Lon = getIntent().getExtras().getString("G_Lon");
        water_company_id = getIntent().getExtras().getString("water_company_id");

        // Argument order matters: doInBackground reads str[0] as the company id, str[1] as the
        // place, str[2] as latitude and str[3] as longitude.
        new LoadGasTask().execute(water_company_id, G_Place, G_Lat, G_Lon);

    }

    /**
     * Row provider over list. getItem and getItemId return fixed placeholders, so everything here
     * works from the position index into list rather than from item lookup.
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call. The incoming convertView is overwritten,
            // not reused.
            convertView = inflater.inflate(R.layout.item_listting, null);

            TextView tx_name = convertView.findViewById(R.id.tx_name);
            TextView tx_price = convertView.findViewById(R.id.tx_price);
            TextView tx_nearby = convertView.findViewById(R.id.tx_nearby);
            TextView tx_place = convertView.findViewById(R.id.tx_place);
            Button book_now = convertView.findViewById(R.id.book_now);

            // Declared final so the click listener below captures this position's item; for
            // example, tapping the button on row 2 books list.get(2).
            final ModelListingGasBooking model = list.get(position);

            tx_name.setText(model.getVendorName());
            tx_price.setText(model.getPrice());
            tx_nearby.setText(model.getCompanyName());
            tx_place.setText(G_Place);

            book_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's vendor, service, price, delivery amount and shop name under
                    // these keys. The place is taken from G_Place rather than from the item.
                    Intent book = new Intent(getApplicationContext(), WaterBooking.class);
                    book.putExtra("tx_name", model.getVendorName());
                    book.putExtra("tx_price", model.getPrice());
                    book.putExtra("tx_nearby", model.getCompanyName());
                    book.putExtra("tx_place", G_Place);
                    book.putExtra("vender_id", model.getVendorId());
                    book.putExtra("service_id", model.getId());
                    book.putExtra("delivery_amount", model.getDeliveryAmount());

                    book.putExtra("shop_name", model.getShopName());

                    startActivity(book);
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
            // The dialog is created on the UI thread before the request starts and is dismissed in
            // onPostExecute.
            pdlg = new ProgressDialog(ListingWaterBooking.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... str) {

            JSONObject json = new JSONObject();
            try {

                // Concatenating with an empty string turns a null extra into the text null, so the
                // key is still sent rather than left out.
                json.put("water_company_id", "" + str[0]);
                json.put("google_please", "" + str[1]);
                json.put("u_lat", "" + str[2]);
                json.put("u_long", "" + str[3]);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = "" + json.toString();
            Log.d("result1", ">>" + data);
            HttpManager httpManager = new HttpManager();
            // A blocking call on the background thread. Its returned string goes unchanged to
            // onPostExecute.
            String json1 = httpManager.makeHttpRequest("https://service.example/app/water-search", data, ListingWaterBooking.this);

            return json1;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result1", ">>" + s);
            // The empty-string check only toggles the not-found label. Parsing is still attempted
            // below; an empty reply fails in the JSONObject constructor and lands in the catch.
            if (s.equals("")) {
                data_not_found.setVisibility(View.VISIBLE);
            } else {
                data_not_found.setVisibility(View.GONE);
            }
            pdlg.dismiss();
            try {
                JSONObject json1 = new JSONObject(s);
                // Only a message of exactly Success rebuilds list. Any other message leaves the
                // previous contents in place.
                if (json1.getString("message").equals("Success")) {

                    JSONArray jsonarray = json1.getJSONArray("data");
                    // Cleared before refilling so that a repeated load does not duplicate rows.
                    list.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        ModelListingGasBooking model = new ModelListingGasBooking();
                        JSONObject jsn = jsonarray.getJSONObject(i);
                        // A missing key throws JSONException, which aborts the loop and also skips
                        // attaching the adapter, so items already added stay in list unseen.
                        model.setId(jsn.getString("service_id"));
                        model.setVendorId(jsn.getString("vendor_id"));
                        model.setVendorName(jsn.getString("vendor_name"));
                        model.setCompanyName(jsn.getString("company_name"));
                        model.setLiter(jsn.getString("liter"));
                        model.setPrice(jsn.getString("price"));
                        model.setdeliveryAmount(jsn.getString("delivery_amount"));
                        model.setShopName(jsn.getString("shop_name"));

                        list.add(model);
                    }
                }
                // Attached whether or not the message was Success, so the view shows whatever list
                // currently holds.
                listView.setAdapter(new OrderListAdapter());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
