/*
 * Sign-up tests: a new account goes from Signup to VerifyOtp and, once the OTP matches, to
 * HomeNavigation. A wrong OTP and a mobile already registered are refused. Signup opens home
 * straight away when the logged-in flag is already set.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import in.app.booking.constant.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignupTest extends AppTest {

    /**
     * Fills every sign-up field and submits; callers follow with next or wait for a toast.
     */
    static Signup signUp(String mobile, String email) {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        type(signup, R.id.ed_name, "Ravi Kumar");
        type(signup, R.id.ed_phone, mobile);
        type(signup, R.id.ed_email, email);
        type(signup, R.id.ed_password, "secret1");
        click(signup, R.id.signup);
        return signup;
    }

    @Test
    public void signUpAndVerifyTheOtpOpensHome() {
        // The service stores the token in the preferences, so the sign-up that follows sends it as
        // fcm_token.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        VerifyOtp verify = next(signUp("9876500001", "ravi@mail.example"), VerifyOtp.class);
        click(verify, R.id.resend);
        waitForToast("OTP sent again");
        type(verify, R.id.editTextOTP, server.otp("9876500001"));
        click(verify, R.id.buttonVerify);
        next(verify, HomeNavigation.class);
        assertEquals("ravi@mail.example", prefs().getString("user_email", ""));
        // the push token went to the server with the sign-up, and came back with the account
        assertEquals("push-token-1", prefs().getString("fcm_token", ""));
    }

    @Test
    public void aWrongOtpOrATakenMobileIsRefused() throws Exception {
        VerifyOtp verify = next(signUp("9876500002", "ravi@mail.example"), VerifyOtp.class);
        // The code typed is always different from the server's, whatever the server's code is.
        type(verify, R.id.editTextOTP, server.otp("9876500002").equals("111111") ? "222222" : "111111");
        click(verify, R.id.buttonVerify);
        waitForToast("Wrong OTP");
        assertNull(shadowOf(verify).getNextStartedActivity());

        // registeredUser makes another user, and that user's mobile is then offered again.
        signUp(registeredUser().getString("user_mobile"), "other@mail.example");
        waitForToast("Mobile number is already registered");
    }

    @Test
    public void signupOpensHomeWhenLoggedIn() throws Exception {
        loggedInUser();
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        // No click is made: Signup starts home on its own when the logged-in flag is set.
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(HomeNavigation.class.getName(), next.getComponent().getClassName());
    }
}
