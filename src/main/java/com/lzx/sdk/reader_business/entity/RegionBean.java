/*
 * Mutable region node holding a name, an int level and an int parentId, each with a plain getter
 * and setter.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * Region from the server and row of table REGION_BEAN (RegionBeanDao).
 */
public class RegionBean {
    private Long id;
    private String name;
    private int level;
    /**
     * An int, while id is a boxed Long, so matching a child to its parent needs a conversion. An
     * unset parentId reads 0.
     */
    private int parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
