/*
 * Read-only holder of a selectable channel's id, name and image. There are no setters.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 发布动态时可选的频道。
 */
public class ChooseChannelBean {
    private String id;
    private String channelName;
    private String channelImage;

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }
}
