/*
 * Builds the Intent that opens SingleTouchImageViewActivity, carrying the requested output size in
 * the int extras outputX and outputY.
 */
package com.brisabex.app;

import android.content.Context;
import android.content.Intent;

public class ImageViewIntentFactory {
	/**
	 * 创建一个启动单点触屏图片浏览的Intent
	 */
	public static Intent createIntent(Context context, int outputX, int outputY){
		Intent intent = new Intent(context, SingleTouchImageViewActivity.class);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		return intent;
	}
}
