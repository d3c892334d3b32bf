/*
 * Stand-in for the update server named by MCGlobal.UPDATE_URL (https://ampapi.example/ampapi/upgrade/upgrade):
 * a small working replacement on this machine (127.0.0.1, a free port) that answers from its own
 * configured latest build. It reads the posted MCUpdateReqBean JSON and answers MCUpdateResponseBean
 * JSON: the update when the request's build_id is older than the latest apk's, else the hotfix when
 * the apk is current and the request's hotfix_build_id is older than the latest hotfix's, else no
 * upgrade (ret 0, empty data). Point the app at it with the system property
 * MCUpdateModule.UPDATE_URL_PROPERTY ("mc.update.url") set to what start() returns.
 */
package com.misalia.update.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misalia.update.bean.MCAppHotFixBean;
import com.misalia.update.bean.MCAppUpdateBean;
import com.misalia.update.bean.MCUpdateResponseBean;
import com.misalia.update.global.MCGlobal;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MCUpdateServer {

    /** The path of MCGlobal.UPDATE_URL. */
    private static final String PATH = "/ampapi/upgrade/upgrade";

    private final MCAppUpdateBean latestUpdate;
    private final MCAppHotFixBean latestHotfix;
    private final Gson gson = new Gson();
    private HttpServer server;

    private MCUpdateServer(MCAppUpdateBean latestUpdate, MCAppHotFixBean latestHotfix) {
        this.latestUpdate = latestUpdate;
        this.latestHotfix = latestHotfix;
    }

    /**
     * A server whose latest apk is build ids[0] (alert upgrade) and whose latest hotfix of it is
     * ids[1] (force upgrade), with made-up titles and download urls (start's "@update-server").
     */
    public static MCUpdateServer latest(String... ids) {
        MCAppUpdateBean update = new MCAppUpdateBean();
        update.build_id = Long.parseLong(ids[0]);
        update.upgrade_type = MCGlobal.MCAmpUpgradeTypeAlert;
        update.title = "新版本 " + ids[0];
        update.url = "https://ampapi.example/download/pfmsclient-" + ids[0] + ".apk";
        MCAppHotFixBean hotfix = new MCAppHotFixBean();
        hotfix.build_id = update.build_id;
        hotfix.hotfix_build_id = Integer.parseInt(ids[1]);
        hotfix.upgrade_type = MCGlobal.MCAmpUpgradeTypeForce;
        hotfix.title = "补丁 " + ids[1];
        hotfix.url = "https://ampapi.example/download/hotfix-" + ids[0] + "-" + ids[1] + ".zip";
        return new MCUpdateServer(update, hotfix);
    }

    /** Starts on 127.0.0.1 and a free port; returns the update URL to set as "mc.update.url". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private MCUpdateResponseBean answer(JsonObject request) {
        long buildId = longOf(request, "build_id");
        long hotfixBuildId = longOf(request, "hotfix_build_id");
        MCUpdateResponseBean response = new MCUpdateResponseBean();
        response.ret = 0;
        response.msg = "ok";
        response.data = new MCUpdateResponseBean.DataBean();
        if (buildId < latestUpdate.build_id) {
            response.data.update = latestUpdate;
        } else if (hotfixBuildId < latestHotfix.hotfix_build_id) {
            response.data.hotfix = latestHotfix;
        }
        return response;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                status = 405;
                body = "{\"ret\":1,\"errCode\":405,\"msg\":\"POST only\"}";
            } else {
                JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
                body = gson.toJson(answer(request));
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"ret\":1,\"errCode\":400,\"msg\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static long longOf(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : 0;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
