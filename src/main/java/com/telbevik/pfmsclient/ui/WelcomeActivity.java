/*
 * Decides where the user goes at start. A stored base_message whose employeeStatus is 1 opens the
 * main screen through ARouter and closes this activity. Every other outcome goes to
 * MCLoginUtil.login: no stored message, no employeeStatus key, another status, or JSON that cannot
 * be parsed.
 */
package com.telbevik.pfmsclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.R;
import com.telbevik.pfmsclient.login.util.MCLoginUtil;
import com.telbevik.pfmsclient.utils.DriverAppManager;
import com.telbevik.react.storage.MCRNStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        DriverAppManager.getAppManager().addActivity(this);
        MCRNStorage storage = MCRNStorage.getInstance(MainApp.getInstance());
        storage.getItem("ticketData");
        String base_message = storage.getItem("base_message");
        if (TextUtils.isEmpty(base_message)) {
            MCLoginUtil.login(this);
        } else {
            parseBaseMessage(base_message);
        }
    }

    private void parseBaseMessage(String sJson) {
        try {
            JSONObject jsonObject = new JSONObject(sJson);
            if (jsonObject.has("employeeStatus")) {
                // getInt also accepts a string it can read as a number, so "1" passes as well as
                // 1; a value it cannot convert throws and leads to login.
                int status = jsonObject.getInt("employeeStatus");
                if (status == 1) {
                    ARouter.getInstance().build("/main/main")
                            .navigation();
                    // Only this branch finishes the activity; the login branches leave it open.
                    finish();
                } else {
                    MCLoginUtil.login(this);
                }
            } else {
                MCLoginUtil.login(this);
            }
        } catch (JSONException e) {
            MCLoginUtil.login(this);
        }
    }

}
