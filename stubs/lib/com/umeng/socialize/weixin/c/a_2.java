// Stand-in for the share SDK's WeChat callback screen: WeChat's answer has nowhere to go here, so the screen closes at once.
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.os.Bundle;

public class a_2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
