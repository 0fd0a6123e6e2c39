/*
 * Builds query strings for book pages from ids and titles plus the SDK channel id. Values pass
 * through one helper that form-encodes them as UTF-8. The chapter query is also signed with an MD5
 * of its raw fields.
 */
package com.lzx.sdk.reader_business.utils;

import com.lzx.sdk.reader_business.account.ReaderSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query strings for book pages: each starts with "?" and values are URL-encoded.
 */
public class UrlBuilder {
    private static final UrlBuilder INSTANCE = new UrlBuilder();

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * "?novelId=..&chapterId=..&cno=..&sign=md5(novelId&chapterId&cno)".
     */
    public String buildSignedQuery(String novelId, String chapterId) {
        String cno = ReaderSdk.getChannelId();
        // The sign hashes the unencoded ids joined by "&", while the query carries them encoded,
        // and cno goes in unencoded in both places. A null id shows as empty in the query but as
        // "null" inside the hash.
        return "?novelId=" + encode(novelId) + "&chapterId=" + encode(chapterId) + "&cno=" + cno
                + "&sign=" + Md5Util.md5(novelId + "&" + chapterId + "&" + cno);
    }

    /**
     * prefix (may be null) followed by the book's query.
     */
    public String buildBookUrl(String prefix, String novelId, String title, String firstChapterId, String firstChapterName, String copyright) {
        return (prefix == null ? "" : prefix) + "?novelId=" + encode(novelId) + "&title=" + encode(title)
                + "&chapterId=" + encode(firstChapterId) + "&chapterName=" + encode(firstChapterName)
                + "&copyright=" + encode(copyright) + "&cno=" + ReaderSdk.getChannelId();
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty string; URLEncoder uses form encoding, so a space becomes "+"
            // and "&" becomes "%26".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path returns the raw
            // value only in theory.
            return value;
        }
    }
}
