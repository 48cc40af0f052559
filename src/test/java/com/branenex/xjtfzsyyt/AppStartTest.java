/*
 * Boots the whole app under Robolectric against a local backend server, started once for the
 * class, whose host reaches the app through the api.host system property. Each test builds
 * MainActivity or a login screen, drives it with clicks and typed text, and waits for asynchronous
 * work with AppLauncher.settle before it checks the visible text or the next intent the app
 * started. Robolectric records activity starts rather than running them, so a test that moves to
 * another screen builds that activity itself from the captured intent. The view-search helpers
 * walk the tree depth first and return the first match.
 */
package com.branenex.xjtfzsyyt;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.GuideActivity;
import com.branenex.xjtfzsyyt.ui.MainActivity;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.activity.MineBindPhoneActivity;
import com.fenrora.lifetime.mine.activity.MineLoginActivity;
import com.fenrora.lifetime.mine.activity.MineSmartHouseActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.fragment.MineLoginFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

import server.BackendServer;

/**
 * The app as its users start it: the launcher, the main screen and what each of its tabs shows (on a tall
 * screen, so that the lists are laid out whole).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStartTest {

    /**
     * Shared by every test in the class; tests read back the SMS codes it issued.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        // Set once here, before any test starts an activity.
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** One JVM runs every test, where a device has a process each: the router set up by this test's app goes. */
    @After
    public void forgetTheRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void launcherGoesThroughTheGuideToTheMainScreenWithTheHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the launcher entry points at the guide screen; follow then has to end on the
        // main screen showing the home tab's server data.
        assertTrue(app instanceof YSYApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        Activity screen = AppLauncher.follow(launch);

        assertTrue(screen instanceof MainActivity);
        assertShows(screen, "夏日社区嘉年华", "谁家有梯子可以借用一下？");
    }

    @Test
    public void eachTabShowsTheServersData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets the main screen's loads finish before any tab is switched.
        AppLauncher.settle(3);

        // tab clicks the bottom-bar item and waits, so each tab's server data is loaded by the
        // time assertShows reads the screen.
        tab(main, R.id.main_tab_community);
        assertShows(main, "同城福利", "城市福利：超市满50减5");
        tab(main, R.id.main_tab_mall);
        assertShows(main, "红富士苹果");
        tab(main, R.id.main_tab_share);
        assertShows(main, "水电维修");
    }

    @Test
    public void aRecreatedMainScreenShowsOnePageAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppLauncher.settle(3);
        // Switching to the community tab first means the recreated screen must go back to the home
        // tab rather than keep the last one.
        tab(controller.get(), R.id.main_tab_community);

        // as after a rotation: the restored pages are reused, and the home tab shows
        controller.recreate();
        AppLauncher.settle(3);
        MainActivity main = controller.get();
        // Exactly one visible page, the home page, in the content container.
        assertEquals(Arrays.asList("HomeFragment"), shownPages(main.getSupportFragmentManager(), R.id.main_content));
        tab(main, R.id.main_tab_community);
        // The community tab's fragment is found by its tag, and its own child fragment manager is
        // checked in the same way.
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals(Arrays.asList("CityServiceFragment"), shownPages(community.getChildFragmentManager(), R.id.fragment_content));
    }

    /**
     * Simple class names of the fragments in that container that aren't hidden, in the manager's
     * order; an empty list when none is shown.
     */
    private static List<String> shownPages(FragmentManager manager, int container) {
        List<String> shown = new ArrayList<>();
        for (Fragment page : manager.getFragments()) {
            if (page.getId() == container && !page.isHidden()) {
                shown.add(page.getClass().getSimpleName());
            }
        }
        return shown;
    }

    @Test
    public void signedOutTapOnARouteThatNeedsLoginLandsOnTheLoginScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);

        // The home tab's family header ends with the "add a family member" card (need_login).
        itemWith(main, "添加家人").performClick();

        // Only the next started intent is checked, within the wait given to nextStarted.
        Intent next = AppLauncher.nextStarted(5);
        assertEquals(MineLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingInBySmsCodeFillsTheMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        tab(main, R.id.main_tab_mine);
        // Tapping the header while signed out starts the login screen, which the test builds from
        // the captured intent.
        main.findViewById(com.fenrora.lifetime.mine.R.id.mine_main_header).performClick();
        Intent toLogin = AppLauncher.nextStarted(5);
        Activity login = Robolectric.buildActivity(MineLoginActivity.class, toLogin).setup().visible().get();

        ((EditText) login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_phoneNum)).setText("13800138000");
        // Next asks the server to send a code to this phone.
        login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_next).performClick();
        AppLauncher.settle(2);
        ViewGroup codeBoxes = login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_verification);
        // The code goes into the first EditText among the verification boxes, read back from the
        // server for this phone, so the test never fixes its value.
        EditText code = first(codeBoxes, EditText.class);
        code.setText(server.lastSmsCode("13800138000"));
        AppLauncher.settle(2);

        // Typing the code alone signs in and finishes the login screen; no further tap is needed.
        assertTrue(Data.isLogin());
        assertTrue(login.isFinishing());
        AppLauncher.settle(2);
        // The stored user's nickname shows on the main screen after one more settle.
        assertShows(main, Data.getUser().getUserInfo().getNickName());
    }

    @Test
    public void aWeChatAccountWithNoPhoneGoesOnToBindingAPhone() throws Exception {
        MineLoginActivity login = Robolectric.buildActivity(MineLoginActivity.class).setup().visible().get();
        // The toolbar's right button brings MineLoginFragment into the login container.
        login.findViewById(com.fenrora.lifetime.commonutils.R.id.toolbar_right).performClick();
        MineLoginFragment weChat = (MineLoginFragment) login.getSupportFragmentManager()
                .findFragmentById(com.fenrora.lifetime.mine.R.id.mine_login_container);

        // What the WeChat sign-in hands on for an account the server doesn't know.
        weChat.mPresenter.wxLogin("wx-union-new");

        Intent next = AppLauncher.nextStarted(5);
        assertEquals(MineBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The union id travels on to the bind screen as the unionId extra.
        assertEquals("wx-union-new", next.getStringExtra("unionId"));
    }

    @Test
    public void aSignedInUserWithNoHouseOpensTheSmartHomeExperience() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        // A new user, signed in by SMS code, has no house yet.
        CommApi.instance().getVerifyCode("13700137000").subscribe();
        AppLauncher.settle(2);
        // Signs in through the APIs rather than the login screen; the user is stored inside the
        // subscriber, which runs during the settle that follows.
        MineApi.instance().UserLogin("13700137000", server.lastSmsCode("13700137000")).subscribe(user -> {
            Data.setUser(user);
            Data.setIsLogin(true);
        });
        AppLauncher.settle(2);
        tab(main, R.id.main_tab_mine);

        main.findViewById(com.fenrora.lifetime.mine.R.id.mine_main_smart_house).performClick();
        Intent next = AppLauncher.nextStarted(5);
        // For a user without a house, the smart-home entry opens in experience mode, flagged by
        // the is_experience extra.
        assertTrue(next.getBooleanExtra("is_experience", false));
        Activity smartHome = Robolectric.buildActivity(MineSmartHouseActivity.class, next).setup().visible().get();

        assertShows(smartHome, "回家", "离家");
        // Clicks the label view that withText found, without climbing to a parent.
        withText(smartHome.getWindow().getDecorView(), "回家").performClick();
        AppLauncher.settle(1);
        // The scene's confirmation text shows after one settle.
        assertShows(smartHome, "灯光已开启");
    }

    /**
     * Climbs from the matching text to the view whose parent is the RecyclerView, which is the
     * whole row. A text that isn't shown, or isn't inside a RecyclerView, makes it fail with an
     * exception.
     */
    private static View itemWith(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * contentEquals compares the text whatever CharSequence holds it, a Spanned included. Views
     * that aren't shown match too.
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
     * Checks the root first, then children in layout order; null when there is no view of that
     * type.
     */
    private static <T extends View> T first(View view, Class<T> type) {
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

    static void tab(Activity activity, int id) throws InterruptedException {
        // Waits after the click so the tab's loads land before the caller checks it.
        activity.findViewById(id).performClick();
        AppLauncher.settle(3);
    }

}
