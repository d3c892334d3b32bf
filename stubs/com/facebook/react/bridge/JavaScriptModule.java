/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

/** An interface whose calls go to the JS side. */
public interface JavaScriptModule {
}
