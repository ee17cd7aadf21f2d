/*
 * Stand-in for the app's booking backend (https://<host>/app/<name>), which can't be had here. One
 * HTTP server that answers POST /app/<name> with a JSON object {"status", "message", "data"} for
 * every call the app makes, keeping users, bookings and requests in memory. Companies, vendors and
 * the help text come from booking-data.json beside this file. OTPs and new passwords are printed on
 * the console in place of an SMS or a mail. The app reaches it through HttpManager's "server_url".
 *
 * Usage: BookingServer <port>   (0: any free port); it prints its address.
 */
package booking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingServer {
    static final double SEARCH_RADIUS_KM = 10;

    private final HttpServer server;
    private final JSONObject catalogue;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final List<JSONObject> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    public static void main(String[] args) throws IOException, JSONException {
        BookingServer server = new BookingServer(Integer.parseInt(args[0]));
        System.out.println("Booking server stand-in at " + server.url());
    }

    public BookingServer(int port) throws IOException, JSONException {
        catalogue = new JSONObject(new String(read(BookingServer.class.getResourceAsStream("booking-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP that was last sent to this mobile number, as the SMS would show it. */
    public synchronized String otp(String mobile) {
        JSONObject user = find(users, "user_mobile", mobile);
        return user == null ? null : user.optString("otp");
    }

    /** Marks an order delivered, as the vendor's side of the backend does: order status "4". */
    public synchronized void complete(String orderId) throws JSONException {
        find(bookings, "order_id", orderId).put("order_status", "4");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            answer = "POST".equals(exchange.getRequestMethod())
                    ? answer(exchange.getRequestURI().getPath().substring("/app/".length()), new JSONObject(body.isEmpty() ? "{}" : body))
                    : fail("POST only");
        } catch (JSONException e) {
            answer = fail("Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String call, JSONObject in) throws JSONException {
        switch (call) {
            case "user_signup":
                return signup(in);
            case "resend-otp": {
                JSONObject user = find(users, "user_mobile", in.optString("user_mobile"));
                if (user == null) return fail("Mobile number is not registered");
                sendOtp(user);
                return ok("OTP sent again", null);
            }
            case "otp-verification": {
                JSONObject user = find(users, "user_mobile", in.optString("user_mobile"));
                if (user == null) return fail("Mobile number is not registered");
                if (user.optString("otp").isEmpty() || !user.optString("otp").equals(in.optString("otp"))) return fail("Wrong OTP");
                user.put("otp", "").put("verified", true);
                return ok("Mobile number verified", account(user, "user_zipcode").put("fcm_token", user.optString("fcm_token")));
            }
            case "user_login":
                return login(in);
            case "forgetpassword": {
                String emailOrPhone = in.optString("user_email");
                JSONObject user = userByEmailOrMobile(emailOrPhone);
                if (user == null) return fail("No user with this email or phone");
                String password = code(8);
                user.put("user_password", password);
                System.out.println("New password for " + user.getString("user_email") + ": " + password);
                return ok("A new password has been sent to your email", null);
            }
            case "user_profile": {
                JSONObject user = find(users, "user_id", in.optString("user_id"));
                if (user == null) return fail("User not found");
                JSONObject profile = new JSONObject();
                for (String key : new String[]{"user_name", "user_email", "user_mobile", "user_age", "user_gender", "user_state", "user_city", "user_zipcode", "user_address"}) {
                    profile.put(key, user.optString(key));
                }
                return ok("Profile", new JSONObject().put("profile_detail", profile));
            }
            case "user_profile_update": {
                JSONObject user = find(users, "user_id", in.optString("user_id"));
                if (user == null) return fail("User not found");
                for (String key : new String[]{"fcm_token", "user_name", "user_email", "user_mobile", "user_age", "user_gender", "user_state", "user_city", "user_zipcode", "user_address"}) {
                    if (in.has(key)) user.put(key, in.getString(key));
                }
                return ok("Profile updated", null);
            }
            case "get-gas-company-list":
                return ok("Success", companies("gas"));
            case "get-water-company-list":
                return ok("Success", companies("water"));
            case "gas-search":
                return search(in.optString("gas_company_id"), "gas", in);
            case "water-search":
                return search(in.optString("water_company_id"), "water", in);
            case "booking":
                return book(in);
            case "order-list":
            case "add-cylinder": {
                if (find(users, "user_id", in.optString("user_id")) == null) return fail("User not found");
                JSONArray orders = new JSONArray();
                for (int i = bookings.size() - 1; i >= 0; i--) {
                    if (bookings.get(i).getString("user_id").equals(in.optString("user_id"))) orders.put(bookings.get(i));
                }
                return ok("Success", orders);
            }
            case "cancel-order": {
                JSONObject booking = find(bookings, "booking_id", in.optString("booking_id"));
                if (booking == null) return fail("Order not found");
                if (booking.getString("order_status").equals("0")) return fail("Order is already canceled");
                if (booking.getString("order_status").equals("4")) return fail("Order is already completed");
                booking.put("order_status", "0");
                return ok("Order canceled", null);
            }
            case "add-order-payment": {
                JSONObject booking = find(bookings, "order_id", in.optString("clnt_txn_ref"));
                if (booking == null) return fail("Order not found");
                boolean paid = in.optString("payment_status").equals("0300");
                booking.put("payment", in);
                if (paid) booking.put("payment_status", "1");
                return paid ? ok("Payment received", null) : fail("Payment failed: the order is unpaid");
            }
            case "vendor_request":
                requests.add(new JSONObject(in.toString()).put("request", call));
                return ok("Thank you, we will contact you soon", null);
            case "new-connection":
                if (company(in.optString("company_id"), "gas") == null) return fail("Unknown gas company");
                requests.add(new JSONObject(in.toString()).put("request", call));
                return ok("Your new connection request has been received", null);
            case "help":
                return ok("Help", catalogue.getString("help"));
            default:
                return fail("Unknown call: " + call);
        }
    }

    private JSONObject signup(JSONObject in) throws JSONException {
        String mobile = in.optString("user_mobile"), email = in.optString("user_email");
        if (mobile.isEmpty() || email.isEmpty() || in.optString("user_password").isEmpty()) return fail("Name, mobile, email and password are needed");
        // a sign-up that was never verified gives way to a new one
        for (JSONObject user : new ArrayList<>(users)) {
            boolean same = user.getString("user_mobile").equals(mobile) || user.getString("user_email").equalsIgnoreCase(email);
            if (same && user.optBoolean("verified")) {
                return fail(user.getString("user_mobile").equals(mobile) ? "Mobile number is already registered" : "Email is already registered");
            }
            if (same) users.remove(user);
        }
        JSONObject user = new JSONObject().put("user_id", String.valueOf(nextUserId++))
                .put("user_name", in.optString("user_name")).put("user_mobile", mobile).put("user_email", email)
                .put("user_password", in.getString("user_password")).put("fcm_token", in.optString("fcm_token")).put("verified", false);
        for (String key : new String[]{"user_age", "user_gender", "user_state", "user_city", "user_zipcode", "user_address"}) {
            user.put(key, "");
        }
        users.add(user);
        sendOtp(user);
        return ok("OTP sent to your mobile number", null);
    }

    private JSONObject login(JSONObject in) throws JSONException {
        JSONObject user = userByEmailOrMobile(in.optString("user_email"));
        if (user == null) return fail("No user with this email or mobile");
        if (!user.optBoolean("verified")) return fail("Mobile number is not verified");
        if (!user.getString("user_password").equals(in.optString("user_password"))) return fail("Wrong password");
        return ok("Login successful", account(user, "user_zip"));
    }

    private JSONObject search(String companyId, String type, JSONObject in) throws JSONException {
        JSONObject company = company(companyId, type);
        if (company == null) return fail("Unknown " + type + " company");
        double lat, lng;
        try {
            lat = Double.parseDouble(in.optString("u_lat"));
            lng = Double.parseDouble(in.optString("u_long"));
        } catch (NumberFormatException e) {
            return fail("Pick a location");
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray services = catalogue.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            JSONObject vendor = find(catalogue.getJSONArray("vendors"), "vendor_id", service.getString("vendor_id"));
            double km = distanceKm(lat, lng, vendor.getDouble("lat"), vendor.getDouble("lng"));
            if (service.getString("company_id").equals(companyId) && km <= SEARCH_RADIUS_KM) {
                found.add(new JSONObject(service.toString()).put("vendor_name", vendor.getString("vendor_name"))
                        .put("shop_name", vendor.getString("shop_name")).put("company_name", company.getString("company_name")).put("distance", km));
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        if (found.isEmpty()) return fail("No vendor found near " + in.optString("google_please"));
        return ok("Success", new JSONArray(found));
    }

    private JSONObject book(JSONObject in) throws JSONException {
        if (find(users, "user_id", in.optString("user_id")) == null) return fail("User not found");
        JSONObject service = find(catalogue.getJSONArray("services"), "service_id", in.optString("service_id"));
        if (service == null) return fail("Unknown service");
        JSONObject company = company(service.getString("company_id"), in.optString("service_type").equals("2") ? "water" : "gas");
        if (company == null) return fail("This service is not a " + (in.optString("service_type").equals("2") ? "water" : "gas") + " service");
        int number = bookings.size() + 1;
        JSONObject booking = new JSONObject(in.toString()).put("booking_id", String.valueOf(number))
                .put("order_id", "ORD" + (100000 + number)).put("vendor_id", service.getString("vendor_id"))
                .put("service_name", company.getString("company_name")).put("payment_status", "0").put("order_status", "1")
                .put("booking_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String key : new String[]{"user_name", "user_consumer_number", "user_address", "no_water_bottle", "payment_type", "order_amount", "delivery_amount"}) {
            booking.put(key, in.optString(key));
        }
        bookings.add(booking);
        return ok("Booking placed", new JSONObject().put("order_id", booking.getString("order_id")));
    }

    private JSONArray companies(String type) throws JSONException {
        JSONArray list = new JSONArray(), all = catalogue.getJSONArray("companies");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("type").equals(type)) {
                list.put(new JSONObject().put("company_id", all.getJSONObject(i).getString("company_id"))
                        .put("company_name", all.getJSONObject(i).getString("company_name")));
            }
        }
        return list;
    }

    private JSONObject company(String id, String type) throws JSONException {
        JSONObject company = find(catalogue.getJSONArray("companies"), "company_id", id);
        return company != null && company.getString("type").equals(type) ? company : null;
    }

    private JSONObject account(JSONObject user, String zipKey) throws JSONException {
        return new JSONObject().put("user_id", user.getString("user_id")).put("user_name", user.getString("user_name"))
                .put("user_email", user.getString("user_email")).put("user_mobile", user.getString("user_mobile"))
                .put("user_address", user.getString("user_address")).put("user_state", user.getString("user_state"))
                .put(zipKey, user.getString("user_zipcode"));
    }

    private JSONObject userByEmailOrMobile(String emailOrMobile) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("user_email").equalsIgnoreCase(emailOrMobile) || user.getString("user_mobile").equals(emailOrMobile)) return user;
        }
        return null;
    }

    private void sendOtp(JSONObject user) throws JSONException {
        user.put("otp", code(6));
        System.out.println("OTP for " + user.getString("user_mobile") + ": " + user.getString("otp"));
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) return item;
        }
        return null;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) return array.getJSONObject(i);
        }
        return null;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("status", "success").put("message", message).put("data", data == null ? new JSONObject() : data);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", "failed").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
