/*
 * Turns post results into short Toasts on ShareHelper's static activity, but only for
 * WEIXIN_CIRCLE: code 200 shows success, 40000 shows nothing, and any other code shows failure
 * with the code. Afterwards it passes the shared listener back to the controller.
 */
package com.brisabex.xh.wxapi;

import android.widget.Toast;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultListener implements SocializeListeners.SnsPostListener{

		@Override
		public void a() {
			
		}

		@Override
		public void a(g platform, int eCode, m data) {
			if (platform == g.WEIXIN_CIRCLE) {
				if (eCode == 200) {
					Toast.makeText(ShareHelper.activity, "分享成功" , Toast.LENGTH_SHORT).show();
				}else if (eCode == 40000) {
					// Returning here also skips the call at the end.
					return;
				}else {
					Toast.makeText(ShareHelper.activity, "分享失败 : error code : " + eCode , Toast.LENGTH_SHORT).show();
				}
			}
			
	        ShareHelper.controller.b(ShareHelper.postListener);
			
		}
	}
