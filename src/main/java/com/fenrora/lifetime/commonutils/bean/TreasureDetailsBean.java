/*
 * Serializable details of one exchangeable treasure: owner, video and cover, description, two
 * state flags and two nested lists. status and hidden are plain strings holding the codes noted on
 * them, so callers compare them by string equality. Only ExchangeRequestListBean has a setter, for
 * treasureId; everything else is read-only once filled. Both nested classes implement Serializable
 * as well, which Java serialization of the outer object needs for the elements of its lists.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 宝贝详情：带第一页交换请求和第一页留言，后面的页另行分页获取。
 */
public class TreasureDetailsBean implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String avatar;
    private String videoName;
    private String headImg;
    private String description;
    /**
     * STAY_EXCHANGE 待交换，HAS_EXCHANGED 已交换
     */
    private String status;
    /**
     * Y 已隐藏，N 公开
     */
    private String hidden;
    /**
     * The getters return the held lists themselves, so changing a list obtained from them changes
     * this object.
     */
    private List<ExchangeRequestListBean> exchangeRequestList;
    private List<CommentListBean> commentList;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getHidden() {
        return hidden;
    }

    public List<ExchangeRequestListBean> getExchangeRequestList() {
        return exchangeRequestList;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * 对一个宝贝的交换请求；打开宝贝详情时也用它只带上 treasureId。
     */
    public static class ExchangeRequestListBean implements Serializable {
        /**
         * 交换请求的 id（同意交换时用）
         */
        private String id;
        /**
         * The only field with a setter, so a bean holding just this id can be built where no full
         * request exists.
         */
        private String treasureId;
        private String headImg;
        private String userName;
        /**
         * WAIT 待同意，AGREED 已同意
         */
        private String requestStatus;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getRequestStatus() {
            return requestStatus;
        }

        public void setTreasureId(String treasureId) {
            this.treasureId = treasureId;
        }

        public String getTreasureId() {
            return treasureId;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    /**
     * 一条留言。
     */
    public static class CommentListBean implements Serializable {
        /**
         * commentTime is kept as a string; no parsing or time-zone handling happens here.
         */
        private String userName;
        private String userImg;
        private String content;
        private String commentTime;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getContent() {
            return content;
        }

        public String getCommentTime() {
            return commentTime;
        }
    }
}
