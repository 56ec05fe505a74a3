// Stand-in for the share SDK's per-platform content: title, text, link and image for one platform.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

	public String title;
	public String text;
	public String targetUrl;
	public UMImage image;

	public void d(String title) {
		this.title = title;
	}

	public void a(String text) {
		this.text = text;
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void a(UMImage image) {
		this.image = image;
	}
}
