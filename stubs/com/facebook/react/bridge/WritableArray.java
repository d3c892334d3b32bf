/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

/** An array handed to JS. */
public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
