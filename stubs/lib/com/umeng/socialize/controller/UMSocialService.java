// Stand-in for the share SDK's service: keeps the share content and listeners, and records the share board it "opens" (no board is shown).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A test sees a share through the public fields: text, media (by content class), targetUrls,
 * listeners, and after a(activity, ...) boardActivity, boardPlatforms and boardCount.
 */
public class UMSocialService {

	/** Platforms offered on the board, sign-in handlers and the request code lookup. */
	public static class Config {
		public final EnumSet<g> removed = EnumSet.noneOf(g.class);
		public final List<y> handlers = new ArrayList<y>();

		/** Takes the platforms off the share board. */
		public void b(g... platforms) {
			removed.addAll(Arrays.asList(platforms));
		}

		public void a(y handler) {
			handlers.add(handler);
		}

		/** The handler waiting for this request code: none, as no sign-in screen is started here. */
		public y a(int requestCode) {
			return null;
		}
	}

	public final Config config = new Config();
	public String text;
	public final Map<Class<?>, UMediaObject> media = new LinkedHashMap<Class<?>, UMediaObject>();
	public final Map<g, String> targetUrls = new EnumMap<g, String>(g.class);
	public final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	public Activity boardActivity;
	public List<g> boardPlatforms;
	public int boardCount;

	public Config b() {
		return config;
	}

	public void a(String text) {
		this.text = text;
	}

	/** Sets the content: an image for all platforms, or one platform's content; the last of each class counts. */
	public void a(UMediaObject content) {
		media.put(content.getClass(), content);
	}

	public void a(g platform, String targetUrl) {
		targetUrls.put(platform, targetUrl);
	}

	public void a(SocializeListeners.SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void b(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	/** "Opens" the share board on activity: records it with the platforms it would offer (the flag is not used here). */
	public void a(Activity activity, boolean flag) {
		List<g> platforms = new ArrayList<g>(EnumSet.complementOf(config.removed));
		boardActivity = activity;
		boardPlatforms = platforms;
		boardCount++;
	}

	/** Lets go of the screen and content it holds. */
	public void a() {
		listeners.clear();
		media.clear();
		text = null;
		boardActivity = null;
	}
}
