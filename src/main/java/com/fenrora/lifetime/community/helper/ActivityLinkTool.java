/*
 * Turns service entries and content ids into ARouter navigations. linkCode maps a category code to
 * a route. serviceLink chooses between that code path, an HTML5 page with the user id appended,
 * and a bundled HTML5 route. The smaller methods open mall, notice, yellow-page and login screens.
 * Most routes add need_login and need_bind_house boolean extras. toHTML's need_exemption_dialog
 * bundle is the one ThridSevicesDialogInterceptor catches, so that route ends in an EventBus post.
 * Every method is static, no state is kept, and each call starts at most one navigation.
 */
package com.fenrora.lifetime.community.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.community.bean.YellowPageBean;

public class ActivityLinkTool {

    /**
     * Passes a null bean, so only codes that skip preBundle work from here; the five yellow-page
     * codes read the bean's icon and name.
     */
    public static void linkCode(String code) {
        linkCode(code, null);
    }

    /**
     * Codes must match exactly, and an unlisted code leaves the switch with no navigation. A null
     * code throws NullPointerException, since a switch on a String calls its hashCode. Flags
     * differ by route: 000313 sets only need_login, 000502 and 100000 set none, and the rest set
     * both.
     */
    public static void linkCode(String code, CommunityAllServiceBean.SubListBean scb) {
        switch (code) {
            case "000101":// 物业缴费
                ARouter.getInstance().build("/community/property_pay")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "000102": //摇一摇报事
                ARouter.getInstance().build("/community/report")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "000103": // 拨打物业
                ARouter.getInstance().build("/community/common_phone")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "000105": // 访客管理
                ARouter.getInstance().build("/community/visitors")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "000106": // 小區公告
                noticeList();
                break;
            // This code and the next four open the yellow-page secondary screen. Each code has its
            // own fixed id, and the icon and name come from scb.
            case "000201":
                preBundle(scb, "3a348c5256f84278914b37ed88a8d477");
                break;
            case "000202":
                preBundle(scb, "3a348c5256f84278994b37ed88a8d45c");
                break;
            case "000310":
                preBundle(scb, "3a348c5256f84257814b37ed88a8d45c");
                break;
            case "000311":
                preBundle(scb, "3a348c5256f84299994b37ed88a8d45c");
                break;
            case "000701":
                preBundle(scb, "3a348c5256f84278014b37ed88a8d45c");
                break;
            case "000503": // 投诉表扬
                ARouter.getInstance().build("/community/complaint_or_praise")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "000312": // 游泳池
                ARouter.getInstance().build("/community/swim_pool")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "000313": // 社区商业
                ARouter.getInstance().build("/community/business")
                        .withBoolean("need_login", true)
                        .navigation();
                break;
            case "000502": // 社区调查
                ARouter.getInstance().build("/app/common/TopicListActivity").navigation();
                break;
            case "000501": // 社区投票
                ARouter.getInstance().build("/community/vote_list")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
            case "100000": // 便民服务
                ARouter.getInstance().build("/community/all_service").navigation();
                break;
            case "000206":
                ARouter.getInstance().build("/community/yellow_page")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .navigation();
                break;
        }
    }

    /**
     * Builds the YellowPageBean that the secondary screen receives under
     * CommonPath.YELLOW_PAGE_KEY; scb must be non-null because its getters are called directly.
     */
    private static void preBundle(CommunityAllServiceBean.SubListBean scb, String id) {
        YellowPageBean ypb = new YellowPageBean();
        ypb.setIconUrl(scb.getIconUrl());
        ypb.setCategoryName(scb.getCategoryName());
        ypb.setId(id);
        yellowPageSecondaryNeddBindHouse(ypb);
    }

