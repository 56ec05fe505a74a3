/*
 * Builds the request for each API call and sends two of them directly. Each public method puts its
 * arguments in requestArgs, a map whose contents belong to the calling thread. It then calls
 * requestJson, which wraps them with the calling method's name as the type and the current token,
 * clears them, and returns a JSONObject that the caller sends, as ApiException.loginWithPassword
 * does through Volley. The four-argument setMedia and update instead pass requestArgs to
 * ApiRequester.request, which posts synchronously and returns an ApiResponse. The single instance
 * is created lazily and reached through getInstanceService.
 */
package com.brisabex.xh.service;

import android.content.Context;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.util.LogUtil;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EduServiceImp implements EduService {


    /**
     * These are keys of the outer request object. Call arguments go under params, so an argument
     * named "type", as in setMedia or setShop, does not clash with the request type.
     */
    private static final String type = "type";
    private static final String token = "token";
    private static final String params = "params";


    protected static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which class initialisation does only
         * once even with several threads.
         */
        private static EduServiceImp instance = new EduServiceImp();
    }

    public static EduServiceImp getInstanceService() {
        return InstanceHolder.instance;
    }

    /**
     * 以调用者的方法名作为 type，组装请求 JSON
     */
    protected JSONObject requestJson() {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // Frame 0 is requestJson and frame 1 is its caller, so login produces the type "login".
        // requestJson must be called directly from the public method named after the server type;
        // moving the call into a helper would send the helper's name instead.
        requestMap.put(type, new Throwable().getStackTrace()[1].getMethodName());
        requestMap.put(token, com.brisabex.xh.util.AppConfig.token);
        requestMap.put(params, requestArgs);
        try {
            String requestString = com.d.a.g.a(requestMap);
            LogUtil.log("EduServiceImp", String.valueOf(requestMap.get(type)));
            // Clears only the calling thread's arguments, once encoding has succeeded, so the next
            // call on this thread starts with an empty map.
            requestArgs.clear();
            requestMap.clear();
            return new JSONObject(requestString);
        } catch (com.d.a.b_2 libraryException) {
            libraryException.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null when encoding or the JSON parse fails, and the caller gets no exception in
        // that case.
        return null;
    }

    /** Each thread fills and clears its own arguments, so calls made at once don't mix them. */
    private static final ThreadLocal<Map<String, Object>> threadArgs = new ThreadLocal<Map<String, Object>>() {
        @Override
        protected Map<String, Object> initialValue() {
            return new HashMap<String, Object>();
        }
    };

    /**
     * Only put and entrySet are overridden; AbstractMap builds get, size, containsKey and clear on
     * entrySet. All of them, including the clear calls in requestJson and ApiRequester, therefore
     * act on the calling thread's map. One shared object can be passed around while each thread
     * sees only what it put.
     */
    protected static final Map<String, Object> requestArgs = new AbstractMap<String, Object>() {
        @Override
        public Object put(String key, Object value) {
            return threadArgs.get().put(key, value);
        }

        @Override
        public Set<Entry<String, Object>> entrySet() {
            return threadArgs.get().entrySet();
        }
    };

    /**
     * ApiRequester has no instance fields, so one instance serves every call.
     */
    protected static final ApiRequester apiRequester = new ApiRequester();

    @Override
    public JSONObject login(Object phone, Object passwd, Object unionId, Object deviceInfo) {
        requestArgs.put("phone", phone);
        requestArgs.put("password", passwd);
        requestArgs.put("unionId", unionId);
        requestArgs.put("deviceInfo", deviceInfo);
        return requestJson();
    }

    @Override
    public JSONObject wxLogin(Object code, Object unionId, Object deviceInfo) {
        requestArgs.put("code", code);
        requestArgs.put("unionId", unionId);
        requestArgs.put("deviceInfo", deviceInfo);
        return requestJson();
    }

    @Override
    public JSONObject setHeadSculpture(Object url) {
        requestArgs.put("url", url);
        return requestJson();
    }

    @Override
    public JSONObject unionList() {
        return requestJson();
    }

    @Override
    public JSONObject getMediaType() {
        return requestJson();
    }

    @Override
    public JSONObject setMedia(String title, String type, String content) {
        requestArgs.put("title", title);
        requestArgs.put("type", type);
        requestArgs.put("content", content);
        return requestJson();
    }

    /**
     * An overload outside the interface that sends at once through ApiRequester, whose stack
     * lookup gives the type "setMedia".
     */
    public ApiResponse setMedia(String title, String type, String content, String type_path) {
        requestArgs.put("title", title);
        requestArgs.put("type", type);
        requestArgs.put("content", content);
        return apiRequester.request(requestArgs);
    }

    @Override
    public ApiResponse update(Object versionCode) {
        requestArgs.put("versionCode", versionCode);
        return apiRequester.request(requestArgs);
    }

    @Override
    public JSONObject getShopClass() {
        return requestJson();
    }

    @Override
    public JSONObject setShop(Object type, Object name, Object cid, Object logo, Object background_img) {
        requestArgs.put("type", type);
        requestArgs.put("name", name);
        requestArgs.put("cid", cid);
        requestArgs.put("logo", logo);
        requestArgs.put("background_img", background_img);
        return requestJson();
    }

    @Override
    public JSONObject setPush(Object microCard, Object microShopOrder, Object microShopStatistics, Object officialNews) {
        requestArgs.put("microCard", microCard);
        requestArgs.put("microShopOrder", microShopOrder);
        requestArgs.put("microShopStatistics", microShopStatistics);
        requestArgs.put("officialNews", officialNews);
        return requestJson();
    }


    /**
     * The same address as ApiRequester.SERVER_ADDRESS, built from the same base URL.
     */
    public static final String server_address = AppConfig.getBaseUrl() + "/index.php/unionPortNew";

    @Override
    public JSONObject channelCount(Context mContext) {
        requestArgs.put("channel_id", AppConfig.getChannelId());
        requestArgs.put("imei", DeviceInfoUtil.getImei(mContext));
        return requestJson();
    }

    @Override
    public JSONObject addGoods(Object name, Object info, Object old_price, Object new_price, Object is_talk, Object img_list, Object video_list) {
        requestArgs.put("name", name);
        requestArgs.put("old_price", old_price);
        requestArgs.put("new_price", new_price);
        requestArgs.put("info", info);
        requestArgs.put("is_talk", is_talk);
        requestArgs.put("img_list", img_list);
        requestArgs.put("video_list", video_list);
        return requestJson();
    }

    @Override
    public JSONObject editGoods(Object name, Object info, Object old_price, Object new_price, Object is_talk, Object gid, Object img_list, Object video_list) {
        requestArgs.put("name", name);
        requestArgs.put("old_price", old_price);
        requestArgs.put("new_price", new_price);
        requestArgs.put("info", info);
        requestArgs.put("is_talk", is_talk);
        // Sends the same keys as addGoods, plus gid.
        requestArgs.put("gid", gid);
        requestArgs.put("img_list", img_list);
        requestArgs.put("video_list", video_list);
        return requestJson();
    }

    @Override
    public JSONObject delGoods(Object gid) {
        requestArgs.put("gid", gid);
        return requestJson();
    }
}
