/*
 * Plays a brief sideways shake on any view; only how the view is drawn moves, never its layout
 * position.
 */
package com.brisabex.xh.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	/**
	 * Shakes the view sideways, 10dp each way, to point the user at it.
	 */
	public static void shakeView(Context context, View view) {
		// Converts dp to pixels: at density 2 the view swings 20 px each way.
		float offset = 10 * context.getResources().getDisplayMetrics().density;
		TranslateAnimation shake = new TranslateAnimation(0, offset, 0, 0);
		shake.setDuration(500);
		// Four full sine cycles in 500 ms, ending where the view began.
		shake.setInterpolator(new CycleInterpolator(4));
		view.startAnimation(shake);
	}
}
