/*
 * Exposes native operations to React Native JavaScript under the module name "MCRNInterface". The
 * main logic is request signing: the request body is hashed with a randomly chosen salt, and an
 * hour-granular timestamp hash is spliced into that hash. Permission queries read the state
 * through PermissionsUtils for the current activity and answer through callbacks with small JSON
 * strings. Other calls start a permission request, trigger login through MCLoginUtil, or restart
 * the app.
 */
package com.telbevik.pfmsclient.nativeModule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.login.util.MCLoginUtil;
import com.telbevik.pfmsclient.ui.MainActivity;
import com.telbevik.pfmsclient.util.LogUtils;
import com.telbevik.pfmsclient.utils.DriverAppManager;
import com.telbevik.pfmsclient.utils.PermissionsUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RN与 native 的接口文件
 */

public class MCRNInterface extends ReactContextBaseJavaModule {


    private static final String TAG = "MCRNInterface";
    /**
     * Each signature uses one entry, chosen at random. Its index is appended after the comma in
     * the signature output, so the list order must stay fixed.
     */
    private static final String[] salts = new String[]{
            "SALT_PLACEHOLDER_00", "SALT_PLACEHOLDER_01", "SALT_PLACEHOLDER_02", "SALT_PLACEHOLDER_03", "SALT_PLACEHOLDER_04",
            "SALT_PLACEHOLDER_05", "SALT_PLACEHOLDER_06", "SALT_PLACEHOLDER_07", "SALT_PLACEHOLDER_08", "SALT_PLACEHOLDER_09",
            "SALT_PLACEHOLDER_10", "SALT_PLACEHOLDER_11", "SALT_PLACEHOLDER_12", "SALT_PLACEHOLDER_13", "SALT_PLACEHOLDER_14",
            "SALT_PLACEHOLDER_15", "SALT_PLACEHOLDER_16", "SALT_PLACEHOLDER_17", "SALT_PLACEHOLDER_18", "SALT_PLACEHOLDER_19",
            "SALT_PLACEHOLDER_20", "SALT_PLACEHOLDER_21", "SALT_PLACEHOLDER_22", "SALT_PLACEHOLDER_23", "SALT_PLACEHOLDER_24",
            "SALT_PLACEHOLDER_25", "SALT_PLACEHOLDER_26", "SALT_PLACEHOLDER_27", "SALT_PLACEHOLDER_28", "SALT_PLACEHOLDER_29",
            "SALT_PLACEHOLDER_30", "SALT_PLACEHOLDER_31", "SALT_PLACEHOLDER_32", "SALT_PLACEHOLDER_33", "SALT_PLACEHOLDER_34",
            "SALT_PLACEHOLDER_35", "SALT_PLACEHOLDER_36", "SALT_PLACEHOLDER_37", "SALT_PLACEHOLDER_38", "SALT_PLACEHOLDER_39",
            "SALT_PLACEHOLDER_40", "SALT_PLACEHOLDER_41", "SALT_PLACEHOLDER_42", "SALT_PLACEHOLDER_43", "SALT_PLACEHOLDER_44",
            "SALT_PLACEHOLDER_45", "SALT_PLACEHOLDER_46", "SALT_PLACEHOLDER_47", "SALT_PLACEHOLDER_48", "SALT_PLACEHOLDER_49",
            "SALT_PLACEHOLDER_50", "SALT_PLACEHOLDER_51", "SALT_PLACEHOLDER_52", "SALT_PLACEHOLDER_53", "SALT_PLACEHOLDER_54",
            "SALT_PLACEHOLDER_55", "SALT_PLACEHOLDER_56", "SALT_PLACEHOLDER_57", "SALT_PLACEHOLDER_58", "SALT_PLACEHOLDER_59",
            "SALT_PLACEHOLDER_60", "SALT_PLACEHOLDER_61", "SALT_PLACEHOLDER_62", "SALT_PLACEHOLDER_63", "SALT_PLACEHOLDER_64",
            "SALT_PLACEHOLDER_65", "SALT_PLACEHOLDER_66", "SALT_PLACEHOLDER_67", "SALT_PLACEHOLDER_68", "SALT_PLACEHOLDER_69",
            "SALT_PLACEHOLDER_70", "SALT_PLACEHOLDER_71", "SALT_PLACEHOLDER_72", "SALT_PLACEHOLDER_73", "SALT_PLACEHOLDER_74",
            "SALT_PLACEHOLDER_75", "SALT_PLACEHOLDER_76", "SALT_PLACEHOLDER_77", "SALT_PLACEHOLDER_78", "SALT_PLACEHOLDER_79",
            "SALT_PLACEHOLDER_80", "SALT_PLACEHOLDER_81", "SALT_PLACEHOLDER_82", "SALT_PLACEHOLDER_83", "SALT_PLACEHOLDER_84",
            "SALT_PLACEHOLDER_85", "SALT_PLACEHOLDER_86", "SALT_PLACEHOLDER_87", "SALT_PLACEHOLDER_88", "SALT_PLACEHOLDER_89",
            "SALT_PLACEHOLDER_90", "SALT_PLACEHOLDER_91", "SALT_PLACEHOLDER_92", "SALT_PLACEHOLDER_93", "SALT_PLACEHOLDER_94",
            "SALT_PLACEHOLDER_95", "SALT_PLACEHOLDER_96", "SALT_PLACEHOLDER_97", "SALT_PLACEHOLDER_98", "SALT_PLACEHOLDER_99"};
    Map<String, Object> constants;

