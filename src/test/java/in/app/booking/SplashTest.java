/*
 * Checks under Robolectric that Splash starts Signup and finishes itself once 2000 ms of
 * main-looper time have passed after setup has run its lifecycle up to resumed.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensSignupAfterItsDelay() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs main-thread tasks posted with delays of up to 2000 ms. If the splash delay is
        // longer, nothing has been started yet, so next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
