/*
 * Recursive type tree: children holds the next-level types of the same class, so the hierarchy can
 * nest to any depth.
 */
package com.fenrora.lifetime.community.bean;

import java.util.List;

/**
 * 报修类型，icon 是图标编号，children 是下一级类型。
 */
public class RepairTypeBean {
    private String id;
    private String typeName;
    /**
     * The icon is text, not a resource id, so it must be mapped before it can be shown.
     */
    private String icon;
    private List<RepairTypeBean> children;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIcon() {
        return icon;
    }

    public List<RepairTypeBean> getChildren() {
        return children;
    }
}
