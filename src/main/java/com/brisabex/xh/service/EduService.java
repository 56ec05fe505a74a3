/*
 * Declares one method per server request type, with Object parameters and Object return values.
 * EduServiceImp mostly returns the request JSON for the caller to send, while update returns an
 * ApiResponse after sending.
 */
package com.brisabex.xh.service;

import android.content.Context;

public interface EduService
{

	public Object login(Object phone, Object passwd, Object unionId, Object deviceInfo);

	public Object wxLogin(Object code, Object unionId, Object deviceInfo);

	public Object setHeadSculpture(Object url);

	public Object unionList();

	public Object getMediaType();

	public Object setMedia(String title, String type, String content);

	public Object update(Object versionCode);

	public Object getShopClass();

	public Object setShop(Object type, Object name, Object cid, Object logo, Object background_img);

	public Object setPush(Object microCard, Object microShopOrder, Object microShopStatistics, Object officialNews);

	/**
	 * Takes a Context because the implementation reads the device IMEI with it.
	 */
	public Object channelCount(Context mContext);

	public Object addGoods(Object name, Object info, Object old_price, Object new_price, Object is_talk, Object img_list, Object video_list);

	public Object editGoods(Object name, Object info, Object old_price, Object new_price, Object is_talk, Object gid, Object img_list, Object video_list);

	public Object delGoods(Object gid);
}
