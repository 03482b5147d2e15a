// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): hands on to Android's LocationManager
// (last known fix or one update, gps then network) and Geocoder (city, country code), and delivers a BDLocation
// on the main thread; with no enabled provider it delivers TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets fixes in a fixed order, preferring gps over network. The first enabled provider with a last
 * known fix wins at once. Otherwise the first enabled provider gets a single update request, which
 * stop() cancels. Each fix is built into a BDLocation and posted to every registered listener on
 * the main looper.
 */
public class LocationClient {
    private LocationManager locationManager;
    private Geocoder geocoder;
    private LocationClientOption option = new LocationClientOption();
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        String provider = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(p)) {
                continue;
            }
            Location last = locationManager.getLastKnownLocation(p);
            if (last != null) {
                deliver(last);
                return;
            }
            if (provider == null) {
                provider = p;
            }
        }
        if (provider == null) {
            BDLocation error = new BDLocation();
            error.locType = BDLocation.TypeServerError;
            post(error);
            return;
        }
        locationManager.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(updateListener);
    }

    private void deliver(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bdLocation.latitude = location.getLatitude();
        bdLocation.longitude = location.getLongitude();
        if (option.isNeedAddress) {
            try {
                List<Address> addresses = geocoder.getFromLocation(bdLocation.latitude, bdLocation.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    bdLocation.city = address.getLocality();
                    if (TextUtils.isEmpty(bdLocation.city)) {
                        bdLocation.city = address.getSubAdminArea();
                    }
                    if (TextUtils.isEmpty(bdLocation.city)) {
                        bdLocation.city = address.getAdminArea();
                    }
                    bdLocation.countryCode = address.getCountryCode();
                }
            } catch (IOException e) {
                // no geocoder service: the fix goes on without its address
            }
        }
        post(bdLocation);
    }

    private void post(final BDLocation bdLocation) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }
}
