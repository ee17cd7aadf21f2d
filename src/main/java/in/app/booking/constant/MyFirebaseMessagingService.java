package in.app.booking.constant;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps the current push token in the app's preferences.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Overwrites any earlier token. apply() writes in the background.
        getSharedPreferences(Constants.PREF, MODE_PRIVATE).edit().putString("fcm_token", token).apply();
    }

    // the push token kept by onNewToken; sign-up and profile update send it as fcm_token
    public static String getFcmToken(Context context) {
        // "" until onNewToken has run at least once.
        return context.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString("fcm_token", "");
    }
}
