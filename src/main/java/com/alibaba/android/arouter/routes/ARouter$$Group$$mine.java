/*
 * Registers the activity screens of the "mine" group with ARouter by adding one route entry per
 * path to a caller-supplied map. The library calls loadInto when it needs this group's routes.
 * Each RouteMeta ties a path string to an activity class and to a map of the extras that activity
 * takes. Navigation then finds an entry by the exact key string. This class keeps no state of its
 * own and only writes into the map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrora.lifetime.mine.activity.ConsumerCodeUsageRecordsActivity;
import com.fenrora.lifetime.mine.activity.MineAddAddressActivity;
import com.fenrora.lifetime.mine.activity.MineAddLogisticsActivity;
import com.fenrora.lifetime.mine.activity.MineAftermarketListActivity;
import com.fenrora.lifetime.mine.activity.MineAttentionActivity;
import com.fenrora.lifetime.mine.activity.MineBindPhoneActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingAddActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingChooseCityActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingChooseRoomActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingChooseVillageActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingVerifyRoomActivity;
import com.fenrora.lifetime.mine.activity.MineCardCouponsActivityActivity;
import com.fenrora.lifetime.mine.activity.MineCardCouponsListActivity;
import com.fenrora.lifetime.mine.activity.MineCenterActivity;
import com.fenrora.lifetime.mine.activity.MineCollectActivity;
import com.fenrora.lifetime.mine.activity.MineCouponListActivity;
import com.fenrora.lifetime.mine.activity.MineDeviceActivity;
import com.fenrora.lifetime.mine.activity.MineEvaluateProductActivity;
import com.fenrora.lifetime.mine.activity.MineEvaluateServerActivity;
import com.fenrora.lifetime.mine.activity.MineFamilyMemberActivity;
import com.fenrora.lifetime.mine.activity.MineFamilyMemberAddActivity;
import com.fenrora.lifetime.mine.activity.MineFansActivity;
import com.fenrora.lifetime.mine.activity.MineFillMoneyActivity;
import com.fenrora.lifetime.mine.activity.MineForgetPayPwdActivity;
import com.fenrora.lifetime.mine.activity.MineIntegralActivity;
import com.fenrora.lifetime.mine.activity.MineInviteCodeActivity;
import com.fenrora.lifetime.mine.activity.MineLoginActivity;
import com.fenrora.lifetime.mine.activity.MineLogisticsDetailsActivity;
import com.fenrora.lifetime.mine.activity.MineMsgActivity;
import com.fenrora.lifetime.mine.activity.MineMsgDetailActivity;
import com.fenrora.lifetime.mine.activity.MineO2OLogisticsDetailsActivity;
import com.fenrora.lifetime.mine.activity.MineOrderDetailActivity;
import com.fenrora.lifetime.mine.activity.MineOrderDetailRefundActivity;
import com.fenrora.lifetime.mine.activity.MineOrderListActivity;
import com.fenrora.lifetime.mine.activity.MineOrderLogisticsActivity;
import com.fenrora.lifetime.mine.activity.MineProductCollectActivity;
import com.fenrora.lifetime.mine.activity.MineQRCodeActivity;
import com.fenrora.lifetime.mine.activity.MineRefundDetailsActivity;
import com.fenrora.lifetime.mine.activity.MineRefundGoodsListActivity;
import com.fenrora.lifetime.mine.activity.MineRequestRefundActivity;
import com.fenrora.lifetime.mine.activity.MineServerOrderDetailActivity;
import com.fenrora.lifetime.mine.activity.MineSetPayPwdActivity;
import com.fenrora.lifetime.mine.activity.MineSettingActivity;
import com.fenrora.lifetime.mine.activity.MineSettingFeedbackActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackActivity;
import com.fenrora.lifetime.mine.activity.MineSettingHelpAndFeedbackDetailsActivity;
import com.fenrora.lifetime.mine.activity.MineSignActivity;
import com.fenrora.lifetime.mine.activity.MineSmartHouseActivity;
import com.fenrora.lifetime.mine.activity.MineSmartHouseSettingActivity;
import com.fenrora.lifetime.mine.activity.MineTreasureActivity;
import com.fenrora.lifetime.mine.activity.MineUpdateBindPhoneActivity;
import com.fenrora.lifetime.mine.activity.MineUpdatePayPwdActivity;
import com.fenrora.lifetime.mine.activity.MineUserAddressActivity;
import com.fenrora.lifetime.mine.activity.MineUserInfoActivity;
import com.fenrora.lifetime.mine.activity.MineUserPerfectInfoActivity;
import com.fenrora.lifetime.mine.activity.MineWalletActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the library's group-loading interface, so its single method holds the whole route
 * list for the "mine" group, and every path here begins with "/mine/".
 */
