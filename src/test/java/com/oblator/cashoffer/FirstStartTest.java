/*
 * Tests the first-run intro, which has three pages in a ViewFlipper turned by simulated touch
 * gestures. A forward swipe past the last page finishes the intro and starts login.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.huluwa.oblator.cashoffer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2: first-run intro. */
public class FirstStartTest extends AppTestBase {

	/** A finger swipe from fromX to toX, as the screen delivers it. */
	static void swipe(FirstStartActivity activity, float fromX, float toX) {
		// All three events share one down time and are 20 ms apart, so the gesture reads as a
		// quick fling.
		long down = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		// A move halfway between gives the screen motion to see before the up event.
		activity.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void flingsTurnThePagesAndLeadToLogin() {
		FirstStartActivity intro = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
		ViewFlipper flipper = intro.findViewById(R.id.view_flipper);
		assertEquals(3, flipper.getChildCount());
		swipe(intro, 400, 50);
		swipe(intro, 400, 50);
		assertEquals(2, flipper.getDisplayedChild());
		// Swiping from 400 to 50 goes forward; swiping from 50 to 400 goes back a page.
		swipe(intro, 50, 400);
		assertEquals(1, flipper.getDisplayedChild());
		// From page 1 this reaches the last page without leaving; only the next forward swipe ends
		// the intro.
		swipe(intro, 400, 50);
		assertFalse(intro.isFinishing());
		swipe(intro, 400, 50);
		assertTrue(intro.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
