package com.fenrora.lifetime.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackDetailsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * The user centre's jobs as a user runs them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest {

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
    public void forgetTheRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void tappingAHelpRowOpensItsDetail() throws Exception {
        Activity help = Robolectric.buildActivity(MineSettingHelpAndFeedbackActivity.class).setup().visible().get();
        AppLauncher.settle(2);
        RecyclerView list = find(help.getWindow().getDecorView(), RecyclerView.class);

        list.getChildAt(1).performClick();

        Intent detail = AppLauncher.nextStarted(3);
        assertEquals(MineSettingHelpAndFeedbackDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("helpId"));
    }

    static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
