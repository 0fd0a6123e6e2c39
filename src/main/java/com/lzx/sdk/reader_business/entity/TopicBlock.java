/*
 * One block of a topic list that a MultiItemEntity-based adapter binds by item type. It holds a
 * title, a template number, nullable more and defaultBlock values, and two item lists, one of
 * Novel and one of MultiBlockBean. All are read-only here.
 */
package com.lzx.sdk.reader_business.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TopicBlock implements MultiItemEntity {
    private Long id;
    private String title;
    private int template;
    /**
     * Boxed Integer, so getMore and getDefaultBlock can return null, and unboxing them without a
     * check throws.
     */
    private Integer more;
    private Integer defaultBlock;
    /**
     * The list getters return the stored lists themselves, which are null when never filled.
     */
    private List<Novel> topicItemList;
    private List<MultiBlockBean> multiFunctionItemList;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTemplate() {
        return template;
    }

    public Integer getMore() {
        return more;
    }

    public Integer getDefaultBlock() {
        return defaultBlock;
    }

    public List<Novel> getTopicItemList() {
        return topicItemList;
    }

    public List<MultiBlockBean> getMultiFunctionItemList() {
        return multiFunctionItemList;
    }

    /**
     * Templates 1-10 and 10002-10008 have their own layouts; any other template binds the default one.
     */
    @Override
    public int getItemType() {
        // For example, templates 5 and 10005 return themselves, while 0, 11 and 10001 return -255.
        return (template >= 1 && template <= 10) || (template >= 10002 && template <= 10008) ? template : -255;
    }
}
