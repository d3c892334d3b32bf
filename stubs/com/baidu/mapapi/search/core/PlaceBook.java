/*
 * Part of the stand-in for the Baidu map / search / location SDK (not served on Maven Central);
 * the real SDK has no such class. Baidu's search, geocode and route backend is a server; the
 * stand-in answers from a small places data file instead: "/baidu-places.json" on the class path
 * (stubs/baidu-places.json), {"places": [ {uid, name, address, province, city, cityCode,
 * district, adcode, town, street, streetNumber, business, tag, level, phone, postCode, lat, lng},
 * ... ]}, coordinates in BD-09 (bd09ll). GeoCoder, PoiSearch and LocationClient read it here.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceBook {

    /** Where a point must lie, at most, from the nearest place to get an address (metres). */
    public static final double ADDRESS_RANGE_M = 50000;

    private static final String RESOURCE = "/baidu-places.json";
    private static final String[] COMPASS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private static List<Place> places;

    private PlaceBook() {
    }

    /** One entry of the data file. */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final int cityCode;
        public final String district;
        public final int adcode;
        public final String town;
        public final String street;
        public final String streetNumber;
        public final String business;
        public final String tag;
        public final String level;
        public final String phone;
        public final String postCode;
        public final LatLng location;

        Place(JSONObject o) {
            uid = o.optString("uid", "");
            name = o.optString("name", "");
            address = o.optString("address", "");
            province = o.optString("province", "");
            city = o.optString("city", "");
            cityCode = o.optInt("cityCode", 0);
            district = o.optString("district", "");
            adcode = o.optInt("adcode", 0);
            town = o.optString("town", "");
            street = o.optString("street", "");
            streetNumber = o.optString("streetNumber", "");
            business = o.optString("business", "");
            tag = o.optString("tag", "");
            level = o.optString("level", "");
            phone = o.optString("phone", "");
            postCode = o.optString("postCode", "");
            location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        }
    }

    /** Every place, in file order (the order of "relevance" for searches without a centre). */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<Place> load() {
        InputStream in = PlaceBook.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("Baidu stand-in: " + RESOURCE + " is not on the class path");
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            JSONArray array = new JSONObject(new String(buf.toByteArray(), "UTF-8")).getJSONArray("places");
            List<Place> list = new ArrayList<Place>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException("Baidu stand-in: cannot read " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /** "北京" and "北京市" name the same city; an empty wanted city matches any. */
    public static boolean inCity(Place place, String wantedCity) {
        if (isEmpty(wantedCity)) {
            return true;
        }
        return bareCity(place.city).equals(bareCity(wantedCity))
                || bareCity(place.province).equals(bareCity(wantedCity));
    }

    private static String bareCity(String city) {
        String c = city.trim();
        return c.endsWith("市") || c.endsWith("省") ? c.substring(0, c.length() - 1) : c;
    }

    /**
     * Every whitespace-separated word of the keyword must occur in the place's name, tag
     * (category words like "美食;火锅") or address. An empty keyword matches nothing.
     */
    public static boolean matchesKeyword(Place place, String keyword) {
        if (isEmpty(keyword)) {
            return false;
        }
        for (String word : keyword.trim().split("\\s+")) {
            String w = word.toLowerCase();
            if (!place.name.toLowerCase().contains(w) && !place.tag.toLowerCase().contains(w)
                    && !place.address.toLowerCase().contains(w)) {
                return false;
            }
        }
        return true;
    }

    /** The place closest to the point, or null when none lies within maxMetres. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = DistanceUtil.getDistance(point, place.location);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return bestDistance <= maxMetres ? best : null;
    }

    /** Initial bearing from one point to another, degrees clockwise from north in [0, 360). */
    public static double bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double deg = Math.toDegrees(Math.atan2(y, x));
        return (deg + 360.0) % 360.0;
    }

    /** Where "to" lies seen from "from" as one of eight compass words, "" when they coincide. */
    public static String compass(LatLng from, LatLng to) {
        if (DistanceUtil.getDistance(from, to) < 1.0) {
            return "";
        }
        int sector = (int) Math.floor((bearing(from, to) + 22.5) / 45.0) % 8;
        return COMPASS[sector];
    }

    /** The place as a search answer; with a centre, distance and direction seen from it. */
    public static PoiInfo toPoiInfo(Place place, LatLng centre) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.uid = place.uid;
        info.address = place.address;
        info.city = place.city;
        info.phoneNum = place.phone;
        info.postCode = place.postCode;
        info.location = place.location;
        if (centre != null) {
            info.distance = (int) Math.round(DistanceUtil.getDistance(centre, place.location));
            info.direction = compass(centre, place.location);
        }
        return info;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
