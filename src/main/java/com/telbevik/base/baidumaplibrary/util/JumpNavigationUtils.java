/*
 * createMapDialog builds the action-sheet JSON from the MAP_APPS entries that isInstalled finds.
 * The click callback builds the chosen app's URI with baiduUri, gaodeUri or tencentUri and opens
 * it through an ACTION_VIEW intent limited to that package. The button key is the package name,
 * and it both selects the URI builder and targets the intent. Baidu gets the bd09ll values
 * unchanged, while the other two apps get each present point through
 * LocationUtils.convertBd09ToGcj02.
 */
package com.telbevik.base.baidumaplibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.telbevik.base.baidumaplibrary.util.dialog.ActionSheetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调起第三方地图导航: lists the installed map apps in an action sheet and hands the chosen one a
 * route from start to end through its URI scheme. Coordinates come in as bd09ll; Gaode and
 * Tencent get them converted to GCJ-02. A null start lets the map app start at the user's location.
 */
public class JumpNavigationUtils {

    /**
     * Pairs of package name and label. Their order is the order of the buttons, and the package
     * name is also the button key.
     */
    private static final String[][] MAP_APPS = {
            {LocationUtils.PACKAGE_NAME_BAIDU_MAP, "百度地图"},
            {LocationUtils.PACKAGE_NAME_GAODE_MAP, "高德地图"},
            {LocationUtils.PACKAGE_NAME_TENCENT_MAP, "腾讯地图"}};

    public void createMapDialog(final Activity activity, final LatLng start, final LatLng end,
                                final String startPlace, final String endPlace) {
        JSONArray buttons = new JSONArray();
        try {
            // Apps that are not installed get no button, so a click can only name an installed
            // package.
            for (String[] app : MAP_APPS) {
                if (isInstalled(activity, app[0])) {
                    JSONObject button = new JSONObject();
                    button.put("name", app[1]);
                    button.put("key", app[0]);
                    button.put("fontSize", 16);
                    button.put("textColor", "#333333");
                    button.put("bold", false);
                    buttons.put(button);
                }
            }
            // With no map app installed, only the toast appears and no sheet is shown.
            if (buttons.length() == 0) {
                Toast.makeText(activity, "请先安装地图应用", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject titleDict = new JSONObject();
            titleDict.put("title", "选择地图导航");
            titleDict.put("fontSize", 14);
            titleDict.put("color", "#999999");
            titleDict.put("bold", false);
            JSONObject msg = new JSONObject();
            msg.put("titleDict", titleDict);
            msg.put("buttons", buttons);

            // The message uses the titleDict and buttons keys of ActionSheetBean; no cancelDict is
            // sent.
            new ActionSheetUtil().showActionSheet(activity, msg.toString(), new ActionSheetUtil.CallBack() {
                @Override
                public void btnClick(String key, int btnNumber) {
                    String uri;
                    if (LocationUtils.PACKAGE_NAME_BAIDU_MAP.equals(key)) {
                        uri = baiduUri(activity, start, end, startPlace, endPlace);
                    } else if (LocationUtils.PACKAGE_NAME_GAODE_MAP.equals(key)) {
                        uri = gaodeUri(activity, start, end, startPlace, endPlace);
                    } else {
                        // Any other key falls through to Tencent, and only the third MAP_APPS
                        // entry can produce one.
                        uri = tencentUri(activity, start, end, startPlace, endPlace);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // Limiting the intent to the chosen package stops the system from offering
                    // other apps that handle the same scheme.
                    intent.setPackage(key);
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON is only logged, and no sheet appears.
            e.printStackTrace();
        }
    }

    /**
     * Installed means the package manager knows the package.
     */
    private boolean isInstalled(Activity activity, String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package; flag 0 asks for no
        // extra details.
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //百度地图: baidumap://map/direction, bd09ll 坐标
    private String baiduUri(Activity activity, LatLng start, LatLng end, String startPlace, String endPlace) {
        StringBuilder sb = new StringBuilder("baidumap://map/direction?");
        // Example: a start at 39.9,116.4 named A and an end named B give
        // origin=name:A|latlng:39.9,116.4&destination=name:B|latlng:… followed by the fixed
        // coord_type, mode and src.
        if (start != null) {
            sb.append("origin=").append(baiduPoint(start, startPlace)).append("&");
        }
        sb.append("destination=").append(baiduPoint(end, endPlace));
        sb.append("&coord_type=bd09ll&mode=driving&src=").append(Uri.encode(activity.getPackageName()));
        return sb.toString();
    }

    private String baiduPoint(LatLng latLng, String place) {
        StringBuilder sb = new StringBuilder();
        // A point can carry a name, coordinates or both, joined by "|". With neither, it is empty,
        // so a null end with a null endPlace gives "destination=".
        if (place != null) {
            sb.append("name:").append(Uri.encode(place));
        }
        if (latLng != null) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            // Latitude comes first, then longitude.
            sb.append("latlng:").append(latLng.latitude).append(",").append(latLng.longitude);
        }
        return sb.toString();
    }

    //高德地图: amapuri://route/plan/, gcj02 坐标 (dev=0)
    private String gaodeUri(Activity activity, LatLng start, LatLng end, String startPlace, String endPlace) {
        StringBuilder sb = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(activity.getPackageName()));
        if (start != null) {
            // Index 0 of the converted pair is written as latitude and index 1 as longitude.
            double[] gcj = LocationUtils.convertBd09ToGcj02(start.latitude, start.longitude);
            sb.append("&slat=").append(gcj[0]).append("&slon=").append(gcj[1]);
            // sname goes out only together with start coordinates, so a start name without a start
            // point is dropped.
            if (startPlace != null) {
                sb.append("&sname=").append(Uri.encode(startPlace));
            }
        }
        if (end != null) {
            double[] gcj = LocationUtils.convertBd09ToGcj02(end.latitude, end.longitude);
            sb.append("&dlat=").append(gcj[0]).append("&dlon=").append(gcj[1]);
        }
        // Unlike sname, dname is sent even when end is null.
        if (endPlace != null) {
            sb.append("&dname=").append(Uri.encode(endPlace));
        }
        sb.append("&dev=0&t=0");
        return sb.toString();
    }

    //腾讯地图: qqmap://map/routeplan, gcj02 坐标
    private String tencentUri(Activity activity, LatLng start, LatLng end, String startPlace, String endPlace) {
        // A driving route, matching mode=driving in baiduUri.
        StringBuilder sb = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (start != null) {
            double[] gcj = LocationUtils.convertBd09ToGcj02(start.latitude, start.longitude);
            if (startPlace != null) {
                sb.append("&from=").append(Uri.encode(startPlace));
            }
            sb.append("&fromcoord=").append(gcj[0]).append(",").append(gcj[1]);
        } else {
            // Tencent always gets a fromcoord: the literal CurrentLocation fills it when start is
            // null.
            sb.append("&fromcoord=CurrentLocation");
        }
        if (endPlace != null) {
            sb.append("&to=").append(Uri.encode(endPlace));
        }
        if (end != null) {
            double[] gcj = LocationUtils.convertBd09ToGcj02(end.latitude, end.longitude);
            sb.append("&tocoord=").append(gcj[0]).append(",").append(gcj[1]);
        }
        // The package name is URI-encoded here, as for the Baidu src and the Gaode
        // sourceApplication.
        sb.append("&referer=").append(Uri.encode(activity.getPackageName()));
        return sb.toString();
    }
}
