/*
 * Shared string keys for route extras, such as the notice id and the yellow-page bean.
 */
package com.fenrora.lifetime.community.helper;

public class CommonPath {
    public final static String SEVIRCE_CLASSIFY_PATH = "";
//    小区公告id
    public final static String NOTICE_ID = "notice_id";

    public final static String YELLOW_PAGE_KEY = "yellow_page_key";
}
