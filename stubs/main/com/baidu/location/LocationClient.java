/* Stand-in for the Baidu location SDK (com.baidu.location, BaiduLBS_Android), which no registry serves.
 * It locates with the platform instead: on start() the last known fix of the platform
 * LocationManager (GPS, else network) is reverse-geocoded with android.location.Geocoder and handed
 * to the listeners on the main thread; the Baidu city code is read from the Address extras
 * ("cityCode") when the geocoder gives one. No fix, no callback. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    /**
     * Gives at most one fix per call and never repeats, unlike the Baidu SDK, which relocates
     * every scanSpan milliseconds.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                if (location == null || !started) return;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            if (option.isOpenGps()) fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null) return null;
        // Coordinates are the platform's own, whatever coorType was set.
        BDLocation location = new BDLocation(type, fix.getLatitude(), fix.getLongitude());
        if (option.isNeedAddress()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    String cityCode = a.getExtras() == null ? null : a.getExtras().getString("cityCode");
                    location.setAddress(a.getAddressLine(0), a.getAdminArea(), a.getLocality(), cityCode,
                            a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare());
                }
            } catch (Exception e) {
                // no address: the fix is still reported
            }
        }
        return location;
    }
}
