/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

/** A JS function handed to a native method. */
public interface Callback {
    void invoke(Object... args);
}
