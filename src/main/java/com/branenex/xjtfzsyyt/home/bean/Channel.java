/*
 * Groups channels under one type name. Each ChannelVosBean describes one channel with its id,
 * name, image, type name, article count and follow state.
 */
package com.branenex.xjtfzsyyt.home.bean;

import java.util.List;

/**
 * 一类频道：类型名和该类下的频道。
 */
public class Channel {
    private String channelTypeName;
    private List<ChannelVosBean> channelVos;

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public List<ChannelVosBean> getChannelVos() {
        return channelVos;
    }

    /**
     * channelTypeName is the only field here with a setter. The other fields keep whatever the
     * object was filled with. channelArticleNum is an int, so a missing count reads as 0.
     */
    public static class ChannelVosBean {
        private String id;
        private String channelName;
        private String channelImage;
        private String channelTypeName;
        private int channelArticleNum;
        /**
         * alreadyConcern is a string flag, not a boolean, so callers compare its text.
         */
        private String alreadyConcern;

        public String getId() {
            return id;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelImage() {
            return channelImage;
        }

        public String getChannelTypeName() {
            return channelTypeName;
        }

        public void setChannelTypeName(String channelTypeName) {
            this.channelTypeName = channelTypeName;
        }

        public int getChannelArticleNum() {
            return channelArticleNum;
        }

        public String getAlreadyConcern() {
            return alreadyConcern;
        }
    }
}
