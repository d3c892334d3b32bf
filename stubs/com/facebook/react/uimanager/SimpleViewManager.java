/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager whose views have no children from JS. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
