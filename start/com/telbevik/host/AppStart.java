package com.telbevik.host;

import android.content.Intent;

import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as a user opens it: Robolectric creates MainApp from the manifest, the launcher
 * opens WelcomeActivity, then the JS calls of a file run against the running app's modules.
 * Input (system properties): base_message, stored first when given; calls, the file of calls.
 * Run by: mvn -q test -Dtest=AppStart [-Dbase_message='{"employeeStatus":1}'] [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        String baseMessage = System.getProperty("base_message");
        if (baseMessage != null && !baseMessage.isEmpty()) {
            MCRNStorage.getInstance(host.app()).setItem("base_message", baseMessage);
            host.print("[host] stored base_message " + baseMessage);
        }
        host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(host.app(), WelcomeActivity.class));
        String calls = System.getProperty("calls");
        if (calls != null && !calls.isEmpty()) {
            host.run(new File(calls));
        }
    }
}