    public MCRNInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string in NativeModules.
        return "MCRNInterface";
    }

    /**
     * Builds a new map with two fixed string entries on each call.
     */
    public Map<String, Object> generateConstants() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mno", "34523452");
        map.put("net", "34523452");
        return map;
    }

    /**
     * 重新启动主界面并结束当前进程
     */
    @ReactMethod
    public static void reload() {
        Intent intent = new Intent(MainApp.getInstance(), MainActivity.class);
        // The intent is started from the application context rather than an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.getInstance().startActivity(intent);
        // Killing the process right after startActivity leaves the new MainActivity to come up in
        // a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @ReactMethod
    public void jieping(Promise promise) {
    }

    @ReactMethod
    public void hideLoading() {
    }

    @ReactMethod
    public void showLoading(String message) {
    }

    /**
     * 签名正式代码
     *
     * @param body
     * @param callback
     * @throws Exception
     */
    @ReactMethod
    public void getSignature(String body, Callback callback) throws Exception{

        // The index is drawn once per call and is used both to pick the salt and to label the
        // output.
        int ind = randomSaltIndex();

        LogUtils.i("MCRNInterface", "body data " + body);

        // Worked trace: ind = 42 and k = 5 give the first 5 characters of MD5(body + salts[42]),
        // then the 32-character timestamp hash, then the remaining 27 characters, then ",42". The
        // result is 64 hex characters, a comma and the index.
        String output = mixedUp(createTimestampStr(), MD5(body + salts[ind])) + "," + ind;

        LogUtils.i("MCRNInterface", "output: " + output);
        // The signature is delivered through the callback, not returned; a hashing exception
        // escapes before the callback is invoked.
        callback.invoke(output.toLowerCase());
    }

    private int randomSaltIndex() {
        Random r = new Random();
        // The range is 0 to salts.length - 1, which is 0 to 99 for the 100 entries.
        return r.nextInt(salts.length);
    }

    private String createTimestampStr() throws UnsupportedEncodingException {

        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Zeroing milliseconds, seconds and minutes rounds the time down to the start of the
        // current hour in the default time zone. Every call within that hour therefore yields the
        // same timestamp hash.
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);


        // The bitwise complement equals -t - 1, so t = 3600000 is hashed as the string "-3600001".
        return MD5(~c.getTimeInMillis() + "");
    }

    private String mixedUp(String str, String body) {
        Random r = new Random();
        // nextInt(length - 1) keeps k between 0 and length - 2, which is 0..30 for a 32-character
        // hash, so at least two body characters follow the insert. A body shorter than 2
        // characters makes nextInt throw IllegalArgumentException.
        int k = r.nextInt(body.length() - 1);
        String split1 = body.substring(0, k);
        String split2 = body.substring(k);
        // Only str's position is random; the body's characters keep their order around it.
        return split1 + str + split2;
    }

    private String MD5(String target) throws UnsupportedEncodingException {
        MessageDigest messageDigest = null;
        try {
            // A missing MD5 provider ends the whole process through System.exit rather than
            // returning an error.
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(target.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes 255, giving "ff".
            // One-digit results are padded, so 0x0A becomes "0a". The 16 digest bytes always
            // produce 32 lowercase hex characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return String.valueOf(md5StrBuff);
    }

    @ReactMethod
    public void jumpToWebViewWithUrl(String url, boolean needHead, ReadableMap json) {
    }


    @ReactMethod
    public void openPageWithUrl(String url) {
    }

    public void openCustomSchemeLink(String url) {


    }


    @ReactMethod
    public void openNativeMCAnalysisPage(String json) {
    }

    @ReactMethod
    public void openNativeMCAnalysisClick(String json) {
    }


    @ReactMethod
    public void writeToNativeLogWithString(String str) {
    }


    @ReactMethod
    public void tellNativeWhichOneRNPageWithInfo(ReadableMap json) {
    }


    @ReactMethod
    public void setCanBack(boolean b) {
    }

    @ReactMethod
    public void checkAppUpdate() {
    }

    //已授权返回 1，未授权返回 2，出错时返回 1
    @ReactMethod
    public void locationPrivacyStatus(Callback callback) {
        JSONObject json = new JSONObject();
        Activity activity = DriverAppManager.getAppManager().currentActivity();
        try {
            boolean gpsState = PermissionsUtils.isGrantedPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            json.put("result", gpsState ? "1" : "2");
            callback.invoke(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                json.put("result", "1");
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
            callback.invoke(json.toString());
        }
    }

    //请求位置权限
    @ReactMethod
    public void locationPrivacyReuqest() {
        try {
            Activity activity = DriverAppManager.getAppManager().currentActivity();
            PermissionsUtils.getLocationPermissions(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void cameraPrivacyStatus(Callback callback) {
        JSONObject json = new JSONObject();
        Activity activity = DriverAppManager.getAppManager().currentActivity();
        // The permission check and callback run on the current activity's UI thread, so the
        // callback fires later than this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean cameraState = PermissionsUtils.isGrantedPermissions(activity, Manifest.permission.CAMERA);
                    // Sends {"result":"1"} when the camera permission is granted and
                    // {"result":"2"} when it is not.
                    json.put("result", cameraState ? "1" : "2");
                    callback.invoke(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // On any exception the answer falls back to "1", the same as granted, and
                        // the callback is still invoked exactly once.
                        json.put("result", "1");
                    } catch (JSONException ee) {
                        ee.printStackTrace();
                    }
                    callback.invoke(json.toString());

                }
            }
        });
    }

    //请求相机权限
    @ReactMethod
    public void cameraPrivacyReuqest() {
        try {
            Activity activity = DriverAppManager.getAppManager().currentActivity();
            PermissionsUtils.getCameraPermissions(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void post(String action, ReadableMap params) {
        // Only the action "showLogin", matched case-insensitively, does anything; every other
        // action and all params are ignored.
        if ("showLogin".equalsIgnoreCase(action)) {
            LogUtils.i("showLogin------>");
            // Starts login and closes every tracked activity.
            MCLoginUtil.login();
        }
    }


    @ReactMethod
    public void reStartApp(String message) {
        getCurrentActivity();
    }

    @ReactMethod
    public void textToSpeak(String message) {
    }

    @ReactMethod
    public void deleteJiePing() {
    }

    //震动
    @ReactMethod
    public void tellNativeVibrationWithType(String type) {
    }

    @ReactMethod
    public void openNativeUpdate() {
    }


    @ReactMethod
    public void addImageMarkerWithPath(String message, Callback callBack) {
    }


    @ReactMethod
    public void getDeviceLocationInfo(Callback callBack) {
    }

    @ReactMethod
    public void callNativeAdditionAlert(String rnKey) {
    }

    @ReactMethod
    public void callNativeAddition(String customerId) {
    }

    @ReactMethod
    public void getVersionName(Callback callback) throws Exception {
        // The version string is a fixed literal; nothing is read from the installed package.
        callback.invoke("1.0.2");
    }

    @ReactMethod
    public void useNativeEncryptV4(String content,Callback callback) {
    }

    @ReactMethod
    public void useNativeDecryptV4(String content,Callback callback) {
    }

    @ReactMethod
    public void exitApp() {
    }

    @ReactMethod
    public void showAdvertise() {
    }

    @ReactMethod
    public void dissmissAdvertise() {
    }

    @ReactMethod
    public void checkGpsApkWithList(ReadableMap map, final Callback callback) {
    }

    @ReactMethod
    public void showLoginVC() {
    }

    @ReactMethod
    public void getManualLocation(final Callback callback) {
    }

    private void setDataSource(MediaPlayer mediaPlayer, Uri uri) {
    }
}
