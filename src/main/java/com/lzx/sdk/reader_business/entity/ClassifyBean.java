/*
 * Classify entry whose id, name, cover URL and count are read-only here. Only select can change,
 * through setSelect.
 */
package com.lzx.sdk.reader_business.entity;

public class ClassifyBean {
    private int id;
    private String classifyName;
    private String coverUrl;
    private int count;
    /**
     * A plain int with no range check. It starts at 0 until setSelect stores a value.
     */
    private int select;

    public int getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCount() {
        return count;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
