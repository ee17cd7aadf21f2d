/*
 * Form screens: NewCionnection sends a request for the company picked in its spinner, and each
 * form refuses to send when fields are empty. The empty-field checks read the snackbar or toast
 * each screen shows first. They also check that no dialog appears, which shows that no request was
 * started.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FormsTest extends AppTest {

    @Test
    public void newConnectionSendsTheRequestForTheCompanyPicked() {
        Home dashboard = Robolectric.buildActivity(Home.class).setup().get();
        click(dashboard, R.id.new_connection);
        NewCionnection form = next(dashboard, NewCionnection.class);
        Spinner companies = form.findViewById(R.id.spinner);
        // The spinner fills from the server; three entries must be present before the second can
        // be checked and selected.
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 3);
        assertEquals("HP Gas", companies.getAdapter().getItem(1).toString());
        type(form, R.id.ed_name, "Asha Verma");
        type(form, R.id.ed_email, "asha@mail.example");
        type(form, R.id.ed_phone, "9876512345");
        type(form, R.id.ed_address, "12 Park Street");
        type(form, R.id.ed_adhar_name, "Asha Verma");
        companies.setSelection(1);
        click(form, R.id.submit);
        waitForToast("Your new connection request has been received");
        // A successful request closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() {
        assertEquals("Enter Name", snackbar(clicked(Signup.class, R.id.signup)));
        assertEquals("Enter User Name", snackbar(clicked(Login.class, R.id.login)));
        assertEquals("Enter Name", snackbar(clicked(NewVendorSignup.class, R.id.submit)));
        assertEquals("Enter Name", snackbar(clicked(NewCionnection.class, R.id.submit)));
        // Dialogs from the screens above are cleared, so the null check below can only see a
        // dialog opened by ForgotPassword.
        ShadowDialog.reset();

        clicked(ForgotPassword.class, R.id.submit);
        assertEquals("Enter Email or Phone", ShadowToast.getTextOfLatestToast());
        // No progress dialog means the empty field stopped the request before it started.
        assertNull(ShadowDialog.getLatestDialog());

        Intent verify = new Intent().putExtra("mobile_no", "9876500003");
        click(Robolectric.buildActivity(VerifyOtp.class, verify).setup().get(), R.id.buttonVerify);
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());

        // The extras give the booking forms a price and a service id, as the vendor list would.
        Intent vendor = new Intent().putExtra("tx_price", "85.00").putExtra("service_id", "2002");
        WaterBooking water = Robolectric.buildActivity(WaterBooking.class, vendor).setup().get();
        type(water, R.id.ed_name, "Asha Verma");
        click(water, R.id.book);
        // With only the name filled in, the mobile number is the first field refused.
        assertEquals("Enter Mobile No.", ShadowToast.getTextOfLatestToast());
        GasBooking gas = Robolectric.buildActivity(GasBooking.class, vendor).setup().get();
        type(gas, R.id.ed_name, "Asha Verma");
        type(gas, R.id.ed_consumer_no, "C-77");
        type(gas, R.id.ed_address, "12 Park Street");
        type(gas, R.id.ed_phone, "9876512345");
        click(gas, R.id.book);
        // Every field but the date is filled, so the date is the one refused, and no request
        // dialog opens.
        assertEquals("Chose date", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    static <T extends Activity> T clicked(Class<T> screen, int button) {
        // Built with no intent extras; each screen checks its fields before it uses anything else.
        T activity = Robolectric.buildActivity(screen).setup().get();
        click(activity, button);
        return activity;
    }
}
