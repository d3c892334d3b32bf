/*
 * Wraps the Baidu location client for continuous and one-shot fixes, keeps the latest accepted fix
 * as JSON in preferences, and adds helpers for distance, coordinate conversion and reverse
 * geocoding. Each fix passes through locationData, which rejects invalid ones and stores the rest
 * via createLatLon. parseLocationJson reads the stored fix back as a BDLocation for callbacks. The
 * continuous client lives in the static mLocationClient so a later getLocation or stopLocation can
 * stop it, while one-shot clients are local. The static hasCache and locationNum are shared by all
 * callers rather than kept per request.
 */
package com.telbevik.base.baidumaplibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telbevik.base.baidumaplibrary.bean.IReverse;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 地图定位
 */
public class LocationUtils {
    /**
     * Only the continuous client from getLocation is kept here. The one-shot methods hold their
     * clients in locals.
     */
    private static LocationClient mLocationClient;


    /**
     * Reset to 0 at the start of each getSingleLocation call and set to 1 once that call has
     * reported the stored fix, which stops its listener from reporting a second time.
     */
    static int hasCache;
    /**
     * Counts restarts after rejected fixes for both one-shot methods together, and is reset to 0
     * when a request finishes, so overlapping requests share one count.
     */
    static int locationNum;

    public static final String PACKAGE_NAME_BAIDU_MAP = "com.baidu.BaiduMap";  //百度地图
    public static final String PACKAGE_NAME_GAODE_MAP = "com.autonavi.minimap";  //高德地图
    public static final String PACKAGE_NAME_TENCENT_MAP = "com.tencent.map";  //腾讯地图

    private static LocationEvent event;

    /**
     * Continuous updates every changeSpan, as set by setScanSpan. Each fix is written to
     * preferences and then read back, so the callback gets the stored copy. A fix that
     * locationData rejects still reports the last stored location as success, if one exists. A
     * client still running from an earlier call is stopped first.
     */
    public static void getLocation(LocationCallback locationCallback, final Context context, int changeSpan) {
        try {
            // Stopping first keeps a single continuous client; otherwise the older one would keep
            // delivering fixes and could no longer be reached through stopLocation.
            stopLocation();
            mLocationClient = new LocationClient(context);
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Any exception while saving or reporting a fix is swallowed, so that fix
                    // produces no callback while updates continue.
                    try {
                        locationData(context, bdLocation);


                        // Because the callback gets the stored copy, its BDLocation carries only
                        // latitude, longitude and the location description, not the client's other
                        // fields.
                        BDLocation location = parseLocationJson(context);
                        if (location != null) {
                            locationCallback.locationCallback(true, new LocationEvent(location));
                        } else {
                            locationCallback.locationCallback(false, null);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            LocationClientOption option = createLocationOptions();
            // This scan span is the only setting that differs from the one-shot options.
            option.setScanSpan(changeSpan);

            mLocationClient.setLocOption(option);
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        } catch (Exception e) {
            // A setup failure is reported once, before this method returns.
            locationCallback.locationCallback(false, null);
        }
    }

    /**
     * Does nothing when no continuous client exists. Otherwise the client is stopped and the field
     * cleared.
     */
    public static void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();

            mLocationClient = null;
        }


    }


