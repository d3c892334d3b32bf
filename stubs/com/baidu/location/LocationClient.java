/*
 * Stand-in for the Baidu location SDK's LocationClient (not served on Maven Central). The location
 * is a device: this answers from Android's LocationManager (Robolectric's ShadowLocationManager
 * can set it). A fix is the newer last known location of the enabled GPS (only with
 * option.setOpenGps(true)) and network providers, converted from WGS-84 to the option's coorType
 * ("bd09ll", "gcj02" or "wgs84") with the published GCJ-02 / BD-09 formulas. With
 * setIsNeedAddress / setIsNeedLocationDescribe the address parts come from the nearest place of
 * the places data (see com.baidu.mapapi.search.core.PlaceBook) within 50 km. No fix (or location
 * not permitted): latitude and longitude Double.MIN_VALUE.
 *
 * Delivery, always on the main looper (Handler(Looper.getMainLooper())), to every registered
 * listener while the client is started: each start() call posts one fix (also when already
 * started); with scanSpan >= 1000 start() also asks the LocationManager for updates every scanSpan
 * ms from the same providers and forwards each one; stop() ends them and drops fixes not yet
 * delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private LocationListener updates;

    public LocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        final LocationClientOption asked = option;
        if (!started) {
            started = true;
            if (asked.scanSpan >= 1000) {
                requestUpdates(asked);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(locate(asked));
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
        if (updates != null) {
            LocationManager manager = manager();
            if (manager != null) {
                manager.removeUpdates(updates);
            }
            updates = null;
        }
    }

    private void requestUpdates(final LocationClientOption asked) {
        LocationManager manager = manager();
        if (manager == null) {
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (started && location != null) {
                    deliver(fromFix(location, asked));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            List<String> providers = manager.getAllProviders();
            if (asked.openGps && providers.contains(LocationManager.GPS_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, asked.scanSpan, 0f, updates,
                        Looper.getMainLooper());
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, asked.scanSpan, 0f, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Not permitted: the fix that start() posts is empty.
        }
    }

    private void deliver(BDLocation location) {
        List<BDAbstractLocationListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<BDAbstractLocationListener>(listeners);
        }
        for (BDAbstractLocationListener listener : targets) {
            listener.onReceiveLocation(location);
        }
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only the newer of the cached last known locations is read here, and no new positioning is
     * started, so with nothing cached or the provider disabled the fix stays empty. The Baidu SDK
     * instead locates actively through its own location service, from satellite, Wi-Fi and cell
     * data.
     */
    private BDLocation locate(LocationClientOption asked) {
        LocationManager manager = manager();
        if (manager == null) {
            return new BDLocation();
        }
        Location fix;
        try {
            Location gps = asked.openGps ? lastKnown(manager, LocationManager.GPS_PROVIDER) : null;
            Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            fix = gps == null || (network != null && network.getTime() > gps.getTime()) ? network : gps;
        } catch (SecurityException e) {
            return new BDLocation();
        }
        return fix == null ? new BDLocation() : fromFix(fix, asked);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        if (!manager.getAllProviders().contains(provider) || !manager.isProviderEnabled(provider)) {
            return null;
        }
        return manager.getLastKnownLocation(provider);
    }

    private static BDLocation fromFix(Location fix, LocationClientOption asked) {
        double[] gcj = wgs84ToGcj02(fix.getLatitude(), fix.getLongitude());
        double[] bd = gcj02ToBd09(gcj[0], gcj[1]);
        double[] out;
        if ("bd09ll".equalsIgnoreCase(asked.coorType)) {
            out = bd;
        } else if ("wgs84".equalsIgnoreCase(asked.coorType)) {
            out = new double[]{fix.getLatitude(), fix.getLongitude()};
        } else {
            out = gcj;
        }
        BDLocation location = new BDLocation();
        location.latitude = out[0];
        location.longitude = out[1];
        location.direction = fix.hasBearing() ? fix.getBearing() : -1f;
        // The address parts come from a local places lookup, not from the Baidu SDK's network
        // reverse geocoding. The country and country code are fixed values for any place found.
        if (asked.isNeedAddress || asked.isNeedLocationDescribe) {
            PlaceBook.Place near = PlaceBook.nearest(new LatLng(bd[0], bd[1]), PlaceBook.ADDRESS_RANGE_M);
            if (near != null && asked.isNeedAddress) {
                location.country = "中国";
                location.countryCode = "0";
                location.province = near.province;
                location.city = near.city;
                location.cityCode = String.valueOf(near.cityCode);
                location.district = near.district;
                location.street = near.street;
                location.streetNumber = near.streetNumber;
                location.adCode = String.valueOf(near.adcode);
                location.addrStr = near.address;
            }
            if (near != null && asked.isNeedLocationDescribe) {
                location.locationDescribe = "在" + near.name + "附近";
            }
        }
        return location;
    }

    // --- WGS-84 -> GCJ-02 -> BD-09 (the published conversion formulas) ---

    private static final double KRASOVSKY_A = 6378245.0;
    private static final double KRASOVSKY_EE = 0.00669342162296594323;
    private static final double BD_X_PI = Math.PI * 3000.0 / 180.0;

    private static double[] wgs84ToGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - KRASOVSKY_EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((KRASOVSKY_A * (1 - KRASOVSKY_EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (KRASOVSKY_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * BD_X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * BD_X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
