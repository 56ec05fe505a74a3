package com.brisabex.xh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.brisabex.app.R;

/**
 * An ImageView that takes part in checked-state drawables. This lets a state-list background such
 * as ic_hideable_item_rect change look when checked. setChecked and toggle change the flag and
 * request a drawable refresh, and onCreateDrawableState adds state_checked to the view's states.
 */
public class CheckableImageView extends ImageView implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean checked = false;

	public CheckableImageView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.ic_hideable_item_rect);
	}

	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.ic_hideable_item_rect);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// The refresh is skipped when the value is unchanged, so repeated calls cost nothing.
		if(checked != this.checked){
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		this.setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that mergeDrawableStates has room to append
		// state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
	
	

}