    /**
     * May answer twice over time: first at once with the stored fix if there is one, then after a
     * fresh fix, but only when nothing was reported first. When the stored fix was already
     * reported, the fresh fix is only saved for later calls.
     */
    public static void getSingleLocation(LocationCallback locationCallback, final Context context) {


        try {
            hasCache = 0;

            BDLocation location = parseLocationJson(context);

            if (location != null) {
                locationCallback.locationCallback(true, new LocationEvent(location));
                hasCache = 1;
            }

            final LocationClient locationClient = new LocationClient(context);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    try {
                        int ifSuccess = locationData(context, bdLocation);
                        // A rejected fix restarts the same client while locationNum is at most 3.
                        // Counting from 0, failures at 0, 1, 2 and 3 each retry, so the fifth
                        // consecutive failure ends the request.
                        if (ifSuccess == -1 && locationNum <= 3) {
                            locationNum++;
                            locationClient.start();

                        } else {

                            if (hasCache == 0) {
                                // Once the retries are used up this reads whatever is stored, so
                                // an earlier stored fix is still reported as success. Failure is
                                // reported only when nothing is stored.
                                BDLocation location = parseLocationJson(context);

                                if (location != null) {
                                    locationCallback.locationCallback(true, new LocationEvent(location));
                                } else {
                                    locationCallback.locationCallback(false, null);
                                }

                            }
                            // Reset before stopping so the next request starts counting from 0.
                            locationNum = 0;
                            if (locationClient != null) {
                                locationClient.stop();
                            }

                        }

                    } catch (Exception e) {

                        // On an exception the client is stopped, no callback runs for this
                        // request, and locationNum keeps its value.
                        if (locationClient != null) {
                            locationClient.stop();
                        }

                    }
                }
            });

            locationClient.setLocOption(createLocationOptions());
            locationClient.start();

        } catch (Exception e) {
            // A failure before any answer is reported, so the caller does not wait forever.
            if (hasCache == 0) {
                locationCallback.locationCallback(false, null);
            }
        }

    }


    /**
     * Skips the stored copy: it reports the BDLocation object the client delivered, with all its
     * fields, and saves it only as a side effect of locationData.
     */
    public static void getSingleLocationWithOutCache(LocationCallback locationCallback, final Context context) {
        try {


            final LocationClient locationClient = new LocationClient(context);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    try {
                        int ifSuccess = locationData(context, bdLocation);
                        if (ifSuccess == -1 && locationNum <= 3) {
                            locationNum++;
                            locationClient.start();

                        } else {


                            // After the retries run out, a non-null fix is reported as success
                            // even when locationData rejected it. Failure is reported only for a
                            // null fix.
                            if (bdLocation != null) {
                                locationCallback.locationCallback(true, new LocationEvent(bdLocation));
                            } else {
                                locationCallback.locationCallback(false, null);
                            }

                            locationNum = 0;
                            if (locationClient != null) {
                                locationClient.stop();
                            }

                        }

                    } catch (Exception e) {
                        if (locationClient != null) {
                            locationClient.stop();
                        }
                    }
                }
            });

            locationClient.setLocOption(createLocationOptions());
            locationClient.start();

        } catch (Exception e) {
            locationCallback.locationCallback(false, null);
        }

    }


    /**
     * Every call in this file that passes false also passes a null event.
     */
    public interface LocationCallback {
        void locationCallback(boolean isSucess, LocationEvent event);
    }


    /**
     * Shared by all three request methods: bd09ll coordinates, high-accuracy mode with GPS,
     * address and location description requested, cache allowed, and a Wi-Fi cache timeout of
     * 60000 ms. An exception while building returns a default option instead.
     */
    public static LocationClientOption createLocationOptions() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.disableCache(false);
            option.setWifiCacheTimeOut(60000 * 1);
            option.setIsNeedAddress(true);
            option.setLocationNotify(true);
            option.setIgnoreKillProcess(true);
            option.setIsNeedLocationDescribe(true);
            option.SetIgnoreCacheException(false);
            option.setIsNeedAltitude(false);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(true);

            //参数设置
            option.setProdName("通过GPS定位我当前的位置");
            return option;
        } catch (Exception e) {
            return new LocationClientOption();
        }

    }


    /**
     * Returns 1 after saving the fix as JSON under the "location" key. Returns -1 for a null fix,
     * for a latitude whose text equals either listed value, or on any exception, and -1 leaves the
     * stored value unchanged.
     */
    public static int locationData(Context context, BDLocation bdLocation) {
        try {
            if (bdLocation != null) {
                double lat = bdLocation.getLatitude();
                if ("5e-324".equals(String.valueOf(lat)) || "4.9E-324".equals(String.valueOf(lat))) {
                    return -1;
                }

                String location = createLatLon(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getLocationDescribe());
                SPUtil.saveString(context, "location", location);
                return 1;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Produces an object with lat, lon and address keys. Returns "" when put throws, which
     * org.json does for NaN or infinite doubles.
     */
    public static String createLatLon(double lat, double lon, String address) {
        try {
            JSONObject object = new JSONObject();
            object.put("lat", lat);
            object.put("lon", lon);
            object.put("address", address);
            return object.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Holds latitude, longitude and address, plus the source BDLocation when one was given.
     */
    public static class LocationEvent {


        double lat;
        double lon;
        String address;

        BDLocation bdLocation;


        /**
         * Takes longitude before latitude, the reverse of the field order, and leaves bdLocation
         * null.
         */
        public LocationEvent(double lon, double lat, String address) {
            this.lat = lat;
            this.lon = lon;
            this.address = address;
        }

        /**
         * With a null location the fields keep their defaults: 0.0 for lat and lon, null for
         * address.
         */
        public LocationEvent(BDLocation location) {
            bdLocation = location;
            if (bdLocation != null) {
                lat = bdLocation.getLatitude();
                lon = bdLocation.getLongitude();
                address = bdLocation.getLocationDescribe();
            }
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public BDLocation getLocation() {
            return bdLocation;
        }

        /**
         * A null argument clears bdLocation but keeps the previous lat, lon and address.
         */
        public void setLocation(BDLocation bdLocation) {
            this.bdLocation = bdLocation;
            if (bdLocation != null) {
                lat = bdLocation.getLatitude();
                lon = bdLocation.getLongitude();
                address = bdLocation.getLocationDescribe();
            }
        }

        /**
         * Reads bdLocation directly, so it needs an event built from, or given, a non-null
         * BDLocation.
         */
        public LatLng getBaiduLocation() {
            return new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
    }

    /**
     * Rebuilds a BDLocation from the stored JSON. Any failure, such as nothing parseable stored or
     * a missing lat or lon key, returns null. A missing address becomes "".
     */
    public static BDLocation parseLocationJson(Context context) {
        try {
            String location = SPUtil.getString(context, "location");
            JSONObject object = new JSONObject(location);
            BDLocation locationBd = new BDLocation();

            locationBd.setLatitude(object.getDouble("lat"));
            locationBd.setLongitude(object.getDouble("lon"));
            locationBd.setLocationDescribe(object.has("address") ? object.getString("address") : "");

            return locationBd;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Input is kilometres. Anything above 99 is shown as "99km"; otherwise the value is formatted
     * to two decimals, e.g. 3.456 becomes "3.46km", and 0.5 becomes ".50km" because "#" drops the
     * leading zero.
     */
    public static String getDistanceString(double distance) {
        if (distance > 99) return "99km";
        return new DecimalFormat("#.00").format(distance) + "km";
    }

    /**
     * The result order is {lat, lng}, the reverse of the arguments' lon/lat naming inside; read
     * index 0 as latitude. The formula's constant is x_pi = PI * 3000 / 180.
     */
    public static double[] convertBd09ToGcj02(double bd_lat, double bd_lon) {
        //手动添加高德经纬度，高德经纬度为gcj02
        double x_pi = Math.PI * 3000.0 / 180.0;
        // The fixed offsets are removed first, then the point is corrected in polar form (radius
        // z, angle theta) and turned back into latitude and longitude.
        double x = bd_lon - 0.0065, y = bd_lat - 0.0060;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);


        return new double[]{gg_lat, gg_lng};
    }

    /**
     * Converts degrees to radians for the haversine formula below.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 根据两个位置的经纬度，来计算两地的距离（单位为KM）
     * 参数为double类型
     *
     * @param lng1 第一个点的经度
     * @param lat1 第一个点的纬度
     * @param lng2 第二个点的经度
     * @param lat2 第二个点的纬度
     */
    public static double algorithm(double lng1, double lat1, double lng2,
                                   double lat2) {
        // Haversine distance on a sphere of radius 6378137 m, rounded to 4 decimals in metres and
        // then divided by 1000. Two equator points 1° of longitude apart give 111319.4908 m,
        // returned as 111.3194908 km. Longitude comes before latitude in the arguments.
        double EARTH_RADIUS = 6378137.0;
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        s = s / 1000;


        return s;

    }

    /**
     * DistanceUtil gives metres. Above 1000 the value goes through the kilometre overload, e.g.
     * 2345.6 becomes "2.35km", and anything over 99000 m shows "99km". Otherwise e.g. 850 becomes
     * "850.00m".
     */
    public static String getDistanceString(LatLng latLng_start, LatLng latLng_end) {
        double distance = DistanceUtil.getDistance(latLng_start, latLng_end);
        if (distance > 1000.00) {
            return getDistanceString(distance / 1000.00);
        } else {
            return String.format("%.2f", distance) + "m";
        }
    }

    public static double getDistance(LatLng latLng_start, LatLng latLng_end) {
        return DistanceUtil.getDistance(latLng_start, latLng_end);
    }

    /**
     * Sends one reverse-geocode request on a new GeoCoder. The result arrives at the given
     * listener, not as a return value.
     */
    public static void getLocationAddress(LatLng latLng, OnGetGeoCoderResultListener listener) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Returns true when either the GPS or the network provider is enabled.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * Returns true when ACCESS_COARSE_LOCATION is not granted, so true means the permission is
     * missing.
     */
    public static boolean checkLocationPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends two reverse-geocode requests on one GeoCoder, so the listener may run once per result;
     * the GeoCoder is released after the second. A result with an error is not passed on.
     * ifMatch is 1 when the result's coordinates equal start after truncation to 5 decimals,
     * otherwise 2.
     */
    public static void reverseGeoCodeForLocation(final LatLng start, final LatLng location, final IReverse iReverse) {
        final GeoCoder mGeocoder = GeoCoder.newInstance();
        // A one-element array lets the anonymous listener change the count. Counting comes before
        // the error check, so failed answers also count toward the release.
        final int[] answers = {0};
        mGeocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (++answers[0] == 2) {
                    mGeocoder.destroy();
                }
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                String city = addressComponent.city;
                String province = addressComponent.province;
                LatLng resultLatlng = reverseGeoCodeResult.getLocation();
                double resultLat = resultLatlng.latitude;
                double resultLon = resultLatlng.longitude;
                int ifMatch;
                // Both sides are truncated to 5 decimals first, so 39.123456 and 39.123459 both
                // become 39.12345 and match.
                if (doubleNum(start.latitude) == doubleNum(resultLat) && doubleNum(start.longitude) == doubleNum(resultLon)) {
                    ifMatch = 1;
                } else {
                    ifMatch = 2;
                }

                iReverse.getAddress(province, city, reverseGeoCodeResult.getAddress(), ifMatch);

            }

        });
        // Both answers go through the same listener, and ifMatch is the only value telling the
        // caller whether an answer is for start.
        mGeocoder.reverseGeoCode(new ReverseGeoCodeOption().location(start));
        mGeocoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    /**
     * Truncates toward zero at 5 decimals using the exact binary value, e.g. 39.123456 becomes
     * 39.12345 and -116.123456 becomes -116.12345.
     */
    public static double doubleNum(double value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(5, BigDecimal.ROUND_DOWN).doubleValue();
    }


}
