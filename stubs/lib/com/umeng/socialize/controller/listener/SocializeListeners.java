// Stand-in for the share SDK's listener types: SnsPostListener hears a share start and end (only tests call it here).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

public class SocializeListeners {

	public interface SnsPostListener {

		/** A share has started. */
		void a();

		/** A share on platform ended with the status code (200: shared). */
		void a(g platform, int eCode, m data);
	}
}
