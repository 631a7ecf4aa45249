/*
 * Draws an array of frames as a looping slideshow. startTransition records a start time and the
 * two durations, and each draw works out from the elapsed time which frame is showing and how far
 * any cross-fade has gone. During a hold it schedules one redraw for the end of the hold; during a
 * fade it invalidates itself on every draw, so a fade repaints continuously. Bounds and the color
 * filter are passed to every non-null frame, and the overall alpha is combined with each frame's
 * fade alpha.
 */
package com.norvetia.mediahub;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shows its frames in turn, each held for a while and then cross-faded into the next, looping.
 * Null frames are left blank.
 */
public class Animation extends Drawable {

	private final Drawable[] frames;
	private int fadeDuration, holdDuration;
	/**
	 * Stays -1 until startTransition, so draw shows frame 0 at full strength and schedules
	 * nothing.
	 */
	private long startTime = -1;
	private int alpha = 255;
	private final Runnable tick = new Runnable() {
		public void run() {
			invalidateSelf();
		}
	};

	public Animation(Drawable[] frames) {
		this.frames = frames;
	}

	/** Holds each frame for holdDuration ms, then fades to the next over fadeDuration ms. */
	public void startTransition(int fadeDuration, int holdDuration) {
		this.fadeDuration = fadeDuration;
		this.holdDuration = holdDuration;
		startTime = SystemClock.uptimeMillis();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		int current = 0;
		int fadeAlpha = 0;
		if (startTime >= 0 && frames.length > 1) {
			long period = fadeDuration + holdDuration;
			long elapsed = SystemClock.uptimeMillis() - startTime;
			// With hold 3000 and fade 1000 the period is 4000; at 9500 ms elapsed with three
			// frames, current is 2 and inPeriod is 1500, so a tick is posted 1500 ms ahead.
			current = (int) ((elapsed / period) % frames.length);
			long inPeriod = elapsed % period;
			if (inPeriod < holdDuration) {
				scheduleSelf(tick, SystemClock.uptimeMillis() + holdDuration - inPeriod);
			} else {
				// At 500 ms into a 1000 ms fade this gives 127, so the current frame draws at 128
				// and the next one at 127.
				fadeAlpha = (int) (255 * (inPeriod - holdDuration) / fadeDuration);
				invalidateSelf();
			}
		}
		drawFrame(canvas, frames[current], 255 - fadeAlpha);
		if (fadeAlpha > 0) drawFrame(canvas, frames[(current + 1) % frames.length], fadeAlpha);
	}

	private void drawFrame(Canvas canvas, Drawable frame, int alpha) {
		if (frame == null) return;
		frame.setAlpha(this.alpha * alpha / 255);
		frame.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		for (Drawable frame : frames) {
			if (frame != null) frame.setBounds(bounds);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		int width = -1;
		for (Drawable frame : frames) {
			if (frame != null) width = Math.max(width, frame.getIntrinsicWidth());
		}
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		int height = -1;
		for (Drawable frame : frames) {
			if (frame != null) height = Math.max(height, frame.getIntrinsicHeight());
		}
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		for (Drawable frame : frames) {
			if (frame != null) frame.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