    /**
     * The user id is appended with "&" when the url already has a query string, otherwise with
     * "?".
     */
    public static void jumpWay(String url, String title) {
        // With user id 42, "page.html?a=1" becomes "page.html?a=1&userToken=42" and "page.html"
        // becomes "page.html?userToken=42". The null check keeps contains from being called on a
        // null url.
        ARouter.getInstance().build("/common/html5")
                .withString("title", title)
                .withString("url", url + (url != null && url.contains("?") ? "&" : "?") + "userToken=" + Data.getUserId())
                .navigation();
    }

    /**
     * Builds the same url as jumpWay, only with the title as the first parameter.
     */
    public static void jumpToHtml(String title,String jumpUrl){
        ARouter.getInstance().build("/common/html5")
                .withString("title", title)
                .withString("url", jumpUrl + (jumpUrl != null && jumpUrl.contains("?") ? "&" : "?") + "userToken=" + Data.getUserId())
                .navigation();
    }

    /**
     * ThridSevicesDialogInterceptor checks for this need_exemption_dialog entry. It posts the
     * bundle's SubListBean to EventBus and interrupts, so this route stops there instead of
     * opening the HTML5 page.
     */
    public static void toHTML(Bundle bundle) {
        ARouter.getInstance().build("/common/html5")
                .withBoolean("need_login", true)
                .withBundle("need_exemption_dialog", bundle)
                .navigation();
    }

    public static void toHTMLHasNoSupportName(Bundle bundle) {
        ARouter.getInstance().build("/common/html5")
                .withBoolean("need_login", true)
                .navigation();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. With no url, routing goes by category code; a
     * url with an empty supportName opens with the user token appended; a url with a supportName
     * is wrapped for toHTML. Example: url "" with code "000101" opens property pay, and url
     * "a.html" with supportName "" opens "a.html?userToken=<id>".
     */
    public static void serviceLink(CommunityAllServiceBean.SubListBean scb) {
        if (TextUtils.isEmpty(scb.getUrl())) {
            linkCode(scb.getCategoryCode(), scb);
        } else {
            if (TextUtils.isEmpty(scb.getSupportName())) {
                jumpWay(scb.getUrl(), scb.getCategoryName());
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SubListBean", scb);
                toHTML(bundle);
            }
        }
    }

    public static void classify(String id) {
        ARouter.getInstance().build("/mall/classifyProductList").withString("third_category_id", id).navigation();
    }

    public static void productDetail(String id) {
        ARouter.getInstance().build("/mall/productDetail").withString("spuid", id).navigation();
    }

    /**
     * Unlike jumpWay, the url goes through unchanged, with no title, user token or login flag.
     */
    public static void bannerHtml5(String url) {
        ARouter.getInstance().build("/common/html5").withString("url", url).navigation();
    }

    /**
     * The extra key has the same value as CommonPath.NOTICE_ID.
     */
    public static void noticeDetails(String id) {
        ARouter.getInstance().build("/community/notice_details").withString("notice_id", id).navigation();
    }

    public static void noticeList() {
        ARouter.getInstance().build("/community/notice_list")
                .withBoolean("need_login", true)
                .withBoolean("need_bind_house", true)
                .navigation();
    }

    /**
     * Copies every entry of the caller's bundle into the route extras; requires login but not a
     * bound house.
     */
    public static void yellowPageSecondary(Bundle bundle) {
        ARouter.getInstance().build("/community/yellow_page_secondary")
                .withBoolean("need_login", true)
                .with(bundle).navigation();
    }

    /**
     * preBundle reaches the secondary screen through here, with the bean serialized under
     * CommonPath.YELLOW_PAGE_KEY.
     */
    public static void yellowPageSecondaryNeddBindHouse(YellowPageBean yellowPageBean) {
        ARouter.getInstance().build("/community/yellow_page_secondary")
                .withBoolean("need_login", true)
                .withBoolean("need_bind_house", true)
                .withSerializable(CommonPath.YELLOW_PAGE_KEY, yellowPageBean).navigation();
    }

    public static void login(){
        ARouter.getInstance().build("/mine/login").navigation();
    }
}
