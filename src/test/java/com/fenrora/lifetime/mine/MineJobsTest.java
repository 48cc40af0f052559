/*
 * Runs the user-centre screens under Robolectric against one BackendServer for the whole class,
 * whose address reaches the app through the "api.host" system property before any screen is built.
 * Most tests first sign in by fetching user 10001 through CommApi and storing it in Data. They
 * then build a screen with its intent extras, let its loading finish with AppLauncher.settle, and
 * check the views or the intent the screen started. Calls made straight from a test go through
 * await, which pumps the main looper until the Observable delivers. ARouter is torn down after
 * every test so one test's routing state does not reach the next.
 */
package com.fenrora.lifetime.mine;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static com.branenex.xjtfzsyyt.host.AppLauncher.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.activity.MineAftermarketListActivity;
import com.fenrora.lifetime.mine.activity.MineFamilyMemberAddActivity;
import com.fenrora.lifetime.mine.activity.MineOrderDetailActivity;
import com.fenrora.lifetime.mine.activity.MineRefundDetailsActivity;
import com.fenrora.lifetime.mine.activity.MineRequestRefundActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackDetailsActivity;

import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The user centre's jobs as a user runs them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest {

    /**
     * Started before the first test and stopped after the last, so anything a test creates on it,
     * such as refunds, is still there for later tests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 leaves the choice of a free port to the system; apiHost() then reports the
        // address to use.
        server = BackendServer.start(0);
        // Set before any screen or API instance is made in these tests, so whatever reads
        // "api.host" sees this server.
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetTheRouter() {
        // Runs after each test, so a route or interceptor state left by one test cannot change how
        // the next test navigates.
        ARouter.getInstance().destroy();
    }

    @Test
    public void tappingAHelpRowOpensItsDetail() throws Exception {
        // setup() takes the screen through create, start and resume; visible() attaches its window
        // so clicks and isShown behave as on a device.
        Activity help = Robolectric.buildActivity(MineSettingHelpAndFeedbackActivity.class).setup().visible().get();
        AppLauncher.settle(2);
        // find returns the first RecyclerView in depth-first order, so this relies on the help
        // list being the first list in the layout.
        RecyclerView list = find(help.getWindow().getDecorView(), RecyclerView.class);

        // Row index 1 is the second row on screen; its detail must be opened with helpId "2".
        list.getChildAt(1).performClick();

        // The click does not open the detail itself; the intent it started is taken from
        // AppLauncher and checked.
        Intent detail = AppLauncher.nextStarted(3);
        assertEquals(MineSettingHelpAndFeedbackDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("helpId"));
    }

    @Test
    public void anOrderStillToPayShowsThePayButtonAndTheCountdown() throws Exception {
        // The order detail is read for the user held in Data, so one is put there before the
        // screen is built.
        signIn();
        Intent detail = new Intent().putExtra("orderId", "1");
        Activity order = Robolectric.buildActivity(MineOrderDetailActivity.class, detail).setup().visible().get();
        AppLauncher.settle(2);

        TextView pay = order.findViewById(R.id.mine_orderDetail_OrderButton2);
        assertEquals("去付款", pay.getText().toString());
        assertTrue(pay.isShown());
        // Both the remaining-time box and the pay button must be on screen, not merely present in
        // the layout.
        assertTrue(order.findViewById(R.id.mine_orderDetail_OrderResidue).isShown());
        // The sample order's pay window has run out.
        assertEquals("0分", ((TextView) order.findViewById(R.id.mine_orderDetail_OrderResidueTime)).getText().toString());
    }

    @Test
    public void refundsShowTheWayReasonAndCountTheFormSent() throws Exception {
        signIn();
        // What the refund form sends for a mall order and for an O2O order (way "refund only", reason 2).
        String mall = await(MineApi.instance().applyRefund("10001", null, "4", "REFUND_MONEY", "2", "10", "13800138000", "",
                null, Collections.singletonList("401"))).getRefundReturnId();
        // applyRefundOTO yields the refund id itself, while applyRefund yields a bean whose
        // getRefundReturnId gives it; both refunds use reason "2" so both screens must show the
        // same way and reason labels.
        String oto = await(MineApi.instance().applyRefundOTO("10001", null, "2", "REFUND", "20", "2", "", "13800138000", null));

        Activity mallDetail = open(MineRefundDetailsActivity.class, new Intent().putExtra("refundReturnId", mall));
        assertShows(mallDetail, "退款方式: 仅退款", "退款原因: 商品破损");
        // Only the isOTO extra differs from the mall case above.
        Activity otoDetail = open(MineRefundDetailsActivity.class, new Intent().putExtra("refundReturnId", oto).putExtra("isOTO", true));
        assertShows(otoDetail, "退款方式: 仅退款", "退款原因: 商品破损");
        // The edit form gets the same refund id plus its order id, and must come up filled with
        // the way and reason already chosen.
        Activity otoEdit = open(MineRequestRefundActivity.class,
                new Intent().putExtra("refundReturnId", oto).putExtra("orderId", "2").putExtra("isOTO", true));
        assertShows(otoEdit, "仅退款", "商品破损");
        // The after-sale list: the O2O row (one product) counts what goes back.
        assertShows(open(MineAftermarketListActivity.class, new Intent()), "x1");
    }

    @Test
    public void anO2ORefundSentAgainWithoutNewPicturesKeepsItsProof() throws Exception {
        signIn();
        // The refund is created with one picture, "k1.jpg", as its proof.
        String oto = await(MineApi.instance().applyRefundOTO("10001", null, "2", "REFUND", "20", "2", "", "13800138000", "k1.jpg"));
        Activity otoEdit = open(MineRequestRefundActivity.class,
                new Intent().putExtra("refundReturnId", oto).putExtra("orderId", "2").putExtra("isOTO", true));
        // Submitting the form untouched sends the refund again with no new picture picked.
        otoEdit.findViewById(R.id.refund_commit).performClick();
        AppLauncher.settle(2);

        // Reading the refund back, it must still list exactly the one picture it was created with.
        List<UpdateRefundOTOBean.RefundVoucherBean> proof = await(MineApi.instance().getUpdateApplyRefundOTO("10001", "2", oto)).getRefundVoucher();
        assertEquals(1, proof.size());
        assertEquals("k1.jpg", proof.get(0).getImageUrl());
    }

    @Test
    public void theFamilyInviteSheetNamesItsChannels() throws Exception {
        signIn();
        Activity add = open(MineFamilyMemberAddActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.mine_family_member_add_name)).setText("李小华");
        ((EditText) add.findViewById(R.id.mine_family_member_add_phone)).setText("13900139000");

        // The invite dialog only appears after a submit with both name and phone filled in.
        add.findViewById(R.id.mine_family_member_add_submit).performClick();
        AppLauncher.settle(2);

        List<String> shown = new ArrayList<>();
        // collect gathers the texts under the dialog's window; the full list is the failure
        // message, so a missing channel shows what was there instead.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("QQ", "微信", "短信")));
    }

    /**
     * Every caller gets a screen that is resumed, visible and settled.
     */
    private static Activity open(Class<? extends Activity> screen, Intent extras) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, extras).setup().visible().get();
        AppLauncher.settle(2);
        return activity;
    }

    /** Signs in as the stand-in's first user, as the login screens leave it. */
    private static void signIn() throws InterruptedException {
        // The second argument is passed as 1; the returned user is stored with the login flag set,
        // so screens find a signed-in user.
        User user = await(CommApi.instance().getUserInfo("10001", 1));
        Data.setUser(user);
        Data.setIsLogin(true);
    }

    /**
     * Subscribes and keeps the values, then polls up to 50 times with a 100 ms sleep and a
     * main-looper idle each time, about five seconds, so results posted to the main thread are
     * delivered. Only the first value is returned; if none arrived, get(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private static <T> T await(Observable<T> call) throws InterruptedException {
        List<T> result = new ArrayList<>();
        call.subscribe(result::add);
        for (int i = 0; i < 50 && result.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get(0);
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, which are tried in
     * index order; null comes back when no view of the type exists.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
