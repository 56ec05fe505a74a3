package com.brisabex.xh.view;

import android.view.MotionEvent;
import android.view.View;

import com.brisabex.app.R;

class ActionPopupDismissListener implements View.OnTouchListener {

	final ActionPopupWindow popup;
	final View anchorView;
	ActionPopupDismissListener(ActionPopupWindow popup, View anchorView){
		this.popup = popup;
		this.anchorView = anchorView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View content = anchorView.findViewById(R.id.ll);
		final int t = content.getTop();
		int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
                if(y<t){
                	popup.dismiss();
                }
        }
        return true;
	}

}
