/*
 * Stand-in for the Places SDK's AutocompleteSupportFragment (see Places): a search field; on the
 * keyboard's search or done action the typed name is looked up in places.txt, and the listener gets
 * the first place whose name holds it, with the fields asked for, or an error when none does.
 */
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        placeFields = fields;
        return this;
    }

    public AutocompleteSupportFragment setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search location");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                find(view.getText().toString().trim());
                return true;
            }
        });
        return search;
    }

    private void find(String typed) {
        if (listener == null) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Place.class.getResourceAsStream("/com/google/android/libraries/places/places.txt"), "UTF-8"))) {
            // each line: name|latitude|longitude
            for (String line; (line = in.readLine()) != null; ) {
                String[] place = line.split("\\|");
                if (!typed.isEmpty() && place[0].toLowerCase(Locale.ROOT).contains(typed.toLowerCase(Locale.ROOT))) {
                    // This stub fills only NAME and LAT_LNG and leaves any other requested field,
                    // such as ID or ADDRESS, null. The SDK fragment returns every field asked for.
                    listener.onPlaceSelected(new Place(placeFields.contains(Place.Field.NAME) ? place[0] : null,
                            placeFields.contains(Place.Field.LAT_LNG)
                                    ? new LatLng(Double.parseDouble(place[1]), Double.parseDouble(place[2])) : null));
                    return;
                }
            }
        } catch (IOException e) {
            listener.onError(new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage()));
            return;
        }
        listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for \"" + typed + "\""));
    }
}
