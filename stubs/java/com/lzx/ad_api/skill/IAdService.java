// Stand-in for the missing ad module's IAdService: an ad service handle (no member is called).
package com.lzx.ad_api.skill;

public interface IAdService {
}
