package com.brisabex.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.service.ServerJsonRequest;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.view.SplashDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: intro pages kept in step with their tabs, and an enter button that goes to the main
 * screen with a saved token and to the login screen without one. A first start reports the
 * channel. A saved splash banner inside its time window shows first and then moves on by itself.
 */
public class AppEnterActivity extends ActionBarActivity {

	/**
	 * One intro page per tab, read by AppEnterPagerAdapter.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	SplashDialog splashDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application) getApplication()).registerActivity(this);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appenter);

		ViewPager viewPager = (ViewPager) findViewById(R.id.appenter_pager);
		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.appenter_tabs);
		// One page per tab, in tab order.
		String[] pages = getResources().getStringArray(R.array.appenter_pages);
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			fragments.add(PageFragment.newInstance(pages[i]));
		}
		viewPager.setAdapter(new AppEnterPagerAdapter(this, getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new AppEnterPageChangeListener(this, tabGroup));
		tabGroup.setOnCheckedChangeListener(new AppEnterTabListener(this, viewPager));

		// A first start reports the channel; AppEnterListener saves "channel" once it is answered.
		if (TextUtils.isEmpty(PrefUtils.getString(this, "channel"))) {
			ServerJsonRequest request = new ServerJsonRequest(EduServiceImp.getInstanceService().channelCount(this),
					new AppEnterListener(this), null);
			RequestManager.getInstance(this).getRequestQueue().add(request);
		}

		// The dialog shows itself only inside the banner's time window; then the screen moves on
		// after the dialog's display time.
		if (PrefUtils.getBoolean(this, "splash")) {
			splashDialog = new SplashDialog(this);
			if (splashDialog.isShowing()) {
				splashDialog.runDelayed(new AppEnterRunnable(this, false));
			}
		}
	}

	/**
	 * The enter button (android:onClick in the layout), and AppEnterRunnable after the splash.
	 */
	public void enterOnclick(View view) {
		Intent intent = new Intent();
		if (TextUtils.isEmpty(PrefUtils.getString(this, Constants.SettingKeys.tokenKey))) {
			intent.setClass(this, LoginActivity.class);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		ActivityCompat.finishAffinity(this);
	}

	@Override
	protected void onDestroy() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * One intro page: its text comes in the arguments, so the page survives being recreated.
	 */
	public static class PageFragment extends Fragment {

		static PageFragment newInstance(String text) {
			PageFragment fragment = new PageFragment();
			Bundle args = new Bundle();
			args.putString("text", text);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.appenter_page, container, false);
			((TextView) view.findViewById(R.id.appenter_page_text)).setText(getArguments().getString("text"));
			return view;
		}
	}
}
