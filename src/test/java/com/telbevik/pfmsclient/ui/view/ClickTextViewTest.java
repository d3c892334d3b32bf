/*
 * Checks how ClickTextView sets its alpha from touches, the enabled state and setStatus: 0.7 while
 * pressed, 1 after release or cancel, 0.4 when disabled or when status is false. Status false
 * still leaves the view enabled and clickable.
 */
package com.telbevik.pfmsclient.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ClickTextView's alpha. */
@RunWith(RobolectricTestRunner.class)
public class ClickTextViewTest {

    private static float touch(ClickTextView view, int action) {
        // A down, up or cancel event at (1, 1) with zero times and meta state, recycled after
        // dispatch so the pooled object can be reused.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        return view.getAlpha();
    }

    @Test
    public void alphaFollowsPressEnabledAndStatus() {
        ClickTextView view = new ClickTextView(RuntimeEnvironment.getApplication());
        // A click listener makes the view clickable, so it handles the touch events below.
        view.setOnClickListener(v -> { });
        assertEquals(0.7f, touch(view, MotionEvent.ACTION_DOWN), 0);
        assertEquals(1f, touch(view, MotionEvent.ACTION_UP), 0);
        touch(view, MotionEvent.ACTION_DOWN);
        assertEquals(1f, touch(view, MotionEvent.ACTION_CANCEL), 0);
        view.setEnabled(false);
        assertEquals(0.4f, touch(view, MotionEvent.ACTION_DOWN), 0);
        view.setEnabled(true);
        assertEquals(1f, view.getAlpha(), 0);
        view.setStatus(false);
        assertEquals(0.4f, view.getAlpha(), 0);
        assertTrue(view.isEnabled() && view.performClick());
        view.setStatus(true);
        assertEquals(1f, view.getAlpha(), 0);
    }
}
