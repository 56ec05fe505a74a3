// Stand-in for the share SDK's platform list: the platforms the share calls name.
package com.umeng.socialize.bean;

public enum g {
	WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, DOUBAN
}
