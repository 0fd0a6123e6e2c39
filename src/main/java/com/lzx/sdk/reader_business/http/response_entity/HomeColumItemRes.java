/*
 * V2 envelope whose data bundles three lists: topic blocks, banners and menus. Each list is read
 * through its own getter and can be null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class HomeColumItemRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each TopicBlock picks its layout through getItemType and carries its own Novel and
         * MultiBlockBean lists.
         */
        private List<TopicBlock> topicBlocks;
        private List<BannerBean> banners;
        /**
         * Menus reuse MultiBlockBean, the same type that TopicBlock holds in
         * multiFunctionItemList, so the same binding code can serve both.
         */
        private List<MultiBlockBean> menus;

        public List<TopicBlock> getTopicBlocks() {
            return topicBlocks;
        }

        public List<BannerBean> getBanners() {
            return banners;
        }

        public List<MultiBlockBean> getMenus() {
            return menus;
        }
    }
}
