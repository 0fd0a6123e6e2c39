/*
 * A single shared instance forwards tag additions to the JPush SDK.
 */
package com.lzx.basecomponent.service.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

public class JPushManager {

    private static final JPushManager INSTANCE = new JPushManager();

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the tags (action 1, the one action the host asks for).
     */
    public void updateTags(Context context, int sequence, TagOptions options) {
        // Any action value other than 1 sends nothing; a null options argument throws
        // NullPointerException here.
        if (options.action == 1) {
            // The sequence is handed to JPush unchanged with the tag set.
            JPushInterface.addTags(context, sequence, options.tags);
        }
    }

    /**
     * A plain mutable holder; tags must be filled before updateTags is called.
     */
    public static class TagOptions {
        public int action;
        public Set<String> tags;
        public boolean isAlias;
    }
}
