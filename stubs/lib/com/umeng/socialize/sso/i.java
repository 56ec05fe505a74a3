// Stand-in for the share SDK's Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

public class i extends y {
}
