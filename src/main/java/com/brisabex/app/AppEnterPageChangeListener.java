/*
 * Keeps a RadioGroup of tabs in step with a ViewPager by checking the radio button that matches
 * each newly selected page.
 */
package com.brisabex.app;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

class AppEnterPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final AppEnterActivity activity;
    final RadioGroup group;

    AppEnterPageChangeListener(AppEnterActivity activity, RadioGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        int id = R.id.appenter_tab1;
        // The tab radio ids are taken as consecutive after appenter_tab1, so page 2 checks the id
        // appenter_tab1 + 2.
        group.check(id + position);
    }
}
