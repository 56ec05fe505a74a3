/*
 * Draws the image with one Matrix: scale fitScale times zoom, then offset (transX, transY), all in
 * content coordinates inside the padding. A change of size or drawable refits the image to zoom 1,
 * a pinch changes zoom about the gesture's focus, and moving fingers change the offset. Every
 * change ends in applyMatrix, which clamps the offset and installs the matrix.
 */
package com.brisabex.xh.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that pinch-zooms and pans its image. Zoom 1 shows the whole image fitted and
 * centred; zoom never goes below 1 or above MAX_ZOOM, and the image is never dragged away from
 * an edge it covers.
 */
public class TouchImageView extends ImageView {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 4f;

	private ScaleGestureDetector scaleDetector;
	private final Matrix imageMatrix = new Matrix();
	/**
	 * Zoom relative to the fitted size; zoomTo keeps it between MIN_ZOOM and MAX_ZOOM.
	 */
	private float zoom = MIN_ZOOM;
	// Scale that fits the whole image at zoom 1, and the image's offset in the view.
	private float fitScale;
	private float transX;
	private float transY;
	/**
	 * Midpoint of the fingers at the last touch event, in view coordinates.
	 */
	private float lastX;
	private float lastY;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set a drawable before init has run.
		if (scaleDetector != null) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size changes the fitted scale, so zoom goes back to 1.
		fitImage();
	}

	public float getCurrentZoom() {
		return zoom;
	}

	/** Zooms about the centre of the view. */
	public void setZoom(float zoom) {
		zoomTo(zoom, contentWidth() / 2f, contentHeight() / 2f);
	}

	/**
	 * The part of the image the view shows, each edge a fraction (0 to 1) of the image's width or
	 * height. The whole image gives (0, 0, 1, 1).
	 */
	public RectF getZoomedRect() {
		Drawable d = getDrawable();
		// Example: a 500 px wide view over an image drawn 1000 px wide at transX -250 gives left
		// 0.25 and right 0.75.
		float scale = fitScale * zoom;
		if (d == null || scale <= 0) {
			return new RectF(0, 0, 1, 1);
		}
		float w = d.getIntrinsicWidth() * scale;
		float h = d.getIntrinsicHeight() * scale;
		return new RectF(fraction(-transX, w), fraction(-transY, h),
				fraction(contentWidth() - transX, w), fraction(contentHeight() - transY, h));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Pans by the movement of the fingers' midpoint, leaving out a finger that is lifting.
		int action = event.getActionMasked();
		// ACTION_POINTER_UP comes only with two or more fingers down, so at least one pointer is
		// counted and count is never 0.
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float sumX = 0, sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				sumX += event.getX(i);
				sumY += event.getY(i);
				count++;
			}
		}
		float x = sumX / count;
		float y = sumY / count;
		// Other actions only record the midpoint, so adding or lifting a finger moves the midpoint
		// without making the image jump.
		if (action == MotionEvent.ACTION_MOVE) {
			transX += x - lastX;
			transY += y - lastY;
			applyMatrix();
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private void zoomTo(float newZoom, float focusX, float focusY) {
		newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		float factor = newZoom / zoom;
		// Keeps the image point under the focus fixed. Example: focus 100, transX 0, zoom 1 to 2
		// gives transX -100.
		transX = focusX - (focusX - transX) * factor;
		transY = focusY - (focusY - transY) * factor;
		zoom = newZoom;
		applyMatrix();
	}

	private void fitImage() {
		zoom = MIN_ZOOM;
		Drawable d = getDrawable();
		// Without a drawable or a laid-out size, fitScale is 0, which makes applyMatrix and
		// getZoomedRect skip the maths.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
				|| contentWidth() <= 0 || contentHeight() <= 0) {
			fitScale = 0;
			return;
		}
		// The smaller ratio fits the whole image. Example: a 1000x500 view with a 200x200 image
		// gives 2.5, so the image is drawn 500x500 at offset (250, 0).
		fitScale = Math.min(contentWidth() / (float) d.getIntrinsicWidth(),
				contentHeight() / (float) d.getIntrinsicHeight());
		applyMatrix();
	}

	/** Keeps the image centred along a side it doesn't fill, and against the edges otherwise. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null || fitScale <= 0) {
			return;
		}
		float scale = fitScale * zoom;
		// Clamping after every change is what keeps pans and zooms from opening empty space beside
		// an edge the image covers.
		transX = clampOffset(transX, d.getIntrinsicWidth() * scale, contentWidth());
		transY = clampOffset(transY, d.getIntrinsicHeight() * scale, contentHeight());
		imageMatrix.setScale(scale, scale);
		imageMatrix.postTranslate(transX, transY);
		setImageMatrix(imageMatrix);
	}

	private static float clampOffset(float offset, float imageSize, float viewSize) {
		if (imageSize <= viewSize) {
			return (viewSize - imageSize) / 2;
		}
		// Keeps the offset between viewSize - imageSize, where the right edges meet, and 0, where
		// the left edges meet.
		return Math.max(viewSize - imageSize, Math.min(0, offset));
	}

	private static float fraction(float position, float size) {
		return Math.max(0, Math.min(1, position / size));
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int contentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Converts the focus to content coordinates to match transX and transY.
			zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(),
					detector.getFocusY() - getPaddingTop());
			return true;
		}
	}
}
