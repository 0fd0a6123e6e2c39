// Stand-in for the JPush SDK's JPushInterface: no push service; the alias and tags are kept in memory.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Pattern VALID_TAG = Pattern.compile("[\\p{L}0-9_@!#$&*+=.|]{1,40}");

    private static volatile String alias;
    private static final Set<String> TAGS = new LinkedHashSet<>();

    /** No push service: nothing to resume, stop or count. */
    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        if (tags == null) return;
        synchronized (TAGS) {
            TAGS.addAll(filterValidTags(tags));
        }
    }

    /** Keeps the tags of 1 to 40 letters, digits and _@!#$&*+=.| */
    public static Set<String> filterValidTags(Set<String> tags) {
        if (tags == null) return null;
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && VALID_TAG.matcher(tag).matches()) {
                valid.add(tag);
            }
        }
        return valid;
    }
}
