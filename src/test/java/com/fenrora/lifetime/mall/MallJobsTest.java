/*
 * Walks the mall from the main screen's mall tab through categories, search, product detail, shop,
 * cart, checkout, payments and coupons in Robolectric, against one BackendServer shared by every
 * test of the class. Server data is not reset between tests, so a test that fills the cart empties
 * it again. mallTab goes through the login screen only when Data reports no session. Screens are
 * chained the app's way: tap() clicks the clickable ancestor of a shown text, and next() takes the
 * Intent the app started, checks its class and builds that activity from it. Text and id lookups
 * match shown views only; firstEdit takes the first EditText, shown or not.
 */
package com.fenrora.lifetime.mall;

import static com.branenex.xjtfzsyyt.host.AppLauncher.assertShows;
import static com.branenex.xjtfzsyyt.host.AppLauncher.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.branenex.xjtfzsyyt.ui.MainActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mall.view.MallBankBackActivity;
import com.fenrora.lifetime.mall.view.MallClassifyActivity;
import com.fenrora.lifetime.mall.view.MallClassifyProductListActivity;
import com.fenrora.lifetime.mall.view.MallMyTicketActivity;
import com.fenrora.lifetime.mall.view.MallPayMentActivity;
import com.fenrora.lifetime.mall.view.MallPayMentResultActivity;
import com.fenrora.lifetime.mall.view.MallProductDetailActivity;
import com.fenrora.lifetime.mall.view.MallSearchActivity;
import com.fenrora.lifetime.mall.view.MallSettleActivity;
import com.fenrora.lifetime.mall.view.MallShopActivity;
import com.fenrora.lifetime.mall.view.MallShopCatActivity;
import com.fenrora.lifetime.mall.view.MallTicketCenterActivity;
import com.fenrora.lifetime.mall.view.MallTicketDetialsActivity;
import com.fenrora.lifetime.mall.view.MallUseCouponActivity;
import com.fenrora.lifetime.mall.view.MallUseMyTicketActivity;
import com.fenrora.lifetime.mall.widget.NextLayout.PullToNextLayout;
import com.fenrora.lifetime.mall.widget.PwdInputLayout;
import com.fenrora.lifetime.mine.activity.MineLoginActivity;
import com.fenrora.lifetime.mine.activity.MineSetPayPwdActivity;
import com.fenrora.lifetime.mine.activity.MineUserAddressActivity;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The mall as a user goes through it from the mall tab: categories, search, product detail with reviews,
 * shop, cart, checkout with a coupon, payment and its result, the bank page, and the coupon screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MallJobsTest {

    /**
     * One server for the whole class: what one test changes on it, such as the cart or a claimed
     * coupon, is still there for the tests after it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test, with api.host set before the first activity is built.
        server = BackendServer.start(0);
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetTheRouter() {
        // Only ARouter is reset after each test; the server keeps running and Data is not touched
        // here.
        ARouter.getInstance().destroy();
    }

    @Test
    public void allCategoriesLeadToTheProductsOfOne() throws Exception {
        Activity main = mallTab(false);
        // The "all" entry on the mall tab opens the category page.
        tap(main, "全部");
        Activity classify = next(MallClassifyActivity.class);
        assertShows(classify, "生鲜", "日用", "水果", "蔬菜");
        // Tapping a first-level category swaps the second-level entries in place; tapping a
        // second-level entry starts a product list, and the category page stays usable for a
        // second pick.
        tap(classify, "日用");
        assertShows(classify, "纸品");
        tap(classify, "生鲜");
        tap(classify, "水果");

        Activity list = next(MallClassifyProductListActivity.class);
        assertShows(list, "水果", "苹果", "柑橘", "红富士苹果", "¥29.90");
        tap(classify, "蔬菜");
        assertShows(next(MallClassifyProductListActivity.class), "蔬菜", "叶菜", "有机小白菜");
    }

    @Test
    public void searchSuggestsSortsAndRemembersTheWord() throws Exception {
        Activity main = mallTab(false);
        // The search button in the mall toolbar opens the search page, which first shows suggested
        // words.
        main.findViewById(R.id.mall_main_tb_search).performClick();
        MallSearchActivity search = next(MallSearchActivity.class);
        assertShows(search, "苹果", "纸巾", "橙子");

        EditText input = search.findViewById(R.id.mall_search_input);
        input.requestFocus();
        // Typing into the focused box shows, after settling, the products whose names hold the
        // typed text.
        input.setText("纸");
        AppLauncher.settle(2);
        assertShows(search, "抽纸三层", "厨房纸巾");

        // IME_ACTION_SEARCH runs the search; results are counted by shown name views, so the two
        // hits must both be visible.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppLauncher.settle(3);
        RecyclerView results = search.findViewById(R.id.mall_sort_product_rv);
        assertEquals(2, countShown(search, R.id.mall_product_list_item_name));
        // Sorting by price descending puts the dearer paper product first, and ascending puts the
        // other one first, in the same recycler.
        tap(search, "价格↓");
        AppLauncher.settle(2);
        assertEquals(first(results), "抽纸三层");
        tap(search, "价格↑");
        AppLauncher.settle(2);
        assertEquals(first(results), "厨房纸巾");

        // Clearing the text brings back the history list, which now holds the searched word.
        input.setText("");
        AppLauncher.settle(2);
        assertShows(search, "纸");
    }

    @Test
    public void productDetailShowsItsSpecsReviewsAndBody() throws Exception {
        Activity main = mallTab(false);
        tap(main, "红富士苹果");
        MallProductDetailActivity detail = next(MallProductDetailActivity.class);
        assertShows(detail, "红富士苹果", "¥29.9", "5斤装 x1", "满59元包邮");

        // The spec dialog stays open while a spec is chosen; clicking the label's parent picks the
        // ten-jin spec, and the detail page shows its price and spec line at once.
        detail.findViewById(R.id.mall_detail_page1_speclayout).performClick();
        AppLauncher.settle(1);
        Dialog specs = ShadowDialog.getLatestDialog();
        View tenJin = withText(specs.getWindow().getDecorView(), "10斤装");
        ((View) tenJin.getParent()).performClick();
        AppLauncher.settle(1);
        assertShows(detail, "¥49.9", "10斤装 x1");
        specs.dismiss();

        // The review tab shows the comment container and hides the product one; the comment
        // adapter must hold at least one item.
        tap(detail, "评价");
        AppLauncher.settle(2);
        assertTrue(detail.findViewById(R.id.mall_detail_comment_container).isShown());
        assertFalse(detail.findViewById(R.id.mall_detail_product_container).isShown());
        RecyclerView comments = detail.findViewById(R.id.mall_comment_recycler);
        assertTrue(comments.getAdapter().getItemCount() > 0);

        tap(detail, "商品");
        PullToNextLayout pages = detail.findViewById(R.id.mall_pruduct_layout);
        // pulled up past the end of the first page
        long t = SystemClock.uptimeMillis();
        // Four events sharing downTime t, 50 ms apart at x = 100: DOWN at y 1200, MOVE at 1150 and
        // 1000, UP at 900, a 300-pixel upward drag that PullToNextLayout turns into a switch to
        // the second page, where the body and the back-to-top button show.
        float[] ys = {1200, 1150, 1000, 900};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
        }
        AppLauncher.settle(1);
        TextView body = detail.findViewById(R.id.mall_detail_page2_body);
        assertTrue(body.isShown());
        assertEquals("红富士苹果，产地直供。", body.getText().toString().trim());
        assertTrue(detail.findViewById(R.id.mall_pruduct_layout_totop).isShown());
    }

    @Test
    public void shopPageShowsHotAllAndItsCategories() throws Exception {
        Activity main = mallTab(false);
        tap(main, "红富士苹果");
        Activity detail = next(MallProductDetailActivity.class);
        // The shop tab of the detail page opens the shop with its hot, all-goods and category
        // tabs.
        tap(detail, "店铺");
        Activity shop = next(MallShopActivity.class);
        assertShows(shop, "阳光超市", "热销", "全部商品", "分类", "红富士苹果");

        tap(shop, "全部商品");
        AppLauncher.settle(2);
        tap(shop, "价格↓");
        AppLauncher.settle(2);
        // visibleRecycler picks the shown list, as more than one page of the shop can hold a
        // recycler with this id; sorted by price descending, the oranges come first.
        RecyclerView all = visibleRecycler(shop, R.id.mall_sort_product_rv);
        assertEquals("赣南脐橙", first(all));

        tap(shop, "分类");
        AppLauncher.settle(2);
        // The first product of the category list is noted before the state is saved.
        String firstOfCategory = first(visibleRecycler(shop, R.id.mall_classify_product_list_rv));
        // rebuilt by the system from its saved state, as after a rotation: the category page lists it again
        Bundle state = new Bundle();
        // callActivityOnSaveInstanceState fills the Bundle, and setup(state) gives it to a new
        // instance built from the same Intent, as after a rotation.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shop, state);
        Activity rebuilt = Robolectric.buildActivity(MallShopActivity.class, shop.getIntent()).setup(state).visible().get();
        AppLauncher.settle(3);
        assertEquals(firstOfCategory, first(visibleRecycler(rebuilt, R.id.mall_classify_product_list_rv)));
    }

    /**
     * The spec dialog of a detail page opened from another one's shop acts on its own page only: one
     * add to the cart, and the page underneath keeps its own spec and count.
     */
    @Test
    public void specDialogOfADetailPageOverAnotherActsOnItsOwnPageOnly() throws Exception {
        Activity main = mallTab(true);
        tap(main, "红富士苹果");
        Activity apples = next(MallProductDetailActivity.class);
        tap(apples, "店铺");
        tap(next(MallShopActivity.class), "赣南脐橙");
        Activity detail = next(MallProductDetailActivity.class);
        detail.findViewById(R.id.mall_detail_page1_speclayout).performClick();
        AppLauncher.settle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View tag = withText(dialog.findViewById(R.id.mall_buyDialog_tagRecycler), "5斤装");
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        // The tag label is climbed to its clickable ancestor; the child at index 2 of the number
        // button then raises the count by one, from x1 to x2.
        tag.performClick();
        ((ViewGroup) dialog.findViewById(R.id.mall_buyDialog_numberButton)).getChildAt(2).performClick();
        dialog.findViewById(R.id.mall_buyDialog_addCat).performClick();
        AppLauncher.settle(2);
        // Adding to the cart updates the spec line of the oranges page, the page the dialog
        // belongs to.
        assertEquals("5斤装 x2", ((TextView) detail.findViewById(R.id.mall_detail_page1_spec)).getText().toString());

        detail.findViewById(R.id.mall_detail_cart).performClick();
        MallShopCatActivity cart = next(MallShopCatActivity.class);
        // Exactly one cart line for the oranges shows that the apples page underneath added
        // nothing.
        assertEquals(1, java.util.Collections.frequency(shown(cart), "赣南脐橙"));
        View line = withText(cart.getWindow().getDecorView(), "赣南脐橙");
        // Climbs to the cart line that holds the number button; its child at index 1 is the count
        // text.
        while (line.findViewById(R.id.mall_shopCat_numberButton) == null) {
            line = (View) line.getParent();
        }
        ViewGroup number = line.findViewById(R.id.mall_shopCat_numberButton);
        assertEquals("2", ((TextView) number.getChildAt(1)).getText().toString());
        // the cart is emptied again for the other tests of this user
        cart.findViewById(R.id.toolbar_right).performClick();
        cart.findViewById(R.id.mall_shopcat_settle).performClick();
        AppLauncher.settle(2);

        // The apples page keeps its default spec x1, and its own dialog still offers the ten-jin
        // spec.
        assertEquals("5斤装 x1", ((TextView) apples.findViewById(R.id.mall_detail_page1_spec)).getText().toString());
        apples.findViewById(R.id.mall_detail_page1_speclayout).performClick();
        AppLauncher.settle(1);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10斤装"));
    }

    /** The main path: product → cart → checkout with an address and a coupon → order → WeChat → result. */
    @Test
    public void buyingThroughTheCartWithACouponEndsUnpaid() throws Exception {
        Activity main = mallTab(true);
        tap(main, "红富士苹果");
        Activity detail = next(MallProductDetailActivity.class);
        // The page is favourited, then the product is added twice, leaving two in the cart.
        tap(detail, "收藏");
        AppLauncher.settle(1);
        assertShows(detail, "已收藏");
        tap(detail, "加入购物车");
        AppLauncher.settle(2);
        tap(detail, "加入购物车");
        AppLauncher.settle(2);
        assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.mall_detail_cart).performClick();
        MallShopCatActivity cart = next(MallShopCatActivity.class);
        // Two at ¥29.90 make ¥59.80; the plus button makes 3 × 29.90 = ¥89.70, and the minus
        // button goes back to two.
        assertShows(cart, "阳光超市", "红富士苹果", "合计：¥59.80", "结算(2)");
        tap(cart, "＋");
        AppLauncher.settle(1);
        assertShows(cart, "3", "合计：¥89.70", "结算(3)");
        tap(cart, "－");
        AppLauncher.settle(1);
        assertShows(cart, "合计：¥59.80");
        // Select-all is toggled off, dropping the total to zero, then on again so checkout gets
        // both items.
        cart.findViewById(R.id.mall_shopcat_all).performClick();
        AppLauncher.settle(1);
        assertShows(cart, "合计：¥0.00", "结算(0)");
        cart.findViewById(R.id.mall_shopcat_all).performClick();
        AppLauncher.settle(1);

        cart.findViewById(R.id.mall_shopcat_settle).performClick();
        MallSettleActivity settle = next(MallSettleActivity.class);
        settle.findViewById(R.id.mall_settle_commit).performClick();
        // Submitting without an address only toasts; picking the address row on the address page
        // brings checkout back.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        settle.findViewById(R.id.mall_settle_address).performClick();
        Activity address = next(MineUserAddressActivity.class);
        tap(address, "张小明  13800138000");
        AppLauncher.settle(2);
        // With the address chosen, the added charge is ¥0.00, so the amount to pay equals the cart
        // total.
        assertShows(settle, "+¥0.00", "实付款：¥59.80");

        // The coupon count label opens the coupon choice; taking the shop coupon gives 59.80 − 5.0
        // = 54.80.
        tap(settle, "2 张可用");
        Activity coupons = next(MallUseCouponActivity.class);
        assertShows(coupons, "阳光超市满50减5");
        coupons.findViewById(R.id.coupon_get).performClick();
        AppLauncher.settle(1);
        assertShows(settle, "-¥5.0", "实付款：¥54.80");

        settle.findViewById(R.id.mall_settle_commit).performClick();
        MallPayMentActivity pay = next(MallPayMentActivity.class);
        // The pay page shows the same ¥54.8; WeChat ends on the result page, marked unfinished.
        assertShows(pay, "应付金额：¥54.8");
        pay.findViewById(R.id.mall_payment_type_wechat).performClick();
        pay.findViewById(R.id.mall_payment_pay).performClick();
        MallPayMentResultActivity result = next(MallPayMentResultActivity.class);
        assertShows(result, "支付未完成", "重新支付");

        // "Pay again" opens the payment page once more, which next() consumes.
        result.findViewById(R.id.mall_pay_result_again).performClick();
        next(MallPayMentActivity.class);
        // After the order was placed, the cart opened from the detail page no longer lists the
        // apples.
        detail.findViewById(R.id.mall_detail_cart).performClick();
        MallShopCatActivity cartAfter = next(MallShopCatActivity.class);
        assertFalse(shown(cartAfter).contains("红富士苹果"));
    }

    /** Wallet: no pay password leads to setting one; then the password is checked and the order stays unpaid. */
    @Test
    public void walletPaymentChecksThePayPassword() throws Exception {
        MallPayMentActivity pay = orderOneAndPay(true);
        // With no pay password set, the wallet option sends the user to set one first.
        pay.findViewById(R.id.mall_payment_type_wallet).performClick();
        pay.findViewById(R.id.mall_payment_pay).performClick();
        Activity setPwd = next(MineSetPayPwdActivity.class);
        setPwd.findViewById(com.fenrora.lifetime.mine.R.id.mine_set_pay_pwd_vercode_get).performClick();
        AppLauncher.settle(2);
        ((EditText) setPwd.findViewById(com.fenrora.lifetime.mine.R.id.mine_set_pay_pwd_password)).setText("135790");
        ((EditText) setPwd.findViewById(com.fenrora.lifetime.mine.R.id.mine_set_pay_pwd_password_sure)).setText("135790");
        ((EditText) setPwd.findViewById(com.fenrora.lifetime.mine.R.id.mine_set_pay_pwd_vercode_input))
                .setText(server.lastSmsCode("13800138000"));
        // The code is taken from the server after it was requested, both password fields match,
        // and the submit finishes the screen.
        setPwd.findViewById(com.fenrora.lifetime.mine.R.id.mine_set_pay_pwd_vercode_submit).performClick();
        AppLauncher.settle(2);
        assertTrue(setPwd.isFinishing());

        // Paying again now opens the password dialog: a wrong password only toasts, and the right
        // one passes the check but fails on the balance.
        pay.findViewById(R.id.mall_payment_pay).performClick();
        AppLauncher.settle(1);
        Dialog pwdDialog = ShadowDialog.getLatestDialog();
        PwdInputLayout input = pwdDialog.findViewById(R.id.dialog_inputPwd);
        input.getEditText().setText("246802");
        pwdDialog.findViewById(R.id.dialog_commit).performClick();
        AppLauncher.settle(2);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        input.getEditText().setText("135790");
        pwdDialog.findViewById(R.id.dialog_commit).performClick();
        AppLauncher.settle(2);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the payment page is not finishing, so the order can still be
        // paid.
        assertTrue(pwdDialog.isShowing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void bankPaymentReturnsUnpaidToTheResultPage() throws Exception {
        MallPayMentActivity pay = orderOneAndPay(true);
        // The bank option opens the bank page; its done button toasts that the order is unpaid and
        // then opens the result page.
        pay.findViewById(R.id.mall_payment_type_bank).performClick();
        pay.findViewById(R.id.mall_payment_pay).performClick();
        MallBankBackActivity bank = next(MallBankBackActivity.class);
        bank.findViewById(R.id.mall_bank_done).performClick();
        AppLauncher.settle(2);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        MallPayMentResultActivity result = next(MallPayMentResultActivity.class);
        assertShows(result, "支付未完成");
    }

    @Test
    public void couponCentreClaimsAndMyCouponsLeadToDetailAndGoods() throws Exception {
        Activity main = mallTab(true);
        tap(main, "赣南脐橙");
        Activity detail = next(MallProductDetailActivity.class);
        // The coupon button of the detail page opens a dialog whose "more" entry leads to the
        // coupon centre.
        detail.findViewById(R.id.mall_detail_page1_getcoupon).performClick();
        AppLauncher.settle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.coupon_more).performClick();
        Activity centre = next(MallTicketCenterActivity.class);
        assertShows(centre, "阳光超市满50减5", "苹果专享券", "日用满100减10");

        // rowOf climbs from the title to its list item, where that coupon's claim button sits.
        View claim = rowOf(withText(centre.getWindow().getDecorView(), "日用满100减10")).findViewById(R.id.coupon_get);
        claim.performClick();
        AppLauncher.settle(2);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // The toolbar button opens my coupons; the unused tab label must give the count of shown
        // coupon titles.
        centre.findViewById(R.id.toolbar_right).performClick();
        Activity mine = next(MallMyTicketActivity.class);
        assertShows(mine, "日用满100减10");
        assertTrue(shown(mine).contains("未使用(" + countShown(mine, R.id.title_name) + ")"));

        // The coupon detail shows its shop and condition, and its use button lists goods of that
        // shop.
        tap(mine, "日用满100减10");
        Activity ticket = next(MallTicketDetialsActivity.class);
        assertShows(ticket, "日用满100减10", "适用店铺：好生活日用", "使用条件：满100元可用");
        ticket.findViewById(R.id.mall_ticket_detials_use).performClick();
        Activity goods = next(MallUseMyTicketActivity.class);
        assertShows(goods, "抽纸三层", "厨房纸巾");
    }

    // ------------------------------------------------------------------ the app's own way there

    /** Main screen on the mall tab; signed in through the login screen when asked. */
    private Activity mallTab(boolean signIn) throws Exception {
        // The tab id comes from the host app's R, the other ids from the mall module's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(3);
        main.findViewById(com.branenex.xjtfzsyyt.R.id.main_tab_mall).performClick();
        AppLauncher.settle(3);
        // The cart button needs a session, so it opens the login screen; there, after the next tap
        // sends the code, the code typed into the first box of the verification container signs in
        // with no further tap.
        if (signIn && !Data.isLogin()) {
            main.findViewById(R.id.mall_main_tb_shopcat).performClick();
            Activity login = next(MineLoginActivity.class);
            ((EditText) login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_phoneNum)).setText("13800138000");
            login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_next).performClick();
            AppLauncher.settle(2);
            ViewGroup codeBoxes = login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_verification);
            firstEdit(codeBoxes).setText(server.lastSmsCode("13800138000"));
            AppLauncher.settle(2);
            assertTrue(Data.isLogin());
            // Takes the Intent started after the login away, so the caller's next() only sees what
            // the test itself starts.
            AppLauncher.nextStarted(1);
        }
        return main;
    }

    /** "Buy now" of one apple from its detail page, with the first address, up to the payment page. */
    private MallPayMentActivity orderOneAndPay(boolean signIn) throws Exception {
        // Goes through "buy now" on the apples page, skipping the cart, with the address row
        // picked and the order submitted.
        Activity main = mallTab(signIn);
        tap(main, "红富士苹果");
        Activity detail = next(MallProductDetailActivity.class);
        tap(detail, "立即购买");
        MallSettleActivity settle = next(MallSettleActivity.class);
        settle.findViewById(R.id.mall_settle_address).performClick();
        tap(next(MineUserAddressActivity.class), "张小明  13800138000");
        AppLauncher.settle(2);
        settle.findViewById(R.id.mall_settle_commit).performClick();
        return next(MallPayMentActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> expected) throws Exception {
        // Fails with the expected class name when nothing was started, checks the component, then
        // builds the activity from that same Intent; the cast to T follows from the class passed
        // in.
        Intent intent = AppLauncher.nextStarted(8);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().visible().get();
        AppLauncher.settle(3);
        return activity;
    }

    private static void tap(Activity activity, String text) throws InterruptedException {
        View view = withText(activity.getWindow().getDecorView(), text);
        // On failure the message lists every shown text; the found view is then climbed to its
        // first ancestor with a click listener.
        assertNotNull(text + " not among " + shown(activity), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppLauncher.settle(1);
    }

    /**
     * Climbs to the direct child of the enclosing RecyclerView, the item view that holds the row's
     * buttons.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int countShown(Activity activity, int id) {
        return countShown(activity.getWindow().getDecorView(), id);
    }

    /**
     * Counts every shown view with the id, nested ones included, so each visible list item adds
     * one.
     */
    private static int countShown(View view, int id) {
        int n = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countShown(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    private static RecyclerView visibleRecycler(Activity activity, int id) {
        return (RecyclerView) visibleWithId(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns the first shown view with the id, depth first, or null when none is shown.
     */
    private static View visibleWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visibleWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The product name of the first row of a product list. */
    private static String first(RecyclerView list) {
        // Position 0 must be laid out; if it has scrolled away, findViewByPosition returns null.
        View row = list.getLayoutManager().findViewByPosition(0);
        return ((TextView) row.findViewById(R.id.mall_product_list_item_name)).getText().toString();
    }

    private static View withText(View view, String text) {
        // Only shown TextViews match, so hidden pages and tabs with the same text are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    private static EditText firstEdit(View view) {
        // Returns the first EditText found depth first, shown or not, or null when the tree has
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
