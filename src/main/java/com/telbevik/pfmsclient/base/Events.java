package com.telbevik.pfmsclient.base;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus events of the app and the register helpers.
 */
public class Events {

    /**
     * Registers the subscriber once; a second call does nothing.
     */
    public static void safetyRegisterEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void safetyUnregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Download progress in percent, or -1 failed, -2 apk downloaded, -3 hot fix installed.
     */
    public static class DownloadPersentEvent {
        private final int downloadPersent;

        public DownloadPersentEvent(int downloadPersent) {
            this.downloadPersent = downloadPersent;
        }

        public int getDownloadPersent() {
            return downloadPersent;
        }
    }

    /**
     * Asks DownloadAppService to stop.
     */
    public static class StopDownloadServer {
    }
}
