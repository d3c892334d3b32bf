/*
 * Runs the upgrade check for React Native. checkUpdate copies the JS params into an
 * MCUpdateReqBean, posts it as JSON through OkHttp and settles the promise from the network
 * callback. A successful answer with ret 0 goes through toResult, which picks the upgrade type and
 * mode from the update or hotfix part, and through putBean, which turns each part into a nested
 * map for JS. A transport error, a non-2xx status, an empty body, a nonzero ret or any exception
 * while parsing each reject the promise.
 */
package com.misalia.update.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.misalia.update.bean.MCUpdateReqBean;
import com.misalia.update.bean.MCUpdateResponseBean;
import com.misalia.update.global.MCGlobal;

import org.json.JSONObject;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 升级检查: 把 JS 传来的 MCUpdateReqBean 字段发到升级地址, 按应答给出升级类型、升级模式及升级信息
 */
public class MCUpdateModule extends ReactContextBaseJavaModule {

    /**
     * 升级地址的设置: 系统属性 mc.update.url 有值时代替 MCGlobal.UPDATE_URL
     */
    public static final String UPDATE_URL_PROPERTY = "mc.update.url";

    /**
     * Content type of the POST body, which is Gson's JSON of the request bean.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client and one Gson are shared by every checkUpdate call on this module instance.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public MCUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JS reaches this module through NativeModules under this name.
        return "MCUpdateModule";
    }

    /**
     * 检查升级
     *
     * @param params  token, build_env, device_id, build_id, upgrade_type, hotfix_build_id, city_id,
     *                user_id, warehouse_id, version_name
     * @param promise {upgradeType, upgradeMode, update, hotfix}; 请求失败时 reject
     */
    @ReactMethod
    public void checkUpdate(ReadableMap params, final Promise promise) {
        MCUpdateReqBean req = new MCUpdateReqBean();
        req.setToken(getString(params, "token"));
        req.setBuild_env(getString(params, "build_env"));
        req.setDevice_id(getString(params, "device_id"));
        // JS numbers arrive as doubles. getNumber gives 0 for a missing or null key, and the cast
        // drops any fraction, so build_id 1203.0 becomes 1203 and an absent city_id is sent as 0.
        req.setBuild_id((long) getNumber(params, "build_id"));
        req.setUpgrade_type((int) getNumber(params, "upgrade_type"));
        req.setHotfix_build_id((int) getNumber(params, "hotfix_build_id"));
        req.setCity_id((int) getNumber(params, "city_id"));
        req.setUser_id((int) getNumber(params, "user_id"));
        req.setWarehouse_id((int) getNumber(params, "warehouse_id"));
        req.setVersion_name(getString(params, "version_name"));

        // Strings that getString left null are not written into the JSON, because Gson skips null
        // fields by default.
        Request request = new Request.Builder()
                .url(System.getProperty(UPDATE_URL_PROPERTY, MCGlobal.UPDATE_URL))
                .post(RequestBody.create(JSON, gson.toJson(req)))
                .build();
        // enqueue runs the call off the calling thread, so the promise is settled later from
        // inside this callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@Nonnull Call call, @Nonnull IOException e) {
                // A failure such as no connection or a timeout rejects with code -1 and the
                // IOException.
                promise.reject("-1", e);
            }

            @Override
            public void onResponse(@Nonnull Call call, @Nonnull Response response) {
                try {
                    // Any non-2xx status rejects before the body is read, with that status as the
                    // code; for example, 503 becomes "503".
                    if (!response.isSuccessful()) {
                        promise.reject(String.valueOf(response.code()), response.message());
                        return;
                    }
                    // An empty body makes Gson return null, which the next check reports as "empty
                    // response".
                    MCUpdateResponseBean bean = gson.fromJson(response.body().string(), MCUpdateResponseBean.class);
                    // A parsed answer whose ret is not 0 rejects with that answer's errCode and
                    // msg.
                    if (bean == null || bean.ret != 0) {
                        promise.reject(bean == null ? "-1" : String.valueOf(bean.errCode), bean == null ? "empty response" : bean.msg);
                        return;
                    }
                    promise.resolve(toResult(bean.data));
                } catch (Exception e) {
                    // Covers a malformed body and any failure while building the result map, all
                    // reported with code -1.
                    promise.reject("-1", e);
                } finally {
                    // Runs on every path, so the early rejects that never read the body also
                    // release the response.
                    response.close();
                }
            }
        });
    }

    /**
     * 整包升级优先于 hotfix; 都没有时为 没有升级
     */
    private WritableMap toResult(MCUpdateResponseBean.DataBean data) throws Exception {
        // A successful answer without data counts as no update and no hotfix.
        if (data == null) {
            data = new MCUpdateResponseBean.DataBean();
        }
        WritableMap result = Arguments.createMap();
        // The full package wins: when both parts are present, upgradeType comes from update and
        // the mode is Upgrade, while both maps are still returned.
        if (data.update != null) {
            result.putInt("upgradeType", data.update.upgrade_type);
            result.putInt("upgradeMode", MCGlobal.MCRNAmpUpgradeModeTypeUpgrade);
        } else if (data.hotfix != null) {
            result.putInt("upgradeType", data.hotfix.upgrade_type);
            result.putInt("upgradeMode", MCGlobal.MCRNAmpUpgradeModeTypeHotfix);
        } else {
            result.putInt("upgradeType", MCGlobal.MCAmpUpgradeTypeNone);
            result.putInt("upgradeMode", MCGlobal.MCRNAmpUpgradeModeTypeNone);
        }
        // Both keys are always present; an absent part is sent as a JS null.
        putBean(result, "update", data.update);
        putBean(result, "hotfix", data.hotfix);
        return result;
    }

    private void putBean(WritableMap result, String key, Object bean) throws Exception {
        if (bean == null) {
            result.putNull(key);
        } else {
            // Round-trips the bean through Gson's JSON and a JSONObject, so JS receives its fields
            // as a map keyed by the field names, such as build_id and upgrade_type.
            result.putMap(key, (ReadableMap) Arguments.fromJson(new JSONObject(gson.toJson(bean))));
        }
    }

    private static String getString(ReadableMap params, String key) {
        // A missing key and an explicit null both give null.
        return params.hasKey(key) && !params.isNull(key) ? params.getString(key) : null;
    }

    private static double getNumber(ReadableMap params, String key) {
        return params.hasKey(key) && !params.isNull(key) ? params.getDouble(key) : 0;
    }
}
