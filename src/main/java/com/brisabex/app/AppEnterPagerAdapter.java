package com.brisabex.app;

import android.support.v4.app.Fragment;

class AppEnterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final AppEnterActivity activity;
	
	AppEnterPagerAdapter(AppEnterActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// getItem returns the fragment for a page and getCount returns the page count, both from
		// activity.fragments.
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

}
