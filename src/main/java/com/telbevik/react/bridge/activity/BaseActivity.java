package com.telbevik.react.bridge.activity;

import android.app.Activity;

/**
 * Description: 桥接库页面的基类
 */
public class BaseActivity extends Activity {
}
