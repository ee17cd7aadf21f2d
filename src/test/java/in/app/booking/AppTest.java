/*
 * Base class for the app's Robolectric tests. Each test runs against its own BookingServer on a
 * free port, and the app is pointed at it through the server_url preference. The static helpers
 * drive screens the way a user would: type, click, pick a place or a date, follow to the next
 * started activity, and pay. All of them rely on waitFor, which pumps the main looper so that the
 * app's background requests can post their results. The JSON helpers call the server directly to
 * set up users and bookings, or to check what a screen did.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import booking.BookingServer;

import com.belbevel.android.payment.PaymentModesActivity;

import in.app.booking.constant.Constants;
import in.app.booking.custom.HttpManager;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the booking server's stand-in on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    BookingServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; url() then reports the real address, which is
        // stored in the same preferences file the app reads.
        server = new BookingServer(0);
        prefs().edit().putString("server_url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // The gateway's answer is reset to unpaid after each test, so a test that set it to paid
        // does not carry over into the next one.
        PaymentModesActivity.answerPaid(false);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks post their results there). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so results that background tasks have already
            // posted get delivered before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is ten seconds from the first call; fail throws an AssertionError,
            // which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The short sleep gives background threads time to finish their requests between
                // looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that this one starts next, started as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand out the intent it found; getNextStartedActivity
        // consumes each intent, so the same start is not seen twice.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its own tasks start
        // as they would on a device.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    /** Row i of a list, as its adapter makes it. */
    static View row(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.listview);
        // Passing a null convertView makes the adapter build a fresh row, with the same click
        // listeners the real list would have.
        return list.getAdapter().getView(i, null, list);
    }

    static void waitForRows(Activity activity, int count) {
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.listview);
            // Both the list and its adapter may be null until the screen's task has finished, so
            // both are checked before the count.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
    }

    /** Types a place into the place field and presses the keyboard's search key. */
    static void pickPlace(Activity activity, String place) {
        EditText search = activity.findViewById(R.id.autocomplete_fragment);
        // The search action makes the field act on the text just as if the user had pressed the
        // keyboard's search key.
        search.setText(place);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void pickDate(Activity activity, int year, int month, int day) {
        click(activity, R.id.ll_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2026, 11, 24) picks the 24th of December and the form shows
        // "24-12-2026".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's callback updates the form; idling lets any posted work from it run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays on the Payment screen: CheckoutActivity, the gateway's screen and its answer, then the result screen. */
    static PaymentStatus pay(Payment payment) {
        click(payment, R.id.pay);
        CheckoutActivity checkout = next(payment, CheckoutActivity.class);
        // CheckoutActivity starts the gateway for a result; the gateway is then built from that
        // same intent, so it sees the order as it was sent.
        ShadowActivity.IntentForResult request = shadowOf(checkout).getNextStartedActivityForResult();
        PaymentModesActivity gateway = Robolectric.buildActivity(PaymentModesActivity.class, request.intent).setup().get();
        // The gateway's result code and intent are fed back to the checkout, which then starts the
        // result screen.
        shadowOf(checkout).receiveResult(request.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        return next(checkout, PaymentStatus.class);
    }

    /** A user signed up and verified on the server. */
    JSONObject registeredUser() throws Exception {
        // The suffix is a random number from 10000 to 99999, so the mobile has ten digits and two
        // users in one test almost never clash.
        String mobile = "98765" + (int) (Math.random() * 90000 + 10000);
        post("user_signup", "{user_name: 'Asha Verma', user_mobile: '" + mobile + "', user_email: 'asha" + mobile
                + "@mail.example', user_password: 'secret1', fcm_token: ''}");
        // The OTP is read from the server for that mobile, so verification succeeds without any
        // message being sent.
        return post("otp-verification", "{user_mobile: '" + mobile + "', otp: '" + server.otp(mobile) + "'}").getJSONObject("data");
    }

    /** A registered user, logged in as Login leaves one. */
    JSONObject loggedInUser() throws Exception {
        JSONObject user = registeredUser();
        prefs().edit().putString("user_id", user.getString("user_id")).putBoolean(Constants.IS_LOGIN, true).commit();
        return user;
    }

    /** A booking made on the server for the logged-in user; its order id. */
    static String booked(String serviceId, String type, String amount) throws Exception {
        // The user id is read from the preferences, so loggedInUser must run first; otherwise the
        // booking is sent with an empty user id.
        return post("booking", "{user_id: '" + prefs().getString("user_id", "") + "', service_id: '" + serviceId
                + "', service_type: '" + type + "', user_name: 'Asha Verma', user_mobile: '9876512345', user_consumer_number: 'C-77',"
                + " user_address: '12 Park Street', service_date: '24-12-2026', order_amount: '" + amount + "', payment_type: '1'}")
                .getJSONObject("data").getString("order_id");
    }

    static JSONObject post(String call, String body) throws Exception {
        // The body is parsed as lenient org.json text (single quotes, unquoted keys) and sent
        // again as strict JSON, to the same base URL the app uses.
        return new JSONObject(new HttpManager().makeHttpRequest("https://booking-api.example/app/" + call,
                new JSONObject(body).toString(), RuntimeEnvironment.getApplication()));
    }
}
