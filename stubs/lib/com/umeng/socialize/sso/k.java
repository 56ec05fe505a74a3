// Stand-in for the share SDK's Tencent Weibo sign-in handler.
package com.umeng.socialize.sso;

public class k extends y {
}
