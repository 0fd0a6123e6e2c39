package com.lzx.basecomponent.component.util;

import com.lzx.sdk.reader_business.utils.PreferenceUtils;

/**
 * Keeps the host's sign-in (written by LoginComponentAct under these keys).
 */
public class SignatureManager {

    private static final SignatureManager INSTANCE = new SignatureManager();

    public static SignatureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the stored sign-in, so the next sign-in hands the SDK a new signature.
     */
    public void requestSignature(String[] keys) {
        for (String key : keys) {
            PreferenceUtils.getInstance().putString(key, "");
        }
    }
}
