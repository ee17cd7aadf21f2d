/*
 * End-to-end booking tests: from the dashboard to a company, a vendor, the booking form, the
 * Payment screen and the gateway, then into the order history. Other tests cover rebooking from
 * AddCylinder and cancelling orders. Each test logs in a fresh user on its own server, so the
 * order history holds only the bookings made in that test.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.belbevel.android.payment.PaymentModesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookingTest extends AppTest {

    static void fillForm(Activity form) {
        type(form, R.id.ed_name, "Asha Verma");
        type(form, R.id.ed_phone, "9876512345");
        type(form, R.id.ed_consumer_no, "C-77");
        type(form, R.id.ed_address, "12 Park Street");
        // Every form in these tests gets the same date, which it shows as "24-12-2026".
        pickDate(form, 2026, 11, 24);
    }

    static String paymentStatusInOrderHistory() {
        // A fresh HomeNavigation loads the order list again, so the status shown is the one the
        // server holds after paying.
        HomeNavigation home = Robolectric.buildActivity(HomeNavigation.class).setup().get();
        waitForRows(home, 1);
        return ((TextView) row(home, 0).findViewById(R.id.tx_payment_status)).getText().toString();
    }

    @Test
    public void bookGasNearAPlaceAndPay() throws Exception {
        loggedInUser();
        // Set before paying, so the gateway reports this payment as paid.
        PaymentModesActivity.answerPaid(true);
        Home dashboard = Robolectric.buildActivity(Home.class).setup().get();
        click(dashboard, R.id.gas_booking);
        GasBookingActivity gas = next(dashboard, GasBookingActivity.class);
        // Three companies must be loaded before a row exists to click.
        waitForRows(gas, 3);
        pickPlace(gas, "connaught");
        // Picking a place fills the location field with the name the Places search returned.
        assertEquals("Connaught Place, New Delhi", text(gas, R.id.location));
        row(gas, 0).findViewById(R.id.card_view).performClick();
        ListingGasBooking vendors = next(gas, ListingGasBooking.class);
        waitForRows(vendors, 2);
        row(vendors, 0).findViewById(R.id.book_now).performClick();
        GasBooking form = next(vendors, GasBooking.class);
        assertEquals("Ramesh Gas Agency", text(form, R.id.Tx_shopName));
        fillForm(form);
        assertEquals("24-12-2026", text(form, R.id.tx_date));
        click(form, R.id.book);
        Payment payment = next(form, Payment.class);
        // The Payment screen shows the amount of the vendor that was booked.
        assertEquals("903.00", text(payment, R.id.Tx_price));

        // The result screen says SUCCESS because the gateway answered paid, and the server then
        // records the order as paid.
        assertEquals("SUCCESS", text(pay(payment), R.id.satus_msg));
        waitForToast("Payment received");
        assertEquals("Payment Status: Paid", paymentStatusInOrderHistory());
    }

    @Test
    public void bookWaterBottlesAndTheGatewayAnswersUnpaid() throws Exception {
        loggedInUser();
        Home dashboard = Robolectric.buildActivity(Home.class).setup().get();
        click(dashboard, R.id.water_booking);
        WaterBookingActivity water = next(dashboard, WaterBookingActivity.class);
        waitForRows(water, 3);
        pickPlace(water, "Connaught Place");
        row(water, 0).findViewById(R.id.card_view).performClick();
        ListingWaterBooking vendors = next(water, ListingWaterBooking.class);
        waitForRows(vendors, 1);
        row(vendors, 0).findViewById(R.id.book_now).performClick();
        WaterBooking form = next(vendors, WaterBooking.class);
        fillForm(form);
        type(form, R.id.no_of_bottle, "3");
        click(form, R.id.book);
        Payment payment = next(form, Payment.class);
        assertEquals("255.00", text(payment, R.id.Tx_price));

        // The gateway's answer is left unpaid here, so the result screen says FAILURE and the
        // order stays unpaid.
        assertEquals("FAILURE", text(pay(payment), R.id.satus_msg));
        waitForToast("Payment failed: the order is unpaid");
        assertEquals("Payment Status: Unpaid", paymentStatusInOrderHistory());
    }

    @Test
    public void addCylinderBooksAnEarlierOrderAgain() throws Exception {
        loggedInUser();
        // AddCylinder lists earlier gas bookings, so one is made first with a known amount that
        // the row and then the Payment screen must show.
        booked("1001", "1", "903.00");
        Home dashboard = Robolectric.buildActivity(Home.class).setup().get();
        click(dashboard, R.id.ad_cylender);
        AddCylinder cylinders = next(dashboard, AddCylinder.class);
        waitForRows(cylinders, 1);
        assertEquals("Rs 903.00", ((TextView) row(cylinders, 0).findViewById(R.id.gas_price)).getText().toString());
        row(cylinders, 0).findViewById(R.id.gas_book).performClick();
        GasBooking form = next(cylinders, GasBooking.class);
        fillForm(form);
        click(form, R.id.book);
        assertEquals("903.00", text(next(form, Payment.class), R.id.Tx_price));
    }

    @Test
    public void vendorsNeedAPickedPlace() {
        GasBookingActivity gas = Robolectric.buildActivity(GasBookingActivity.class).setup().get();
        waitForRows(gas, 3);
        // The search finds no match, so the location stays empty and no place counts as picked.
        pickPlace(gas, "Atlantis");
        assertEquals("", text(gas, R.id.location));
        row(gas, 0).findViewById(R.id.card_view).performClick();
        waitForToast("Please select Location");
        // Only the toast is shown; no activity was started.
        assertNull(shadowOf(gas).getNextStartedActivity());
    }

    @Test
    public void cancelAnOrder() throws Exception {
        loggedInUser();
        booked("1001", "1", "903.00");
        HomeNavigation home = Robolectric.buildActivity(HomeNavigation.class).setup().get();
        waitForRows(home, 1);
        row(home, 0).findViewById(R.id.cancel).performClick();
        waitForToast("Order canceled");
        // An order_status of "0" is what the server reports for the cancelled order.
        assertEquals("0", post("order-list", "{user_id: '" + prefs().getString("user_id", "") + "'}")
                .getJSONArray("data").getJSONObject(0).getString("order_status"));
    }

    @Test
    public void canceledAndCompletedOrdersCannotBeCanceled() throws Exception {
        loggedInUser();
        booked("1001", "1", "903.00");
        post("cancel-order", "{booking_id: '1'}"); // the first booking of this test's server
        // The second booking is marked completed on the server; the list shows it first, above the
        // cancelled one.
        server.complete(booked("2001", "2", "90.00"));
        HomeNavigation home = Robolectric.buildActivity(HomeNavigation.class).setup().get();
        waitForRows(home, 2);
        row(home, 0).findViewById(R.id.cancel).performClick();
        waitForToast("Order Completed!");
        row(home, 1).findViewById(R.id.cancel).performClick();
        waitForToast("Already Canceled!");
    }
}
