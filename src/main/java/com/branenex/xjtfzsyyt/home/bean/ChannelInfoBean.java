/*
 * Wraps a channel's details in DataBean. Besides the id, name and image also found in the list
 * entries, it has a description, a follower count, an article count and a follow flag. Nothing
 * here can be changed after the object is filled.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 频道信息。
 */
public class ChannelInfoBean {

    public static class DataBean {
        private String id;
        private String channelName;
        private String channelImage;
        private String channelDesc;
        /**
         * Both counts are ints, so a count missing from the data reads as 0 rather than null.
         */
        private int concernNum;
        private int channelArticleNum;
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

        public String getChannelDesc() {
            return channelDesc;
        }

        public int getConcernNum() {
            return concernNum;
        }

        public int getChannelArticleNum() {
            return channelArticleNum;
        }

        public String getAlreadyConcern() {
            return alreadyConcern;
        }
    }
}
