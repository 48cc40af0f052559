/*
 * Exercises the share section through the app's own entry points, the main tab and ARouter routes,
 * under Robolectric, with a new backend server for each test whose address goes into "api.host".
 * Robolectric only records activity starts, so open() takes the next intent the app asked for,
 * builds that activity and settles it; each step of a flow is a click followed by open(). The
 * helpers find views by their shown text and climb to the enclosing RecyclerView item, so clicks
 * reach a row's own listener. Signing in here only puts a user parsed from JSON into Data, with no
 * server call.
 */
package com.fenrora.lifetime.share;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.MainActivity;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.share.view.activity.SharePublishClassActivity;
import com.fenrora.lifetime.share.view.activity.ShareSkillDetailActivity;
import com.fenrora.lifetime.share.view.activity.ShareSkillPublishActivity;
import com.fenrora.lifetime.share.view.activity.ShareVideoAddTextActivity;
import com.fenrora.lifetime.share.view.activity.TreasureDetailsActivity;
import com.google.gson.Gson;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The share corner's jobs from the app's own screens and routes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShareJobsTest {

    /**
     * Replaced for each test, and the test methods and the post helper read it through apiHost().
     */
    private static BackendServer server;

    /** A fresh server for each test: the tests change the same treasures. */
    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // The property is set again each time because each new server can have a different
        // address.
        System.setProperty("api.host", server.apiHost());
    }

    @After
    public void stopServerAndForgetTheRouter() {
        // Stopped after each test so that the next test starts from the server's sample data.
        server.stop();
        ARouter.getInstance().destroy();
    }

    /** S2-S5: skill list from the share tab, pick a category, publish with a photo, open it, take it off. */
    @Test
    public void skillIsPublishedOpenedAndTakenOffFromTheShareTab() throws Exception {
        signIn("10001", "张小明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        // The tab id comes from the host app's R class, not this module's.
        main.findViewById(com.branenex.xjtfzsyyt.R.id.main_tab_share).performClick();
        AppLauncher.settle(3);
        main.findViewById(R.id.header_skill_share_wrapper).performClick();
        // Each click that starts a screen is followed by open(), which builds the screen from the
        // intent the app asked for.
        Activity skills = open();
        // The sample data already has two people sharing skills.
        assertShows(skills, "水电维修", "已有2人分享了技能");

        skills.findViewById(R.id.publish).performClick();
        Activity classes = open();
        assertTrue(classes instanceof SharePublishClassActivity);
        itemOf(withText(classes, "维修安装")).performClick();
        Activity publish = open();
        assertTrue(publish instanceof ShareSkillPublishActivity);
        ((EditText) publish.findViewById(R.id.publish_title)).setText("修自行车");
        ((EditText) publish.findViewById(R.id.publish_content)).setText("车胎补胎、换链条");
        ((EditText) publish.findViewById(R.id.publish_money)).setText("20元/次");
        File photo = new File(publish.getCacheDir(), "bike.png");
        // The bytes begin with the PNG file signature, so the picked file looks like an image.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> selection = new ArrayList<>(Collections.singletonList(picked));
        ((ShareSkillPublishActivity) publish).onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", selection));
        publish.findViewById(R.id.toolbar_right).performClick();
        // Allows time for the photo upload and the publish request, after which the skill list
        // must show the new skill and a count of three.
        AppLauncher.settle(5);
        assertShows(skills, "修自行车", "已有3人分享了技能");

        itemOf(withText(skills, "修自行车")).performClick();
        Activity detail = open();
        assertTrue(detail instanceof ShareSkillDetailActivity);
        assertShows(detail, "修自行车", "维修安装", "20元/次", "共享中", "管理");
        detail.findViewById(R.id.toolbar_right).performClick();
        // The manage menu opens as a dialog whose single entry reads "取消" (cancel).
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        pop.findViewById(R.id.tv_content).performClick();
        AppLauncher.settle(3);
        assertShows(detail, "已取消共享");
        // After cancelling, the skill must no longer be visible in the list; withText returns null
        // for hidden views too.
        assertNull(withText(skills, "修自行车"));
    }

    /** S3 from the publish form: the picker hands the category back instead of opening a new form. */
    @Test
    public void rechosenCategoryComesBackToThePublishForm() throws Exception {
        signIn("10001", "张小明");
        // The route carries need_login, and the user is already signed in, so the category picker
        // opens directly.
        ARouter.getInstance().build("/share/SharePublishClassActivity").withBoolean("need_login", true).navigation();
        Activity classes = open();
        itemOf(withText(classes, "维修安装")).performClick();
        ShareSkillPublishActivity publish = (ShareSkillPublishActivity) open();
        // Picking a category from a fresh picker opens the form and finishes the picker.
        assertTrue(classes.isFinishing());

        publish.findViewById(R.id.publish_classify).performClick();
        AppLauncher.settle(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        // Skips any other for-result starts until the one with the skill-category request code.
        do {
            started = shadowOf(publish).getNextStartedActivityForResult();
        } while (started.requestCode != ShareSkillPublishActivity.SKILL_CLASS_REQ);
        Intent pick = started.intent;
        // Building the picker from the form's own intent is what makes it return a result instead
        // of opening another form.
        Activity again = Robolectric.buildActivity(SharePublishClassActivity.class, pick).setup().visible().get();
        AppLauncher.settle(2);
        itemOf(withText(again, "家教辅导")).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Hands the picker's result intent back to the form as its activity result.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        assertEquals("家教辅导", ((TextView) publish.findViewById(R.id.publish_classify_tv)).getText().toString());
        // In the sample data the category "家教辅导" has type id "1".
        assertEquals("1", publish.classify.getShareSkillTypeId());
    }

    /** S6, S9: from the feed to a treasure; offering mine where its owner already asked for mine agrees at once. */
    @Test
    public void feedCardOpensTheTreasureAndAMutualOfferIsAgreed() throws Exception {
        signIn("10002", "王阿姨");
        ARouter.getInstance().build("/share/ShareExchangeActivity").navigation();
        Activity feed = open();
        View card = withText(feed, "儿童绘本一套，想换玩具");
        // Climbs from the matched text to the first ancestor that contains back_frame, the card's
        // clickable area.
        while (card.findViewById(R.id.back_frame) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.back_frame).performClick();
        Activity detail = open();
        assertTrue(detail instanceof TreasureDetailsActivity);
        assertShows(detail, "儿童绘本一套，想换玩具", "张小明", "待交换", "我要交换");

        detail.findViewById(R.id.treasure_exchange).performClick();
        AppLauncher.settle(2);
        Dialog mine = ShadowDialog.getLatestDialog();
        RecyclerView list = mine.findViewById(R.id.changeTreasureRv);
        // The signed-in user owns two treasures to offer.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.changeTreasureIv).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("我太喜欢用这个宝物了", ((TextView) offer.findViewById(R.id.changeTreasurePopTitle)).getText().toString());
        offer.findViewById(R.id.submitTv).performClick();
        AppLauncher.settle(2);
        Dialog agree = ShadowDialog.getLatestDialog();
        // The owner had already asked for the offered treasure, so the server agrees at once and
        // the dialog title changes to "心有灵犀".
        assertEquals("心有灵犀", ((TextView) agree.findViewById(R.id.changeTreasurePopTitle)).getText().toString());
        agree.findViewById(R.id.submitTv).performClick();
        AppLauncher.settle(3);
        assertShows(detail, "已交换");
        // Once exchanged, the exchange button is hidden.
        assertFalse(detail.findViewById(R.id.treasure_exchange).isShown());
    }

    /** S9 for the owner: paged comments, a message, hiding, and agreeing to a waiting request. */
    @Test
    public void ownerPagesCommentsLeavesAMessageHidesAndAgrees() throws Exception {
        // Posts ten comments from user 10003 on treasure 1 before the screen opens.
        for (int i = 1; i <= 10; i++) {
            post("exchange/treasure/add/comment?exchangeTreasureId=1&userId=10003&content=" + URLEncoder.encode("第" + i + "条", "UTF-8"));
        }
        signIn("10002", "王阿姨");
        // The route extra only needs the treasure id for the detail screen to load.
        TreasureDetailsBean.ExchangeRequestListBean data = new TreasureDetailsBean.ExchangeRequestListBean();
        data.setTreasureId("1");
        ARouter.getInstance().build("/share/treasure/details").withSerializable("exchange_data", data).navigation();
        Activity detail = open();
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        assertEquals(10, comments.getAdapter().getItemCount());
        detail.findViewById(R.id.more_comment).performClick();
        AppLauncher.settle(2);
        // Loading more brings the count from 10 to 11, and the button is hidden when no more
        // comments remain.
        assertEquals(11, comments.getAdapter().getItemCount());
        assertFalse(detail.findViewById(R.id.more_comment).isShown());

        detail.findViewById(R.id.treasure_leaving_msg).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.treasureDetailEt);
        AppLauncher.settle(1);
        // Opening the message dialog must also show the soft keyboard.
        assertTrue("no keyboard for the message", shadowOf((InputMethodManager) detail.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        input.setText("周末来取");
        // The keyboard's send action submits the message without a separate button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppLauncher.settle(3);
        assertShows(detail, "周末来取");

        detail.findViewById(R.id.toolbar_right).performClick();
        // The owner's menu entry hides the treasure, and its status then reads "已隐藏" (hidden).
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content).performClick();
        AppLauncher.settle(3);
        assertShows(detail, "已隐藏");

        ((ViewGroup) detail.findViewById(R.id.request_rv)).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), "同意交换").performClick();
        AppLauncher.settle(3);
        assertShows(detail, "已交换");
    }

    /** S7: the recorder has no camera; a caption upload is refused; a failed registration is retried from the result page. */
    @Test
    public void recordingChainAndResultPageRetry() throws Exception {
        signIn("10001", "张小明");
        ARouter.getInstance().build("/share/ShareVideoRecordActivity").withBoolean("need_login", true).navigation();
        Activity record = open();
        // Robolectric gives no camera, so the recorder shows its camera error toast and keeps the
        // next button disabled.
        assertEquals("摄像头配置错误", ShadowToast.getTextOfLatestToast());
        assertFalse(record.findViewById(R.id.record_next).isEnabled());

        // The preview is built directly with a file path, since the recorder cannot produce a
        // recording here.
        Intent confirm = new Intent(record, com.fenrora.lifetime.share.view.activity.ShareVideoConfirmActivity.class)
                .putExtra("FilePath", "/sdcard/ShareVideo/record.mp4");
        Activity preview = Robolectric.buildActivity(com.fenrora.lifetime.share.view.activity.ShareVideoConfirmActivity.class, confirm).setup().visible().get();
        preview.findViewById(R.id.record_confirm).performClick();
        Intent next = AppLauncher.nextStarted(2);
        assertEquals(ShareVideoAddTextActivity.class.getName(), next.getComponent().getClassName());
        Activity caption = Robolectric.buildActivity(ShareVideoAddTextActivity.class, next).setup().visible().get();
        caption.findViewById(R.id.addtext_img).performClick();
        ((EditText) caption.findViewById(R.id.dec_edit)).setText("一把旧吉他");
        caption.findViewById(R.id.record_publish).performClick();
        AppLauncher.settle(3);
        // The caption screen reports the refused upload with code -1 and stays open.
        assertEquals("上传失败:-1上传服务不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(caption.isFinishing());

        // Opens the result page in its failed state for an already uploaded video, so that Retry
        // only needs the registration step.
        ARouter.getInstance().build("/share/ShareVideoResultActivity").withBoolean("result", false)
                .withString("videoUrl", "video/guitar.mp4").withString("videoDec", "一把旧吉他").navigation();
        Activity failed = open();
        assertShows(failed, "发布失败", "重试");
        failed.findViewById(R.id.result_button).performClick();
        Activity done = open();
        // The retry succeeds, and the success page's button leads to the feed, which must now show
        // the caption.
        assertShows(done, "发布成功", "前去交换");
        done.findViewById(R.id.result_button).performClick();
        Activity feed = open();
        assertNotNull(withText(feed, "一把旧吉他"));
    }

    private static void signIn(String userId, String nickName) {
        // Names are put into the JSON without escaping, so they must not contain quotes or
        // backslashes.
        Data.setUser(new Gson().fromJson("{\"userInfo\":{\"userId\":\"" + userId + "\",\"nickName\":\"" + nickName + "\",\"avatar\":\"\"}}", User.class));
        Data.setIsLogin(true);
    }

    private static void post(String path) throws Exception {
        // Sends a body-less POST whose parameters are all in the query string, and fails the test
        // on any status but 200.
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiHost() + path).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Starts the Activity the app has just asked for and lets it load. */
    private static Activity open() throws Exception {
        // Returns null when the app started nothing, which the next line turns into a clear
        // failure.
        Intent next = AppLauncher.nextStarted(5);
        assertNotNull("no screen opened", next);
        // The activity class is loaded by name from the intent's component, so any screen the app
        // opens can be built.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, next).setup().visible().get();
        AppLauncher.settle(2);
        return activity;
    }

    /**
     * Climbs from a view to the direct child of its RecyclerView, the row that carries the item's
     * click listener.
     */
    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Keeps calls to the JUnit assertion short, without a static import.
     */
    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }

    private static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        // Hidden subtrees are skipped, so only text a user could see matches.
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text exactly, and the first match in depth-first child order wins.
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

}
