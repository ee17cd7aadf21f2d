/*
 * Shows the logged-in user's orders in a list and lets the user cancel one. onCreateView starts
 * LoadOrderTask, which posts the user id from shared preferences to the order-list endpoint on a
 * background thread, parses the JSON reply into OrderHistoryModel entries in the shared list, and
 * sets a fresh OrderListAdapter on the ListView. Each row's cancel button either shows a toast for
 * status "0" or "4" or runs CancelOrderTask with that row's booking id. A successful cancel starts
 * LoadOrderTask again, so the list is rebuilt from the server. Both tasks show a progress dialog
 * before the request and dismiss it after the reply only while the fragment is still added.
 */
package in.app.booking.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.app.booking.R;
import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;
import in.app.booking.model.OrderHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryFragment extends Fragment {

    ListView listView;
    /**
     * Shared by LoadOrderTask, which fills it, and OrderListAdapter, which reads it by position.
     * It is cleared only when a reply has status "success", so any other reply leaves the previous
     * orders in place.
     */
    ArrayList<OrderHistoryModel> list= new ArrayList<>();

    public OrderHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_history, container, false);

        listView=root.findViewById(R.id.listview);
        // The load runs each time the view is created, so coming back to this fragment fetches the
        // orders again.
        new LoadOrderTask().execute();
        return root;
    }


    class OrderListAdapter extends BaseAdapter{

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

            LayoutInflater inflater= (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row layout and looks up its views, so a row's text always
            // comes from the model at position i.
            View vi=inflater.inflate(R.layout.item_order_list, null);
            TextView tx_orderid=vi.findViewById(R.id.tx_orderid);
            TextView tx_name=vi.findViewById(R.id.tx_name);
            TextView tx_amount=vi.findViewById(R.id.tx_amount);
            TextView tx_paymentType=vi.findViewById(R.id.tx_payment_type);
            TextView tx_mobile=vi.findViewById(R.id.tx_mobile);
            Button button_cancel=vi.findViewById(R.id.cancel);
            TextView tx_PaymentStatus=vi.findViewById(R.id.tx_payment_status);

            // Declared final so the click listener below can read the same row's status and
            // booking id when the button is pressed.
            final OrderHistoryModel model=list.get(i);
            tx_orderid.setText("Order Id: "+model.getOrderId());
            tx_name.setText("Customer Name: "+model.getUserName());
            tx_amount.setText("Order Amount: "+model.getOrderAmount());
            // Only "1" shows COD; any other value, such as "2", shows Online.
            if(model.getPaymentType().equals("1")){
                tx_paymentType.setText("Payment Type: "+"COD");
            }else{
                tx_paymentType.setText("Payment Type: "+"Online");
            }
            tx_mobile.setText("Consumer Number: "+model.getUserConsumerNumber());

            // Only "1" shows Paid; every other value shows Unpaid.
            if(model.getPaymentStatus().equals("1")){
                tx_PaymentStatus.setText("Payment Status: "+"Paid");
            }else{
                tx_PaymentStatus.setText("Payment Status: "+"Unpaid");
            }


            // Order status "0" is canceled, "4" is completed; neither can be canceled
            if(model.getOrderStatus().equals("0")){
                // Only the background changes, and the button still takes clicks, so the listener
                // repeats the same status checks and shows a toast instead of sending a cancel.
                button_cancel.setBackgroundResource(R.drawable.button_style_disable);
            }else if(model.getOrderStatus().equals("4")){
                button_cancel.setBackgroundResource(R.drawable.button_style_disable);
            }

            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(model.getOrderStatus().equals("0")){
                        Toast.makeText(getActivity(),"Already Canceled!",Toast.LENGTH_LONG).show();
                    }else if(model.getOrderStatus().equals("4")){
                        Toast.makeText(getActivity(),"Order Completed!",Toast.LENGTH_LONG).show();
                    }
                    else{
                        // The booking id, not the displayed order id, identifies the order for the
                        // cancel request.
                        new CancelOrderTask().execute(model.getBookingId());
                    }
                }
            });

            return vi;
        }
    }


    class LoadOrderTask extends AsyncTask<String, Void, String> {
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
                // If no user id is stored, the preference lookup falls back to an empty string,
                // and that is what gets sent.
                jsonObject.put("user_id", "" + getActivity().getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString("user_id",""));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String postdata = "" + jsonObject.toString();
            HttpManager httpManager = new HttpManager();

            // This runs on the background thread, and its reply string becomes the argument of
            // onPostExecute on the main thread.
            String root1 = httpManager.makeHttpRequest("https://booking.example/app/order-list", postdata, getActivity());

            return root1;
        }

        @Override
        protected void onPostExecute(String root1) {
            super.onPostExecute(root1);
            Log.d("result1", ">>" + root1);
            if(!isAdded()) return; // the tab was left or the screen rotated: its dialog and views are gone
            pdlg.dismiss();
            try {
                // A reply that is not a JSON object, or that lacks a key read below, throws
                // JSONException. It is only printed, so no message reaches the user.
                JSONObject object=new JSONObject(root1);
                if(object.getString("status").equals("success")){
                    JSONArray array=object.getJSONArray("data");
                    list.clear();

                    // getString throws on the first entry missing a key. Entries added before it
                    // stay in the list, and the setAdapter step below is skipped.
                    for(int i=0;i<array.length();i++){
                        OrderHistoryModel model=new OrderHistoryModel();
                        JSONObject jsonObject=array.getJSONObject(i);
                        model.setBookingId(jsonObject.getString("booking_id"));
                        model.setOrderId(jsonObject.getString("order_id"));
                        model.setServiceId(jsonObject.getString("service_id"));
                        model.setUserId(jsonObject.getString("user_id"));
                        model.setVendorId(jsonObject.getString("vendor_id"));
                        model.setServiceName(jsonObject.getString("service_name"));
                        model.setServiceType(jsonObject.getString("service_type"));
                        model.setOrderAmount(jsonObject.getString("order_amount"));
                        model.setUserName(jsonObject.getString("user_name"));
                        model.setUserConsumerNumber(jsonObject.getString("user_consumer_number"));
                        model.setUserAddress(jsonObject.getString("user_address"));
                        model.setNoWaterBottle(jsonObject.getString("no_water_bottle"));
                        model.setPaymentType(jsonObject.getString("payment_type"));
                        model.setPaymentStatus(jsonObject.getString("payment_status"));
                        model.setOrderStatus(jsonObject.getString("order_status"));
                        model.setBookingCreated(jsonObject.getString("booking_created"));
                        list.add(model);
                    }
                }


                // A new adapter is set after every parsed reply, including non-success ones, and
                // it then shows whatever the list holds.
                listView.setAdapter(new OrderListAdapter());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Expects the booking id as its first argument; the JSON body carries only that field.
     */
    class CancelOrderTask extends AsyncTask<String, Void, String> {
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
                jsonObject.put("booking_id", arg0[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String postdata = "" + jsonObject.toString();
            HttpManager httpManager = new HttpManager();

            String root1 = httpManager.makeHttpRequest("https://booking.example/app/cancel-order", postdata, getActivity());

            return root1;
        }

        @Override
        protected void onPostExecute(String root1) {
            super.onPostExecute(root1);
            Log.d("result1", ">>" + root1);
            if(!isAdded()) return;
            pdlg.dismiss();
            try {
                JSONObject object=new JSONObject(root1);
                // On success, the server's message is shown and the list is reloaded. Any other
                // status shows nothing and leaves the list as it was.
                if(object.getString("status").equals("success")){
                    Toast.makeText(getActivity(),object.getString("message"),Toast.LENGTH_LONG).show();
                    new LoadOrderTask().execute();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
