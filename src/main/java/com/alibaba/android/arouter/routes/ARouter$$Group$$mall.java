/*
 * Registers the mall screens with ARouter so that code can open them by path string without
 * importing the activity classes. ARouter$$Root$$mall maps the group name "mall" to this class.
 * ARouter calls loadInto the first time a path in that group is resolved, which fills the shared
 * route map. Every entry opens an activity and passes the group string "mall", matching the first
 * segment of its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrora.lifetime.mall.view.MallBankBackActivity;
import com.fenrora.lifetime.mall.view.MallClassifyActivity;
import com.fenrora.lifetime.mall.view.MallClassifyProductListActivity;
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
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table of the mall group, in ARouter's generated form (written by hand: no annotation
 * processor runs in this build), with the paths that the code navigates to.
 */
public class ARouter$$Group$$mall implements IRouteGroup {
  /**
   * Adds one entry per path. The key is what callers pass when they navigate, and it is matched
   * exactly. The lowercased third argument is the path kept inside the RouteMeta. To add a mall
   * screen, add one more put with the group "mall".
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // In RouteMeta.build order the arguments are the route type, the target class, the stored
    // path, the group, the parameter types, the priority and the extra. A null parameter map means
    // no query values are converted for this route. All fourteen entries share priority -1 and
    // extra -2147483648 (Integer.MIN_VALUE), so neither value sets one route apart.
    atlas.put("/mall/MallBankBackActivity", RouteMeta.build(RouteType.ACTIVITY, MallBankBackActivity.class, "/mall/mallbankbackactivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/MallTicketCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MallTicketCenterActivity.class, "/mall/mallticketcenteractivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/MallTicketDetialsActivity", RouteMeta.build(RouteType.ACTIVITY, MallTicketDetialsActivity.class, "/mall/mallticketdetialsactivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/MallUseCouponActivity", RouteMeta.build(RouteType.ACTIVITY, MallUseCouponActivity.class, "/mall/mallusecouponactivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/MallUseMyTicketActivity", RouteMeta.build(RouteType.ACTIVITY, MallUseMyTicketActivity.class, "/mall/mallusemyticketactivity", "mall", null, -1, -2147483648));
    // The lookup is case sensitive on the key. /mall/ShopCat finds this entry, but the lowercased
    // /mall/shopcat does not.
    atlas.put("/mall/ShopCat", RouteMeta.build(RouteType.ACTIVITY, MallShopCatActivity.class, "/mall/shopcat", "mall", null, -1, -2147483648));
    atlas.put("/mall/classify", RouteMeta.build(RouteType.ACTIVITY, MallClassifyActivity.class, "/mall/classify", "mall", null, -1, -2147483648));
    atlas.put("/mall/classifyProductList", RouteMeta.build(RouteType.ACTIVITY, MallClassifyProductListActivity.class, "/mall/classifyproductlist", "mall", null, -1, -2147483648));
    atlas.put("/mall/payment", RouteMeta.build(RouteType.ACTIVITY, MallPayMentActivity.class, "/mall/payment", "mall", null, -1, -2147483648));
    // This three-segment path is still in the mall group because the group is passed explicitly.
    // /mall/payment and /mall/payment/result are separate keys with separate activities.
    atlas.put("/mall/payment/result", RouteMeta.build(RouteType.ACTIVITY, MallPayMentResultActivity.class, "/mall/payment/result", "mall", null, -1, -2147483648));
    atlas.put("/mall/productDetail", RouteMeta.build(RouteType.ACTIVITY, MallProductDetailActivity.class, "/mall/productdetail", "mall", null, -1, -2147483648));
    atlas.put("/mall/search", RouteMeta.build(RouteType.ACTIVITY, MallSearchActivity.class, "/mall/search", "mall", null, -1, -2147483648));
    atlas.put("/mall/settle", RouteMeta.build(RouteType.ACTIVITY, MallSettleActivity.class, "/mall/settle", "mall", null, -1, -2147483648));
    atlas.put("/mall/shop", RouteMeta.build(RouteType.ACTIVITY, MallShopActivity.class, "/mall/shop", "mall", null, -1, -2147483648));
  }
}
