/*
 * Declares the mall's HTTP endpoints as a Retrofit interface. Each method maps one path, relative
 * to the client's base URL, to a call whose JSON reply is wrapped in ApiResult and delivered
 * through an RxJava Observable. Retrofit's RxJava adapter returns cold observables, so nothing is
 * sent until a caller subscribes, and each new subscription sends the request again. The calls
 * cover browsing (home, search, categories, stores, comments), coupons, the cart and checkout. The
 * cart and checkout calls share identifiers such as userId, skuId and storeId. Paged lists take
 * pageNo and pageSize and return a PageBean.
 */
package com.fenrora.lifetime.mall.api;

import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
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

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MallApiService {
    /**
     * Every entry of options becomes its own query parameter, with the key used verbatim as the
     * name, so the caller decides which filters the home request carries.
     */
    @GET("index/mall")
    Observable<ApiResult<MallMain>> getMallMain(@QueryMap Map<String, Object> options);

    /**
     * The reply's page type is the one MallMainData pairs with MallMain, so the results of this
     * call and getMallMain can be held together as one value.
     */
    @GET("index/mall/hot")
    Observable<ApiResult<PageBean<ProductItem>>> getRecommend(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("product/search/suggest")
    Observable<ApiResult<List<String>>> getWordByKey(@Query("keyword") String keyword);

    @GET("product/search/index")
    Observable<ApiResult<List<String>>> getSearchForHot();

    /**
     * Search and sort share this one endpoint. Which of them runs depends only on the keys the
     * caller puts into options.
     */
    @GET("product/search/list")
    Observable<ApiResult<PageBean<ProductItem>>> getProductsByKeywordOrSort(@QueryMap Map<String, Object> options);

    /**
     * spuId is the same product key found on ProductItem, so a list entry can be opened by passing
     * its spuId here together with the user.
     */
    @GET("product/detail")
    Observable<ApiResult<ProductBean>> getProductDetail(@Query("userId") String userId, @Query("spuId") String spuId);

    @GET("product/category/list")
    Observable<ApiResult<List<Classify>>> getCategory();

    @GET("product/list")
    Observable<ApiResult<PageBean<ProductItem>>> getProductsByCategoryId(@Query("categoryId") String categoryId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Sent as a POST with all data in the query string and no body. CancelCollect below takes
     * exactly the same three parameters.
     */
    @POST("favorite/add")
    Observable<ApiResult<String>> addCollect(@Query("userId") String userId, @Query("favoriteType") String favoriteType, @Query("target") String target);

    @POST("favorite/cancel")
    Observable<ApiResult<String>> CancelCollect(@Query("userId") String userId, @Query("favoriteType") String favoriteType, @Query("target") String target);

    @GET("product/share")
    Observable<ApiResult<ShareBean>> getShareInfo(@Query("userId") String userId, @Query("skuId") String skuId);

    @GET("store/info")
    Observable<ApiResult<ShopInfo>> getShopInfo(@Query("storeId") String storeId);

    /**
     * sort is passed through as a raw string. pageNo and pageSize are primitives, so they are
     * always sent, even when they are 0.
     */
    @GET("store/all/product")
    Observable<ApiResult<PageBean<ProductItem>>> getShopAllProducts(@Query("storeId") String storeId, @Query("sort") String sort, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The Java parameter is named CategoryId, but the request key is categoryId, taken from the
     * annotation. Only the annotation value reaches the server.
     */
    @GET("store/category/product")
    Observable<ApiResult<PageBean<ProductItem>>> getShopCategoryProducts(@Query("storeId") String storeId, @Query("categoryId") String CategoryId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("store/hot/product")
    Observable<ApiResult<PageBean<ProductItem>>> getShopHotProducts(@Query("storeId") String storeId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * storeType is a primitive int, so it is always part of the query.
     */
    @GET("coupon/receive/center/plist")
    Observable<ApiResult<PageBean<TicketBean>>> getTicketCenter(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,@Query("storeType") int storeType);

    /**
     * The argument named couponUserId is sent under the key userCouponId, the same name as the
     * CouponBean field.
     */
    @GET("coupon/get/user/coupon/detail")
    Observable<ApiResult<TicketDetialsBean>> getTicketDetails(@Query("userCouponId") String couponUserId);

    /**
     * couponUseStatus is a free-form string filter. A null value leaves it out of the query.
     */
    @GET("coupon/my/center/plist")
    Observable<ApiResult<PageBean<TicketBean>>> getMyTicket(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId, @Query("couponUseStatus") String couponUseStatus);

    @GET("product/coupon/product/list")
    Observable<ApiResult<PageBean<ProductItem>>> getGoodsByTicket(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("couponId") String couponId);

    @POST("coupon/app/receive")
    Observable<ApiResult<String>> receiveCoupon(@Query("userId") String userId, @Query("couponId") String couponId);

    /**
     * Returns the coupons the user can still receive for one product. receiveCoupon takes a
     * couponId from this list.
     */
    @GET("coupon/get/spu/canReceive/list")
    Observable<ApiResult<List<CouponBean>>> getCanUseCouponList(@Query("userId") String userId, @Query("spuId") String spuId);

    /**
     * userId goes in the query, while the cart entry itself is the map, serialised as the request
     * body by the configured converter.
     */
    @POST("cart/add")
    Observable<ApiResult<String>> addCart(@Query("userId") String userId, @Body Map<String, Object> params);

    @GET("cart/list")
    Observable<ApiResult<List<ShopCartItem>>> getShopCartList(@Query("userId") String userId);

    /**
     * The body is a single ShopCartBean, so each call changes the quantity of one sku.
     */
    @POST("cart/update/num")
    Observable<ApiResult<String>> updateCartNum(@Query("userId") String userId, @Body ShopCartBean shopCartBean);

    @POST("cart/update/selectState")
    Observable<ApiResult<String>> setShopCartChoose(@Query("userId") String userId, @Body Map<String, Object> params);

    @POST("cart/del")
    Observable<ApiResult<String>> delCartProduct(@Query("userId") String userId, @Body Map<String, Object> params);

    @GET("cart/num")
    Observable<ApiResult<ShopCartNumBean>> getShopCartNum(@Query("userId") String userId);

    /**
     * The chosen items go as one JSON array body, with userId and buyFrom beside them in the
     * query.
     */
    @POST("cart/settle")
    Observable<ApiResult<SettleBean>> userSettle(@Query("userId") String userId, @Query("buyFrom") String buyFrom, @Body List<SettleItemBean> bodyParams);

    /**
     * The body comes first in the signature, but Retrofit places each argument by its annotation,
     * so argument order has no effect on the request.
     */
    @POST("cart/expressFee")
    Observable<ApiResult<List<TransportBean>>> transportFree(@Body List<TransportFreeBean> freeRequestList, @Query("addressId") String addressId, @Query("userId") String userId);

    @POST("order/add")
    Observable<ApiResult<AddOrder>> addOrder(@Query("userId") String userId, @Body ComitOrderBean orderBean);

    @GET("product/comment/list")
    Observable<ApiResult<PageBean<CommentItem>>> getCommetListBySpuId(@Query("spuId") String spuId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("user/account/wallet/info")
    Observable<ApiResult<UserMoney>> getUserMoney(@Query("userId") String userId);

    @GET("product/category/three/list")
    Observable<ApiResult<SecondCategory>> getThreeCategoryProductsById(@Query("threeCategoryId") String threeCategoryId);

    // 结算页面优惠券获取
    @POST("coupon/get/canUse/list")
    Observable<ApiResult<List<CouponBean>>> canUseCouponList(@Query("userId") String userId, @Query("storeId") String storeId, @Body List<CouponListReqBean> bodyParams);

    @GET("oto/product/reserveMsg")
    Observable<ApiResult<AppointmentProductTimeBean>> appointmentProductTime(@Query("productId") String productId);

    /**
     * productNum is a primitive, so a count of 0 is still sent rather than dropped.
     */
    @POST("oto/user/order/check/product/buyLimit")
    Observable<ApiResult<String>> buyLimitOTO(@Query("userId") String userId, @Query("productId") String productId, @Query("productNum") int productNum);

    /**
     * The path is an absolute URL, so Retrofit ignores the configured base URL for this call only.
     * The other methods stay relative.
     */
    @POST("https://api.shop.example/api/v2/oto/user/order/create")
    Observable<ApiResult<OrderBean>> createOrder(@Body OTOCreateOrderBean createOrderBean, @Query("userId") String userId);

    // 结算页面
    @POST("oto/user/order/settle/new")
    Observable<ApiResult<OrderSettleBean>> orderSettle(@Body List<OTOProductBean> bean, @Query("userId") String userId);
}
