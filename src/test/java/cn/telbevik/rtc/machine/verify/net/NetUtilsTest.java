/*
 * Checks NetUtils from Java. getApi must return the same service for the same base URL and
 * interface, and a new one for another URL. execute must pass the parsed body to its callback, or
 * null. A loopback HttpServer answers /ok with 200 and a JSON BaseResult, and any other path with
 * 500. Calling again after the server stops shows that a failed connection also gives null.
 */
package cn.telbevik.rtc.machine.verify.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cn.telbevik.rtc.machine.verify.net.model.BaseResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;
import retrofit2.http.GET;

/** NetUtils: one service per url and class; execute hands the body, or null. */
public class NetUtilsTest {
    interface Echo {
        @GET("ok")
        Call<BaseResult<String>> ok();

        @GET("error")
        Call<BaseResult<String>> error();
    }

    @Test
    public void getApiKeepsOneServicePerUrlAndClass() {
        Echo echo = NetUtils.INSTANCE.getApi("http://127.0.0.1/a/", Echo.class);
        assertSame(echo, NetUtils.INSTANCE.getApi("http://127.0.0.1/a/", Echo.class));
        assertNotSame(echo, NetUtils.INSTANCE.getApi("http://127.0.0.1/b/", Echo.class));
        // A different interface under a base URL already used still yields a service of that
        // interface.
        assertTrue(NetUtils.INSTANCE.getApi("http://127.0.0.1/a/", VerifyService.class) instanceof VerifyService);
    }

    @Test
    public void executeHandsTheBodyOrNullOnHttpErrorAndFailure() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = (ok ? "{\"code\":0,\"msg\":\"ok\",\"data\":\"verified\"}" : "{\"code\":500}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Echo echo = NetUtils.INSTANCE.getApi("http://127.0.0.1:" + server.getAddress().getPort() + "/", Echo.class);
        try {
            // The comparison with a fresh instance needs BaseResult to compare by its code, msg
            // and data.
            assertEquals(new BaseResult<>(0, "ok", "verified"), execute(echo::ok));
            assertNull(execute(echo::error));
        } finally {
            server.stop(0);
        }
        // After stop(0) the port refuses connections, so this covers the failure path rather than
        // an HTTP error.
        assertNull(execute(echo::ok));
    }

    /**
     * Turns the Kotlin callback into a blocking result: the future completes with whatever body
     * the callback gets. get waits up to 10 s, so a callback that never comes fails the test with
     * a timeout.
     */
    private static BaseResult<String> execute(Function0<Call<BaseResult<String>>> request) throws Exception {
        CompletableFuture<BaseResult<String>> result = new CompletableFuture<>();
        NetUtils.INSTANCE.execute(request, body -> {
            result.complete(body);
            return Unit.INSTANCE;
        });
        return result.get(10, TimeUnit.SECONDS);
    }
}
