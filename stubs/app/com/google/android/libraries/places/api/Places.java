/*
 * Stand-in for Google's Places SDK (the served 6.x has neither this API nor resolvable dependencies):
 * the members that the booking screens call, with the place search done by AutocompleteSupportFragment
 * against the small list in places.txt beside this file.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public class Places {
    private static String apiKey;

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static void createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
    }
}
