package com.brisabex.xh.view;

import android.view.MotionEvent;
import android.view.View;

import com.brisabex.app.R;

/**
 * Dismisses the popup when a finger is lifted above the ll content. Popup coordinates are used, so
 * with the content top at 300, an ACTION_UP at y=120 dismisses and one at y=400 does not.
 */
class ActionPopupDismissListener implements View.OnTouchListener {

	final ActionPopupWindow popup;
	final View popupView;
	ActionPopupDismissListener(ActionPopupWindow popup, View popupView){
		this.popup = popup;
		this.popupView = popupView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View content = popupView.findViewById(R.id.ll);
		final int t = content.getTop();
		int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
                if(y<t){
                	popup.dismiss();
                }
        }
        // Returning true consumes every touch on the popup root, including the ones that do not
        // dismiss.
        return true;
	}

}
