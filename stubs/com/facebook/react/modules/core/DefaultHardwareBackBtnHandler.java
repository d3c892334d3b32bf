/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.modules.core;

/** Takes the back presses that JS leaves alone. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
