// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). Geocoding over the places of the setting baidu.places (see StandInPlaces): geocode finds
// the place in the city whose address (or name) matches; reverseGeoCode gives the nearest
// place's address and the places within 1 km. Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double AROUND_METRES = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        StandInPlaces.Place partial = null;
        // Every call rereads and reparses the baidu.places setting, so a changed property affects
        // the next lookup; the real GeoCoder sends the query to Baidu's servers instead.
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            if (option.city != null && !option.city.isEmpty() && !place.get("city").contains(option.city)
                    && !option.city.contains(place.get("city"))) {
                continue;
            }
            if (option.address.equals(place.get("address")) || option.address.equals(place.get("name"))) {
                fill(result, place, 1);
                partial = null;
                break;
            }
            if (partial == null && (place.get("address").contains(option.address)
                    || option.address.contains(place.get("address")) && !place.get("address").isEmpty())) {
                partial = place;
            }
        }
        if (result.error != SearchResult.ERRORNO.NO_ERROR && partial != null) {
            fill(result, partial, 0);
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    private static void fill(GeoCodeResult result, StandInPlaces.Place place, int precise) {
        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.location = place.location;
        result.address = place.get("address");
        result.precise = precise;
        result.level = place.get("level");
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<StandInPlaces.Place> places = StandInPlaces.nearest(option.location);
        if (places.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            StandInPlaces.Place nearest = places.get(0);
            result.location = option.location;
            result.address = nearest.get("address");
            result.businessCircle = nearest.get("business");
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.get("province");
            detail.city = nearest.get("city");
            detail.district = nearest.get("district");
            detail.street = nearest.get("street");
            detail.streetNumber = nearest.get("streetNumber");
            result.addressDetail = detail;
            List<PoiInfo> around = new ArrayList<>();
            for (StandInPlaces.Place place : places) {
                if (StandInPlaces.distance(option.location, place.location) <= AROUND_METRES) {
                    around.add(PoiInfo.from(place, option.location));
                }
            }
            result.poiList = around;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private void deliver(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    answer.run();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
