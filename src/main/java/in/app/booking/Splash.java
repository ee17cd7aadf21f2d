/*
 * Shows a full-screen splash layout, then after 2000 ms opens Signup and finishes itself, so
 * pressing back does not return here. Signup then decides whether a signed-in user skips ahead.
 */
package in.app.booking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getApplicationContext(), Signup.class);
                startActivity(i);
                finish();
            }
        }, 2000);
    }

}
