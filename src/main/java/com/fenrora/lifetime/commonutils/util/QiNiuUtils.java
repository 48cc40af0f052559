package com.fenrora.lifetime.commonutils.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * Each prefix starts the upload key for a feature area. For example, a refund image key starts
 * with "refund_".
 */
public class QiNiuUtils {
    public static final String PREFIX_PRODUCT = "product_";
    public static final String PREFIX_USER = "user_";
    public static final String RELEASE_DYNAMIC="releaseDynamic_"; //动态发布
    public static final String SHARE_SKILL="shareskill_"; //分享技能
    public static final String COMPLAINT_AND_PRAISE="complaintAndpraise_"; //无理投诉
    public static final String BUSINESS_ENTER="businessEnter_"; //商家入驻
    public static final String REFUND="refund_"; //退款

    private Configuration config;
    private UploadManager uploadManager;

    private QiNiuUtils() {
        initDefaultConfig();
        uploadManager = new UploadManager(config);
    }

    /**
     * Builds a new UploadManager with a fresh configuration on every call; nothing is cached.
     */
    public static UploadManager getDefault() {
        return new QiNiuUtils().uploadManager;
    }

    private void initDefaultConfig() {
        config = new Configuration.Builder()
                .chunkSize(262144)
                .putThreshhold(524288)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .build();
    }
}