public class ARouter$$Group$$mine implements IRouteGroup {
  /**
   * Adds the 57 activity routes with plain HashMap puts, so keys already in atlas are overwritten
   * rather than rejected. Every entry uses RouteType.ACTIVITY, group "mine", priority -1 and the
   * same extra value, Integer.MIN_VALUE. A parameter map is built only for routes whose activity
   * takes extras; routes without extras pass null.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case, while the path stored in RouteMeta is lowercased. For example,
    // "/mine/ConsumerCodeUsageRecordsActivity" is stored with path
    // "/mine/consumercodeusagerecordsactivity". HashMap lookup is case-sensitive, so a caller must
    // pass the key exactly as written here. The double-brace initializer creates an anonymous
    // HashMap subclass holding the one extra name, detailsOrderId, and its type code.
    atlas.put("/mine/ConsumerCodeUsageRecordsActivity", RouteMeta.build(RouteType.ACTIVITY, ConsumerCodeUsageRecordsActivity.class, "/mine/consumercodeusagerecordsactivity", "mine", new HashMap<String, Integer>() {{put("detailsOrderId", 8); }}, -1, -2147483648));
    // Two extras are declared here, refundReturnId and isOTO, and they carry different type codes,
    // 8 and 0. Each name must match the extra the caller puts on the navigation exactly, including
    // case.
    atlas.put("/mine/MineAddLogisticsActivity", RouteMeta.build(RouteType.ACTIVITY, MineAddLogisticsActivity.class, "/mine/mineaddlogisticsactivity", "mine", new HashMap<String, Integer>() {{put("refundReturnId", 8); put("isOTO", 0); }}, -1, -2147483648));
    // A null parameter map means this route declares no extras to inject.
    atlas.put("/mine/MineAftermarketListActivity", RouteMeta.build(RouteType.ACTIVITY, MineAftermarketListActivity.class, "/mine/mineaftermarketlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/MineCardCouponsActivityActivity", RouteMeta.build(RouteType.ACTIVITY, MineCardCouponsActivityActivity.class, "/mine/minecardcouponsactivityactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/MineCardCouponsListActivity", RouteMeta.build(RouteType.ACTIVITY, MineCardCouponsListActivity.class, "/mine/minecardcouponslistactivity", "mine", null, -1, -2147483648));
    // Shares the single extra name refundReturnId with the entries at 72, 77, 78 and 79.
    atlas.put("/mine/MineLogisticsDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, MineLogisticsDetailsActivity.class, "/mine/minelogisticsdetailsactivity", "mine", new HashMap<String, Integer>() {{put("refundReturnId", 8); }}, -1, -2147483648));
    atlas.put("/mine/MineO2OLogisticsDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, MineO2OLogisticsDetailsActivity.class, "/mine/mineo2ologisticsdetailsactivity", "mine", new HashMap<String, Integer>() {{put("refundReturnId", 8); }}, -1, -2147483648));
    atlas.put("/mine/MineRefundDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, MineRefundDetailsActivity.class, "/mine/minerefunddetailsactivity", "mine", new HashMap<String, Integer>() {{put("refundReturnId", 8); put("isOTO", 0); }}, -1, -2147483648));
    // Declares two extras, orderId and refundReturnId, both with code 8. Insertion order into the
    // HashMap has no effect on how they are read.
    atlas.put("/mine/MineRefundGoodsListActivity", RouteMeta.build(RouteType.ACTIVITY, MineRefundGoodsListActivity.class, "/mine/minerefundgoodslistactivity", "mine", new HashMap<String, Integer>() {{put("orderId", 8); put("refundReturnId", 8); }}, -1, -2147483648));
    // Declares the widest refund parameter set in the group: orderId, refundReturnId and isOTO.
    // The codes are 8, 8 and 0, the same codes those names carry at 72 and 79.
    atlas.put("/mine/MineRequestRefundActivity", RouteMeta.build(RouteType.ACTIVITY, MineRequestRefundActivity.class, "/mine/minerequestrefundactivity", "mine", new HashMap<String, Integer>() {{put("orderId", 8); put("refundReturnId", 8); put("isOTO", 0); }}, -1, -2147483648));
    atlas.put("/mine/MineTreasureActivity", RouteMeta.build(RouteType.ACTIVITY, MineTreasureActivity.class, "/mine/minetreasureactivity", "mine", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, -2147483648));
    atlas.put("/mine/MineUpdateBindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, MineUpdateBindPhoneActivity.class, "/mine/mineupdatebindphoneactivity", "mine", null, -1, -2147483648));
    // The extra is named "OrderId" with a capital O, which is a different key from the "orderId"
    // used at 84–86, 114 and 119. A caller must use this exact spelling for this route.
    atlas.put("/mine/Order/Logistics", RouteMeta.build(RouteType.ACTIVITY, MineOrderLogisticsActivity.class, "/mine/order/logistics", "mine", new HashMap<String, Integer>() {{put("OrderId", 8); }}, -1, -2147483648));
    // Path segments after the group may keep mixed case in the key, here "Order". The stored path
    // lowercases the whole string to "/mine/order/detail".
    atlas.put("/mine/Order/detail", RouteMeta.build(RouteType.ACTIVITY, MineOrderDetailActivity.class, "/mine/order/detail", "mine", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, -2147483648));
    atlas.put("/mine/Order/evaluate", RouteMeta.build(RouteType.ACTIVITY, MineEvaluateProductActivity.class, "/mine/order/evaluate", "mine", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, -2147483648));
    // The key "/mine/Order/server/evaluate" is unrelated to "/mine/server/Order/detail" at 119.
    // The segments come in a different order, and the map matches whole strings only.
    atlas.put("/mine/Order/server/evaluate", RouteMeta.build(RouteType.ACTIVITY, MineEvaluateServerActivity.class, "/mine/order/server/evaluate", "mine", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, -2147483648));
    // The userId extra with code 8 recurs unchanged at 81, 95, 96 and 101, so a caller passes it
    // the same way to each of those screens.
    atlas.put("/mine/attention", RouteMeta.build(RouteType.ACTIVITY, MineAttentionActivity.class, "/mine/attention", "mine", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, -2147483648));
    atlas.put("/mine/bindPhone", RouteMeta.build(RouteType.ACTIVITY, MineBindPhoneActivity.class, "/mine/bindphone", "mine", null, -1, -2147483648));
    // "/mine/building" and the "/mine/building/..." keys below it are independent entries. The map
    // does no prefix matching, so each one must be registered on its own.
    atlas.put("/mine/building", RouteMeta.build(RouteType.ACTIVITY, MineBuildingActivity.class, "/mine/building", "mine", null, -1, -2147483648));
    // Three extras are declared: address, biotopeId and id. This is the only route here that takes
    // biotopeId.
    atlas.put("/mine/building/VerifyRoom", RouteMeta.build(RouteType.ACTIVITY, MineBuildingVerifyRoomActivity.class, "/mine/building/verifyroom", "mine", new HashMap<String, Integer>() {{put("address", 8); put("biotopeId", 8); put("id", 8); }}, -1, -2147483648));
    atlas.put("/mine/building/add", RouteMeta.build(RouteType.ACTIVITY, MineBuildingAddActivity.class, "/mine/building/add", "mine", null, -1, -2147483648));
    atlas.put("/mine/building/chooseCity", RouteMeta.build(RouteType.ACTIVITY, MineBuildingChooseCityActivity.class, "/mine/building/choosecity", "mine", null, -1, -2147483648));
    atlas.put("/mine/building/chooseRoom", RouteMeta.build(RouteType.ACTIVITY, MineBuildingChooseRoomActivity.class, "/mine/building/chooseroom", "mine", new HashMap<String, Integer>() {{put("name", 8); put("id", 8); }}, -1, -2147483648));
    atlas.put("/mine/building/chooseVillage", RouteMeta.build(RouteType.ACTIVITY, MineBuildingChooseVillageActivity.class, "/mine/building/choosevillage", "mine", new HashMap<String, Integer>() {{put("name", 8); put("id", 8); }}, -1, -2147483648));
    atlas.put("/mine/center", RouteMeta.build(RouteType.ACTIVITY, MineCenterActivity.class, "/mine/center", "mine", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, -2147483648));
    atlas.put("/mine/collect", RouteMeta.build(RouteType.ACTIVITY, MineCollectActivity.class, "/mine/collect", "mine", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, -2147483648));
    atlas.put("/mine/coupon", RouteMeta.build(RouteType.ACTIVITY, MineCouponListActivity.class, "/mine/coupon", "mine", null, -1, -2147483648));
    atlas.put("/mine/device", RouteMeta.build(RouteType.ACTIVITY, MineDeviceActivity.class, "/mine/device", "mine", null, -1, -2147483648));
    atlas.put("/mine/family/member", RouteMeta.build(RouteType.ACTIVITY, MineFamilyMemberActivity.class, "/mine/family/member", "mine", null, -1, -2147483648));
    atlas.put("/mine/family/member/add", RouteMeta.build(RouteType.ACTIVITY, MineFamilyMemberAddActivity.class, "/mine/family/member/add", "mine", null, -1, -2147483648));
    atlas.put("/mine/fans", RouteMeta.build(RouteType.ACTIVITY, MineFansActivity.class, "/mine/fans", "mine", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, -2147483648));
    // The key "/mine/feedBack" is stored with path "/mine/feedback". The key is camel-cased, but
    // the destination class is named for settings feedback rather than matching the path.
    atlas.put("/mine/feedBack", RouteMeta.build(RouteType.ACTIVITY, MineSettingFeedbackActivity.class, "/mine/feedback", "mine", null, -1, -2147483648));
    atlas.put("/mine/fillMoney", RouteMeta.build(RouteType.ACTIVITY, MineFillMoneyActivity.class, "/mine/fillmoney", "mine", null, -1, -2147483648));
    atlas.put("/mine/forgetPayPwd", RouteMeta.build(RouteType.ACTIVITY, MineForgetPayPwdActivity.class, "/mine/forgetpaypwd", "mine", null, -1, -2147483648));
    atlas.put("/mine/helpAndFeed", RouteMeta.build(RouteType.ACTIVITY, MineSettingHelpAndFeedbackActivity.class, "/mine/helpandfeed", "mine", null, -1, -2147483648));
    atlas.put("/mine/helpDetail", RouteMeta.build(RouteType.ACTIVITY, MineSettingHelpAndFeedbackDetailsActivity.class, "/mine/helpdetail", "mine", new HashMap<String, Integer>() {{put("helpId", 8); }}, -1, -2147483648));
    atlas.put("/mine/integral", RouteMeta.build(RouteType.ACTIVITY, MineIntegralActivity.class, "/mine/integral", "mine", null, -1, -2147483648));
    atlas.put("/mine/inviteCode", RouteMeta.build(RouteType.ACTIVITY, MineInviteCodeActivity.class, "/mine/invitecode", "mine", null, -1, -2147483648));
    atlas.put("/mine/login", RouteMeta.build(RouteType.ACTIVITY, MineLoginActivity.class, "/mine/login", "mine", null, -1, -2147483648));
    atlas.put("/mine/message", RouteMeta.build(RouteType.ACTIVITY, MineMsgActivity.class, "/mine/message", "mine", null, -1, -2147483648));
    atlas.put("/mine/messageDetail", RouteMeta.build(RouteType.ACTIVITY, MineMsgDetailActivity.class, "/mine/messagedetail", "mine", new HashMap<String, Integer>() {{put("messageId", 8); }}, -1, -2147483648));
    // The key begins with "mineSmartHouse…" and lowercases to "/mine/minesmarthouseactivity". Only
    // the key form is used to look the route up in atlas.
    atlas.put("/mine/mineSmartHouseActivity", RouteMeta.build(RouteType.ACTIVITY, MineSmartHouseActivity.class, "/mine/minesmarthouseactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/mineSmartHouseSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MineSmartHouseSettingActivity.class, "/mine/minesmarthousesettingactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/orderDetail/refund", RouteMeta.build(RouteType.ACTIVITY, MineOrderDetailRefundActivity.class, "/mine/orderdetail/refund", "mine", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, -2147483648));
    // Declares a single extra named type with code 8, passed to the order list screen.
    atlas.put("/mine/orderList", RouteMeta.build(RouteType.ACTIVITY, MineOrderListActivity.class, "/mine/orderlist", "mine", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
    atlas.put("/mine/perfectInfo", RouteMeta.build(RouteType.ACTIVITY, MineUserPerfectInfoActivity.class, "/mine/perfectinfo", "mine", null, -1, -2147483648));
    atlas.put("/mine/productCollect", RouteMeta.build(RouteType.ACTIVITY, MineProductCollectActivity.class, "/mine/productcollect", "mine", null, -1, -2147483648));
    atlas.put("/mine/qrCode", RouteMeta.build(RouteType.ACTIVITY, MineQRCodeActivity.class, "/mine/qrcode", "mine", null, -1, -2147483648));
    // The three extras use two codes: showDialog takes 0, and orderId and title take 8. The code
    // is recorded per name, so entries with mixed codes coexist in one map.
    atlas.put("/mine/server/Order/detail", RouteMeta.build(RouteType.ACTIVITY, MineServerOrderDetailActivity.class, "/mine/server/order/detail", "mine", new HashMap<String, Integer>() {{put("showDialog", 0); put("orderId", 8); put("title", 8); }}, -1, -2147483648));
    atlas.put("/mine/setPayPwd", RouteMeta.build(RouteType.ACTIVITY, MineSetPayPwdActivity.class, "/mine/setpaypwd", "mine", null, -1, -2147483648));
    atlas.put("/mine/setting", RouteMeta.build(RouteType.ACTIVITY, MineSettingActivity.class, "/mine/setting", "mine", null, -1, -2147483648));
    atlas.put("/mine/sign", RouteMeta.build(RouteType.ACTIVITY, MineSignActivity.class, "/mine/sign", "mine", null, -1, -2147483648));
    atlas.put("/mine/updatePayPwd", RouteMeta.build(RouteType.ACTIVITY, MineUpdatePayPwdActivity.class, "/mine/updatepaypwd", "mine", null, -1, -2147483648));
    atlas.put("/mine/user/address", RouteMeta.build(RouteType.ACTIVITY, MineUserAddressActivity.class, "/mine/user/address", "mine", new HashMap<String, Integer>() {{put("From", 8); }}, -1, -2147483648));
    atlas.put("/mine/user/address/add", RouteMeta.build(RouteType.ACTIVITY, MineAddAddressActivity.class, "/mine/user/address/add", "mine", new HashMap<String, Integer>() {{put("From", 8); }}, -1, -2147483648));
    atlas.put("/mine/userInfo", RouteMeta.build(RouteType.ACTIVITY, MineUserInfoActivity.class, "/mine/userinfo", "mine", null, -1, -2147483648));
    // This is the last put. After it returns, atlas holds every "mine" route, and any entries
    // already present under other keys are left untouched.
    atlas.put("/mine/wallet", RouteMeta.build(RouteType.ACTIVITY, MineWalletActivity.class, "/mine/wallet", "mine", null, -1, -2147483648));
  }
}
