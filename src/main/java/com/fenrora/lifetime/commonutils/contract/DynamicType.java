package com.fenrora.lifetime.commonutils.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述： 社区发布类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DynamicType {
    /**
     * 动态 USER_DT
     */
    String DYNAMIC = "USER_DT";
    /**
     * PROPERTY_NOTICE  物业公告
     */
    String NOTICE = "PROPERTY_NOTICE";
    /**
     * PROPERTY_TS  物业投诉
     */
    String COMPLAINTS = "PROPERTY_TS";
    /**
     * PROPERTY_PK  PK
     */
    String PK = "PROPERTY_PK";
    /**
     * PROPERTY_VOTE  投票
     */
    String VOTE = "PROPERTY_VOTE";
    /**
     * PROPERTY_BY
     */
    String PRAISE = "PROPERTY_BY";
    /***
     * SYS_WZ
     */
    String ARTICLE = "SYS_WZ";

    /***
     * SYS_GRO_SERVICE 政府帮办
     */
    String GOVERNMENT = "SYS_GRO_SERVICE";
}
