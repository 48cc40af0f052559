package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 宝贝详情：带第一页交换请求和第一页留言，后面的页另行分页获取。
 */
public class TreasureDetailsBean implements Serializable {

    private List<ExchangeRequestListBean> exchangeRequestList;
    private List<CommentListBean> commentList;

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
        private String treasureId;
        private String headImg;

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
