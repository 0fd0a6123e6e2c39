// Stand-in for the missing ad module's AdFetchInfo: an ad request description (no member is called).
package com.lzx.ad_api.data.input;

public class AdFetchInfo {
}
