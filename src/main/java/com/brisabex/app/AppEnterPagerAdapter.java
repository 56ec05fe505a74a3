package com.brisabex.app;

import android.support.v4.app.Fragment;

class AppEnterPagerAdapter extends android.support.v4.app.aa {

	final AppEnterActivity activity;
	
	AppEnterPagerAdapter(AppEnterActivity activity, android.support.v4.app.s fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment a(int position) {
		// a returns the fragment for a page and b returns the page count, both from
		// activity.fragments.
		return activity.fragments.get(position);
	}

	@Override
	public int b() {
		return activity.fragments.size();
	}

}
