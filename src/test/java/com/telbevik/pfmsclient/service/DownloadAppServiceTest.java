/*
 * Runs DownloadAppService end to end against a local HttpServer that serves a 30 KB all-zero APK
 * at /a.apk and a one-entry zip at every other path. Each test builds an AppUpdateInfo, starts the
 * service with it and waits until the harness logs that the service stopped. Meanwhile download
 * progress arrives through EventBus in the events list, ending with -2 after an APK, -3 after a
 * hotfix or -1 on failure. Setup and teardown both clear FileProvider's static root cache and
 * register or unregister this object with the default EventBus.
 */
package com.telbevik.pfmsclient.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.base.Events;
import com.telbevik.pfmsclient.update.AppUpdateInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** DownloadAppService against a file server on 127.0.0.1 (/a.apk, anything else the hotfix zip). */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppServiceTest {
    /**
     * The harness writes this line each time the service stops; download counts its occurrences to
     * tell that the current run is over.
     */
    private static final String STOPPED = "[service] stopped DownloadAppService";
    private final Host host = new Host();
    /**
     * Synchronized so that posts from any thread and reads on the test thread do not race.
     */
    private final List<Integer> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * All zeros; only its length and its MD5 matter.
     */
    private final byte[] apk = new byte[30 * 1024];
    /**
     * Filled in serve(); the same bytes are served as the hotfix and used for its expected MD5.
     */
    private final ByteArrayOutputStream zip = new ByteArrayOutputStream();
    private HttpServer server;

    @Subscribe
    public void on(Events.DownloadPersentEvent event) {
        events.add(event.getDownloadPersent());
    }

    /** FileProvider keeps each authority's roots in a static cache, while each test has new folders. */
    private static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void serve() throws Exception {
        forgetFileProviderRoots();
        // A single entry named index.android.bundle holding the text bundle, which the hotfix test
        // expects to find unpacked.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("bundle".getBytes());
        }
        // Port 0 lets the system pick a free port, which download reads back through
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path except /a.apk, /h.zip included, gets the zip.
            byte[] body = exchange.getRequestURI().getPath().equals("/a.apk") ? apk : zip.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Paired with the unregister in stop(), because EventBus.getDefault() is shared by every
        // test in the process.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        forgetFileProviderRoots();
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** Starts the service as the update does and waits until it stops itself. */
    private void download(int type, String path, String md5) throws Exception {
        // An empty path keeps the URL empty to reach the failure case; the MD5 goes into app_md5
        // for type 1 and into hotfix_md5 for type 2, with the other left null.
        events.clear();
        AppUpdateInfo info = new AppUpdateInfo();
        info.setUpdate_type(type);
        info.setUrl(path.isEmpty() ? "" : "http://127.0.0.1:" + server.getAddress().getPort() + path);
        info.setApp_md5(type == 1 ? md5 : null);
        info.setHotfix_md5(type == 2 ? md5 : null);
        host.app().startService(new Intent(host.app(), DownloadAppService.class).putExtra("apkname", "pfms")
                .putExtra("updateDir", host.app().getCacheDir() + "/update").putExtra("appUpdateInfo", info));
        // Counts the stops seen so far, then polls every 50 ms up to 200 times (about 10 seconds)
        // for one more; the assert fails if the service never stops.
        int stopped = Collections.frequency(host.log, STOPPED);
        for (int i = 0; i < 200 && Collections.frequency(host.log, STOPPED) == stopped; i++) {
            host.waitFor(50);
        }
        assertEquals(stopped + 1, Collections.frequency(host.log, STOPPED));
    }

    @Test
    public void apkIsOfferedForInstallThroughTheFileProvider() throws Exception {
        // The MD5 is given upper-case here and lower-case for the hotfix, so both spellings must
        // be accepted.
        download(1, "/a.apk", md5(apk).toUpperCase());
        // The last event is -2; before it come more than five progress values, the first being 5
        // and the one just before -2 larger than the second.
        assertEquals(Integer.valueOf(-2), events.get(events.size() - 1));
        assertTrue(events.toString(), events.size() > 5 && events.get(0) == 5 && events.get(events.size() - 2) > events.get(1));
        // The install is offered as a VIEW intent on a content URI under the cache/update root,
        // and the saved file must hold exactly the served bytes.
        assertTrue(host.log.contains("[intent] android.intent.action.VIEW "
                + "content://com.telbevik.pfmsclient.fileProvider/cache/update/pfms.apk {}"));
        assertArrayEquals(apk, Files.readAllBytes(new File(host.app().getCacheDir(), "update/pfms.apk").toPath()));
    }

    @Test
    public void hotFixIsUnzippedAndItsInfoSaved() throws Exception {
        // Exactly two events: 5 at the start and -3 when done, with no progress values between
        // them.
        download(2, "/h.zip", md5(zip.toByteArray()));
        assertEquals(Arrays.asList(5, -3), events);
        File bundle = new File(host.app().getExternalFilesDir("Hotfix"), "index.android.bundle");
        assertEquals("bundle", new String(Files.readAllBytes(bundle.toPath())));
        // After unpacking, the downloaded zip is gone and no install intent was sent.
        assertFalse(new File(host.app().getCacheDir(), "update/pfms.zip").exists() || host.log.toString().contains("[intent]"));
        assertTrue(host.app().getSharedPreferences("pfms_config", 0).getString("appUpdateInfo", "").contains("\"update_type\":2"));
    }

    @Test
    public void emptyUrlOrWrongMd5Fail() throws Exception {
        // First run: an empty URL fails at once with only -1. Second run: the APK downloads but
        // the expected MD5 is the zip's, so it ends in -1 with no -2, no install intent and
        // nothing saved to pfms_config.
        download(1, "", md5(apk));
        assertEquals(Arrays.asList(-1), events);
        download(1, "/a.apk", md5(zip.toByteArray()));
        assertEquals(Integer.valueOf(-1), events.get(events.size() - 1));
        assertFalse(events.contains(-2) || host.log.toString().contains("[intent]"));
        assertEquals("", host.app().getSharedPreferences("pfms_config", 0).getString("appUpdateInfo", ""));
    }
}
