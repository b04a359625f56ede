// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers).
// Part of the stand-in, not of the SDK: the places that location, geocoding and POI search answer
// from, all taken from settings (Java system properties), nothing built in:
//   baidu.location         "lat,lng" of this device (unset: no position fix)
//   baidu.location.radius  accuracy of that fix in metres (default 0)
//   baidu.places           a JSON array of places, inline or "@<file path>"; each place:
//       {"name","address","province","city","district","street","streetNumber","cityCode",
//        "adCode","business","level","lat","lng"}
package com.baidu.mapapi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StandInPlaces {

    /** One place of the setting. */
    public static final class Place {
        public final JSONObject json;
        public final LatLng location;

        Place(JSONObject json) {
            this.json = json;
            this.location = new LatLng(json.optDouble("lat", 0), json.optDouble("lng", 0));
        }

        public String get(String key) {
            return json.optString(key, "");
        }
    }

    private StandInPlaces() {
    }

    /** The device position of the setting baidu.location, or null when it is unset. */
    public static LatLng devicePosition() {
        String value = System.getProperty("baidu.location");
        if (value == null || !value.contains(",")) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static float deviceRadius() {
        try {
            return Float.parseFloat(System.getProperty("baidu.location.radius", "0"));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** All places of the setting baidu.places (empty when unset or unreadable). */
    public static List<Place> all() {
        List<Place> places = new ArrayList<>();
        String value = System.getProperty("baidu.places");
        if (value == null || value.trim().isEmpty()) {
            return places;
        }
        try {
            String text = value.trim();
            if (text.startsWith("@")) {
                text = readFile(new File(text.substring(1)));
            }
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                places.add(new Place(array.getJSONObject(i)));
            }
        } catch (JSONException | IOException e) {
            places.clear();
        }
        return places;
    }

    private static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6378137.0;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The places sorted by distance from point, nearest first. */
    public static List<Place> nearest(final LatLng point) {
        List<Place> places = all();
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return places;
    }
}
