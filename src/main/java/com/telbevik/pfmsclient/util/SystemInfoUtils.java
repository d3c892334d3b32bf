/*
 * Reports the device's carrier code and connection kind; getMCC_MNC goes through the MainApp
 * instance, while getNetWorkType uses the context it is given.
 */
package com.telbevik.pfmsclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telbevik.pfmsclient.MainApp;

/**
 * Device and network facts sent with the page query ("net" = "<MCC_MNC>-<network type>").
 */
public class SystemInfoUtils {

    /**
     * MCC and MNC of the registered network, e.g. "46000"; "" when there is none.
     */
    public static String getMCC_MNC() {
        TelephonyManager tm = (TelephonyManager) MainApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        // Only null becomes ""; an empty operator string is returned as it is.
        return operator == null ? "" : operator;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "UNKNOWN" for another connection, "NONE" when offline.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A known network that is not connected yet, for example one still connecting, counts as
        // "NONE", the same as no network at all.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only mobile links go on to the generation check; any other active type, such as
        // ethernet, Bluetooth or VPN, gives "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // The subtype decides the generation; for example NETWORK_TYPE_HSPAP gives "3G" and
        // NETWORK_TYPE_LTE gives "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any subtype not listed above ends here, including NETWORK_TYPE_UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }
}
