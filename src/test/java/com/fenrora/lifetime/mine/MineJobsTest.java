/*
 * Drives the user-centre screens under Robolectric against one local backend server, which is
 * started once for the whole class and whose address goes into the "api.host" system property.
 * Tests sign in by fetching a user through the common API and storing it in the shared Data
 * holder. They then either call MineApi directly to create server state, or build activities,
 * click their views and let AppLauncher settle pending work before checking the text on screen.
 * The evaluation test briefly points "api.host" at a MockWebServer to capture request bodies, and
 * restores the shared address in a finally block. ARouter is torn down after each test.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.activity.MineAftermarketListActivity;
import com.fenrora.lifetime.mine.activity.MineEvaluateServerActivity;
import com.fenrora.lifetime.mine.activity.MineFamilyMemberAddActivity;
import com.fenrora.lifetime.mine.activity.MineOrderDetailActivity;
import com.fenrora.lifetime.mine.activity.MineRefundDetailsActivity;
import com.fenrora.lifetime.mine.activity.MineRequestRefundActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackDetailsActivity;

import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ServerListItem;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
     * One instance serves every test in this class, so anything a test creates on it, such as a
     * refund or a logistics entry, is still there for the tests that run after it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 conventionally asks for any free port, which is why the address is read back from
        // apiHost() instead of being built here.
        server = BackendServer.start(0);
        // Set before any test builds a screen or API call, so that those requests go to this
        // server.
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetTheRouter() {
        // Clears the router singleton so that routing set up in one test's application is not
        // reused by the next test.
        ARouter.getInstance().destroy();
    }

    @Test
    public void tappingAHelpRowOpensItsDetail() throws Exception {
        Activity help = Robolectric.buildActivity(MineSettingHelpAndFeedbackActivity.class).setup().visible().get();
        // Gives the help list time to load from the server before its rows are looked up.
        AppLauncher.settle(2);
        // The list is found by type with the depth-first search below, because the test does not
        // refer to it by id.
        RecyclerView list = find(help.getWindow().getDecorView(), RecyclerView.class);

        // The second row (index 1) is expected to carry help id "2", as checked below.
        list.getChildAt(1).performClick();

        // Robolectric records started activities instead of running them, so the detail screen is
        // checked through the intent the click asked for.
        Intent detail = AppLauncher.nextStarted(3);
        assertEquals(MineSettingHelpAndFeedbackDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("helpId"));
    }

    @Test
    public void anOrderStillToPayShowsThePayButtonAndTheCountdown() throws Exception {
        signIn();
        // Order "1" is a sample order that has not been paid yet.
        Intent detail = new Intent().putExtra("orderId", "1");
        Activity order = Robolectric.buildActivity(MineOrderDetailActivity.class, detail).setup().visible().get();
        AppLauncher.settle(2);

        // For an unpaid order the second action button must read "去付款" (go to pay) and be visible.
        TextView pay = order.findViewById(R.id.mine_orderDetail_OrderButton2);
        assertEquals("去付款", pay.getText().toString());
        assertTrue(pay.isShown());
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
        // Unlike applyRefund, which returns a bean holding the id, applyRefundOTO emits the refund
        // id as a plain string.
        String oto = await(MineApi.instance().applyRefundOTO("10001", null, "2", "REFUND", "20", "2", "", "13800138000", null));

        // Without the isOTO extra the detail screen reads the mall refund; the next screen sets
        // isOTO to true so that it reads the O2O refund.
        Activity mallDetail = open(MineRefundDetailsActivity.class, new Intent().putExtra("refundReturnId", mall));
        assertShows(mallDetail, "退款方式: 仅退款", "退款原因: 商品破损");
        Activity otoDetail = open(MineRefundDetailsActivity.class, new Intent().putExtra("refundReturnId", oto).putExtra("isOTO", true));
        assertShows(otoDetail, "退款方式: 仅退款", "退款原因: 商品破损");
        // The edit form opened for an existing O2O refund must fill in the way and the reason that
        // were sent.
        Activity otoEdit = open(MineRequestRefundActivity.class,
                new Intent().putExtra("refundReturnId", oto).putExtra("orderId", "2").putExtra("isOTO", true));
        assertShows(otoEdit, "仅退款", "商品破损");
        // The after-sale list: the O2O row (one product) counts what goes back.
        assertShows(open(MineAftermarketListActivity.class, new Intent()), "x1");
    }

    @Test
    public void anO2ORefundSentAgainWithoutNewPicturesKeepsItsProof() throws Exception {
        signIn();
        // The last argument sends one proof picture, "k1.jpg", with the new refund.
        String oto = await(MineApi.instance().applyRefundOTO("10001", null, "2", "REFUND", "20", "2", "", "13800138000", "k1.jpg"));
        Activity otoEdit = open(MineRequestRefundActivity.class,
                new Intent().putExtra("refundReturnId", oto).putExtra("orderId", "2").putExtra("isOTO", true));
        // Submits the edit form again without picking any pictures.
        otoEdit.findViewById(R.id.refund_commit).performClick();
        AppLauncher.settle(2);

        // Reads the refund's edit data back from the server: the one original voucher must still
        // be there.
        List<UpdateRefundOTOBean.RefundVoucherBean> proof = await(MineApi.instance().getUpdateApplyRefundOTO("10001", "2", oto)).getRefundVoucher();
        assertEquals(1, proof.size());
        assertEquals("k1.jpg", proof.get(0).getImageUrl());
    }

    @Test
    public void aReturnSentByCourierShowsItsWaybillNumber() throws Exception {
        signIn();
        // What the return-logistics form sends for the sample refund whose goods the seller wants back.
        await(MineApi.instance().applyLogistics("10001", "1", "EXPRESS_SELLER", "1", "SF9876543210", "", "13800138000",
                new ArrayList<String>()));
        Activity detail = open(MineRefundDetailsActivity.class, new Intent().putExtra("refundReturnId", "1"));
        // The detail for refund "1" must show the courier company and the waybill number sent
        // above.
        assertShows(detail, "物流公司: 顺丰速运", "货运单号: SF9876543210");
    }

    /** Two services of one order where the first one's id is part of the second one's. */
    @Test
    public void aServiceEvaluationSendsEachPictureWithItsOwnService() throws Exception {
        signIn();
        ArrayList<ServerListItem.ListBean> services = new ArrayList<>();
        // "130" is a prefix of "1301", so matching pictures to services by prefix or substring
        // would put both pictures under the same service, and the per-service check at the end
        // would fail.
        for (String id : new String[]{"130", "1301"}) {
            ServerListItem.ListBean service = new ServerListItem.ListBean();
            service.setOrderDetailId(id);
            service.setProductName("服务" + id);
            services.add(service);
        }
        List<String> sent = new ArrayList<>();
        // This server replaces the backend for this test only, and its dispatcher tells three
        // kinds of request apart by path.
        MockWebServer front = new MockWebServer();
        front.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read once, before branching, because reading a recorded body
                // consumes its buffer.
                String body = request.getBody().readUtf8();
                if (request.getPath().contains("qiniu/token")) {
                    // The token is made of three colon-separated parts, the last being the
                    // URL-safe Base64 of a small JSON policy.
                    String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"lifetime\",\"deadline\":4102444800}".getBytes());
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"token\":\"up:sign:" + policy + "\"}}");
                }
                if (request.getPath().contains("order/comment")) {
                    // Comment submissions are stored so the assertions can run after the mock is
                    // shut down.
                    sent.add(body);
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":\"评价成功\"}");
                }
                // Any other request is treated as a multipart upload: the pattern finds the part
                // named "key", skips its remaining header lines up to the blank line, and captures
                // the first line of its value, which the reply echoes back as the stored key.
                Matcher key = Pattern.compile("name=\"key\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]+)").matcher(body);
                key.find();
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"key\":\"" + key.group(1) + "\",\"hash\":\"h\"}");
            }
        });
        front.start();
        System.setProperty("api.host", front.url("/").toString());
        // Whatever happens, the finally block points "api.host" back at the shared server and
        // stops the mock.
        try {
            Activity evaluate = open(MineEvaluateServerActivity.class,
                    new Intent().putExtra("orderId", "3").putParcelableArrayListExtra("OrderList", services));
            ViewGroup items = evaluate.findViewById(R.id.mine_evaluate_list);
            // One pass per service row: give five stars, tap the add-picture slot at adapter
            // position 0, then answer the picker with one photo.
            for (int i = 0; i < items.getChildCount(); i++) {
                ((RatingBar) items.getChildAt(i).findViewById(R.id.mine_evaluate_item_star)).setRating(5);
                RecyclerView pictures = items.getChildAt(i).findViewById(R.id.mine_evaluate_item_images);
                pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageSelector).performClick();
                LocalMedia photo = new LocalMedia();
                File file = File.createTempFile("service", ".png");
                // Writes three bytes so that the upload has a non-empty file to send.
                Files.write(file.toPath(), new byte[]{1, 2, 3});
                photo.setPath(file.getPath());
                photo.setCompressPath(file.getPath());
                // Delivers the picker's result as though the started picker had returned the
                // single photo under "extra_result_media".
                shadowOf(evaluate).receiveResult(AppLauncher.nextStarted(3), Activity.RESULT_OK,
                        new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(Collections.singletonList(photo))));
                AppLauncher.settle(1);
            }
            evaluate.findViewById(R.id.mine_evaluate_commit).performClick();
            // Allows time for the token request, the two uploads and the comment request.
            AppLauncher.settle(3);
        } finally {
            System.setProperty("api.host", server.apiHost());
            front.shutdown();
        }

        // The first recorded comment body; this throws if the screen never sent one.
        JsonArray details = JsonParser.parseString(sent.get(0)).getAsJsonObject().getAsJsonArray("details");
        assertEquals(2, details.size());
        for (JsonElement detail : details) {
            JsonArray images = detail.getAsJsonObject().getAsJsonArray("commentImageList");
            assertEquals(detail.toString(), 1, images.size());
            // Each picture key must start with "product_" plus the orderDetailId of the service
            // whose row picked it, then "_"; for example, the row of service 1301 must send
            // "product_1301_...".
            assertTrue(detail.toString(), images.get(0).getAsString()
                    .startsWith("product_" + detail.getAsJsonObject().get("orderDetailId").getAsString() + "_"));
        }
    }

    @Test
    public void theFamilyInviteSheetNamesItsChannels() throws Exception {
        signIn();
        Activity add = open(MineFamilyMemberAddActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.mine_family_member_add_name)).setText("李小华");
        ((EditText) add.findViewById(R.id.mine_family_member_add_phone)).setText("13900139000");

        add.findViewById(R.id.mine_family_member_add_submit).performClick();
        AppLauncher.settle(2);

        List<String> shown = new ArrayList<>();
        // Gathers the texts shown in the latest dialog's view tree, so the share sheet must list
        // QQ, WeChat (微信) and SMS (短信).
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("QQ", "微信", "短信")));
    }

    private static Activity open(Class<? extends Activity> screen, Intent extras) throws InterruptedException {
        // Runs the full create-to-visible lifecycle before settling, so views have data when the
        // caller inspects them.
        Activity activity = Robolectric.buildActivity(screen, extras).setup().visible().get();
        AppLauncher.settle(2);
        return activity;
    }

    /** Signs in as the stand-in's first user, as the login screens leave it. */
    private static void signIn() throws InterruptedException {
        // Fetches user "10001" from the server, then stores it and marks the session as logged in,
        // which the screens under test rely on.
        User user = await(CommApi.instance().getUserInfo("10001", 1));
        Data.setUser(user);
        Data.setIsLogin(true);
    }

    /**
     * Subscribes and collects emitted items, then polls up to 50 times 100 ms (about five
     * seconds), idling the main looper each time so that results delivered on the main thread
     * arrive; if nothing arrives, get(0) throws IndexOutOfBoundsException.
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
     * Searches depth-first, checking the view itself before its children, and returns the first
     * match in child order, or null when the tree holds no view of that type.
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
