/*
 * A screen that, when created, sends the saved user id as JSON to a booking endpoint on a
 * background thread, turns the returned orders into AddCylinderModel objects and shows them in a
 * list. Each row labels its order as gas or water by service type, and the row's button opens
 * GasBooking or WaterBooking with that order's details as extras. The background task and the
 * adapter share the activity's list field: the task refills it in onPostExecute on the main
 * thread, then sets a new adapter that reads from it by position.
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

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;
import in.app.booking.model.AddCylinderModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCylinder extends AppCompatActivity  {

    ListView listView;
    /**
     * Only changed in onPostExecute, which runs on the main thread, so the adapter never reads it
     * while it is being filled.
     */
    ArrayList<AddCylinderModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cylinder);
        listView = findViewById(R.id.listview);
        // Runs again on every onCreate, for example after a rotation, sending a fresh request.
        new LoadAddCylinderTask().execute();
    }

    class LoadAddCylinderTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(AddCylinder.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            JSONObject j = new JSONObject();
            try {
                // A missing key yields "", so the body becomes {"user_id":""}; if put fails, the
                // exception is only logged and the body is sent without the key.
                j.put("user_id", "" +getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString("user_id",""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data1 = ""+ j.toString();
            HttpManager httpManager = new HttpManager();
            String result = httpManager.makeHttpRequest("https://booking.example/app/add-cylinder",data1,AddCylinder.this);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result1", ">>"+result);
            // Dismissed before parsing, so the dialog closes even when the response cannot be
            // parsed.
            pdlg.dismiss();
            try {
                // A malformed body or a missing key throws JSONException, which skips setAdapter
                // below, so nothing new is shown.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                // Any other status skips parsing but still reaches setAdapter, showing whatever
                // the list already holds (nothing on first load).
                if(status.equals("success")){
                    JSONArray array = object.getJSONArray("data");
                    // Cleared before refilling so repeated loads do not duplicate rows.
                    list.clear();
                    for(int i=0;i<array.length();i++){
                        AddCylinderModel model = new AddCylinderModel();
                        JSONObject  obj = array.getJSONObject(i);
                        // Every field is read with getString, so one absent key in any element
                        // aborts the rest of the loop.
                        model.setBookingId(obj.getString("booking_id"));
                        model.setOrderId(obj.getString("order_id"));
                        model.setServiceId(obj.getString("service_id"));
                        model.setUserId(obj.getString("user_id"));
                        model.setVendorId(obj.getString("vendor_id"));
                        model.setServiceType(obj.getString("service_type"));
                        model.setOrderAmount(obj.getString("order_amount"));
                        model.setUserName(obj.getString("user_name"));
                        model.setUserConsumerNumber(obj.getString("user_consumer_number"));
                        model.setUserAddress(obj.getString("user_address"));
                        model.setNoWaterBottle(obj.getString("no_water_bottle"));
                        list.add(model);
                    }
                }
                listView.setAdapter(new OrderListAdapter());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class OrderListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row on every call; the recycled view argument is not reused.
            View v = layoutInflater.inflate(R.layout.item_add_cylinder, null);
            TextView gas_type = v.findViewById(R.id.gas_type);
            TextView gas_price = v.findViewById(R.id.gas_price);
            Button gas_book = v.findViewById(R.id.gas_book);

            // Captured by the click listener below, so each button acts on its own row's order.
            AddCylinderModel model = list.get(i);

            // Only "1" is labelled Gas; any other value, including "", is labelled Water.
            if(model.getServiceType().equals("1")){
                gas_type.setText("Gas");
            }else{
                gas_type.setText("Water");
            }
            // The amount is shown as sent, e.g. "450" becomes "Rs 450".
            gas_price.setText("Rs "+ model.getOrderAmount());

            gas_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same test as the label, so the button opens the screen that matches
                    // what the row shows; both branches pass the address as both tx_nearby and
                    // tx_place.
                    if(model.getServiceType().equals("1")){
                        Intent ii = new Intent(getApplicationContext(), GasBooking.class);
                        ii.putExtra("tx_name", model.getUserName());
                        ii.putExtra("tx_price", model.getOrderAmount());
                        ii.putExtra("tx_nearby", model.getUserAddress());
                        ii.putExtra("tx_place", model.getUserAddress());
                        ii.putExtra("vender_id", model.getVendorId());
                        ii.putExtra("service_id", model.getServiceId());
                        startActivity(ii);
                    }else {
                        Intent ii = new Intent(getApplicationContext(), WaterBooking.class);
                        ii.putExtra("tx_name", model.getUserName());
                        ii.putExtra("tx_price", model.getOrderAmount());
                        ii.putExtra("tx_nearby", model.getUserAddress());
                        ii.putExtra("tx_place", model.getUserAddress());
                        ii.putExtra("vender_id", model.getVendorId());
                        ii.putExtra("service_id", model.getServiceId());
                        startActivity(ii);
                    }
                }
            });
            return v;
        }
    }
}
