/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

import android.content.Context;

/** The React context of the application. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
