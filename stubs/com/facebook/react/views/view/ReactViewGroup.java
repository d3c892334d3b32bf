/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

/** The view group behind JS's View; JS's layout places its children, so it places none. */
public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
