/*
 * Drives the community tab, the city and community pickers, the all-services page, phone lists,
 * property fees, payment records and yellow pages in Robolectric, signed in over the app's own API
 * calls against a BackendServer that is started anew for each test. Screens follow one another the
 * app's way: a click makes the app start an Intent, and open() takes that Intent from AppLauncher,
 * checks its target class and builds the activity from it. The text lookups walk the view tree
 * depth first. row() then climbs to the clickable row or list item, so a click lands where the app
 * set its listener.
 */
package com.fenrora.lifetime.community;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static com.branenex.xjtfzsyyt.host.AppLauncher.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.R;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.MainActivity;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.webview.Html5Activity;
import com.fenrora.lifetime.community.activity.AroundProductListActivity;
import com.fenrora.lifetime.community.activity.CommunityAllServiceActivity;
import com.fenrora.lifetime.community.activity.CommunityCommonPhoneActivity;
import com.fenrora.lifetime.community.activity.CommunityNoticeDetailsActivity;
import com.fenrora.lifetime.community.activity.CommunityNoticeListActivity;
import com.fenrora.lifetime.community.activity.CommunityPayListActivity;
import com.fenrora.lifetime.community.activity.CommunityPropertyManagementPaymentActivity;
import com.fenrora.lifetime.community.activity.CommunityYellowPageActivity;
import com.fenrora.lifetime.community.activity.CommunityYellowPageSecondaryActivity;
import com.fenrora.lifetime.community.activity.CommuntiySearchCityActivity;
import com.fenrora.lifetime.community.activity.EmptyActivity;
import com.fenrora.lifetime.community.activity.NewPayAty;
import com.fenrora.lifetime.community.activity.PaymentListActivity;
import com.fenrora.lifetime.community.activity.PaymentListBuildingActivity;
import com.fenrora.lifetime.community.activity.PaymentSecondActivity;
import com.fenrora.lifetime.community.activity.PropertyPayAty;
import com.fenrora.lifetime.community.activity.SelectCityActivity;
import com.fenrora.lifetime.community.activity.SelectCommunityActivity;
import com.fenrora.lifetime.mine.api.MineApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The community and city service pages and the screens their shortcuts open, signed in as the owner of
 * house 101 in 阳光花园, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityServiceJobsTest {

    /**
     * Static, but startServer replaces it before every test, so each test talks to its own server
     * holding fresh seed data; signIn reads SMS codes from it.
     */
    private static BackendServer server;

    /** Each test starts from the seed data. */
    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // The api.host property is set right after the start and before any activity of the test
        // is built, so it is in place before the first screen is created.
        System.setProperty("api.host", server.apiHost());
    }

    @After
    public void signOutAndStop() {
        // Clears the user and the login flag and destroys ARouter, so neither the session nor the
        // router of one test carries into the next; the server of this test is stopped last.
        Data.setUser(null);
        Data.setIsLogin(false);
        ARouter.getInstance().destroy();
        server.stop();
    }

    @Test
    public void communityPageCallsThePropertyAndItsShortcutsOpenNoticesAndTheirDetails() throws Exception {
        MainActivity main = signedInOnCommunityTab();
        // Tapping city_text and settling comes before the shortcuts are used; the fee test does
        // the same before its shortcut.
        main.findViewById(com.fenrora.lifetime.community.R.id.city_text).performClick();
        AppLauncher.settle(2);
        // CALL_PHONE is granted before the shortcut is tapped; the confirm button of the latest
        // dialog then starts the dial Intent, whose data is the tel: URI of the number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(com.fenrora.lifetime.community.R.id.text1).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("tel:028-86000001", AppLauncher.nextStarted(3).getDataString());

        main.findViewById(com.fenrora.lifetime.community.R.id.text6).performClick();
        Activity notices = open(CommunityNoticeListActivity.class);
        assertShows(notices, "关于小区停水的通知", "端午节活动报名", "电梯年检公告");
        // The notice list shows three titles, and this assertion pins that the list leaves out
        // this one.
        assertFalse(shown(notices).contains("垃圾分类宣传"));

        // row() climbs from the title to its clickable row; the detail page opened from it shows
        // the title and the publisher line.
        row(notices, "电梯年检公告").performClick();
        Activity details = open(CommunityNoticeDetailsActivity.class);
        assertShows(details, "电梯年检公告", "阳光物业");
    }

    @Test
    public void cityPageChoosesACityThenListsNearbyProductsAndOpensThePlaceholderPages() throws Exception {
        MainActivity main = signedInOnCommunityTab();
        main.findViewById(com.fenrora.lifetime.community.R.id.select_city).performClick();
        Activity cities = open(SelectCityActivity.class);
        assertShows(cities, "当前城市", "石河子市", "全部城市", "北京市");
        android.support.v7.widget.RecyclerView list = cities.findViewById(com.fenrora.lifetime.community.R.id.city_recycler);
        // A RecyclerView only binds rows near the screen, so the list is scrolled to its last item
        // and settled before row() looks for a city near the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppLauncher.settle(1);
        row(cities, "成都市").performClick();
        // Choosing a city finishes the picker; after settling, the main screen shows the chosen
        // city and the benefit line of that city.
        assertTrue(cities.isFinishing());
        AppLauncher.settle(3);
        assertShows(main, "成都市", "城市福利：保洁8折");

        // The category label on the main screen opens the product list of that category, which
        // leaves out a product of another kind.
        withText(main, "美食").performClick();
        Activity products = open(AroundProductListActivity.class);
        assertShows(products, "美食", "双人火锅套餐", "老街茶馆");
        assertFalse(shown(products).contains("日常保洁2小时"));

        // the phone dials once the call permission is granted, not before
        View hotPot = row(products, "双人火锅套餐");
        // The first tap, made before CALL_PHONE is granted, may start nothing or some other
        // Intent, but never an ACTION_CALL; after the grant the same button dials the shop's
        // number.
        hotPot.findViewById(com.fenrora.lifetime.community.R.id.image_phone).performClick();
        Intent asked = AppLauncher.nextStarted(1);
        assertTrue("dialled without the permission", asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        hotPot.findViewById(com.fenrora.lifetime.community.R.id.image_phone).performClick();
        assertEquals("tel:028-86660000", AppLauncher.nextStarted(2).getDataString());
        // the set meal's row, reused for the tea house (no O2O product), opens nothing
        RecyclerView rows = products.findViewById(com.fenrora.lifetime.community.R.id.around_product_recycler);
        // Rebinding the hot-pot row's holder to the tea house's position does what recycling does,
        // so the click shows that binding replaces the click action left by the earlier row
        // instead of keeping it.
        RecyclerView.ViewHolder reused = rows.getChildViewHolder(hotPot);
        rows.getAdapter().onBindViewHolder(reused, rows.getChildAdapterPosition(row(products, "老街茶馆")));
        reused.itemView.performClick();
        assertNull(AppLauncher.nextStarted(1));

        // recommend_room opens EmptyActivity, which shows the entry's title.
        main.findViewById(com.fenrora.lifetime.community.R.id.recommend_room).performClick();
        assertShows(open(EmptyActivity.class), "租房推荐");
    }

    @Test
    public void searchingACityPostsTheChoice() throws Exception {
        // The search page is built directly with the locationCity extra filled in, as the city
        // picker would pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommuntiySearchCityActivity.class).putExtra("locationCity", "石河子市");
        Activity search = Robolectric.buildActivity(CommuntiySearchCityActivity.class, intent).setup().visible().get();
        ((EditText) search.findViewById(com.fenrora.lifetime.community.R.id.search_edit)).setText("成都");
        // The typed text filters the list at once, so a city that doesn't match is gone; clicking
        // the matching row finishes the page.
        assertFalse(shown(search).contains("北京市"));
        row(search, "成都市").performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void communityChoiceListsMyHousesAndTheCommunitiesOfTheCity() throws Exception {
        MainActivity main = signedInOnCommunityTab();
        // After city_text is clicked and settled, select_city opens the community picker, where in
        // the city test the same view opens the city picker.
        main.findViewById(com.fenrora.lifetime.community.R.id.city_text).performClick();
        AppLauncher.settle(2);
        main.findViewById(com.fenrora.lifetime.community.R.id.select_city).performClick();
        Activity choice = open(SelectCommunityActivity.class);
        // The user's house comes first, marked as the default, then the communities of the current
        // city; the assertFalse pins that a community outside that list is not shown.
        assertShows(choice, "阳光花园1栋1单元101（默认）", "石河子市的小区", "绿洲苑");
        assertFalse(shown(choice).contains("锦江苑"));

        row(choice, "绿洲苑").performClick();
        // The picked community comes back to the caller in the communityName extra of the result
        // Intent, read through the activity's shadow.
        assertEquals("绿洲苑", shadowOf(choice).getResultIntent().getStringExtra("communityName"));
    }

    @Test
    public void allServicesSaveMyServicesInTheirNewMakeUpAndOpenAServiceEntry() throws Exception {
        signIn();
        // Built directly rather than through the main screen; its header recycler holds the user's
        // own services and the list below holds all of them.
        Activity all = Robolectric.buildActivity(CommunityAllServiceActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        assertShows(all, "我的服务", "物业缴费", "业主投票", "商家入驻");

        // toolbar_right works as a toggle: the first tap starts editing, tapping a header item
        // takes that service out, and the second tap saves, which the toast confirms.
        all.findViewById(com.fenrora.lifetime.community.R.id.toolbar_right).performClick();
        AppLauncher.settle(1);
        headerItem(all, "业主投票").performClick();
        AppLauncher.settle(1);
        all.findViewById(com.fenrora.lifetime.community.R.id.toolbar_right).performClick();
        AppLauncher.settle(2);
        assertEquals("我的服务已更新", ShadowToast.getTextOfLatestToast());

        // A new page loads the saved set from the server and shows four header items, one fewer
        // than before; outside editing, tapping a header item opens its screen.
        Activity again = Robolectric.buildActivity(CommunityAllServiceActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        ViewGroup header = again.findViewById(com.fenrora.lifetime.community.R.id.community_all_header_recycler);
        assertEquals(4, header.getChildCount());
        headerItem(again, "常用电话").performClick();
        assertShows(open(CommunityCommonPhoneActivity.class), "保安室");
    }

    /** A service with a page and a provider shows the provider's notice first, then opens its page at the stand-in. */
    @Test
    public void thirdPartyServiceShowsItsNoticeThenOpensItsPage() throws Exception {
        signIn();
        Activity all = Robolectric.buildActivity(CommunityAllServiceActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        // Tapping the service row first shows the provider's notice; the dialog text must name the
        // provider and its phone, and nothing is started until its commit button is clicked.
        row(all, "上门保洁").performClick();
        AppLauncher.settle(1);
        Dialog notice = ShadowDialog.getLatestDialog();
        String text = ((TextView) notice.findViewById(com.fenrora.lifetime.community.R.id.exemption_content)).getText().toString();
        assertTrue(text, text.contains("好帮手家政") && text.contains("13911110001"));
        assertNull(AppLauncher.nextStarted(1));

        notice.findViewById(com.fenrora.lifetime.community.R.id.exemption_commit).performClick();
        Activity page = open(Html5Activity.class);
        // The expected URL is the server address, the service path and the signed-in user's id as
        // userToken; the WebView's shadow must have loaded exactly that URL.
        String url = server.address() + "/services/205?userToken=" + Data.getUserId();
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(com.fenrora.lifetime.community.R.id.html5_web)).getLastLoadedUrl());
        // The same URL is then fetched over HTTP to prove the server answers it with the service's
        // heading; InputStream.readAllBytes needs Java 9 or later.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>上门保洁</h1>"));
        }
    }

    @Test
    public void myServicesKeepAtLeastThree() throws Exception {
        signIn();
        Activity all = Robolectric.buildActivity(CommunityAllServiceActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        all.findViewById(com.fenrora.lifetime.community.R.id.toolbar_right).performClick();
        // Three services are taken out in turn while editing, starting from the five the header
        // holds (the other test saves one removal and is left with four); two removals leave 5 − 2
        // = 3, the third is refused with the toast, and the header keeps three items.
        for (String name : new String[]{"业主投票", "常用电话", "社区通知"}) {
            AppLauncher.settle(1);
            headerItem(all, name).performClick();
        }
        AppLauncher.settle(1);
        assertEquals("我的服务中至少需要3个", ShadowToast.getTextOfLatestToast());
        ViewGroup header = all.findViewById(com.fenrora.lifetime.community.R.id.community_all_header_recycler);
        assertEquals(3, header.getChildCount());
    }

    @Test
    public void commonPhonesListTheCommunitysNumbersAndCallOne() throws Exception {
        signIn();
        Activity phones = Robolectric.buildActivity(CommunityCommonPhoneActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        assertShows(phones, "物业服务中心", "保安室", "维修服务", "社区居委会");
        // count() matches whole texts only, so four call labels mean one button per listed number.
        assertEquals(4, count(shown(phones), "拨打"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View call = row(phones, "保安室").findViewById(com.fenrora.lifetime.community.R.id.call_phone);
        call.performClick();
        // With CALL_PHONE granted, the row's call button starts an ACTION_CALL Intent.
        Intent dial = AppLauncher.nextStarted(3);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
    }

    @Test
    public void propertyFeesGoFromAPickedOrARecentHouseToItsBillToAPaymentThatStaysUnpaid() throws Exception {
        MainActivity main = signedInOnCommunityTab();
        main.findViewById(com.fenrora.lifetime.community.R.id.city_text).performClick();
        AppLauncher.settle(2);
        main.findViewById(com.fenrora.lifetime.community.R.id.text3).performClick();
        Activity houses = open(CommunityPropertyManagementPaymentActivity.class);
        // select_community opens the address wheels; pick() turns them to the community, building,
        // unit and room in that order, confirming each in turn.
        houses.findViewById(com.fenrora.lifetime.community.R.id.select_community).performClick();
        for (String choice : new String[]{"阳光花园", "1栋", "1单元", "101"}) {
            pick(choice);
        }
        houses.findViewById(com.fenrora.lifetime.community.R.id.next_commit).performClick();
        // next_commit opens the bill of the picked house, titled with its four parts joined by
        // hyphens; back on the fees page, the same house is then listed as a recent row.
        assertShows(open(PaymentSecondActivity.class), "阳光花园-1栋-1单元-101", "2024-05  物业费    ¥178.00");
        row(houses, "阳光花园1栋1单元101").performClick();

        Activity bill = open(PaymentSecondActivity.class);
        // The recent row opens the same house's bill, this time with its plain title, listing its
        // due items, the total and the prepay line.
        assertShows(bill, "阳光花园1栋1单元101", "2024-05  物业费    ¥178.00", "2024-06  停车费    ¥300.00",
                "合计：¥656.00", "2024-07  物业费(预缴一季度)    ¥534.00");
        bill.findViewById(com.fenrora.lifetime.community.R.id.pay_commit).performClick();

        Activity pay = open(NewPayAty.class);
        assertShows(pay, "¥656.00");
        // With the preselected pay method the confirm ends in the cancel toast; with WeChat
        // checked it ends in the failure toast, and the pay page stays open.
        pay.findViewById(com.fenrora.lifetime.community.R.id.pay_confirm).performClick();
        AppLauncher.settle(3);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) pay.findViewById(com.fenrora.lifetime.community.R.id.pay_wechat)).setChecked(true);
        pay.findViewById(com.fenrora.lifetime.community.R.id.pay_confirm).performClick();
        AppLauncher.settle(3);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // A rebuilt property pay page shows the same total, so neither attempt marked the bill
        // paid.
        Activity again = Robolectric.buildActivity(PropertyPayAty.class).setup().visible().get();
        AppLauncher.settle(3);
        assertShows(again, "合计：¥656.00");
    }

    @Test
    public void paymentRecordsGoFromTheHouseToItsHistoryAndListAllPayments() throws Exception {
        signIn();
        Activity houses = Robolectric.buildActivity(PaymentListBuildingActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        // The house list leads to that house's history, where each payment shows its amount,
        // method and time.
        row(houses, "阳光花园1栋1单元101").performClick();
        Activity history = open(PaymentListActivity.class);
        assertShows(history, "阳光花园1栋1单元101", "¥178.00", "微信支付", "2024-03-03 09:30:00");

        // The all-payments page puts method and time on one line for each record.
        Activity records = Robolectric.buildActivity(CommunityPayListActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        assertShows(records, "2024-04 物业费", "微信支付 2024-04-05 10:12:00", "支付宝 2024-03-03 09:30:00");
    }

    @Test
    public void yellowPagesListTheServicesOfACategoryAroundTheCommunity() throws Exception {
        signIn();
        Activity pages = Robolectric.buildActivity(CommunityYellowPageActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        assertShows(pages, "家政服务", "开锁换锁", "管道疏通");
        // A category row opens its second page, which lists the providers of that kind with their
        // phone numbers.
        row(pages, "家政服务").performClick();
        Activity services = open(CommunityYellowPageSecondaryActivity.class);
        assertShows(services, "家政服务", "好帮手家政", "13911110001");
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity signedInOnCommunityTab() throws Exception {
        // The user is signed in before MainActivity is built, so the main screen starts with the
        // session; the tab id comes from the host app's R, the other ids from the community
        // module's.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        main.findViewById(R.id.main_tab_community).performClick();
        AppLauncher.settle(3);
        return main;
    }

    /** Signs in by SMS code through the app's own API calls, as the login screen does. */
    private static void signIn() throws Exception {
        final List<User> user = new ArrayList<>();
        // The code must be requested first so that lastSmsCode can return what the server sent to
        // that number; errors of both calls are swallowed, so if login emits no user, user.get(0)
        // throws and the test stops there.
        CommApi.instance().getVerifyCode("13800138000").subscribe(v -> { }, e -> { });
        AppLauncher.settle(1);
        MineApi.instance().UserLogin("13800138000", server.lastSmsCode("13800138000")).subscribe(user::add, e -> { });
        AppLauncher.settle(1);
        // The returned user and the login flag go into Data here, and signOutAndStop clears both.
        Data.setUser(user.get(0));
        Data.setIsLogin(true);
    }

    /** Starts the Activity the app has just asked for, checks its class and lets it load. */
    private static Activity open(Class<? extends Activity> expected) throws Exception {
        // Fails with the expected class name when nothing was started, checks the started
        // component, then builds the activity from that same Intent so its extras reach the new
        // screen.
        Intent next = AppLauncher.nextStarted(5);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().visible().get();
        AppLauncher.settle(3);
        return activity;
    }

    /** Turns a wheel of the open picker to the text and confirms. */
    private static void pick(String text) throws InterruptedException {
        AppLauncher.settle(2);
        // The settle lets the next picker appear before the latest dialog is read; its btnSubmit
        // confirms the turned wheel.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(text + " not offered", turn(picker.getWindow().getDecorView(), text));
        picker.findViewById(com.fenrora.lifetime.community.R.id.btnSubmit).performClick();
    }

    /**
     * Depth-first search for a shown NumberPicker whose displayed values hold the text; a picker
     * without it returns false and the search goes on, and the first match is set to the text's
     * index, so if the values are {"1栋", "2栋"}, "2栋" sets value 1.
     */
    private static boolean turn(View view, String text) {
        if (view instanceof NumberPicker && view.isShown()) {
            int i = Arrays.asList(((NumberPicker) view).getDisplayedValues()).indexOf(text);
            if (i >= 0) {
                ((NumberPicker) view).setValue(i);
            }
            return i >= 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (turn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Climbs from the matched label to the header's direct child, the item view itself, so the
     * click reaches the item's listener and not its text.
     */
    private static View headerItem(Activity activity, String text) {
        ViewGroup header = activity.findViewById(com.fenrora.lifetime.community.R.id.community_all_header_recycler);
        View view = withText(header, text);
        while (view.getParent() != header) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The clickable row (or list item) that shows the text. */
    private static View row(Activity activity, String text) {
        View view = withText(activity, text);
        assertNotNull(text + " not shown", view);
        // Stops at the first ancestor with a click listener, or at a direct child of a
        // RecyclerView whose item handles clicks in another way.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Returns the first TextView whose whole text equals the string, whether shown or not, or null
     * when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
        return null;
    }

    /**
     * Counts whole-text matches only; a text that merely contains the string is not counted.
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                n++;
            }
        }
        return n;
    }

}
