package com.fenrora.lifetime.community;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static com.branenex.xjtfzsyyt.host.AppLauncher.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.MainActivity;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.SPUtils;
import com.fenrora.lifetime.community.activity.SelectCommunityActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingAddActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The community life jobs as a signed-in resident reaches them: from the community tab's shortcuts
 * or by the routes their callers open, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityLifeJobsTest {

    /**
     * Started once before the first test and stopped after the last, so records written by one
     * test are still there for the tests that run after it.
     */
    private static BackendServer server;

    /**
     * Must run before Robolectric creates the Application, because the app's requests go to the
     * api.host property; the unreachable-server step in pkDetailsTakeASideAndAComment depends on
     * the same property being read again later. Port 0 lets the system pick a free port.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The router is torn down after each test so the next test's Application can initialise it
     * again.
     */
    @After
    public void forgetTheRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void repairReportedFromTheShortcutIsSavedWithThePickedTime() throws Exception {
        // Signs in 10001, opens the community tab, and reaches the service page whose grid holds
        // the shortcut ids.
        MainActivity main = communityTab("10001");
        Activity report = shortcut(main, R.id.text2);
        assertEquals("CommunityReportRepairActivity", report.getClass().getSimpleName());
        assertShows(report, "阳光花园");

        // The submit button stays disabled until a time is picked; confirming the picker's default
        // with btnSubmit is enough to enable it.
        assertFalse(report.findViewById(R.id.at_once_repair).isEnabled());
        report.findViewById(R.id.report_select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btnSubmit).performClick();
        assertTrue(report.findViewById(R.id.at_once_repair).isEnabled());
        report.findViewById(R.id.at_once_repair).performClick();
        // The report is sent off the main thread, so the test waits two seconds of settled loopers
        // before reading the server.
        AppLauncher.settle(2);

        // Entry 0 of the first page of house 101's repairs is taken as the report just filed.
        // Status 1 and a non-empty reservationTime show that the picked time was sent.
        JsonObject newest = data("area/repair?houseId=101&pageNo=1&pageSize=10").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1", newest.get("status").getAsString());
        assertFalse(newest.get("reservationTime").getAsString().isEmpty());
    }

    @Test
    public void aRepairTypeRememberedFromALongerListFallsBackToTheFirst() throws Exception {
        // an earlier report picked a fourth type; the server now has three
        new SPUtils("ReportRepair").put("repairTypePosition", 3);
        // The stored index 3 has no matching type in a three-type list, so the page must show the
        // first type and its first item instead of failing.
        MainActivity main = communityTab("10001");
        Activity report = shortcut(main, R.id.text2);
        assertShows(report, "水", "漏水");
    }

    @Test
    public void finishedRepairIsRatedOnceFromMyRepairs() throws Exception {
        signIn("10001");
        // No MainActivity is needed here; the route opens the repair list directly.
        Activity repairs = route("/community/repair_list");
        assertShows(repairs, "更换门锁");

        // withText returns the first matching shown TextView in depth-first order, so with several
        // rateable rows the topmost one is tapped.
        View rateButton = withText(repairs.getWindow().getDecorView(), "点评");
        rateButton.performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((EditText) comments.findViewById(R.id.comments_edit)).setText("师傅很专业");
        comments.findViewById(R.id.comments_commit).performClick();
        AppLauncher.settle(2);

        // Repair 3 is looked up by id in a 50-row page rather than by position, because earlier
        // tests add rows to the same house.
        JsonObject rated = repair("3");
        assertEquals("Y", rated.get("isComment").getAsString());
        assertEquals("师傅很专业", rated.get("comment").getAsString());
        assertShows(repairs, "已点评");

        // a repair on its way: agreeing to call the repairer dials and closes the question
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        withText(repairs.getWindow().getDecorView(), "联系师傅").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        withText(ask.getWindow().getDecorView(), "同意").performClick();
        AppLauncher.settle(1);
        // Agreeing must dismiss the question dialog as well as dial.
        assertFalse(ask.isShowing());
        // The dial is caught like any started Activity; its data string carries the tel: URI.
        Intent dial = AppLauncher.nextStarted(2);
        assertEquals("tel:13800138002", dial.getDataString());
    }

    @Test
    public void complaintWithAPickedItemAndAnotherHouseIsFiled() throws Exception {
        // a resident with a second house, so the house row offers the room picker
        data("verifycode/getVerifyCode?mobile=13800138001");
        data("family/house/validateMobileNew?userId=10002&familyHouseId=102&mobile=13800138001&verifyCode="
                + server.lastSmsCode("13800138001"));
        post("family/house/bind?userId=10002&familyHouseId=102&mobile=13800138001");
        MainActivity main = communityTab("10002");
        Activity complaint = shortcut(main, R.id.text8);
        assertShows(complaint, "投诉", "表扬", "投诉内容");

        // the house row opens the room picker, which hands a house back
        complaint.findViewById(R.id.selectHomeLayout).performClick();
        // The room picker's start is caught and built by hand, then settled so its list loads.
        Intent toRooms = AppLauncher.nextStarted(3);
        Activity rooms = Robolectric.buildActivity(Class.forName(toRooms.getComponent().getClassName()).asSubclass(Activity.class), toRooms).setup().visible().get();
        AppLauncher.settle(2);
        itemWith(rooms, "成都市阳光花园1栋1单元102").performClick();
        // Tapping a row makes the picker set a result and finish. receiveResult gets the request
        // Intent so Robolectric can match it to the request code the complaint screen used.
        Intent picked = org.robolectric.Shadows.shadowOf(rooms).getResultIntent();
        assertTrue(rooms.isFinishing());
        org.robolectric.Shadows.shadowOf(complaint).receiveResult(toRooms, Activity.RESULT_OK, picked);
        assertShows(complaint, "成都市阳光花园1栋1单元102");

        complaint.findViewById(R.id.selectComplaintOrPraiseLayout).performClick();
        ((View) withText(complaint.getWindow().getDecorView(), "噪音扰民").getParent()).performClick();
        assertShows(complaint, "噪音扰民");
        complaint.findViewById(R.id.submitTv).performClick();
        AppLauncher.settle(2);

        // A successful filing shows the toast and closes the complaint screen.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void picturesPickedAgainReplaceTheComplaintsPictures() throws Exception {
        // Camera and storage permissions are granted first so that tapping the add cell goes on to
        // start the gallery.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = communityTab("10001");
        Activity complaint = shortcut(main, R.id.text8);
        RecyclerView pictures = complaint.findViewById(R.id.imagePickerView);
        addPictures(complaint, pictures, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
        // the gallery opens with both chosen and hands back its whole selection
        addPictures(complaint, pictures, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg");
        // The second pick replaces the first, so the count is 3 pictures plus the add cell, 4.
        // Appending would give 2 + 3 + 1 = 6.
        assertEquals("three pictures and the add cell", 4, pictures.getAdapter().getItemCount());
        // The hint is derived from the limit of six: 6 − 3 = 3 left.
        assertShows(complaint, "最多可上传6张图片，还可以上传3张");
    }

    @Test
    public void voteListOpensAVoteWhereASingleChoiceIsCast() throws Exception {
        MainActivity main = communityTab("10001");
        Activity votes = shortcut(main, R.id.text7);
        assertShows(votes, "全部", "PK", "调研：小区是否增设充电桩", "【投票】小区广场晚上能否跳广场舞");

        // itemWith climbs from the title to the RecyclerView's direct child, so the whole row
        // receives the click.
        itemWith(votes, "调研：小区是否增设充电桩").performClick();
        Activity details = next();
        assertEquals("DynamicDetailsActivity", details.getClass().getSimpleName());
        assertShows(details, "小区是否增设充电桩", "单选", "同意", "不同意");
        List<String> shown = new ArrayList<>();
        collect(details.getWindow().getDecorView(), shown);
        // That reply belongs to the post opened in postDetailsLikeReplyAndReport; it must not show
        // up under the vote.
        assertFalse("a post's reply under the vote", shown.contains("我家有，晚上送过来"));

        itemWith(details, "同意").performClick();
        details.findViewById(R.id.commit).performClick();
        AppLauncher.settle(2);

        assertShows(details, "已投票");
        // joinCount is read back from the server, confirming the single vote was stored, not just
        // the label change.
        assertEquals("1", data("vote/detail?id=501&userId=10001").getAsJsonObject().get("joinCount").getAsString());
    }

    @Test
    public void pkDetailsTakeASideAndAComment() throws Exception {
        signIn("10003");
        // Both counts are read before acting, so the later assertions hold whatever earlier tests
        // left on the shared server. For example, 4 voters must become "参与：5人".
        int comments = data("propertyPk/find/pk/comment/pList?propertyPkId=601").getAsJsonObject().get("totalCount").getAsInt();
        int voters = data("propertyPk/find/pk/view?propertyPkId=601").getAsJsonObject().get("voteNumber").getAsInt();
        Activity pk = route("/community/PkDetialsActivity", "id", "601");
        assertShows(pk, "小区广场晚上能否跳广场舞", "支持跳舞", "反对噪音");

        pk.findViewById(R.id.support_rl).performClick();
        AppLauncher.settle(2);
        assertShows(pk, "参与：" + (voters + 1) + "人");
        assertEquals("support", data("propertyPk/find/pk/view?propertyPkId=601&userId=10003").getAsJsonObject().get("voteType").getAsString());

        ((EditText) pk.findViewById(R.id.pk_comment_edit)).setText("支持适度跳舞");
        // sent while the server can't be reached: the user is told, and the comment stays to send again
        try (ServerSocket closed = new ServerSocket(0)) {
            // Binding a ServerSocket to port 0 and closing it at once leaves a port that very
            // likely has no listener, so the app's send is refused.
            System.setProperty("api.host", "http://localhost:" + closed.getLocalPort() + "/");
        }
        pk.findViewById(R.id.pk_comment_send).performClick();
        AppLauncher.settle(2);
        // The property is restored right after the failed send so the retry below reaches the
        // server; data() does not depend on it, because it uses server.apiHost() directly.
        System.setProperty("api.host", server.apiHost());
        assertEquals("服务器连接异常", ShadowToast.getTextOfLatestToast());
        // The failed send must not have added a comment.
        assertEquals(comments, data("propertyPk/find/pk/comment/pList?propertyPkId=601").getAsJsonObject().get("totalCount").getAsInt());

        // The edit box still holds the text after the failure, so the same click resends the same
        // comment.
        pk.findViewById(R.id.pk_comment_send).performClick();
        AppLauncher.settle(2);
        assertShows(pk, "支持适度跳舞", "李师傅");
        assertEquals(comments + 1, data("propertyPk/find/pk/comment/pList?propertyPkId=601").getAsJsonObject().get("totalCount").getAsInt());
    }

    @Test
    public void voteDetailsRouteShowsTheVote() throws Exception {
        signIn("10002");
        Activity vote = route("/community/CommunityVoteDetailsActivity", "id", "501");
        assertShows(vote, "小区是否增设充电桩", "同意", "不同意");
    }

    @Test
    public void postDetailsLikeReplyAndReport() throws Exception {
        signIn("10003");
        // Extras go in as key/value string pairs: the id and the post type.
        Activity post = route("/community/DynamicDetailsActivity", "id", "1", "type", "USER_DT");
        assertShows(post, "谁家有梯子可以借用一下？", "邻里互助", "我家有，晚上送过来", "点赞 1");

        post.findViewById(R.id.dynamic_like).performClick();
        AppLauncher.settle(2);
        // The like count rises from 1 to 2, and the label changes along with it.
        assertShows(post, "已赞 2");

        ((EditText) post.findViewById(R.id.dynamic_reply_edit)).setText("我家有，来拿吧");
        post.findViewById(R.id.dynamic_reply_send).performClick();
        AppLauncher.settle(2);
        assertShows(post, "我家有，来拿吧");

        post.findViewById(R.id.dynamic_more).performClick();
        AppLauncher.settle(1);
        // The more-menu dialog is the latest one; choosing report opens a second dialog, which
        // becomes the latest in its turn.
        itemWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        AppLauncher.settle(1);
        // The reason row is clicked before commit, so the report goes out with that reason.
        Dialog report = ShadowDialog.getLatestDialog();
        itemWith(report.getWindow().getDecorView(), "广告软文").performClick();
        report.findViewById(R.id.commit).performClick();
        AppLauncher.settle(2);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorInvitationMakesAQrCode() throws Exception {
        MainActivity main = communityTab("10001");
        Activity visitors = shortcut(main, R.id.text4);
        ((EditText) visitors.findViewById(R.id.visitor_name)).setText("王五");
        ((EditText) visitors.findViewById(R.id.visitor_phone)).setText("13912345678");
        visitors.findViewById(R.id.visitor_generate).performClick();
        AppLauncher.settle(2);

        // The QR code must be visible and drawn as a bitmap after generation.
        ImageView qr = visitors.findViewById(R.id.visitor_qr_image);
        assertTrue(qr.isShown());
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertShows(visitors, "请将二维码发给访客，凭码通行");
    }

    @Test
    public void merchantJoinFillsTheShopStepAndReachesTheCertificates() throws Exception {
        signIn("10003");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signs in 10003 and grants the gallery permissions, because the shop step needs a sign
        // photo.
        Activity business = route("/community/business");
        business.findViewById(R.id.business_join).performClick();
        Activity enter = next();
        assertEquals("BusinessEnterActivity", enter.getClass().getSimpleName());

        ((EditText) enter.findViewById(R.id.businessName)).setText("李师傅水电");
        ((EditText) enter.findViewById(R.id.businessPhone)).setText("13800138002");
        ((EditText) enter.findViewById(R.id.detailStreet)).setText("锦江区春熙路1号");
        enter.findViewById(R.id.serviceTypeLayout).performClick();
        // The service type picker is started for a result; it is built by hand, and its result is
        // forwarded with the request Intent.
        Intent toTypes = AppLauncher.nextStarted(3);
        Activity types = Robolectric.buildActivity(Class.forName(toTypes.getComponent().getClassName()).asSubclass(Activity.class), toTypes).setup().visible().get();
        AppLauncher.settle(2);
        itemWith(types, "家政").performClick();
        assertTrue(types.isFinishing());
        org.robolectric.Shadows.shadowOf(enter).receiveResult(toTypes, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(types).getResultIntent());
        enter.findViewById(R.id.businessAddressLayout).performClick();
        // Confirming the address dialog without changing anything sets the province, city and
        // district shown below.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertShows(enter, "家政", "四川省 成都市 锦江区");

        ((RecyclerView) enter.findViewById(R.id.signRecyclerView)).getChildAt(0).findViewById(R.id.imageSelector).performClick();
        gallery(enter, "/sdcard/DCIM/shop.jpg");
        ((android.widget.CheckBox) enter.findViewById(R.id.checkBox)).setChecked(true);
        assertTrue(enter.findViewById(R.id.submitTv).isEnabled());
        enter.findViewById(R.id.submitTv).performClick();
        AppLauncher.settle(1);
        // Submitting the completed first step moves the pager to page 1, the certificates step.
        assertEquals(1, ((android.support.v4.view.ViewPager) enter.findViewById(R.id.business_enter_pager)).getCurrentItem());
    }

    @Test
    public void merchantWithAnApplicationSeesItsStatus() throws Exception {
        signIn("10002");
        // Files a store application for 10002 directly on the server. answer(c) reads the
        // response, which makes sure the POST has completed before the app asks for the status.
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiHost() + "oto/join/store?userId=10002").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"storeName\":\"王阿姨家政\",\"storePhone\":\"13800138001\",\"serviceTypeId\":\"1\",\"storeAddress\":\"春熙路\"}"
                .getBytes(StandardCharsets.UTF_8));
        answer(c);

        Activity business = route("/community/business");
        // For a user who already applied, the join button leads to a status page instead of the
        // form.
        business.findViewById(R.id.business_join).performClick();
        Activity status = next();
        assertShows(status, "审核中");
    }

    @Test
    public void swimmingPoolLeadsToCoachesAndTheCardReservationAndPayment() throws Exception {
        MainActivity main = communityTab("10001");
        // The service list is opened by route while the community tab is set up for 10001; the
        // pool entry then opens the pool list.
        itemWith(route("/community/all_service"), "游泳馆").performClick();
        Activity pools = next();
        ((RecyclerView) pools.findViewById(R.id.swim_pool_recycler)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ly_parent).performClick();
        Activity detail = next();
        detail.findViewById(R.id.swim_pool_coach).performClick();
        Activity coaches = next();
        itemWith(coaches, "王教练 · 国家一级游泳运动员").performClick();
        assertEquals("StarCoachDetailActivity", next().getClass().getSimpleName());

        // The pool detail Activity is still alive, so its reserve button can be used after
        // visiting the coaches.
        detail.findViewById(R.id.swim_pool_reserve).performClick();
        Activity reserve = next();
        ((EditText) reserve.findViewById(R.id.swim_reserve_name)).setText("李四");
        ((EditText) reserve.findViewById(R.id.swim_reserve_phone)).setText("13912345678");
        reserve.findViewById(R.id.swim_card_season).performClick();
        reserve.findViewById(R.id.swim_reserve_commit).performClick();
        // Committing with a season card starts the pay page with the card's price.
        Intent toPay = AppLauncher.nextStarted(3);
        assertEquals("com.fenrora.lifetime.community.activity.PayActivity", toPay.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(Class.forName(toPay.getComponent().getClassName()).asSubclass(Activity.class), toPay).setup().visible().get();
        assertShows(pay, "¥800");
        pay.findViewById(R.id.pay_confirm).performClick();
        AppLauncher.settle(3);
        // The toast after confirming is checked as the payment being cancelled.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        Activity done = route("/community/reserve_success", "hint", "预约成功，请于三日内到馆办卡");
        assertShows(done, "预约成功，请于三日内到馆办卡");
    }

    @Test
    public void aPageThatNeedsAHouseOpensOnceTheNewResidentHasBoundOne() throws Exception {
        // a new resident, signed in through the app's login call, has no house yet
        data("verifycode/getVerifyCode?mobile=13900139001");
        List<User> user = new ArrayList<>();
        // Logs in through the app's own API. Errors are swallowed, so a failed login shows up as
        // an IndexOutOfBoundsException at user.get(0).
        MineApi.instance().UserLogin("13900139001", server.lastSmsCode("13900139001")).subscribe(user::add, e -> { });
        AppLauncher.settle(1);
        Data.updateUser(user.get(0), false, RuntimeEnvironment.getApplication());
        Data.setIsLogin(true);
        // Null skips signIn and keeps the freshly logged-in user.
        MainActivity main = communityTab(null);
        main.findViewById(R.id.select_city).performClick();
        // Without a house, the city label leads to the building add page instead of the community
        // page.
        Intent toAdd = AppLauncher.nextStarted(5);
        assertEquals(MineBuildingAddActivity.class.getName(), toAdd.getComponent().getClassName());
        ActivityController<MineBuildingAddActivity> add = Robolectric.buildActivity(MineBuildingAddActivity.class, toAdd).setup().visible();

        // the verify page checked the owner's phone for 101 and hands the room back
        data("verifycode/getVerifyCode?mobile=13800138000");
        data("family/house/validateMobileNew?userId=" + Data.getUserId() + "&familyHouseId=101&mobile=13800138000&verifyCode="
                + server.lastSmsCode("13800138000"));
        // Posts the event the verify page would post, after the server has validated the owner's
        // code for room 101.
        EventBus.getDefault().post(new RoomEvent("101", "阳光花园1栋1单元101", "13800138000"));
        add.get().findViewById(com.fenrora.lifetime.mine.R.id.mine_building_add_commit).performClick();
        AppLauncher.settle(2);
        assertTrue(add.get().isFinishing());
        // The add page is torn down fully before the test looks for the page that was held back
        // until a house was bound.
        add.pause().stop().destroy();

        Intent held = AppLauncher.nextStarted(5);
        assertNotNull("the page that waited for the house never opened", held);
        assertEquals(SelectCommunityActivity.class.getName(), held.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static void signIn(String userId) throws Exception {
        // Fetches the user record and stores it as the logged-in user, which is the state the
        // app's screens read.
        User user = new Gson().fromJson(data("user/info?userId=" + userId), User.class);
        Data.updateUser(user, false, RuntimeEnvironment.getApplication());
        Data.setIsLogin(true);
    }

    private static MainActivity communityTab(String userId) throws Exception {
        if (userId != null) {
            signIn(userId);
        }
        // The tab id comes from the host module's R; the other ids in this class come from the
        // community module's R.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(2);
        main.findViewById(com.branenex.xjtfzsyyt.R.id.main_tab_community).performClick();
        AppLauncher.settle(1);
        // the header's city label opens the community service page (its shortcut grid)
        main.findViewById(R.id.city_text).performClick();
        AppLauncher.settle(2);
        return main;
    }

    /**
     * Clicks a shortcut on the service page and builds whatever Activity it starts.
     */
    private static Activity shortcut(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        return next();
    }

    /**
     * Extras are read in key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Activity route(String path, String... extras) throws Exception {
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) {
            postcard.withString(extras[i], extras[i + 1]);
        }
        // navigation() only records a started Intent under Robolectric; next() builds the Activity
        // from it.
        postcard.navigation();
        return next();
    }

    /** Starts the Activity the app started last and lets it load. */
    private static Activity next() throws Exception {
        // Waits up to five seconds for the started Intent, and fails the test if nothing starts.
        Intent intent = AppLauncher.nextStarted(5);
        assertNotNull("nothing started", intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        AppLauncher.settle(2);
        return activity;
    }

    /** Taps the picture grid's add cell, then answers the gallery with the photos. */
    private static void addPictures(Activity activity, RecyclerView pictures, String... paths) throws Exception {
        // The add cell is always the last adapter position, so its index is itemCount − 1.
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.image_show_picker_image).performClick();
        gallery(activity, paths);
    }

    /** Answers the gallery the Activity opened last with the picked photos. */
    private static void gallery(Activity activity, String... paths) throws Exception {
        // Waits up to three seconds for the gallery Intent the Activity started.
        Intent toGallery = AppLauncher.nextStarted(3);
        assertNotNull("no gallery", toGallery);
        ArrayList<com.fenrora.lifetime.commonutils.photo.entity.LocalMedia> picked = new ArrayList<>();
        for (String path : paths) {
            com.fenrora.lifetime.commonutils.photo.entity.LocalMedia photo = new com.fenrora.lifetime.commonutils.photo.entity.LocalMedia();
            photo.setPath(path);
            photo.setCompressPath(path);
            picked.add(photo);
        }
        // Each path is used both as the picture path and as the compressed path, and the list is
        // sent under the key the screens read the pick from.
        Intent result = new Intent().putParcelableArrayListExtra("extra_result_media", picked);
        org.robolectric.Shadows.shadowOf(activity).receiveResult(toGallery, Activity.RESULT_OK, result);
        AppLauncher.settle(1);
    }

    private static JsonObject repair(String id) throws Exception {
        // Pages of 50 rows are scanned by id; if the id is absent, an AssertionError is thrown
        // instead of returning null.
        for (JsonElement e : data("area/repair?houseId=101&pageNo=1&pageSize=50").getAsJsonObject().getAsJsonArray("list")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no repair " + id);
    }

    /**
     * An empty POST body: opening and closing the output stream sends the request with no content.
     */
    private static JsonElement post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiHost() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        return answer(c);
    }

    private static JsonElement data(String path) throws Exception {
        return answer((HttpURLConnection) new URL(server.apiHost() + path).openConnection());
    }

    private static JsonElement answer(HttpURLConnection c) throws Exception {
        // Parses the body as a JSON object and returns its data member, or null if there is none.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("data");
        }
    }

    private static View itemWith(Activity activity, String text) {
        return itemWith(activity.getWindow().getDecorView(), text);
    }

    private static View itemWith(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text + " not shown", view);
        // Climbs to the direct child of the nearest RecyclerView. The text must be inside a
        // RecyclerView; otherwise the climb passes the decor view, whose parent is not a View, and
        // the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text whatever CharSequence type it is, and hidden views never
        // match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no shown TextView under the view has exactly that text.
        return null;
    }

}
