/*
 * Feeds every touch into a GestureDetector and reports only the flings that count as horizontal
 * swipes; subclasses override the two empty swipe methods to act on them.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight for a mostly horizontal fling. Other events are left to the
 * view itself.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 100;
	private static final int SWIPE_VELOCITY = 100;
	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// A fling is ignored when it moves under 100 px sideways, runs slower than 100
				// px/s, or travels further vertically than horizontally.
				if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY
						|| Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				if (dx > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
				return true;
			}
		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The detector's answer is returned, so a touch it does not handle is left to the view.
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}
}
