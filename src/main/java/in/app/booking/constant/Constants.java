package in.app.booking.constant;

public class Constants {
    // the app's preferences file, and the key of its logged-in flag
    public static final String PREF = "booking_pref";
    public static final String IS_LOGIN = "is_login";
    // the Places key: a placeholder, to be replaced by the real key
    public static final String API_KEY = "YOUR_PLACES_API_KEY";
}
