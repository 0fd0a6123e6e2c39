/*
 * Gathers device details from Build, system properties and system services. Lookups that can throw
 * or return null are caught or checked, and an empty string is returned in their place.
 * getDeviceMark hashes the identifier together with brand and model once per process and keeps the
 * result in a static field, using the SDK's stored context.
 */
package com.lzx.sdk.reader_business.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lzx.sdk.reader_business.account.ReaderSdk;

/**
 * Device details for request parameters and logs. Values the system refuses come back as "".
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceUtils {
    // Filled on the first getDeviceMark call and reused after that.
    private static String deviceMark;

    /**
     * The IMEI when it may be read, else ANDROID_ID.
     */
    public static String getDeviceIdentifier(Context context) {
        if (context == null) return "";
        String id = null;
        try {
            // Any exception, such as a denied phone permission, is swallowed so that the
            // ANDROID_ID fallback below still runs.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * A stable hex mark of this device (MD5 of identifier, brand and model), never null.
     */
    public static String getDeviceMark() {
        if (deviceMark == null) {
            // Brand and model are appended with no separator before hashing.
            deviceMark = Md5Util.md5(getDeviceIdentifier(ReaderSdk.getContext()) + Build.BRAND + Build.MODEL);
        }
        return deviceMark;
    }

    public static String getSubscriberId(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUserAgent(Context context) {
        // Reads the VM's http.agent system property, or an empty string when it is not set.
        return System.getProperty("http.agent", "");
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Returns whatever the Wi-Fi connection info reports; a missing service or connection
            // info ends in the catch and gives an empty string.
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
