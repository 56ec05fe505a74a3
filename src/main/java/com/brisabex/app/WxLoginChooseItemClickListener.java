/*
 * Records the tapped grid position in the shared static selection and calls notifyDataSetChanged
 * so every visible cell redraws its background.
 */
package com.brisabex.app;

import android.view.View;
import android.widget.AdapterView;

class WxLoginChooseItemClickListener implements AdapterView.OnItemClickListener {

	final WxLoginChooseActivity activity;
	
	WxLoginChooseItemClickListener(WxLoginChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WxLoginChooseActivity.selectedPosition = position;
		activity.adapter.notifyDataSetChanged();
	}

}
