/*
 * Wraps the mall's remote endpoints for the app as one shared instance obtained through
 * instance(). Each request method shapes its arguments, passes them to the matching call on the
 * inherited apiService, and returns that call wrapped by dispose from HttpApi. Shaping ranges from
 * a straight pass-through, to a map that leaves out empty optional values, to a request bean built
 * from loose fields. The product behind an order settle or create request is sent as a one-element
 * list. The Observables are only built here; subscribing to them and handling their results
 * happens at the call site.
 */
package com.fenrora.lifetime.mall.api;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.bean.ShareBean;
import com.fenrora.lifetime.commonutils.bean.TransportBean;
import com.fenrora.lifetime.commonutils.bean.TransportFreeBean;
import com.fenrora.lifetime.mall.bean.AppointmentProductTimeBean;
import com.fenrora.lifetime.mall.bean.Classify;
import com.fenrora.lifetime.mall.bean.ComitOrderBean;
import com.fenrora.lifetime.mall.bean.CommentItem;
import com.fenrora.lifetime.mall.bean.CouponBean;
import com.fenrora.lifetime.mall.bean.CouponListReqBean;
import com.fenrora.lifetime.mall.bean.MallMain;
import com.fenrora.lifetime.mall.bean.OTOCreateOrderBean;
import com.fenrora.lifetime.mall.bean.OTOProductBean;
import com.fenrora.lifetime.mall.bean.OrderBean;
import com.fenrora.lifetime.mall.bean.OrderSettleBean;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.bean.SecondCategory;
import com.fenrora.lifetime.mall.bean.ShopCartBean;
import com.fenrora.lifetime.mall.bean.ShopCartItem;
import com.fenrora.lifetime.mall.bean.ShopCartNumBean;
import com.fenrora.lifetime.mall.bean.ShopInfo;
import com.fenrora.lifetime.mall.bean.TicketBean;
import com.fenrora.lifetime.mall.bean.TicketDetialsBean;
import com.fenrora.lifetime.mall.bean.UserMoney;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallApi extends HttpApi<MallApiService> {

    /**
     * Lazily created single instance shared by all callers; null until the first instance() call.
     */
    private static MallApi api = null;

    /**
     * Tells the HttpApi base which service interface this API wraps, which is why the inherited
     * apiService offers the MallApiService calls used below.
     */
    @Override
    public Class<MallApiService> initService() {
        return MallApiService.class;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static MallApi instance() {
        if (api == null)
            synchronized (MallApi.class) {
                if (api == null)
                    api = new MallApi();
            }
        return api;
    }

    public Observable<MallMain> getMallMain(String userId) {
        Map<String, Object> params = new HashMap<>();
        // userId is sent only when it is neither null nor empty, so a caller who is not signed in
        // sends an empty parameter map.
        if (userId != null && !"".equals(userId)) {
            params.put("userId", userId);
        }
        return dispose(apiService.getMallMain(params));
    }

    /**
     * 推荐商品
     *
     * @param page     page
     * @param pageSize pageSize
     */
    public Observable<PageBean<ProductItem>> getRecommend(int page, int pageSize) {
        return dispose(apiService.getRecommend(page, pageSize));
    }

    /**
     * 搜索页的热搜词
     */
    public Observable<List<String>> getSearchForHot() {
        return dispose(apiService.getSearchForHot());
    }

    /**
     * 搜索联想
     *
     * @param key
     */
    public Observable<List<String>> getWordByKey(String key) {
        return dispose(apiService.getWordByKey(key));
    }

    /**
     * 商品详情
     *
     * @param productId 商品的spuid
     */
    public Observable<ProductBean> getProductDetail(String userId, String productId) {
        return dispose(apiService.getProductDetail(userId, productId));
    }

    /**
     * 商品评论列表
     *
     * @param productId 商品的spuid
     */
    public Observable<PageBean<CommentItem>> getCommetListBySpuId(String productId, int pageNo, int pageSize) {
        return dispose(apiService.getCommetListBySpuId(productId, pageNo, pageSize));
    }

    /**
     * 获取分类
     */
    public Observable<List<Classify>> getCategory() {
        return dispose(apiService.getCategory());
    }

    public Observable<SecondCategory> getThreeCategoryProdectsById(String id) {
        return dispose(apiService.getThreeCategoryProductsById(id));
    }

    public Observable<PageBean<ProductItem>> getProductsByCategoryId(String id, int page, int pageSize) {
        return dispose(apiService.getProductsByCategoryId(id, page, pageSize));
    }

    /**
     * 根据关键词或者排序搜索
     *
     * @param keyword  搜索词
     * @param sort     排序方式
     * @param pageNO   页数
     * @param pageSize 每页条目数
     */
    public Observable<PageBean<ProductItem>> getProductsByKeywordOrSort(String keyword, String sort, int pageNO, int pageSize) {
        // keyword and sort are optional and left out when null or empty, while page and pageSize
        // are always sent; for example keyword null, sort "price", page 1 and size 20 give the map
        // {sort=price, page=1, pageSize=20}.
        Map<String, Object> params = new HashMap<>();
        if (keyword != null && !keyword.equals("")) {
            params.put("keyword", keyword);
        }
        if (sort != null && !sort.equals("")) {
            params.put("sort", sort);
        }
        params.put("page", pageNO);
        params.put("pageSize", pageSize);

        return dispose(apiService.getProductsByKeywordOrSort(params));
    }

    /**
     * 收藏或者取消收藏
     *
     * @param isCollect true 取消收藏  false 收藏
     */
    public Observable<String> addCollect(String userId, String favoriteType, String target, boolean isCollect) {
        // isCollect is the item's current state: false sends an add-favorite request and true
        // sends a cancel request, so passing the current flag toggles it.
        if (!isCollect) {
            return dispose(apiService.addCollect(userId, favoriteType, target));
        } else {
            return dispose(apiService.CancelCollect(userId, favoriteType, target));
        }
    }

    public Observable<String> addCart(String userId, String skuId, int num, String sourceFrom) {
        // The sku, quantity and source travel in a body map under the keys skuId, productNum and
        // sourceFrom, while userId goes as a separate argument.
        Map<String, Object> body = new HashMap<>();
        body.put("skuId", skuId);
        body.put("productNum", num);
        body.put("sourceFrom", sourceFrom);
        return dispose(apiService.addCart(userId, body));
    }

    /**
     * 结算
     */
    public Observable<SettleBean> userSettle(String userId, String buyFrom, List<SettleItemBean> list) {
        // buyFrom and the settle items are passed as given, with no checks here.
        return dispose(apiService.userSettle(userId, buyFrom, list));
    }

    public Observable<ShopCartNumBean> getShopCartNum(String userId) {
        return dispose(apiService.getShopCartNum(userId));
    }

    public Observable<List<ShopCartItem>> getShopCartList(String userId) {
        return dispose(apiService.getShopCartList(userId));
    }

    public Observable<String> setShopCartChoose(String userId, List<String> bean) {
        // The selected cart ids are sent in a body map under the single key cartIdList;
        // delCartProduct below uses the same shape.
        Map<String, Object> map = new HashMap<>();
        map.put("cartIdList", bean);
        return dispose(apiService.setShopCartChoose(userId, map));
    }

    public Observable<String> delCartProduct(String userId, List<String> bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("cartIdList", bean);
        return dispose(apiService.delCartProduct(userId, map));
    }

    public Observable<String> updateCartNum(String userId, String skuId, int num) {
        // The sku and its new quantity go as a ShopCartBean body instead of a map.
        ShopCartBean bean = new ShopCartBean(skuId, num);
        return dispose(apiService.updateCartNum(userId, bean));
    }

    public Observable<ShopInfo> getShopInfo(String id) {
        return dispose(apiService.getShopInfo(id));
    }

    public Observable<PageBean<ProductItem>> getShopHotProducts(String id, int page, int pageSize) {
        return dispose(apiService.getShopHotProducts(id, page, pageSize));
    }

    public Observable<PageBean<ProductItem>> getShopCategoryProducts(String id, String parentId, int page, int size) {
        return dispose(apiService.getShopCategoryProducts(id, parentId, page, size));
    }

    public Observable<PageBean<ProductItem>> getShopAllProducts(String id, String categoryId, int page, int pageSize) {
        return dispose(apiService.getShopAllProducts(id, categoryId, page, pageSize));
    }

    public Observable<AddOrder> addOrder(String userId,ComitOrderBean orderBean) {
        return dispose(apiService.addOrder(userId, orderBean));
    }

    /**
     * 获取用户余额
     */
    public Observable<UserMoney> getUserMoney(String userId) {
        return dispose(apiService.getUserMoney(userId));
    }

    /**
     * 分享商品
     */
    public Observable<ShareBean> shareProduct(String userId, String skuId) {
        return dispose(apiService.getShareInfo(userId, skuId));
    }


    /**
     * 获取可用优惠券
     */
    public Observable<List<CouponBean>> getCanUseCouponList(String userId, String skuId) {
        return dispose(apiService.getCanUseCouponList(userId, skuId));
    }

    /**
     * 领取优惠券
     */
    public Observable<String> receiveCoupon(String userId, String couponId) {
        return dispose(apiService.receiveCoupon(userId, couponId));
    }

    /**
     * 获取我的优惠券
     */
    public Observable<PageBean<TicketBean>> getMyTicket(int page, int page_size, String userId, String use_status_search) {
        // use_status_search is passed through unchanged and selects which status of the user's
        // coupons the server returns.
        return dispose(apiService.getMyTicket(page, page_size, userId, use_status_search));
    }

    /**
     * 获取优惠券中心列表
     */
    public Observable<PageBean<TicketBean>> getTicketCenter(int page, int pageSize, int storeType) {
        // storeType is passed through as an int to narrow the coupon-center list.
        return dispose(apiService.getTicketCenter(page, pageSize, storeType));
    }

    /**
     * 获取优惠券详情
     */
    public Observable<TicketDetialsBean> getTicketDetails(String userCouponId) {
        return dispose(apiService.getTicketDetails(userCouponId));
    }

    /**
     * 获取可用的商品
     *
     * @param page      page
     * @param page_size page_size
     * @param id        优惠券id
     * @return PageBean
     */
    public Observable<PageBean<ProductItem>> getGoodsByTicket(int page, int page_size, String id) {
        return dispose(apiService.getGoodsByTicket(page, page_size, id));
    }

    /**
     * 确定订单商品查询可用优惠券
     *
     * @param userID      userID
     * @param storeId     storeId
     * @param listReqBeen listReqBeen
     * @return List
     */
    public Observable<List<CouponBean>> canUseCouponList(String userID, String storeId, List<CouponListReqBean> listReqBeen) {
        // Sends the order's item list for one store to get the coupons that apply to it.
        return dispose(apiService.canUseCouponList(userID, storeId, listReqBeen));
    }

    /**
     * 创建订单之前的结算
     */
    public Observable<OrderSettleBean> orderSettle(String id, String product_type, String productId, int productNum) {
        // Wraps the single product in a one-element list, which goes as the first argument with id
        // as the second, the reverse of most calls here.
        OTOProductBean productBean = new OTOProductBean();
        productBean.setProductId(productId);
        productBean.setProductNum(productNum);
        productBean.setProductType(product_type);
        List<OTOProductBean> productBeanList = new ArrayList<>();
        productBeanList.add(productBean);
        return dispose(apiService.orderSettle(productBeanList, id));
    }


    /**
     * 预约日期
     * @param productId productId
     * @return AppointmentProductTimeBean
     */
    public Observable<AppointmentProductTimeBean> appointmentProductTime(String productId) {
        return dispose(apiService.appointmentProductTime(productId));
    }

    /**
     * 创建订单
     *
     * @param user_address_id 地址id
     * @param storeId 商品storeId
     * @param buyerMsg 留言
     * @return OrderBean
     */
    public Observable<OrderBean> createOrder(String userId, String user_address_id, String storeId, String productAmount,String orderAmount,String buyerMsg,String productId,String productNum,String reserveTime,String productType) {

        // The product fields go into a one-item product list, which is then placed in the order
        // bean with the amount, store, address and message fields; productNum is a String here,
        // unlike the int in orderSettle.
        OTOCreateOrderBean.ProductListBean productListBean = new OTOCreateOrderBean.ProductListBean();
        productListBean.setProductId(productId);
        productListBean.setProductNum(productNum);
        productListBean.setReserveTime(reserveTime);
        productListBean.setProductType(productType);
        List<OTOCreateOrderBean.ProductListBean> productListBeans = new ArrayList<>();
        productListBeans.add(productListBean);

        OTOCreateOrderBean otoCreateOrderBean = new OTOCreateOrderBean();
        otoCreateOrderBean.setProductList(productListBeans);
        otoCreateOrderBean.setBuyerMsg(buyerMsg);
        otoCreateOrderBean.setOrderAmount(orderAmount);
        otoCreateOrderBean.setProductAmount(productAmount);
        otoCreateOrderBean.setStoreId(storeId);
        otoCreateOrderBean.setUserAddressId(user_address_id);

        // The finished bean is the first argument and userId the second.
        return dispose(apiService.createOrder(otoCreateOrderBean,userId));
    }


    /**
     * 查询运费
     */
    public Observable<List<TransportBean>> transportFree(List<TransportFreeBean> list,String addressId, String userId) {
        // The item list, address id and user id are passed in that order; the result holds one
        // TransportBean per returned entry.
        return dispose(apiService.transportFree(list,addressId, userId));
    }


    /**
     * Sends the user, product and wanted quantity to the server's purchase-limit check, with no
     * local checks.
     */
    public Observable<String> buyLimitOTO(String userId, String productId, int productNum) {
        return dispose(apiService.buyLimitOTO(userId, productId, productNum));
    }

}
