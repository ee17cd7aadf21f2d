/*
 * Shows the activity_school layout and nothing else; it reads no extras and registers no
 * listeners.
 */
package in.app.booking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SchoolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
    }
}
