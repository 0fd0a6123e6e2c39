/*
 * Checks which of the given runtime permissions the app lacks. When some are missing on Android
 * 6.0 or later, it asks for them by adding a UI-less fragment to the activity. That fragment
 * requests them in onCreate, receives the system's answer, removes itself and passes the refused
 * names to the callback. The callback runs either at once or after the system answers.
 */
package com.lzx.sdk.reader_business.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless fragment that receives the answer.
 */
public class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public interface PermissionCallback {
        /**
         * @param permission the permissions refused, joined by ","; "" when all are granted
         */
        void onFinally(boolean granted, String permission);
    }

    public void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        checkPermissions(activity, callback, new String[]{permission});
    }

    public void checkPermissions(Activity activity, PermissionCallback callback, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below API 23 permissions are fixed at install and cannot be asked for, so the result is
        // reported at once: granted only if none is missing, with the missing names joined by
        // commas.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onFinally(missing.isEmpty(), TextUtils.join(",", missing));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The permissions and callback reach the fragment through fields, not arguments or a
        // Bundle. Only this instance holds them, and a fragment the system recreates has neither
        // (see onCreate).
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the request go ahead even after the activity has saved its
        // state. The tag is never looked up, so repeated calls add separate fragments.
        activity.getFragmentManager().beginTransaction().add(fragment, "lzx_permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1, and the answer comes back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            List<String> refused = new ArrayList<>();
            // names and grantResults run in parallel. Only names whose result is not
            // PERMISSION_GRANTED are kept, in request order.
            for (int i = 0; i < names.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused.add(names[i]);
            }
            // The fragment removes itself before the callback runs, so a callback that asks again
            // adds a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onFinally(refused.isEmpty(), TextUtils.join(",", refused));
        }
    }
}
