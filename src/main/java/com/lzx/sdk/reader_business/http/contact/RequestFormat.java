/*
 * Adds the SDK's common request fields (app signature, channel, SDK version, device identifier,
 * platform and, for a real user, the uid) to outgoing parameters. The values are read once when an
 * instance is built; formatGet merges them into a parameter map, formatPost first turns a bean
 * into such a map, and formatGetUrl turns a map into a query string. makelogsJson packs four of
 * the values into a short JSON string.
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

public class RequestFormat implements JsonBody {
    private final String sdkVersion = "1.4.4.0";
    private final String IMEI;
    private final String cno;
    /**
     * Field initializers run before the constructor body, so ClientCenter.getUserInfo() must
     * already return a profile when a RequestFormat is created, or this line throws.
     */
    private final String appSign = ClientCenter.getUserInfo().getClientSignature();
    private final String platform;
    private final String version;

    public RequestFormat() {
        IMEI = DeviceUtils.getDeviceIdentifier(ReaderSdk.getContext());
        cno = ReaderSdk.getChannelId();
        platform = ReaderSdk.getPlatform();
        version = ReaderSdk.getVersionName();
    }

    /**
     * Maps channel, SDK version, device identifier and platform to the keys var1 to var4.
     */
    public String makelogsJson() {
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("var1", cno);
        maps.put("var2", sdkVersion);
        maps.put("var3", IMEI);
        maps.put("var4", platform);
        return new JSONObject(maps).toString();
    }

    /**
     * 将传入的参数根据接口生成约定格式
     */
    public Map<String, Object> formatGet(Map<String, Object> params) {
        // With a null map a new one is created; otherwise the caller's own map is changed and
        // returned, and the common keys overwrite any same-named keys already in it.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("appSign", appSign);
        params.put("cno", cno);
        params.put("sdkVersion", sdkVersion);
        params.put("IMEI", IMEI);
        params.put("platform", platform);
        // uid is added only when the login helper reports a real person, so guest requests carry
        // no uid key at all.
        if (LoginHelper.create().isRealPerson()) params.put("uid", LoginHelper.create().getCachedUid());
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
        // Each entry is appended as key=value followed by "&" using its string form, and the last
        // "&" is then cut. For example, a base URL and the map {a=1, b=2} give base?a=1&b=2, while
        // an empty or null map leaves the base with just a trailing "?".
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
        // A Map argument is used as is, so it is changed in place; any other object is first
        // converted into a new map.
        if (params instanceof Map) {
            return formatGet((Map) params);
        } else {
            return formatGet(bean2Map(params));
        }
    }


    /**
     * Converts by writing the bean to JSON and reading it back as an untyped map, so only fields
     * Gson serializes appear and numbers come back as Double; for example, an int field 3 becomes
     * 3.0.
     */
    private Map<String, Object> bean2Map(Object bean) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(bean), Map.class);
    }


}
