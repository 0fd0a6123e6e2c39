/*
 * Adds the common request fields for the second API version to outgoing parameters. It matches
 * RequestFormat except that its fields are public, platform is an int from
 * ReaderSdk.getPlatformType, and uid is always added. Values are captured once in the constructor;
 * formatPost converts a bean to a map, formatGet merges in the common keys and formatGetUrl joins
 * a map into a query string.
 */
package com.lzx.sdk.reader_business.http.contact;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.tb.rx_retrofit.http_presenter.JsonBody;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestFormatV2 implements JsonBody {
    public final String sdkVersion = "1.4.4.0";
    public final String IMEI;
    public final String cno;
    /**
     * Initialized before the constructor body runs, so a user profile must already be available
     * through ClientCenter when an instance is created.
     */
    public final String appSign = ClientCenter.getUserInfo().getClientSignature();
    public final int platform;
    public final String version;

    public RequestFormatV2() {
        IMEI = DeviceUtils.getDeviceIdentifier(ReaderSdk.getContext());
        cno = ReaderSdk.getChannelId();
        platform = ReaderSdk.getPlatformType();
        version = ReaderSdk.getVersionName();
    }

    public String makelogsJson() {
        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("var1", cno);
        maps.put("var2", sdkVersion);
        maps.put("var3", IMEI);
        // platform is an int here, so var4 becomes a JSON number rather than a string.
        maps.put("var4", platform);
        return new JSONObject(maps).toString();
    }

    /**
     * 将传入的参数根据接口生成约定格式
     */
    public Map<String, Object> formatGet(Map<String, Object> params) {
        // A null argument gets a fresh map; a non-null one is changed in place, and the common
        // keys replace same-named caller keys.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("appSign", appSign);
        params.put("cno", cno);
        params.put("sdkVersion", sdkVersion);
        params.put("IMEI", IMEI);
        params.put("platform", platform);
        // Unlike RequestFormat there is no real-person check: uid is always put, with whatever
        // getCachedUid returns, including null or empty.
        params.put("uid", LoginHelper.create().getCachedUid());
        return params;
    }

    /**
     * 将传入的字符串根据接口生成约定格式
     */
    public Map<String, Object> formatGet(String key, String value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return formatGet(map);
    }

    /**
     * 获取一个Get url
     */
    public String formatGetUrl(String url, Map<String, Object> params) {
        // Joins entries as key=value with "&" between them and drops the final "&"; values go in
        // as their string form. An empty or null map leaves the URL ending in "?".
        StringBuffer sb = new StringBuffer(url);
        sb.append("?");
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
        }
        String urlGet = sb.toString();
        if (urlGet.endsWith("&")) {
            urlGet = urlGet.substring(0, urlGet.length() - 1);
        }
        return urlGet;
    }

    /**
     * 将传入的实例根据接口生成约定格式
     */
    public Map<String, Object> formatPost(Object params) {
        // A Map argument is changed in place; any other object is converted to a new map first.
        if (params instanceof Map) {
            return formatGet((Map) params);
        } else {
            return formatGet(bean2Map(params));
        }
    }


    /**
     * A JSON round trip through Gson: only serialized fields appear, and numeric values become
     * Double, so an int 5 turns into 5.0.
     */
    private Map<String, Object> bean2Map(Object bean) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(bean), Map.class);
    }


}
