package com.lzx.sdk.reader_business.slslog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageNameMapperTest {

    @Test
    public void blockActionTypesMapToTheirPageNames() {
        assertEquals("bs_novel_detail", PageNameMapper.getPageName(1));
        assertEquals("bs_webview", PageNameMapper.getPageName(100));
        assertEquals("bs_novel_rank", PageNameMapper.getPageName(7));
        assertEquals("null", PageNameMapper.getPageName(6));
    }
}
