/*
 * Drives three app components in Robolectric tests on a launched main page: DownloadAppService
 * fetching files from a loopback HTTP server, ClickTextView's alpha across touches and state
 * changes, and the scan view and McScanHelper's result handling. Each test first calls openMain,
 * which seeds MCRNStorage and then launches WelcomeActivity. Results are printed through
 * host.print rather than asserted. The download test also registers a Listener on the default
 * EventBus, so progress events print alongside the example's own lines. In a finally block it
 * unregisters the Listener and stops the server.
 */
package com.telbevik.host.examples;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.sun.net.httpserver.HttpServer;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.base.Events;
import com.telbevik.pfmsclient.nativeModule.scan.ReactScanManager;
import com.telbevik.pfmsclient.service.DownloadAppService;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.pfmsclient.ui.view.ClickTextView;
import com.telbevik.pfmsclient.update.AppUpdateInfo;
import com.telbevik.pfmsclient.util.FileUtils;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.react.storage.MCRNStorage;
import com.zalrelin.driver.scankit.McScanHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App parts no JS call reaches: DownloadAppService on a local file server,
 * ClickTextView's alpha, the scan view's event through ReactScanManager and McScanHelper.
 * Run: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * JUnit makes a fresh instance of the class for each test method, so each test gets its own
     * Host.
     */
    private final Host host = new Host();

    /**
     * Stores a base_message with employeeStatus 1 before launching, so WelcomeActivity starts with
     * that entry already in MCRNStorage; returns the activity that host.launch gives back.
     */
    private Activity openMain() {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        return host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    /** Prints the download events as a page that listens to them sees them. */
    public class Listener {
        /**
         * ThreadMode.MAIN makes EventBus call this on the main thread, whatever thread posts the
         * event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(Events.DownloadPersentEvent event) {
            host.print("[event] DownloadPersentEvent " + event.getDownloadPersent());
        }
    }

    @Test
    public void downloadAppService() throws Exception {
        openMain();
        // The apk body is 20 KiB of zero bytes; the service checks it only through the MD5 that
        // download passes along.
        byte[] apk = new byte[20 * 1024];
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Builds, in memory, a zip with one entry named index.android.bundle; try-with-resources
        // closes the stream, which writes the zip's central directory before toByteArray reads the
        // bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("__d(function(){});".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, byte[]> files = new HashMap<>();
        files.put("/driver.apk", apk);
        files.put("/hotfix.zip", zip.toByteArray());
        // Port 0 lets the system choose a free port, read back below through
        // getAddress().getPort(); backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path. A known path gets status 200 and its bytes; any other
        // path, for example /missing.apk, gets 404 with length -1, meaning no body, and an empty
        // write keeps the code path the same.
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            exchange.getResponseBody().write(body == null ? new byte[0] : body);
            exchange.close();
        });
        server.start();
        Listener listener = new Listener();
        // Registered before the first download so that its progress events are printed too.
        EventBus.getDefault().register(listener);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Runs three downloads in order: the apk with its true MD5, the zip as update_type 2
            // with its own MD5, then the apk again with an MD5 that does not match its bytes.
            download("apk, update_type 1", 1, base + "/driver.apk", md5(apk));
            download("hotfix zip, update_type 2", 2, base + "/hotfix.zip", md5(zip.toByteArray()));
            // Reads back the bundle file under FileUtils.getWritablePath after the hotfix download
            // and prints its length with the appUpdateInfo string from the pfms_config
            // preferences, which is null if that key is absent.
            File bundle = new File(FileUtils.getWritablePath(host.app()), "index.android.bundle");
            host.print("[example] unzipped " + bundle.getName() + " " + bundle.length() + " bytes; saved "
                    + host.app().getSharedPreferences("pfms_config", Context.MODE_PRIVATE).getString("appUpdateInfo", null));
            download("apk with a wrong md5", 1, base + "/driver.apk", "0123456789abcdef0123456789abcdef");
        } finally {
            EventBus.getDefault().unregister(listener);
            server.stop(0);
        }
    }

    /**
     * Puts the same md5 into both the app and the hotfix checksum fields, so one helper serves
     * both update types, then starts the service and waits for it to log a new stop line.
     */
    private void download(String what, int type, String url, String md5) throws Exception {
        host.print("[example] download " + what + " from " + url);
        AppUpdateInfo info = new AppUpdateInfo();
        info.setUpdate_type(type);
        info.setUrl(url);
        info.setApp_md5(md5);
        info.setHotfix_md5(md5);
        host.app().startService(new Intent(host.app(), DownloadAppService.class).putExtra("apkname", "pfms")
                .putExtra("updateDir", host.app().getExternalFilesDir("update").getPath()).putExtra("appUpdateInfo", info));
        // Records the position of the last stop line before this run; the loop ends once a newer
        // one moves that position. It polls at most 100 times with waitFor(100) between polls,
        // then returns whether or not a new line appeared.
        int stops = host.log.lastIndexOf("[service] stopped DownloadAppService");
        for (int i = 0; i < 100 && host.log.lastIndexOf("[service] stopped DownloadAppService") == stops; i++) {
            host.waitFor(100);
        }
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest's BigInteger non-negative, and %032x pads with leading zeros,
        // so a digest whose first byte is zero still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Test
    public void clickTextViewAlpha() {
        ClickTextView view = new ClickTextView(openMain());
        view.setOnClickListener(v -> host.print("[example] clicked, alpha " + v.getAlpha()));
        // Each touch call dispatches a single event, so ACTION_DOWN then ACTION_UP form one tap;
        // the alpha is printed while pressed and again after release.
        touch(view, MotionEvent.ACTION_DOWN);
        host.print("[example] pressed: alpha " + view.getAlpha());
        touch(view, MotionEvent.ACTION_UP);
        host.settle();
        host.print("[example] released: alpha " + view.getAlpha());
        // Prints the alpha after each setEnabled and setStatus call, and the enabled state after
        // setStatus(false), to show how the two setters act on the view.
        view.setEnabled(false);
        host.print("[example] setEnabled(false): alpha " + view.getAlpha());
        view.setEnabled(true);
        host.print("[example] setEnabled(true): alpha " + view.getAlpha());
        view.setStatus(false);
        host.print("[example] setStatus(false): alpha " + view.getAlpha() + ", enabled " + view.isEnabled());
        view.setStatus(true);
        host.print("[example] setStatus(true): alpha " + view.getAlpha());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState; both times are the
        // current uptime, and the point (1, 1) lies at the view's top-left corner.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        // Returns the obtained event to MotionEvent's pool once the view has handled it.
        event.recycle();
    }

    @Test
    public void scanViewAndScanHelper() throws Exception {
        Activity activity = openMain();
        // Takes the current React context of the activated bridge's instance manager; the cast
        // requires it to be a ReactApplicationContext.
        ReactApplicationContext reactContext = (ReactApplicationContext) MCRNBridgeManager.getInstance()
                .getActivated().getReactInstanceManager().getCurrentReactContext();
        // Searches every view manager for ReactScanManager and builds its view in a
        // ThemedReactContext around the launched activity. It sets id 12 as the React tag, then
        // decodes a generated QR bitmap through the first child, cast to RemoteView.
        for (ViewManager manager : MCRNBridgeManager.getInstance().getActivated().getReactInstanceManager()
                .getOrCreateViewManagers(reactContext)) {
            if (manager instanceof ReactScanManager) {
                ViewGroup scanView = (ViewGroup) manager.createView(new ThemedReactContext(reactContext, activity));
                scanView.setId(12);
                host.print("[example] JS renders <McScanView> (tag 12); the camera sees a QR code");
                ((RemoteView) scanView.getChildAt(0)).decodeFrame(qr("DRIVER-ORDER-20240518-0042"));
            }
        }
        host.print("[example] McScanHelper.openDefaultScanActivity(activity)");
        McScanHelper.openDefaultScanActivity(activity);
        host.settle();
        // Passes a result Intent holding an HmsScan under ScanUtil.RESULT, then null, so one line
        // prints both the data case and the no-data case.
        Intent data = new Intent().putExtra(ScanUtil.RESULT, new HmsScan("https://example.com/waybill/7"));
        host.print("[example] McScanHelper.onActivityResult(result) = " + McScanHelper.onActivityResult(data)
                + ", onActivityResult(null) = " + McScanHelper.onActivityResult(null));
    }

    /**
     * Renders text as a 200x200 QR bitmap. Each set module becomes opaque black and every other
     * pixel opaque white; matrix.get(x, y) takes column then row, matching setPixel(x, y).
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return bitmap;
    }
}
