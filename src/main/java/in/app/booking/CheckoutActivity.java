/*
 * Builds a payment checkout from the price, order id and location passed in the launching intent
 * and from the user details kept in shared preferences. It hands that checkout to the payment
 * library's PaymentModesActivity and turns the reply into a PaymentStatus screen. onCreate has to
 * load the extras and preferences before creatingCheckOutObjects runs, which then calls
 * callingPaymentActivity. onActivityResult checks the same request code. On an OK reply,
 * ResponseTask also posts the response fields to the server, reading order_id from this activity,
 * and finishes the activity once the server answers.
 */
package in.app.booking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belbevel.android.payment.PaymentModesActivity;
import com.belbevel.android.payment.model.Checkout;

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang.RandomStringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends Activity {

    /**
     * Preferences holding the logged-in user's id, email and mobile, which are copied into the
     * consumer fields of the checkout.
     */
    SharedPreferences sp;
    /**
     * Values from the launching intent: tx_price becomes the transaction and cart amount,
     * tx_location goes into the cart item, and order_id is used only later, as clnt_txn_ref in
     * ResponseTask.
     */
    String tx_price = "";
    String order_id = "";
    String tx_location = "";
    private static final String TAG = "CheckoutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.merchant_activity_checkout);

        // All three values come from getExtras(), so the launching intent has to carry an extras
        // bundle; a key that is absent from it yields null here.
        tx_price = getIntent().getExtras().getString("tx_price");
        order_id = getIntent().getExtras().getString("order_id");
        tx_location = getIntent().getExtras().getString("tx_location");
        // sp must be set before creatingCheckOutObjects runs, because that method reads the
        // consumer details from it.
        sp = getSharedPreferences(Constants.PREF, MODE_PRIVATE);

        creatingCheckOutObjects();
    }

    private void creatingCheckOutObjects() {

        Checkout checkout = new Checkout();
        // Seven random letters and digits, upper-cased, serve as both the transaction identifier
        // and the reference, so each checkout gets a fresh id.
        String txId = RandomStringUtils.randomAlphanumeric(7).toUpperCase();
        checkout.setMerchantIdentifier("YOUR_MERCHANT_ID");
        checkout.setTransactionIdentifier(txId);
        checkout.setTransactionReference(txId);
        checkout.setTransactionType("SALE");
        checkout.setTransactionSubType("DEBIT");

        checkout.setTransactionCurrency("INR");
        // The price string is passed through as received; no parsing or rounding happens here.
        checkout.setTransactionAmount(tx_price);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The date is taken from the device clock in its default time zone.
        Calendar c = Calendar.getInstance();
        checkout.setTransactionDateTime(sdf.format(c.getTime()));  //DD-MM-YYYY

        // Preference keys that are absent fall back to empty strings, not null.
        checkout.setConsumerIdentifier(sp.getString("user_id",""));
        checkout.setConsumerEmailID(sp.getString("user_email",""));
        checkout.setConsumerMobileNumber(sp.getString("user_mobile",""));
        checkout.setConsumerAccountNo("");
        // A single cart item carries the full price, with the next two amount arguments set to 0.0
        // and the location in the sixth position.
        checkout.addCartItem("FIRST", tx_price, "0.0", "0.0", "NA", tx_location, "NA", "NA");

        callingPaymentActivity(checkout);
    }

    /**
     * Packs the checkout, the public key, the All payment-mode request and default settings into
     * the library's authorization intent, and starts it for a result.
     */
    private void callingPaymentActivity(Checkout checkoutObj) {
        Intent newAuthIntent = PaymentModesActivity.Factory.getAuthorizationIntent(getApplicationContext(), true);

        newAuthIntent.putExtra("checkoutData", checkoutObj);
        Log.d("Object",checkoutObj.getMerchantRequestPayload().toString());
        newAuthIntent.putExtra("belbevel.payment.publicKey", "YOUR_PUBLIC_KEY");
        newAuthIntent.putExtra("belbevel.payment.requestedPaymentMode", "All");
        PaymentModesActivity.Settings settings = new PaymentModesActivity.Settings();
        newAuthIntent.putExtra("settingData", settings);
        // 7281 is the only request code onActivityResult reacts to, so a change here must be
        // matched there.
        startActivityForResult(newAuthIntent, 7281);
    }

    /**
     * Maps the payment screen's reply to a PaymentStatus screen carrying status 1 with SUCCESS or
     * status 0 with a failure message, then finishes this activity. Other request codes are
     * ignored, as are result codes other than OK, -2 and cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7281) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Result Code :-1");
                // An OK result with no data intent does nothing, and this activity stays open.
                if (data != null) {

                    // Any exception in this block, such as one caused by a null from one of the
                    // payload getters, is only printed. No status screen is shown, nothing is
                    // posted and this activity stays open.
                    try {
                        Checkout object = (Checkout) data.getSerializableExtra("checkoutData");
                        Log.d("Checkout Response Obj", object.getMerchantResponsePayload().toString());

                        String intentType = object.getMerchantRequestPayload().getTransaction().getType();
                        String intentSubType = object.getMerchantRequestPayload().getTransaction().getSubType();

                        // Success depends on the request type. A PREAUTH/RESERVE transaction
                        // counts as successful only on status 0200, and every other type only on
                        // 0300. For example, a SALE that returns 0200 ends on the failure screen.
                        if (intentType != null && intentType.equalsIgnoreCase("PREAUTH") && intentSubType != null && intentSubType.equalsIgnoreCase("RESERVE")) {
                            if (object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0200")) {
                                Intent intent = new Intent(CheckoutActivity.this, PaymentStatus.class);
                                intent.putExtra("status", "1");
                                intent.putExtra("msg", "SUCCESS");
                                startActivity(intent);
                                // finish() does not end this method: the log lines below, the
                                // summary log and the ResponseTask post still run after the status
                                // screen has been started.
                                finish();

                                if ("".equalsIgnoreCase(object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode())) {
                                    Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                }
                            } else {
                                Intent intent = new Intent(CheckoutActivity.this, PaymentStatus.class);
                                intent.putExtra("status", "0");
                                intent.putExtra("msg", "FAILURE");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            if (object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")) {
                                Toast.makeText(getApplicationContext(), "Transaction Status - Success", Toast.LENGTH_SHORT).show();
                                Log.v("TRANSACTION STATUS=>", "SUCCESS");

                                Intent intent = new Intent(CheckoutActivity.this, PaymentStatus.class);
                                intent.putExtra("status", "1");
                                intent.putExtra("msg", "SUCCESS");
                                startActivity(intent);
                                finish();

                                if ("".equalsIgnoreCase(object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode())) {
                                    Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                } else if ("0300".equalsIgnoreCase(object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode())) {
                                    Log.v("TRANSACTION SI STATUS=>", "SUCCESS");
                                } else {
                                    Log.v("TRANSACTION SI STATUS=>", "FAILURE");
                                }
                            } else {
                                Intent intent = new Intent(CheckoutActivity.this, PaymentStatus.class);
                                intent.putExtra("status", "0");
                                intent.putExtra("msg", "FAILURE");
                                startActivity(intent);
                                finish();
                            }
                        }
                        Log.v(TAG, "StatusCode : " + object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode() + "\nStatusMessage : " + object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage() + "\nErrorMessage : " + object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage() + "\nAmount : " + object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount() + "\nDateTime : " + object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime() + "\nMerchantTransactionIdentifier : " + object.getMerchantResponsePayload().getMerchantTransactionIdentifier() + "\nIdentifier : " + object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier());
                        // The arguments are positional. doInBackground reads index 0 as
                        // txn_status, 1 as txn_msg and 2 as txn_err_msg. Indexes 4 to 10 become
                        // bank code, transaction id, amount, request meta, time, refund id and
                        // balance, and index 13 becomes payment_status. Reordering these arguments
                        // changes what the server receives.
                        new ResponseTask().execute(object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage(), object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage(),
                                object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage(),object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier(),
                                object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBankReferenceIdentifier(),object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier(),
                                object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount(),object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier(),
                                object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime(), object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier(),
                                object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBalanceAmount(),object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage(),
                                object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage(),object.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (resultCode == -2) {
                // Error result reported by the payment screen
                Log.d(TAG, "got an error");
                String errCode = "", errDesc = "";
                // The error screen opens only when both error extras are present; otherwise the
                // error is just logged and the activity stays open.
                if (data != null && data.hasExtra("error_code") && data.hasExtra("error_description")) {
                    errCode = data.getStringExtra("error_code");
                    errDesc = data.getStringExtra("error_description");
                    Toast.makeText(getApplicationContext(), " Got error :" + errCode + "--- " + errDesc, Toast.LENGTH_SHORT).show();
                    Log.d(TAG + " Code=>", errCode);
                    Log.d(TAG + " Desc=>", errDesc);

                    Intent intent = new Intent(CheckoutActivity.this, PaymentStatus.class);
                    intent.putExtra("status", "0");
                    intent.putExtra("msg", " Got error :" + errCode + "--- " + errDesc);
                    startActivity(intent);
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED)
            {
                // A user cancel still leads to the status screen with status 0, but nothing is
                // posted to the server.
                Intent intent = new Intent(CheckoutActivity.this, PaymentStatus.class);
                intent.putExtra("status", "0");
                intent.putExtra("msg","Transaction Aborted by User");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Posts the payment outcome as JSON to the order-payment endpoint off the main thread, then
     * toasts the server's message when the reply arrives.
     */
    class ResponseTask extends AsyncTask<String, Void, String> {

        ProgressDialog pdlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = new ProgressDialog(CheckoutActivity.this);
            pdlg.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            // If one put throws, the fields added before it are still posted, because the request
            // is sent after the catch.
            try {
                jsonObject.put("txn_status", strings[0]);
                jsonObject.put("txn_msg", strings[1]);
                jsonObject.put("txn_err_msg", strings[2]);

                // The client reference is the order_id from the launching intent, not the random
                // transaction id that was sent to the payment screen.
                jsonObject.put("clnt_txn_ref", order_id);
                jsonObject.put("tpsl_bank_cd", strings[4]);
                jsonObject.put("tpsl_txn_id", strings[5]);
                jsonObject.put("txn_amt", strings[6]);
                jsonObject.put("clnt_rqst_meta", strings[7]);
                jsonObject.put("tpsl_txn_time", strings[8]);
                jsonObject.put("tpsl_rfnd_id", strings[9]);
                jsonObject.put("bal_amt", strings[10]);
                jsonObject.put("rqst_token", "");
                jsonObject.put("hash", "");
                jsonObject.put("payment_status", strings[13]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postData = "" + jsonObject.toString();
            Log.d("data", "" + postData);
            HttpManager httpManager = new HttpManager();
            // The response string goes unchanged to onPostExecute as its argument.
            String response1 = httpManager.makeHttpRequest("https://api.server.example/app/add-order-payment", postData, getApplicationContext());
            return response1;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("result123", ">>" + s);

            // Both branches toast the server's message. A reply that is not JSON, or that lacks
            // status or message, throws before finish(), so neither the toast nor this finish
            // happens.
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("success")) {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
