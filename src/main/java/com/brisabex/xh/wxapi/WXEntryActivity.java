/*
 * Adds nothing to its library base class; all of its behavior is inherited.
 */
package com.brisabex.xh.wxapi;

public class WXEntryActivity extends com.umeng.socialize.weixin.c.a_2 {
	
}
