/*
 * Login tests: signing in with email and password, which stores the session and opens
 * HomeNavigation, a refused password, the privacy and terms links, password reset, and vendor
 * sign-up. Login is always reached through Signup's sign-in link.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import in.app.booking.constant.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    Login openLogin() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        click(signup, R.id.signIn);
        return next(signup, Login.class);
    }

    @Test
    public void logInOpensHomeAndKeepsTheUser() throws Exception {
        JSONObject user = registeredUser();
        Login login = openLogin();
        click(login, R.id.privacy_policy_id);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        // The policy links open in a browser through an ACTION_VIEW intent with the page's URL.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.service.example/privacy-policy.html", privacy.getDataString());
        click(login, R.id.t_c);
        assertEquals("https://www.service.example/terms-&-conditions.html", shadowOf(login).getNextStartedActivity().getDataString());

        type(login, R.id.ed_name, user.getString("user_email"));
        type(login, R.id.ed_password, "secret1");
        click(login, R.id.login);
        next(login, HomeNavigation.class);
        assertTrue(prefs().getBoolean(Constants.IS_LOGIN, false));
        // A successful login stores the server's user id and sets the logged-in flag.
        assertEquals(user.getString("user_id"), prefs().getString("user_id", ""));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        JSONObject user = registeredUser();
        Login login = openLogin();
        // The mobile number is also accepted as the login name.
        type(login, R.id.ed_name, user.getString("user_mobile"));
        type(login, R.id.ed_password, "wrong");
        click(login, R.id.login);
        waitForToast("Wrong password");
        // After a wrong password no screen starts.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsANewPassword() throws Exception {
        JSONObject user = registeredUser();
        Login login = openLogin();
        click(login, R.id.forgot_pass);
        ForgotPassword forgot = next(login, ForgotPassword.class);
        type(forgot, R.id.email_phone, user.getString("user_email"));
        click(forgot, R.id.submit);
        waitForToast("A new password has been sent to your email");
        // The reset replaces the password, so the old one is now refused.
        assertEquals("Wrong password", post("user_login", "{user_email: '" + user.getString("user_email") + "', user_password: 'secret1'}").getString("message"));
    }

    @Test
    public void vendorSignupSendsTheRequest() {
        Login login = openLogin();
        click(login, R.id.new_vendor);
        NewVendorSignup vendor = next(login, NewVendorSignup.class);
        type(vendor, R.id.ed_name, "Gupta Gas Service");
        type(vendor, R.id.ed_phone, "9811100000");
        type(vendor, R.id.ed_email, "gupta@mail.example");
        click(vendor, R.id.submit);
        // The first submit is refused only for the address, which shows the three fields filled
        // above passed the check.
        assertEquals("Enter Address", snackbar(vendor));
        // The address is typed into the field with id ed_password, and the next submit passes.
        type(vendor, R.id.ed_password, "4 Ring Road, Delhi");
        click(vendor, R.id.submit);
        waitForToast("Thank you, we will contact you soon");
    }
}
