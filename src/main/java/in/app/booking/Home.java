/*
 * Entry menu of six cards, each opening a different screen through a plain intent with no extras.
 * The gas_booking card leads into GasBookingActivity, which continues to ListingGasBooking and
 * then GasBooking. The screen keeps no state of its own; every tap starts a new activity.
 */
package in.app.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class Home extends AppCompatActivity {
    CardView gas_booking, water_booking, ad_cylender, new_connection, school, help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Lookups must follow setContentView. Each id must exist in activity_home, or findViewById
        // returns null and the setOnClickListener call below throws.
        gas_booking = findViewById(R.id.gas_booking);
        water_booking = findViewById(R.id.water_booking);
        ad_cylender = findViewById(R.id.ad_cylender);
        new_connection = findViewById(R.id.new_connection);
        school = findViewById(R.id.school);
        help = findViewById(R.id.help);

        gas_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed. GasBookingActivity gathers company and location itself
                // before anything that needs them.
                startActivity(new Intent(getApplicationContext(), GasBookingActivity.class));
            }
        });

        water_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screens below, like this one, are started with the application
                // context and get no data from this menu.
                startActivity(new Intent(getApplicationContext(), WaterBookingActivity.class));
            }
        });

        ad_cylender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AddCylinder.class));
            }
        });

        new_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NewCionnection.class));
            }
        });

        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SchoolActivity.class));
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HelpActivity.class));
            }
        });
    }
}
