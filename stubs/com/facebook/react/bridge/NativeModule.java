/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

/** A native module that JS reaches by its name. */
public interface NativeModule {
    String getName();
}
