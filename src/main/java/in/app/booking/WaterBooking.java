/*
 * Collects a bottle delivery order for one vendor and service, posts it, and on success hands a
 * priced summary to Payment. onCreate reads the vendor and service details from Intent extras,
 * shows them, and wires a date picker that saves the chosen day in date. The book button runs
 * validate, and BookTask then sends the form together with the user_id stored in shared
 * preferences. On a success reply the total is worked out locally as unit price times bottle
 * count. That total goes to Payment along with the server's order_id.
 */
package in.app.booking;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterBooking extends AppCompatActivity {
    /**
     * Display views for the extras. tx_date here is a view, separate from the date string that
     * holds the picked day.
     */
    TextView Tx_name, Tx_nearby, Tx_location, Tx_shopName, Tx_price, tx_date;
    EditText ed_name, ed_consumer_no, ed_address, no_of_bottle, ed_phone;
    LinearLayout ll_date;
    /**
     * Set to today's date each time the picker opens and used as the picker's starting day.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Overwritten from the Intent extras in onCreate; any missing key becomes null.
     */
    String tx_name = "", tx_price = "", tx_nearby = "", tx_place = "", vender_id = "", service_id = "", delivery_amount = "";
    /**
     * date stays empty until a day is picked, and validate relies on that to block booking.
     */
    String shop_name = "", date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        tx_name = getIntent().getExtras().getString("tx_name");
        tx_price = getIntent().getExtras().getString("tx_price");
        tx_nearby = getIntent().getExtras().getString("tx_nearby");
        tx_place = getIntent().getExtras().getString("tx_place");
        vender_id = getIntent().getExtras().getString("vender_id");
        service_id = getIntent().getExtras().getString("service_id");
        delivery_amount = getIntent().getExtras().getString("delivery_amount");
        shop_name = getIntent().getExtras().getString("shop_name");
        Tx_name = findViewById(R.id.Tx_name);
        Tx_nearby = findViewById(R.id.Tx_nearby);
        Tx_location = findViewById(R.id.Tx_location);
        Tx_price = findViewById(R.id.Tx_price);
        Tx_shopName = findViewById(R.id.Tx_shopName);
        tx_date = findViewById(R.id.tx_date);
        ed_name = findViewById(R.id.ed_name);
        ed_consumer_no = findViewById(R.id.ed_consumer_no);
        ed_address = findViewById(R.id.ed_address);
        ll_date = findViewById(R.id.ll_date);
        no_of_bottle = findViewById(R.id.no_of_bottle);
        ed_phone = findViewById(R.id.ed_phone);
        Tx_name.setText(tx_name);
        Tx_nearby.setText(tx_nearby);
        // tx_place fills the location view here. Payment later receives tx_nearby as its location
        // and tx_place as its nearBy.
        Tx_location.setText(tx_place);
        Tx_price.setText(tx_price);
        Tx_shopName.setText(shop_name);
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no
                // adjustment is made here.
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(WaterBooking.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added. For example, the fifth
                                // day of March arrives as month index 2 and is shown as "5-3-"
                                // followed by the year, with no zero padding.
                                tx_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                date = dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year;
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });
        findViewById(R.id.book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The argument order is fixed by BookTask: consumer number, address, date,
                    // unit price, bottle count, delivery amount. Name and phone are read inside
                    // the task instead.
                    new BookTask().execute(ed_consumer_no.getText().toString(),
                            ed_address.getText().toString(),
                            date,
                            tx_price,
                            no_of_bottle.getText().toString(),
                            delivery_amount);
                }
            }
        });
    }

    /**
     * Checks in the order name, phone, address, date, bottles and stops at the first empty one,
     * showing one toast. The consumer number is not checked and can be sent empty.
     */
    private boolean validate() {
        boolean valid = true;
        if (ed_name.getText().toString().equals("")) {
            toast("Enter Name");
            valid = false;
        } else if (ed_phone.getText().toString().equals("")) {
            toast("Enter Mobile No.");
            valid = false;
        } else if (ed_address.getText().toString().equals("")) {
            toast("Enter Address");
            valid = false;
        } else if (date.equals("")) {
            toast("Chose date");
            valid = false;
        } else if (no_of_bottle.getText().toString().equals("")) {
            toast("Enter No. Of Bottles");
            valid = false;
        }
        return valid;
    }

    private void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    class BookTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(WaterBooking.this);
            pdlg.setMessage("Please wait...");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                // user_id comes from the preferences that a successful OTP verification fills; if
                // it is absent, an empty string is sent.
                SharedPreferences sp = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
                jsonObject.put("user_id", "" + sp.getString("user_id", ""));
                jsonObject.put("service_id", service_id);
                jsonObject.put("user_id", sp.getString("user_id", ""));
                jsonObject.put("vendor_id", vender_id);
                // service_type "2" and payment_type "1" are fixed, so every booking from this
                // screen sends the same codes.
                jsonObject.put("service_type", "2");
                jsonObject.put("user_name", ed_name.getText().toString());
                jsonObject.put("user_mobile", ed_phone.getText().toString());
                jsonObject.put("user_consumer_number", "" + strings[0]);
                jsonObject.put("user_address", "" + strings[1]);
                jsonObject.put("service_date", "" + strings[2]);
                // order_amount is the unit price from the extras, not multiplied by the bottle
                // count; the total is only computed after a success reply.
                jsonObject.put("order_amount", "" + strings[3]);
                jsonObject.put("no_water_bottle", "" + strings[4]);
                jsonObject.put("payment_type", "1");
                // Put without the "" prefix, so a null delivery_amount extra drops this key from
                // the request.
                jsonObject.put("delivery_amount", strings[5]);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            String data = "" + jsonObject.toString();
            Log.d("data", "" + data);

            HttpManager httpManager = new HttpManager();
            String upload_result = httpManager.makeHttpRequest("https://booking-api.example/app/booking", data, getApplicationContext());
            return upload_result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("result123", ">>" + result);
            // Closed before parsing, so the dialog goes away even when the reply is not JSON.
            pdlg.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // Total is unit price times bottles. For example, price "20" and "3" bottles
                    // give 60.0, formatted as "60.00" in the default locale. If either value fails
                    // to parse, amount stays 0 and Payment shows "0.00".
                    float amount = 0 ;
                    try {
                       amount = Float.parseFloat(tx_price)*Float.parseFloat(no_of_bottle.getText().toString());
                    }catch (Exception e){

                    }
                    // A missing data object or order_id throws JSONException after the success
                    // toast, so the Payment screen does not open.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String order_id = jsonObject1.getString("order_id");
                    Intent i = new Intent(WaterBooking.this, Payment.class);
                    i.putExtra("tx_name", tx_name);
                    // The type label is a fixed string, not taken from the extras.
                    i.putExtra("tx_type", "Bislery");
                    i.putExtra("tx_id", service_id);
                    i.putExtra("tx_location", tx_nearby);
                    i.putExtra("tx_nearBy", tx_place);
                    i.putExtra("tx_date", date);
                    i.putExtra("tx_price", String.format("%.02f", amount));
                    i.putExtra("order_id", order_id);
                    // This screen is not finished, so pressing back from Payment returns to the
                    // filled-in form.
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
