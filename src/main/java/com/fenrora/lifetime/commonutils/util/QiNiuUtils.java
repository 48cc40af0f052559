/*
 * Builds a Qiniu UploadManager whose upload host follows the "api.host" system property. Each
 * getDefault call creates a new configuration and manager. The public prefix constants are for
 * callers; nothing in this file reads them.
 */
package com.fenrora.lifetime.commonutils.util;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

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
     * Not cached, so each call reads the property again.
     */
    public static UploadManager getDefault() {
        return new QiNiuUtils().uploadManager;
    }

    /**
     * Uploads go to the host of the "api.host" setting while it is set (as HttpApi's requests do),
     * else to Qiniu's zone0.
     */
    private void initDefaultConfig() {
        String host = System.getProperty(HttpApi.HOST_PROPERTY);
        // getAuthority keeps the host and port but drops the scheme and path.
        Zone zone = host == null ? FixedZone.zone0 : new FixedZone(new String[]{URI.create(host).getAuthority()});
        // Files above 524288 bytes (512 KiB) are uploaded in 262144-byte (256 KiB) chunks.
        // Timeouts are in seconds.
        config = new Configuration.Builder()
                .chunkSize(262144)
                .putThreshhold(524288)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(zone)
                .useHttps(host != null && host.startsWith("https"))
                .build();
    }
}
