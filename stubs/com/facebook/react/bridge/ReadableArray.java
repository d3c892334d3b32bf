/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array handed over from JS. */
public interface ReadableArray {
    int size();

    String getString(int index);

    ArrayList<Object> toArrayList();
}
