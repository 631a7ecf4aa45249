/*
 * Handles pinch zoom through a ScaleGestureDetector and one-finger panning in onTouchEvent, both
 * working on one Matrix. The first pinch swaps the view's fit scale type for MATRIX, copying the
 * current image matrix so the picture does not jump; zooming back to 1x or setting a new drawable
 * restores the saved fit type.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (up to 4x) and pans with one while zoomed. A new
 * image starts unzoomed. A touch listener set on it still gets every event first.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private ScaleType fitType;
	private float scale = 1f, lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				if (getScaleType() != ScaleType.MATRIX) {
					fitType = getScaleType();
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the total zoom to 1x-4x and turns it into a step: at scale 3.5 with a
				// gesture factor of 1.5, the target 5.25 is capped at 4, so the step is 4/3.5.
				float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				if (scale == 1f) setScaleType(fitType);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// fitType stays null until the first pinch, so before that a new image keeps its current
		// scale type.
		if (fitType != null) {
			scale = 1f;
			setScaleType(fitType);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& getScaleType() == ScaleType.MATRIX) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// Updated on every event, the first touch included, so each move pans by the distance
		// since the last event.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
