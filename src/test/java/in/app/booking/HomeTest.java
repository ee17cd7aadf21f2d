/*
 * Home screens: the bottom-navigation host, which starts on the orders tab, and the dashboard,
 * whose cards open the booking and info screens. Tests cover switching tabs while requests are
 * still running, the profile tab and its edit screen, and the help text loaded into HelpActivity.
 */
package in.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import in.app.booking.ui.home.OrderHistoryFragment;
import in.app.booking.ui.home.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void homeOpensOnOrdersAndItsTabsSwitch() throws Exception {
        loggedInUser();
        booked("1001", "1", "903.00");
        HomeNavigation home = Robolectric.buildActivity(HomeNavigation.class).setup().get();
        // The orders tab is the start destination, so it is already in place after setup.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof OrderHistoryFragment);
        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_profile);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof ProfileFragment);

        // each tab is left while its request runs (the profile, then a cancel): the answer finds the tab gone
        nav.setSelectedItemId(R.id.navigation_orders);
        waitForRows(home, 1);
        // The first cancel is sent and the tab is then left before the answer arrives.
        row(home, 0).findViewById(R.id.cancel).performClick();
        nav.setSelectedItemId(R.id.navigation_profile);
        nav.setSelectedItemId(R.id.navigation_orders);
        waitForRows(home, 1);
        row(home, 0).findViewById(R.id.cancel).performClick();
        // The second cancel is refused as already cancelled, which proves the first cancel reached
        // the server even though its tab was gone.
        waitForToast("Already Canceled!");
        nav.setSelectedItemId(R.id.navigation_home);
        // The home tab leaves the navigation host and starts the dashboard activity.
        next(home, Home.class);
    }

    @Test
    public void eachDashboardCardOpensItsScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        int[] cards = {R.id.gas_booking, R.id.water_booking, R.id.ad_cylender, R.id.new_connection, R.id.school, R.id.help};
        Class<?>[] screens = {GasBookingActivity.class, WaterBookingActivity.class, AddCylinder.class, NewCionnection.class, SchoolActivity.class, HelpActivity.class};
        for (int i = 0; i < cards.length; i++) {
            click(home, cards[i]);
            // getNextStartedActivity consumes the intent it returns, so each pass sees the start
            // its own card caused.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileShowsTheUserAndEditProfileUpdatesIt() throws Exception {
        JSONObject user = loggedInUser();
        HomeNavigation home = Robolectric.buildActivity(HomeNavigation.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        // The email comes from the server's profile answer, so waiting for it means the profile
        // has loaded.
        waitFor(() -> home.findViewById(R.id.tx_email) != null && text(home, R.id.tx_email).equals(user.optString("user_email")));
        assertEquals("Asha Verma", text(home, R.id.user_name));

        click(home, R.id.edit_profile);
        EditProfile edit = next(home, EditProfile.class);
        // EditProfile loads the profile before it fills the fields, so the name shows up only
        // after that load.
        waitFor(() -> text(edit, R.id.ed_name).equals("Asha Verma"));
        type(edit, R.id.ed_city, "Pune");
        click(edit, R.id.radioFemale);
        click(edit, R.id.bt_update);
        waitForToast("Profile updated");
        JSONObject profile = post("user_profile", "{user_id: '" + user.getString("user_id") + "'}").getJSONObject("data").getJSONObject("profile_detail");
        assertEquals("Pune", profile.getString("user_city"));
        // The server keeps the gender picked with radioFemale as "2".
        assertEquals("2", profile.getString("user_gender"));
    }

    @Test
    public void helpShowsTheHelpText() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        click(home, R.id.help);
        HelpActivity help = next(home, HelpActivity.class);
        waitFor(() -> text(help, R.id.textData).startsWith("Book a gas cylinder or water bottles"));
    }
}
