package com.branenex.xjtfzsyyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.GuideActivity;
import com.branenex.xjtfzsyyt.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * The app as its users start it: the launcher, the main screen and what each of its tabs shows (on a tall
 * screen, so that the lists are laid out whole).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStartTest {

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

    @Test
    public void launcherGoesThroughTheGuideToTheMainScreenWithTheHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        AppLauncher.settle(3);

        tab(main, R.id.main_tab_community);
        assertShows(main, "同城福利", "城市福利：超市满50减5");
        tab(main, R.id.main_tab_mall);
        assertShows(main, "红富士苹果");
        tab(main, R.id.main_tab_share);
        assertShows(main, "水电维修");
    }

    static void tab(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppLauncher.settle(3);
    }

    static void assertShows(Activity activity, String... texts) {
        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        for (String text : texts) {
            assertTrue(text + " not among " + shown, shown.contains(text));
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
