/*
 * Runs the login library's analytics calls and the NetUtils network helper directly, without JS.
 * analysisEvents stores app id 12 and clears the MCAnalysis report queue. It runs seven analytics
 * calls in insertion order, printing the stored app id after each, then prints every queued event
 * and the queue size after analysis is disabled. netUtils starts a loopback HTTP server with a
 * success path and an HTTP 500 path. It checks that getApi returns the same instance for repeated
 * calls, then runs both requests through NetUtils.execute, blocking on a CompletableFuture.
 */
package com.telbevik.host.examples;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telbevik.android.sdk.analysis.MCAnalysis;
import com.telbevik.android.sdk.analysis.MCAnalysisEventBuilder;
import com.telbevik.android.sdk.analysis.Util;
import com.telbevik.host.Host;
import com.telbevik.loginlibrary.analysis.AnalysisUtils;
import com.telbevik.loginlibrary.bean.LoginResultBean;
import com.telbevik.loginlibrary.global.Global;
import com.telbevik.loginlibrary.network.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import cn.telbevik.rtc.machine.verify.net.NetUtils;
import cn.telbevik.rtc.machine.verify.net.VerifyConfig;
import cn.telbevik.rtc.machine.verify.net.VerifyService;
import cn.telbevik.rtc.machine.verify.net.model.BaseResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Parts that no JS module reaches: the login library's analytics and the verify
 * network helper.
 * Run: mvn -q test -Dtest=UpdateExample
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {

    @Test
    public void analysisEvents() {
        Host host = new Host();
        Context context = Global.getContext();
        AnalysisUtils analysis = AnalysisUtils.getInstance();
        Util.setSpAppID(context, 12);
        // Clears the shared queue first, so the events printed below come only from the calls in
        // this test.
        MCAnalysis.getReportQueue().clear();
        BaseResponse<LoginResultBean> newUser = new BaseResponse<>();
        newUser.setRet(888);
        newUser.setData(new LoginResultBean());
        // LinkedHashMap keeps insertion order, so the calls run and print in the order listed;
        // each key is only a printed label.
        Map<String, Runnable> events = new LinkedHashMap<>();
        events.put("loginPageScan(1)", () -> analysis.loginPageScan(1));
        events.put("loginPageTelLogin(2)", () -> analysis.loginPageTelLogin(2));
        events.put("loginPageLogin(2) (no choice)", () -> analysis.loginPageLogin(2));
        events.put("bindPhonePageWxBindDialog()", analysis::bindPhonePageWxBindDialog);
        events.put("setPsdPageConfirm(1, 0)", () -> analysis.setPsdPageConfirm(1, 0));
        events.put("analysisResultPageLoginRequest(ret 888, is_new 0)",
                () -> analysis.analysisResultPageLoginRequest(newUser, 3, Collections.singletonMap("from", "example")));
        events.put("analysisSmsVerifyPage(2052)", () -> analysis.analysisSmsVerifyPage(2052));
        host.print("[example] stored app id " + Util.getSpAppID(context));
        for (Map.Entry<String, Runnable> event : events.entrySet()) {
            event.getValue().run();
            host.print("[example] " + event.getKey() + ": app id after " + Util.getSpAppID(context));
        }
        // Reads the queue directly after the loop, so it lists only events that the calls queued
        // before returning.
        for (MCAnalysisEventBuilder event : MCAnalysis.getReportQueue()) {
            host.print("[queue] pageId " + event.getPageId() + ", url " + event.getUrl() + ", type " + event.getType()
                    + ", spm " + event.getSpm() + ", params " + event.getParams() + ", appId " + event.getAppId());
        }
        // With analysis off, two more calls are made and the queue size is printed next to the
        // count of calls above. Analysis is switched back on at the end because AnalysisUtils
        // comes from getInstance, so the setting would otherwise carry into later tests.
        analysis.setEnableAnalysis(false);
        analysis.loginPageQA();
        analysis.analysisEnterSDKPage();
        host.print("[example] analysis disabled, loginPageQA() and analysisEnterSDKPage(): queue size "
                + MCAnalysis.getReportQueue().size() + " (was " + events.size() + ")");
        analysis.setEnableAnalysis(true);
    }

    /** A service of the local verify server of this example. */
    interface Echo {
        @GET("verify")
        Call<BaseResult<String>> verify();

        @GET("broken")
        Call<BaseResult<String>> broken();
    }

    @Test
    public void netUtils() throws Exception {
        Host host = new Host();
        // Binds to the loopback address on a system-chosen port. HttpServer contexts match by path
        // prefix, so /verify and /broken each get their own handler.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/verify", exchange -> answer(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":\"verified\"}"));
        server.createContext("/broken", exchange -> answer(exchange, 500, "{\"code\":500,\"msg\":\"broken\"}"));
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            Echo api = NetUtils.INSTANCE.getApi(url, Echo.class);
            // Compares the two getApi results by reference for the same url and interface; the
            // explicit <Echo> type argument is needed inside the string concatenation.
            host.print("[example] getApi(" + url + ", Echo) twice: same instance "
                    + (api == NetUtils.INSTANCE.<Echo>getApi(url, Echo.class)));
            host.print("[example] verifyService is getApi(VerifyConfig.curHost, VerifyService): "
                    + (NetUtils.INSTANCE.getVerifyService() == NetUtils.INSTANCE.<VerifyService>getApi(VerifyConfig.INSTANCE.getCurHost(), VerifyService.class)));
            host.print("[example] execute GET verify -> " + execute(host, api::verify));
            host.print("[example] execute GET broken (HTTP 500) -> " + execute(host, api::broken));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Turns NetUtils.execute's callback into a blocking result. The lambda completes the future
     * with whatever body it gets and returns Unit.INSTANCE, as a Kotlin function type requires.
     * The wait loop has no limit and returns only after the callback has run.
     */
    private static BaseResult<String> execute(Host host, Function0<Call<BaseResult<String>>> request) throws Exception {
        CompletableFuture<BaseResult<String>> result = new CompletableFuture<>();
        NetUtils.INSTANCE.execute(request, body -> {
            result.complete(body);
            return Unit.INSTANCE;
        });
        while (!result.isDone()) {
            host.waitFor(100);
        }
        return result.get();
    }

    /**
     * Sets a JSON Content-Type and sends the status with the exact byte length before the body.
     * Closing the body stream in try-with-resources completes the exchange.
     */
    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
