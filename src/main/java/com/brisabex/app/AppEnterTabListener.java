package com.brisabex.app;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

class AppEnterTabListener implements RadioGroup.OnCheckedChangeListener {

	final AppEnterActivity activity;
	final ViewPager viewPager;
	
	AppEnterTabListener(AppEnterActivity activity, ViewPager viewPager) {
		this.activity = activity;
		this.viewPager = viewPager;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The page index is the checked id minus appenter_tab1, so the button ids must be
		// consecutive and in page order.
		viewPager.setCurrentItem(checkedId-R.id.appenter_tab1);
	}

}
