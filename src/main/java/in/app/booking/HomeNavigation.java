/*
 * Shows a bottom navigation bar in which the home item starts the separate Home activity, while
 * the other items swap a ProfileFragment or an OrderHistoryFragment into the nav_host_fragment
 * container. On a fresh start the orders item is selected in code, which runs the same listener
 * and so shows order history first; after recreation the fragment manager restores whichever
 * fragment was shown.
 */
package in.app.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import in.app.booking.ui.home.OrderHistoryFragment;
import in.app.booking.ui.home.ProfileFragment;

public class HomeNavigation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_navigation);
        BottomNavigationView navView = findViewById(R.id.nav_view);

        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.navigation_home) {
                    startActivity(new Intent(getApplicationContext(), Home.class));
                    // Returning false leaves the highlighted item unchanged, so the bar keeps
                    // showing the current tab while Home opens on top.
                    return false;
                }
                // Any id other than navigation_profile, navigation_orders included, falls through
                // to OrderHistoryFragment.
                Fragment fragment = item.getItemId() == R.id.navigation_profile ? new ProfileFragment() : new OrderHistoryFragment();
                // Each tap builds a new instance, and replace drops the previous fragment's state.
                getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
                return true;
            }
        });

        if (savedInstanceState == null) {
            navView.setSelectedItemId(R.id.navigation_orders);
        }
    }
}
