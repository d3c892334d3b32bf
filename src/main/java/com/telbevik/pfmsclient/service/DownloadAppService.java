/*
 * Downloads the update package described by the AppUpdateInfo in the start intent, shows its
 * progress in notification id 0, checks its MD5, and then either opens the APK installer or
 * unpacks the zip as a hotfix. onStartCommand reads the extras and builds the notification, then
 * runs update() on an RxJava io thread. update() calls downloadUpdateFile(), which posts progress
 * events and refreshes the notification as bytes arrive. Results travel as Messages to
 * DownloadHandler, carrying the update type in arg1 and the file in obj. Every handler branch
 * posts StopDownloadServer, which onStopEvent turns into stopSelf().
 */
package com.telbevik.pfmsclient.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.misalia.update.global.MCGlobal;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.R;
import com.telbevik.pfmsclient.base.Events;
import com.telbevik.pfmsclient.update.AppUpdateInfo;
import com.telbevik.pfmsclient.util.FileUtils;
import com.telbevik.pfmsclient.util.SharedPreferencesUtil;
import com.telbevik.pfmsclient.util.ZipUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadAppService extends Service {

    private final String TAG = DownloadAppService.class.getSimpleName();
    /**
     * Used as Message.what for a failed download; the handler turns it into a progress event of
     * -1.
     */
    public static final int DOWNLOADFAILE = -1;        //下载失败
    /**
     * Used as Message.what for a finished download; the handler posts -2 for an app update or -3
     * for a hotfix.
     */
    public static final int DOWNLOADOK = 1;        //下载完成

    /**
     * Static so the static DownloadHandler can update or cancel the notification; onDestroy sets
     * both fields to null, and the handler checks for that.
     */
    private static NotificationManager updateNotificationManager; //通知栏管理器
    private static Notification updateNotification; //通知栏
    private String apkName = "";
    private String apkUrl = "";
    /**
     * Expected hash, set only when appUpdateInfo is present; update() compares the downloaded file
     * against it.
     */
    private String md5;
    private String apkDir = "";
    private File apkFile = null;
    /**
     * Chooses between a .apk and a .zip file name and decides what update() does after the MD5
     * check.
     */
    private int updateType = MCGlobal.TYPE_HOTFIX_UPDATE;
    private AppUpdateInfo appUpdateInfo;

    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    public static final String channel_id = "channel_crm_1";

    public DownloadAppService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients get no binder; the event bus registration still lets the
        // service receive StopDownloadServer.
        Events.safetyRegisterEventBus(this);
        return null;
    }


    /**
     * 创建通知渠道
     *
     * @param notificationManager 通知栏管理器
     */
    public void createNotificationChannel(NotificationManager notificationManager) {
        // On Android 8.0 and later a notification is shown only if its channel exists, so this
        // runs before the first notify call.
        NotificationChannel notificationChannel = new NotificationChannel(channel_id, "channel_crm_download_app", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration must come before the download starts, or the StopDownloadServer posted at
        // the end would not reach onStopEvent.
        Events.safetyRegisterEventBus(this);
        apkName = intent.getStringExtra("apkname");

        apkDir = intent.getStringExtra("updateDir");
        appUpdateInfo = (AppUpdateInfo) intent.getSerializableExtra("appUpdateInfo");
        // Without appUpdateInfo, apkUrl stays empty and update() reports failure without touching
        // the network.
        if (appUpdateInfo != null) {
            updateType = appUpdateInfo.getUpdate_type();
            // A hotfix is checked against the hotfix hash; every other type is checked against the
            // app hash.
            if (updateType == MCGlobal.TYPE_HOTFIX_UPDATE) {
                md5 = appUpdateInfo.getHotfix_md5();
            } else {
                md5 = appUpdateInfo.getApp_md5();
            }
            apkUrl = appUpdateInfo.getUrl();
        }

        updateNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        updateNotification = new Notification();

        //通知栏的点击意图
        updateIntent = new Intent();
        updatePendingIntent=PendingIntent.getActivity(this,0,updateIntent,0);
        //适配8.0以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(updateNotificationManager);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), channel_id);

            builder
                    .setContentTitle(apkName + "开始下载")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher);

            updateNotification = builder.build();
        } else {
            updateNotification.icon = R.drawable.ic_launcher;
            updateNotification.tickerText = apkName + "开始下载";
        }

        //设置下载过程中的UI
        updateNotification.contentView = new RemoteViews(DownloadAppService.this.getPackageName(), R.layout.layout_appdownload_notification);
        updateNotification.contentView.setTextViewText(R.id.textview_notice, "开始下载" + getResources().getString(R.string.pfms_app_name) + ":" + "0" + "%,");
        updateNotification.contentView.setProgressBar(R.id.progressbar_notice, 100, 0, false);

        //让通知左右滑的时候不能取消通知
        updateNotification.contentIntent = updatePendingIntent;
        // Keeps the notification from being swiped away while downloading; the failure branch of
        // the handler switches it to FLAG_AUTO_CANCEL.
        updateNotification.flags = Notification.FLAG_NO_CLEAR;
        // Id 0 is the same id the progress updates, the failure notice and the cancel call use.
        updateNotificationManager.notify(0, updateNotification);

        // Emits one item on an io thread so the blocking download in update() stays off the main
        // thread; update() catches its own exceptions.
        Observable.just(1).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                update();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // The service is not restarted after being killed, so onStartCommand never runs again with
        // a null intent.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.safetyUnregisterEventBus(this);
        // With these cleared, the handler's null checks skip notification changes for messages
        // that arrive after destruction.
        updateNotificationManager = null;
        updateNotification = null;


    }

    /**
     * Runs on the io thread and ends by sending exactly one DOWNLOADOK or DOWNLOADFAILE message,
     * unless downloadUpdateFile has already sent the failure.
     */
    public void update() {

        try {

            if (TextUtils.isEmpty(apkUrl)) {
                updateHandler.sendMessage(createMsg(DOWNLOADFAILE));
                return;
            }
            File updateFileDir = new File(apkDir);

            if (!updateFileDir.exists()) {
                // mkdir creates only the last directory level, so the parent of apkDir must
                // already exist.
                updateFileDir.mkdir();
            }
            // For example, apkName "pfms" gives pfms.apk for an app update and pfms.zip for any
            // other type.
            if (updateType == MCGlobal.TYPE_APP_UPDATE) {
                apkFile = new File(apkDir + File.separator + apkName + ".apk");
            } else {
                apkFile = new File(apkDir + File.separator + apkName + ".zip");
            }

            // Deleting and recreating the file means a partial file from an earlier attempt never
            // survives.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            apkFile.createNewFile();

            //下载文件，带内置进度通知
            if (downloadUpdateFile(apkUrl, apkFile)) {
                //校验md5
                String fileMd5 = FileUtils.getFileMD5(apkFile.getPath());
                // The comparison ignores case; on a mismatch the file is left on disk and failure
                // is reported. A null md5 throws here and is reported as failure by the catch
                // block.
                if (!md5.equalsIgnoreCase(fileMd5)) {
                    updateHandler.sendMessage(createMsg(DOWNLOADFAILE));
                    return;
                }

                // A hotfix zip is unpacked into the writable path and then deleted, whatever the
                // outcome of the unpacking.
                if (updateType == MCGlobal.TYPE_HOTFIX_UPDATE) {
                    //解压文件
                    List<File> files = ZipUtils.upzipFile(apkFile, FileUtils.getWritablePath(DownloadAppService.this));
                    if (new File(apkFile.getPath()).exists()) {
                        new File(apkFile.getPath()).delete();
                    }

                    // The update info is saved only when at least one file came out of the zip;
                    // otherwise any existing Hotfix/index.android.bundle is removed.
                    if (files.size() > 0) {
                        //成功，更新版本
                        SharedPreferencesUtil.saveAppUpdateInfo(appUpdateInfo);
                    } else {
                        //解压文件失败，把补丁包删除

                        File hotfixDir = DownloadAppService.this.getExternalFilesDir("Hotfix");
                        File bundle = new File(hotfixDir.getAbsolutePath() + "/index.android.bundle");
                        if (bundle.exists()) {
                            bundle.delete();
                        }
                    }
                } else {
                    // A full app update removes any existing hotfix bundle before saving the new
                    // update info.
                    File hotfixDir = DownloadAppService.this.getExternalFilesDir("Hotfix");
                    File bundle = new File(hotfixDir.getAbsolutePath() + "/index.android.bundle");
                    if (bundle.exists()) {
                        bundle.delete();
                    }
                    SharedPreferencesUtil.saveAppUpdateInfo(appUpdateInfo);
                }
                // Success is reported even when the hotfix unpacked no files.
                updateHandler.sendMessage(createMsg(DOWNLOADOK));
            }
        } catch (Exception e) {
            // Any exception is sent to analytics first, then reported as a failure.
            MobclickAgent.reportError(MainApp.getInstance(), e);
            //在下载异常的时候回调
            updateHandler.sendMessage(createMsg(DOWNLOADFAILE));

        }


    }

    /**
     * Fills the message from the current fields, so obj is null when update() fails before
     * choosing apkFile (empty URL); the failure branch never reads obj.
     */
    public Message createMsg(int what) {
        Message msg = updateHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = updateType;
        msg.obj = apkFile;

        return msg;
    }

    /**
     * 下载文件
     *
     * @param url_path 下载地址
     * @param file     保存的文件
     * @return 下载的字节数与文件长度一致时返回true
     */
    public boolean downloadUpdateFile(String url_path, File file) throws Exception {
        // Returns true only when the bytes written equal Content-Length. An unknown length (-1)
        // never matches, and a failed transfer resets the count to 0.
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        long currentSize = 0;
        int notifyFlag = 0;
        int length = 0;
        try {
            URL url = new URL(url_path);
            conn = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding keeps the body uncompressed, so Content-Length matches
            // the number of bytes written to the file.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.connect();
            length = conn.getContentLength(); //得到下载文件的大小
            // Only 404 is rejected here; for other 4xx and 5xx codes getInputStream throws, which
            // ends in the same catch block.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            inputStream = conn.getInputStream();
            outputStream = new FileOutputStream(file, false);   //文件存在则覆盖掉
            byte buffer[] = new byte[1024];
            int readsize = 0;
            while ((readsize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readsize);
                currentSize += readsize;
                // The first chunk always notifies, then again each time the real percentage
                // reaches notifyFlag + 5. With 1,000,000 bytes the event carries 5 after the first
                // 1024 bytes, then 10 once 100,000 bytes are written, and so on. The event carries
                // notifyFlag while the notification shows the real percentage.
                if (notifyFlag == 0 || ((currentSize * 100 / length) - 5 >= notifyFlag)) {
                    notifyFlag += 5;
                    EventBus.getDefault().post(new Events.DownloadPersentEvent(notifyFlag));
                    //更新下载进度
                    updateNotification.contentView.setTextViewText(R.id.textview_notice, "正在下载:" + (int) (currentSize * 100 / length) + "%");
                    updateNotification.contentView.setProgressBar(R.id.progressbar_notice, 100, (int) (currentSize * 100 / length), false);
                    updateNotificationManager.notify(0, updateNotification);
                }
            }
            // 下载的字节数与文件长度不一致（或没有文件长度）：下载失败
            if (length != currentSize) {
                // The failure is reported here, and the return value below is then false.
                updateHandler.sendMessage(createMsg(DOWNLOADFAILE));
            }

        } catch (Exception e) {
            // Transfer errors are reported here and not rethrown; resetting the count makes the
            // result false whenever a positive length was read.
            updateHandler.sendMessage(createMsg(DOWNLOADFAILE));
            currentSize = 0;
        } finally {
            // Errors thrown by close() escape this method and reach the catch block in update().
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return length == currentSize;
    }

    /**
     * Created during service construction, so its messages are handled on that thread's looper,
     * not on the io thread that sends them.
     */
    private  DownloadHandler updateHandler = new DownloadHandler();

    /**
     * Static, so it holds no reference to the service; it reaches the notification only through
     * the static fields.
     */
    private static class DownloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADOK:
                    // arg1 carries updateType as it was when createMsg ran.
                    int updateType = msg.arg1;
                    if (updateType == MCGlobal.TYPE_APP_UPDATE) {
                        EventBus.getDefault().post(new Events.DownloadPersentEvent(-2));
                        File file = (File) msg.obj;
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //执行动作
                        intent.setAction(Intent.ACTION_VIEW);
                        // On 7.0 and later the APK is passed as a content URI from FileProvider
                        // with the authority "<package>.fileProvider", and read access is granted
                        // to every activity that can handle the install intent. Older versions get
                        // a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            Uri apkUri = FileProvider.getUriForFile(MainApp.getInstance(), MainApp.getInstance().getApplicationContext().getPackageName() + ".fileProvider", file);
                            //执行的数据类型
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            List<ResolveInfo> resInfoList = MainApp.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                MainApp.getInstance().grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }
                        // The progress notification is removed before the installer opens.
                        if (null != updateNotificationManager) {
                            updateNotificationManager.cancel(0);
                        }
                        try {
                            // Starting an activity from the application context needs
                            // FLAG_ACTIVITY_NEW_TASK; if the launch throws, the error is ignored.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainApp.getInstance().startActivity(intent);
                        } catch (Exception ex) {

                        }

                    } else {
                        EventBus.getDefault().post(new Events.DownloadPersentEvent(-3));
                    }
                    // Ends the service through onStopEvent once the result has been posted.
                    EventBus.getDefault().post(new Events.StopDownloadServer());

                    break;
                case DOWNLOADFAILE:
                    // -1 tells subscribers the download failed; the notification then becomes a
                    // failure notice that can be dismissed.
                    EventBus.getDefault().post(new Events.DownloadPersentEvent(-1));
                    //下载失败：更新通知栏为失败状态
                    if (null != updateNotification && null != updateNotificationManager) {
                        updateNotification.contentView.setTextViewText(R.id.textview_notice, "下载失败。");
                        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        updateNotificationManager.notify(0, updateNotification);
                    }
                    EventBus.getDefault().post(new Events.StopDownloadServer());
                    break;
                // Any other code only stops the service.
                default:
                    EventBus.getDefault().post(new Events.StopDownloadServer());
            }


        }
    }

    /**
     * Runs on the main thread; stopSelf leads to onDestroy, which unregisters the service and
     * clears the notification fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(Events.StopDownloadServer event) {
        stopSelf();
    }
}
