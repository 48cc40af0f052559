/*
 * Covers the home module's screens end to end. Each test signs in by SMS code when it needs an
 * account, then opens a screen the way the app does: from the home tab, from a captured started
 * intent, or by navigating a router path. open builds the started activity from its intent and
 * settles; startedForResult and receiveResult pass a child's result back by hand. After each test
 * the stored user is cleared and the router destroyed, so no test inherits a session. Cordova
 * plugins are called directly through the web activity's plugin manager, with Answers collecting
 * their replies.
 */
package com.branenex.xjtfzsyyt.home;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static com.branenex.xjtfzsyyt.host.AppLauncher.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.MainActivity;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The home part's jobs as a user runs them: from the home tab or the route a real caller takes,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest {

    /**
     * Shared by every test in the class; signIn reads the SMS codes it issued.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOutAndForgetTheRouter() {
        // Data's session would otherwise outlive the test that signed in.
        Data.setUser(null);
        Data.setIsLogin(false);
        ARouter.getInstance().destroy();
    }


    // ---------------------------------------------------------------- rows 5 and 6

    @Test
    public void homeShowsTheUnreadCountAndItsAirBoxOpensTheEnvironmentPage() throws Exception {
        // If several fragments are HomeFragment, the last one in the manager's list is used.
        signIn("13800138000");
        MainActivity main = home();
        Object homeTab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.branenex.xjtfzsyyt.home.ui.home.HomeFragment) {
                homeTab = f;
            }
        }
        // Reads the private badge count by reflection; renaming either field makes this test fail
        // with NoSuchFieldException.
        java.lang.reflect.Field field = homeTab.getClass().getDeclaredField("messageBadge");
        field.setAccessible(true);
        Object badge = field.get(homeTab);
        java.lang.reflect.Field number = badge.getClass().getDeclaredField("mBadgeNumber");
        number.setAccessible(true);
        // 2 is the unread count this account is expected to have on the server.
        assertEquals(2, number.getInt(badge));

        main.findViewById(R.id.home_air_box).performClick();
        Activity environment = open(AppLauncher.nextStarted(5));
        assertShows(environment, "优", "室内空气");

        // click climbs to the nearest ancestor with a listener and then settles, so the outdoor
        // tab's data has loaded before the next check.
        click(environment, "室外天气");
        assertShows(environment, "石河子市", "30℃", "晴", "空气质量：良");
    }

    @Test
    public void environmentOfASignedOutUserAsksToSignInForTheIndoorAir() throws Exception {
        // Opened by route with the extras a caller passes, while signed out, so the indoor part
        // shows its sign-in prompt.
        Activity environment = route(ARouter.getInstance().build("/app/common/EnvironmentalDetailsActivity")
                .withInt("index", 1).withString("mLocationCity", "重庆市"));
        assertShows(environment, "登录后查看室内空气");
        click(environment, "室外天气");
        assertShows(environment, "重庆市", "33℃");

        // Switching to a city the server has no weather for shows no weather, not the last city's.
        click(environment, "切换城市");
        // The city picker is a dialog, found as the latest one Robolectric saw; the option is
        // found by climbing from its text to the RecyclerView's child.
        android.app.Dialog cities = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View noLocation = withText(cities.getWindow().getDecorView(), "暂无定位信息");
        while (!(noLocation.getParent() instanceof RecyclerView)) {
            noLocation = (View) noLocation.getParent();
        }
        noLocation.performClick();
        AppLauncher.settle(2);
        assertShows(environment, "暂无定位信息", "暂无天气信息");
        // The previous city's temperature must be gone from every shown text view.
        assertFalse(shown(environment).contains("33℃"));
    }

    @Test
    public void familyCardsShowTheMembersIndoorAirAndTheFamilysDynamics() throws Exception {
        signIn("13800138001");
        MainActivity main = home();
        View card = rowWith(main, "张小明家");
        // rowWith returns this family's card, so the indoor-air view is looked up inside it and
        // not inside another card.
        assertEquals("优", ((TextView) card.findViewById(R.id.inner_air)).getText().toString());

        click(main, "家庭动态");
        Activity dynamics = open(AppLauncher.nextStarted(5));
        assertShows(dynamics, "家庭动态", "王阿姨", "今天走了8000步", "张小明", "完成了一次体检");
    }

    // ---------------------------------------------------------------- row 7

    @Test
    public void myCitiesSetTheDefaultDeleteAndOpenTheSearch() throws Exception {
        signIn("13800138001");
        Activity cities = route(ARouter.getInstance().build("/main/AddCityActivity").withString("locationCity", "石河子市"));
        assertShows(cities, "石河子市");
        // A city added on the search page (which lists cities from the city database asset).
        com.branenex.xjtfzsyyt.home.api.MainApi.instance().addCity(Data.getUserId(), "重庆市").subscribe(r -> { }, e -> { });
        AppLauncher.settle(1);
        // Routed again after the add, so the list is loaded with the new city.
        cities = route(ARouter.getInstance().build("/main/AddCityActivity").withString("locationCity", "石河子市"));

        // Tapping a row makes it the default city; the toast is the confirmation.
        rowWith(cities, "重庆市").performClick();
        AppLauncher.settle(2);
        assertEquals("设置成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The delete button is looked up within that row, so only that city goes and the located
        // city stays.
        rowWith(cities, "重庆市").findViewById(R.id.delete).performClick();
        AppLauncher.settle(2);
        assertFalse(shown(cities).contains("重庆市"));
        assertTrue(shown(cities).contains("石河子市"));

        click(cities, "添加");
        // Only the start of the search page is checked, not the page itself.
        assertEquals(com.branenex.xjtfzsyyt.home.ui.home.SearchCityActivity.class.getName(),
                AppLauncher.nextStarted(5).getComponent().getClassName());
    }



    // ---------------------------------------------------------------- row 8 (reads the city database asset)

    @Test
    public void aSearchedCityJoinsMyCities() throws Exception {
        signIn("13800138002");
        Activity search = route(ARouter.getInstance().build("/main/searchCity"));
        ((EditText) search.findViewById(R.id.search_city_input)).setText("重庆");
        // Typing filters the list built from the city database asset; the first item must be the
        // exact city, and picking it adds the city and closes the search.
        AppLauncher.settle(1);
        android.widget.ListView list = search.findViewById(R.id.search_city_list);
        assertEquals("重庆市", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppLauncher.settle(2);
        assertTrue(search.isFinishing());

        // Routed anew to read the saved list, which must hold both the located city and the one
        // just added.
        Activity cities = route(ARouter.getInstance().build("/main/AddCityActivity").withString("locationCity", "石河子市"));
        assertShows(cities, "石河子市", "重庆市");
    }

    // ---------------------------------------------------------------- rows 9 and 10

    @Test
    public void channelsAreFollowedFromTheListAndTheirDetailPagesShowDynamics() throws Exception {
        signIn("13800138002");
        MainActivity main = home();
        main.findViewById(R.id.home_channel_list).performClick();
        Activity channels = open(AppLauncher.nextStarted(5));
        assertShows(channels, "邻里互助", "二手闲置", "宠物");

        View pets = rowWith(channels, "宠物");
        // The add button shows on a channel not yet followed.
        assertTrue(pets.findViewById(R.id.channel_add).isShown());
        pets.findViewById(R.id.channel_add).performClick();
        AppLauncher.settle(2);
        // The row is looked up again after following, since the list may have been rebuilt, and
        // must now show the followed state.
        assertTrue(rowWith(channels, "宠物").findViewById(R.id.channel_state).isShown());

        rowWith(channels, "宠物").performClick();
        Activity detail = open(AppLauncher.nextStarted(5));
        assertShows(detail, "宠物", "晒晒我家毛孩子", "已关注", "我家小猫今天满月啦");
        // Tapping the followed label unfollows, which turns it back into the follow button.
        click(detail, "已关注");
        assertShows(detail, "+ 关注");
        // Changing the sort order still lists the same dynamic.
        click(detail, "最热");
        assertShows(detail, "我家小猫今天满月啦");
    }

    // ---------------------------------------------------------------- rows 11 and 12

    @Test
    public void aDynamicIsPostedToTheChosenChannel() throws Exception {
        signIn("13800138000");
        MainActivity main = home();
        main.findViewById(R.id.home_release).performClick();
        Activity release = open(AppLauncher.nextStarted(5));
        ((EditText) release.findViewById(R.id.release_content)).setText("周末一起打羽毛球");

        release.findViewById(R.id.release_channel).performClick();
        // The channel picker is started for a result, so startedForResult skips plain starts and
        // returns its intent.
        Intent toChoose = startedForResult(release);
        Activity choose = open(toChoose);
        click(choose, "二手闲置");
        assertTrue(choose.isFinishing());
        // Robolectric doesn't pass results between activities, so the picker's result intent is
        // fed back into the release screen by hand.
        shadowOf(release).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertShows(release, "二手闲置");

        // The toolbar's right button posts the dynamic; success finishes the screen.
        release.findViewById(R.id.toolbar_right).performClick();
        AppLauncher.settle(3);
        assertTrue(release.isFinishing());
        // The detail page of channel id 2 must list the new post, tying that id to the channel
        // chosen above.
        Activity channel = route(ARouter.getInstance().build("/main/channelDetail").withString("id", "2"));
        assertShows(channel, "周末一起打羽毛球");
    }

    @Test
    public void postingWithoutAChannelIsRefused() throws Exception {
        signIn("13800138000");
        Activity release = route(ARouter.getInstance().build("/home/ReleaseDynamicActivity"));
        ((EditText) release.findViewById(R.id.release_content)).setText("没有频道的动态");
        release.findViewById(R.id.toolbar_right).performClick();
        AppLauncher.settle(2);
        assertEquals("请选择频道", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
    }

    // ---------------------------------------------------------------- rows 13 and 14

    @Test
    public void topicsAreListedByTypeAndCommentedLikedAndMarked() throws Exception {
        signIn("13800138000");
        Activity topics = route(ARouter.getInstance().build("/app/common/TopicListActivity"));
        // The full list comes first; choosing a type narrows it, and the test goes back to the
        // community type before opening a topic from it.
        assertShows(topics, "全部", "你支持小区装充电桩吗", "夏季养生小妙招", "晚上遛狗要拴绳");
        click(topics, "健康生活");
        assertShows(topics, "夏季养生小妙招");
        assertFalse(shown(topics).contains("晚上遛狗要拴绳"));
        click(topics, "社区热议");

        rowWith(topics, "你支持小区装充电桩吗").performClick();
        // Rows open the detail for a result; the intent carries the topic id as a string.
        Intent toDetail = startedForResult(topics);
        assertEquals("1", toDetail.getStringExtra("topic_info_id"));
        Activity detail = open(toDetail);
        assertShows(detail, "你支持小区装充电桩吗", "精彩评论", "全部评论", "支持，早就该装了", "要注意消防安全");

        // This comment starts with 0 likes; one tap raises the count to 1 and disables the button,
        // so it can't be liked twice.
        View like = rowWith(detail, "要注意消防安全").findViewById(R.id.like_num);
        assertEquals("0", ((TextView) like).getText().toString());
        like.performClick();
        AppLauncher.settle(2);
        assertEquals("1", ((TextView) like).getText().toString());
        assertFalse(like.isEnabled());

        ((EditText) detail.findViewById(R.id.topic_detail_input)).setText("赞成，晚上充电更方便");
        // Sending posts the comment, which appears once the list reloads during the settle.
        detail.findViewById(R.id.topic_detail_send).performClick();
        AppLauncher.settle(3);
        assertShows(detail, "赞成，晚上充电更方便");

        RecyclerView list = detail.findViewById(R.id.topic_detail_recycler);
        // The mark is checked on the adapter rather than on a view.
        detail.findViewById(R.id.collect).performClick();
        AppLauncher.settle(2);
        assertTrue(((com.branenex.xjtfzsyyt.home.adapter.TopicDetailAdapter) list.getAdapter()).isMarked());
    }

    // ---------------------------------------------------------------- row 16

    @Test
    public void healthCardShowsEachFamilyMembersReport() throws Exception {
        signIn("13800138000");
        Activity card = route(ARouter.getInstance().build("/main/HealthyCardActivity"));
        // Settles again after open's own wait, so the reports have loaded.
        AppLauncher.settle(2);
        assertShows(card, "本人", "妈妈", "社区健康小屋 2024-06-15 09:00:00", "体温", "血压");
    }

    @Test
    public void aMemberWithoutReportsSeesTheEmptyPage() throws Exception {
        signIn("13800138002");
        Activity card = route(ARouter.getInstance().build("/main/HealthyCardActivity"));
        // An account with no reports still gets its own entry, with the empty text.
        AppLauncher.settle(1);
        assertShows(card, "本人", "暂无体检报告");
    }

    // ---------------------------------------------------------------- rows 19 and 20

    @Test
    public void staticPagesAndRecentContactsShowTheirContent() throws Exception {
        // Each row holds a route path, a title that must be shown, and the opening of the body;
        // every page uses the same text view id.
        String[][] pages = {
                {"/app/common/HelpActivity", "帮助", "常见问题"},
                {"/app/common/IntroductionPageActivity", "功能介绍", "欢迎使用社区生活"},
                {"/app/common/VirtualExperienceActivity", "虚拟体验", "虚拟体验"},
                {"/main/TianFuActivity", "天府文化", "天府文化"},
                {"/home/DynamicTestActivity", "动态", "动态页面"},
        };
        for (String[] page : pages) {
            Activity activity = route(ARouter.getInstance().build(page[0]));
            assertShows(activity, page[1]);
            String body = ((TextView) activity.findViewById(R.id.static_page_text)).getText().toString();
            // startsWith lets the body go on past the expected opening; the body itself is the
            // failure message.
            assertTrue(body, body.startsWith(page[2]));
        }
        Activity contacts = route(ARouter.getInstance().build("/home/ImRecentContactsActivity"));
        assertShows(contacts, "暂无最近联系人");
    }

    // ---------------------------------------------------------------- rows 15, 17 and 18

    @Test
    public void homeApisWithoutAScreenAnswerFromTheServer() throws Exception {
        signIn("13800138000");
        com.branenex.xjtfzsyyt.home.api.MainApi api = com.branenex.xjtfzsyyt.home.api.MainApi.instance();
        List<Object> answers = new ArrayList<>();
        // Each call adds either its value or its error, so a failed call shows in the failure
        // message instead of being lost.
        api.getHomePage().subscribe(h -> answers.add(h.getTodayTopic().size()), e -> answers.add(e));
        api.familyMemberPraise(Data.getUserId()).subscribe(answers::add, e -> answers.add(e));
        AppLauncher.settle(2);
        // The praise count is asked for only after praising has settled, so it includes that
        // praise.
        api.getFamilyMemberPraiseNumber(Data.getUserId()).subscribe(n -> answers.add(n.getUovoteNumber()), e -> answers.add(e));
        api.experienceTicket(Data.getUserId()).subscribe(t -> answers.add("ticket"), e -> answers.add(e));
        AppLauncher.settle(2);
        // containsAll ignores order, because the calls answer asynchronously.
        assertTrue(answers.toString(), answers.containsAll(java.util.Arrays.asList(3, "点赞成功", 4, "ticket")));
    }


    // ---------------------------------------------------------------- rows 21 to 25

    /** What a plugin answers, in the order it answers. */
    static class Answers extends CallbackContext {
        /**
         * Filled by the plugin from whatever thread it answers on and read by last on the test
         * thread; both lock the list.
         */
        final List<PluginResult> results = new ArrayList<>();

        Answers(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            synchronized (results) {
                results.add(pluginResult);
            }
        }

        /** The last answer once the plugin answers without keeping the callback, within a few seconds. */
        PluginResult last() throws InterruptedException {
            // Up to 80 rounds, each a 100 ms sleep plus 100 ms of main-looper time, about 8
            // seconds of real time. Results with keepCallback set are passed over; null means no
            // final answer came.
            for (int i = 0; i < 80; i++) {
                synchronized (results) {
                    if (!results.isEmpty() && !results.get(results.size() - 1).getKeepCallback()) {
                        return results.get(results.size() - 1);
                    }
                }
                Thread.sleep(100);
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            return null;
        }
    }

    /** Runs an action as Cordova's bridge does: the plugin of the service config.xml names, the raw JSON arguments. */
    static Answers exec(CordovaWebView webView, String service, String action, String rawArgs) throws Exception {
        CordovaPlugin plugin = webView.getPluginManager().getPlugin(service);
        assertNotNull(service + " is not registered", plugin);
        Answers answers = new Answers(webView);
        // Goes through the raw-string execute overload; an action the plugin doesn't know returns
        // false and fails the assertion.
        assertTrue(plugin.execute(action, rawArgs, answers));
        return answers;
    }

    @Test
    public void theWebPagesPluginsAnswerItsCalls() throws Exception {
        signIn("13800138000");
        Activity web = route(ARouter.getInstance().build("/main/CordovaWebActivity"));
        // The web view is a private field of CordovaActivity, so it is read by reflection.
        java.lang.reflect.Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        CordovaWebView view = (CordovaWebView) field.get(web);

        PluginResult data = exec(view, "NativeData", "getData", "[]").last();
        // Statuses are compared by ordinal, because getStatus returns an int.
        assertEquals(PluginResult.Status.OK.ordinal(), data.getStatus());
        // The data plugin answers with the signed-in account's phone number.
        assertEquals("13800138000", new JSONObject(data.getMessage()).getString("account"));

        PluginResult pay = exec(view, "HYAlipay", "pay", "[\"app_id=2016&method=alipay.trade.app.pay\"]").last();
        // With an order string the payment plugin answers with a result status; with no arguments
        // it errors.
        assertEquals("6001", new JSONObject(pay.getMessage()).getString("resultStatus"));
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec(view, "HYAlipay", "pay", "[]").last().getStatus());

        // The third argument is the destination. The navigation screen is started for a result,
        // and once its result is fed back, the pending answer turns OK.
        Answers drive = exec(view, "AMapNavi", "navigateDrive", "[{}, {}, {\"name\": \"社区服务中心\", \"latitude\": 30.6, \"longitude\": 104.0}]");
        Intent toNavi = startedForResult(web);
        Activity navi = open(toNavi);
        assertShows(navi, "驾车导航", "目的地：社区服务中心");
        click(navi, "结束导航");
        shadowOf(web).receiveResult(toNavi, Activity.RESULT_OK, null);
        assertEquals(PluginResult.Status.OK.ordinal(), drive.last().getStatus());
        PluginResult noDestination = exec(view, "AMapNavi", "navigateWalk", "[]").last();
        // With no destination the plugin errors, with a code in its message.
        assertEquals(1001, new JSONObject(noDestination.getMessage()).getInt("code"));
        // Before permission is granted and a fix simulated, a request with a 500 timeout errors;
        // afterwards a request answers with the simulated latitude.
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec(view, "AMapNavi", "getCurrentPosition", "[{\"timeout\": 500}]").last().getStatus());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) web.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        PluginResult position = exec(view, "AMapNavi", "getCurrentPosition", "[{\"timeout\": 3000}]").last();
        assertEquals(30.66, new JSONObject(position.getMessage()).getDouble("latitude"), 1e-6);

        PluginResult check = exec(view, "UpdateUtil", "check", "[]").last();
        assertEquals(check.getMessage(), PluginResult.Status.OK.ordinal(), check.getStatus());
        assertEquals("Y", new JSONObject(check.getMessage()).getString("renewFlag"));
        // The device's free internal storage, which the update checks before it downloads.
        org.robolectric.shadows.ShadowStatFs.registerStats(web.getFilesDir().getParent(), 10000, 10000, 10000);
        // The update writes the web bundle into the private www directory; its index page must
        // then name the new version, and a second check reports no update.
        PluginResult update = exec(view, "UpdateUtil", "update", "[]").last();
        assertEquals(update.getMessage(), PluginResult.Status.OK.ordinal(), update.getStatus());
        java.io.File www = web.getDir("www", android.content.Context.MODE_PRIVATE);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(www, "index.html").toPath()), "UTF-8").contains("版本 1.1"));
        PluginResult again = exec(view, "UpdateUtil", "check", "[]").last();
        assertEquals("N", new JSONObject(again.getMessage()).getString("renewFlag"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in by SMS code through the app's own API, as the login screen does. */
    static void signIn(String phone) throws InterruptedException {
        // Errors are swallowed in both calls; the final assertion catches a failed sign-in.
        CommApi.instance().getVerifyCode(phone).subscribe(v -> { }, e -> { });
        AppLauncher.settle(1);
        // The code is read from the server only after the settle, once its request has been
        // answered.
        MineApi.instance().UserLogin(phone, server.lastSmsCode(phone)).subscribe(user -> {
            Data.setUser(user);
            Data.setIsLogin(true);
        }, e -> { });
        AppLauncher.settle(1);
        assertTrue(Data.isLogin());
    }

    /** Starts the Activity of an intent the app started, and lets it load. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("nothing was started", intent);
        // The class comes from the intent's component, so the caller gets whatever the app
        // started; an intent without an explicit component fails with a NullPointerException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        T activity = (T) Robolectric.buildActivity(cls, intent).setup().visible().get();
        AppLauncher.settle(2);
        return activity;
    }

    /** Navigates a route as its caller does and opens what it starts. */
    static <T extends Activity> T route(Postcard postcard) throws Exception {
        // Drains the starts left from earlier steps, so nextStarted below returns the one this
        // navigation makes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // starts seen before this one
        }
        postcard.navigation();
        return open(AppLauncher.nextStarted(5));
    }

    /**
     * What the activity starts for a result within a few seconds (the router starts it from the main looper);
     * plain starts, which the shadow lists as well, are passed over.
     */
    static Intent startedForResult(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // Plain starts, which the shadow also lists, carry a negative request code and are
            // skipped. Up to 50 rounds of about 100 ms each; null when nothing was started for a
            // result.
            if (next != null && next.requestCode >= 0) {
                return next.intent;
            }
            // Settling and idling the main looper between polls let the router's posted start run.
            AppLauncher.settle(0);
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return null;
    }

    static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        return main;
    }

    static View withText(View view, String text) {
        // Only shown views match, so text on a hidden tab or page is never clicked or taken as a
        // row; the first match in depth-first order wins.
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
        return null;
    }

    static View click(Activity activity, String text) throws InterruptedException {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not among " + shown(activity), view);
        // Climbs to the nearest ancestor with a click listener, so clicking a label inside a row
        // clicks the row; the climb fails with an exception once it leaves the view tree without
        // finding one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppLauncher.settle(2);
        return view;
    }

    static <T extends View> T first(View view, Class<T> type) {
        // Checks the root first, then children in layout order; null when there is no view of that
        // type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    static View rowWith(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        // Also stops under a GridView, for lists laid out as grids; a text outside both kinds of
        // list makes the climb fail with an exception.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof GridView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
