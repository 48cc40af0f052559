/*
 * Backend stand-in: routes of mall MallApiService (products, categories, shops, favourites,
 * coupons, cart, settlement, goods and service orders) and share ShareApiService (treasure
 * exchange and skills).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class MallRoutes extends Routes {

    MallRoutes(BackendServer srv) {
        super(srv);
        products();
        coupons();
        cart();
        serviceProducts();
        treasures();
        skills();
    }

    // ---------------------------------------------------------------- products, categories, shops

    private void products() {
        get("index/mall", r -> Json.obj("bannerList", db.where("banners", "bannerCode", "MALL"),
                "commendProductCategoryList", map(db.filter("categories", c -> Json.yes(c, "isCommend")), c -> Json.obj(
                        "productCategoryId", Json.str(c, "id"), "categoryName", Json.str(c, "categoryName"),
                        "commendImage", Json.str(c, "categoryImage"), "categoryLevel", Json.integer(c, "level"),
                        "isSpecialSupply", "N", "sortIndex", Json.integer(c, "sortIndex"))),
                "specialList", db.all("specials")));
        get("index/mall/hot", r -> page(items(db.filter("products", p -> Json.yes(p, "hot"))), r));
        get("product/search/suggest", r -> {
            String k = r.need("keyword");
            Set<String> words = new LinkedHashSet<>();
            for (JsonObject p : db.all("products")) if (Json.str(p, "productName").contains(k)) words.add(Json.str(p, "productName"));
            return new ArrayList<>(words).subList(0, Math.min(10, words.size()));
        });
        get("product/search/index", r -> db.all("hotWords").stream().map(w -> Json.str(w, "word")).collect(Collectors.toList()));
        get("product/search/list", r -> {
            String k = r.s("keyword");
            List<JsonObject> l = db.filter("products", p -> k == null || Json.str(p, "productName").contains(k)
                    || String.valueOf(Json.str(p, "productJingle")).contains(k));
            return page(items(sort(l, r.s("sort"))), r);
        });
        get("product/detail", r -> {
            JsonObject p = db.need("products", r.need("spuId"), "商品");
            JsonObject store = db.get("stores", Json.str(p, "storeId"));
            JsonObject o = Json.copy(p);
            o.addProperty("isFavorite", r.s("userId") != null
                    && db.first("favorites", "userId", r.s("userId"), "favoriteType", "PRODUCT", "target", Json.str(p, "id")) != null ? "Y" : "N");
            o.addProperty("wyImAccid", Json.str(store, "wyImAccid"));
            o.addProperty("storeName", Json.str(store, "storeName"));
            o.addProperty("expressFee", Json.num(store, "expressFee"));
            o.add("productTagList", Json.arr(p, "tagList").deepCopy());
            o.add("fullReliefList", Store.array(db.where("fullReliefs", "storeId", Json.str(p, "storeId"))));
            return o;
        });
        get("product/category/list", r -> map(db.where("categories", "level", "1"), c -> {
            JsonObject o = Json.obj("categoryId", Json.str(c, "id"), "categoryName", Json.str(c, "categoryName"),
                    "categoryImage", Json.str(c, "categoryImage"), "sortIndex", Json.integer(c, "sortIndex"));
            o.add("adList", Store.array(db.where("categoryAds", "categoryId", Json.str(c, "id"))));
            o.add("productCategoryList", Store.array(map(db.where("categories", "parentId", Json.str(c, "id")), k -> Json.obj(
                    "categoryId", Json.str(k, "id"), "categoryName", Json.str(k, "categoryName"), "categoryImage", Json.str(k, "categoryImage"),
                    "sortIndex", Json.integer(k, "sortIndex")))));
            return o;
        }));
        get("product/category/three/list", r -> {
            JsonObject c = db.need("categories", r.need("threeCategoryId"), "分类");
            if ("3".equals(Json.str(c, "level"))) c = db.get("categories", Json.str(c, "parentId"));
            return Json.obj("categoryId", Json.str(c, "id"), "categoryName", Json.str(c, "categoryName"),
                    "threeProductCategoryVoList", map(db.where("categories", "parentId", Json.str(c, "id")),
                            k -> Json.obj("categoryId", Json.str(k, "id"), "categoryName", Json.str(k, "categoryName"))));
        });
        get("product/list", r -> page(items(db.filter("products", p -> inCategory(p, r.need("categoryId")))), r));
        post("favorite/add", r -> {
            String userId = Json.str(user(r), "id");
            String type = favoriteType(r), target = r.need("target");
            if (db.get("PRODUCT".equals(type) ? "products" : "stores", target) == null) throw new Fail("收藏对象不存在");
            if (db.first("favorites", "userId", userId, "favoriteType", type, "target", target) != null) throw new Fail("已收藏");
            db.add("favorites", Json.obj("userId", userId, "favoriteType", type, "target", target, "createTime", Json.now()));
            return "收藏成功";
        });
        post("favorite/cancel", r -> {
            JsonObject f = db.first("favorites", "userId", Json.str(user(r), "id"), "favoriteType", favoriteType(r), "target", r.need("target"));
            if (f == null) throw new Fail("未收藏");
            db.remove("favorites", Json.str(f, "id"));
            return "已取消收藏";
        });
        get("product/share", r -> {
            JsonObject p = productOfSku(r.need("skuId"));
            return Json.obj("url", srv.address() + "/share/product/" + Json.str(p, "id") + "?from=" + r.s("userId"),
                    "title", Json.str(p, "productName"), "image", Json.str(p, "productImage"), "content", Json.str(p, "productJingle"));
        });
        get("store/info", r -> {
            JsonObject s = db.need("stores", r.need("storeId"), "店铺");
            JsonObject o = Json.pick(s, "storeName", "storeAvatar", "storeBanner");
            o.addProperty("storeId", Json.str(s, "id"));
            Set<String> cats = new LinkedHashSet<>();
            for (JsonObject p : db.where("products", "storeId", Json.str(s, "id"))) cats.add(Json.str(p, "categoryId"));
            JsonArray a = new JsonArray();
            for (String c : cats) a.add(Json.obj("categoryId", c, "categoryName", Json.str(db.get("categories", c), "categoryName")));
            o.add("saleCategoryVoList", a);
            return o;
        });
        get("store/all/product", r -> page(items(sort(db.where("products", "storeId", r.need("storeId")), r.s("sort"))), r));
        get("store/category/product", r -> page(items(db.filter("products", p -> r.need("storeId").equals(Json.str(p, "storeId"))
                && inCategory(p, r.need("categoryId")))), r));
        get("store/hot/product", r -> page(items(sort(db.where("products", "storeId", r.need("storeId")), "salesVolumeDesc")), r));
        get("product/comment/list", r -> page(map(newestFirst(db.where("productComments", "spuId", r.need("spuId")), "commentTime"), c -> {
            JsonObject o = Json.copy(c);
            JsonObject a = author(Json.str(c, "userId"));
            boolean anonymous = "N".equals(Json.str(c, "isSee"));
            o.addProperty("nickName", anonymous ? "匿名用户" : Json.str(a, "nickName"));
            o.addProperty("username", anonymous ? "匿名用户" : Json.str(a, "nickName"));
            o.addProperty("avatar", anonymous ? "" : Json.str(a, "avatar"));
            return o;
        }), r));
    }

    boolean inCategory(JsonObject p, String categoryId) {
        for (JsonObject c = db.get("categories", Json.str(p, "categoryId")); c != null; c = db.get("categories", Json.str(c, "parentId")))
            if (categoryId.equals(Json.str(c, "id"))) return true;
        return false;
    }

    static List<JsonObject> sort(List<JsonObject> l, String sort) {
        List<JsonObject> c = new ArrayList<>(l);
        if ("salesVolumeDesc".equals(sort)) c.sort(Comparator.comparingDouble((JsonObject p) -> Json.num(p, "productSalenum")).reversed());
        else if ("salePriceAsc".equals(sort)) c.sort(Comparator.comparingDouble(p -> Json.num(p, "productPrice")));
        else if ("salePriceDesc".equals(sort)) c.sort(Comparator.comparingDouble((JsonObject p) -> Json.num(p, "productPrice")).reversed());
        return c;
    }

    /** The product detail screen sends favourite type 2 for a product; favourites keep the name the lists read. */
    static String favoriteType(Req r) {
        String type = r.need("favoriteType");
        return "2".equals(type) ? "PRODUCT" : type;
    }

    /** Products as ProductItem reads them. */
    static List<JsonObject> items(List<JsonObject> l) {
        return map(l, p -> Json.pick(p, "spuId", "productImage", "productName", "productPrice", "productJingle", "tagList"));
    }

    JsonObject productOfSku(String skuId) {
        for (JsonObject p : db.all("products"))
            for (JsonElement s : Json.arr(p, "skuList")) if (skuId.equals(Json.str(s.getAsJsonObject(), "skuId"))) return p;
        throw new Fail("商品规格不存在");
    }

    JsonObject sku(String skuId) {
        for (JsonElement s : Json.arr(productOfSku(skuId), "skuList")) if (skuId.equals(Json.str(s.getAsJsonObject(), "skuId"))) return s.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- coupons

    /** A coupon (with the user's copy, if any) as TicketBean / CouponBean read it. */
    JsonObject ticket(JsonObject c, JsonObject userCoupon, String viewer) {
        JsonObject o = Json.copy(c);
        o.addProperty("couponId", Json.str(c, "id"));
        o.addProperty("couponMoney", Json.num(c, "faceValue"));
        o.addProperty("isGet", userCoupon != null || viewer != null && db.first("userCoupons", "userId", viewer, "couponId", Json.str(c, "id")) != null);
        if (userCoupon != null) {
            o.addProperty("userCouponId", Json.str(userCoupon, "id"));
            o.addProperty("useStatus", Json.str(userCoupon, "useStatus"));
        }
        return o;
    }

    private void coupons() {
        get("coupon/receive/center/plist", r -> {
            JsonObject viewer = r.headers.get("token") == null ? null : db.first("users", "token", r.headers.get("token"));
            int type = r.i("storeType", 0);
            return page(map(db.filter("coupons", c -> type == 0 || Json.integer(c, "storeType") == type),
                    c -> ticket(c, null, viewer == null ? null : Json.str(viewer, "id"))), r);
        });
        get("coupon/get/user/coupon/detail", r -> {
            JsonObject uc = db.need("userCoupons", r.need("userCouponId"), "优惠券");
            JsonObject c = db.get("coupons", Json.str(uc, "couponId"));
            JsonObject o = ticket(c, uc, null);
            o.add("productList", Store.array(items(couponProducts(c))));
            o.addProperty("useProductLimit", Json.arr(c, "productIds").size() == 0 ? "全店通用" : "指定商品可用");
            return o;
        });
        get("coupon/my/center/plist", r -> {
            String userId = Json.str(user(r), "id");
            String status = r.s("couponUseStatus");
            if ("1".equals(status)) status = "NOT_USE";
            else if ("2".equals(status)) status = "USED";
            else if ("3".equals(status)) status = "EXPIRED";
            return page(map(db.where("userCoupons", "userId", userId, "useStatus", status),
                    uc -> ticket(db.get("coupons", Json.str(uc, "couponId")), uc, userId)), r);
        });
        get("product/coupon/product/list", r -> page(items(couponProducts(db.need("coupons", r.need("couponId"), "优惠券"))), r));
        post("coupon/app/receive", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject c = db.need("coupons", r.need("couponId"), "优惠券");
            if (Json.str(c, "expireTime").compareTo(Json.today()) < 0) throw new Fail("优惠券已过期");
            int max = Math.max(1, Json.integer(c, "maxCollectNum"));
            if (db.where("userCoupons", "userId", userId, "couponId", Json.str(c, "id")).size() >= max) throw new Fail("已达领取上限");
            db.add("userCoupons", Json.obj("userId", userId, "couponId", Json.str(c, "id"), "useStatus", "NOT_USE", "receiveTime", Json.now()));
            return "领取成功";
        });
        get("coupon/get/spu/canReceive/list", r -> {
            JsonObject p = db.need("products", r.need("spuId"), "商品");
            return map(db.filter("coupons", c -> Json.str(c, "storeId").equals(Json.str(p, "storeId")) && couponProducts(c).contains(p)),
                    c -> ticket(c, null, r.s("userId")));
        });
        post("coupon/get/canUse/list", r -> {
            String userId = Json.str(user(r), "id");
            String storeId = r.need("storeId");
            double amount = 0;
            List<String> spus = new ArrayList<>();
            for (JsonElement e : r.arr()) {
                JsonObject it = e.getAsJsonObject();
                JsonObject s = sku(Json.str(it, "skuId"));
                amount += Json.num(s, "productPrice") * Json.num(it, "productNum");
                spus.add(Json.str(productOfSku(Json.str(it, "skuId")), "id"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject uc : db.where("userCoupons", "userId", userId, "useStatus", "NOT_USE")) {
                JsonObject c = db.get("coupons", Json.str(uc, "couponId"));
                if (!storeId.equals(Json.str(c, "storeId")) || amount < Json.num(c, "limitAmount")) continue;
                if (couponProducts(c).stream().noneMatch(p -> spus.contains(Json.str(p, "id")))) continue;
                JsonObject o = ticket(c, uc, userId);
                o.addProperty("couponPayMoney", Json.round2(Math.max(0, amount - Json.num(c, "faceValue"))));
                out.add(o);
            }
            return out;
        });
    }

    List<JsonObject> couponProducts(JsonObject c) {
        JsonArray ids = Json.arr(c, "productIds");
        return db.filter("products", p -> Json.str(p, "storeId").equals(Json.str(c, "storeId"))
                && (ids.size() == 0 || ids.contains(p.get("id"))));
    }

    // ---------------------------------------------------------------- cart, settlement, orders

    private void cart() {
        post("cart/add", r -> {
            String userId = Json.str(user(r), "id");
            String skuId = r.need("skuId");
            int num = r.i("productNum", 1);
            JsonObject s = sku(skuId);
            JsonObject p = productOfSku(skuId);
            if (num < 1) throw new Fail("数量须大于0");
            JsonObject line = db.first("carts", "userId", userId, "skuId", skuId);
            int total = num + (line == null ? 0 : Json.integer(line, "productNum"));
            if (total > Json.integer(s, "productStorage")) throw new Fail("库存不足");
            if (line == null) db.add("carts", Json.obj("userId", userId, "skuId", skuId, "spuId", Json.str(p, "id"),
                    "productNum", total, "isSelected", "Y", "addTime", Json.now()));
            else line.addProperty("productNum", total);
            return "加入购物车成功";
        });
        get("cart/list", r -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject line : db.where("carts", "userId", Json.str(user(r), "id"))) {
                JsonObject p = db.get("products", Json.str(line, "spuId"));
                JsonObject s = sku(Json.str(line, "skuId"));
                JsonObject store = stores.stream().filter(x -> Json.str(x, "storeId").equals(Json.str(p, "storeId"))).findFirst().orElse(null);
                if (store == null) stores.add(store = Json.obj("storeId", Json.str(p, "storeId"),
                        "storeName", Json.str(db.get("stores", Json.str(p, "storeId")), "storeName"), "cartList", new JsonArray()));
                store.getAsJsonArray("cartList").add(Json.obj("cartId", Json.str(line, "id"), "skuId", Json.str(line, "skuId"),
                        "spuId", Json.str(p, "id"), "productName", Json.str(p, "productName"), "productImage", Json.str(s, "productImage"),
                        "productSpec", Json.str(s, "specValueNames"), "productPrice", Json.num(s, "productPrice"),
                        "productNum", Json.integer(line, "productNum"), "isSelected", Json.str(line, "isSelected"),
                        "productState", !"1".equals(Json.str(p, "productState")) ? "0" : Json.integer(s, "productStorage") > 0 ? "1" : "2"));
            }
            return stores;
        });
        post("cart/update/num", r -> {
            JsonObject line = db.first("carts", "userId", Json.str(user(r), "id"), "skuId", r.need("skuId"));
            if (line == null) throw new Fail("购物车中没有该商品");
            int num = r.i("productNum", 1);
            if (num < 1) throw new Fail("数量须大于0");
            if (num > Json.integer(sku(r.s("skuId")), "productStorage")) throw new Fail("库存不足");
            line.addProperty("productNum", num);
            return "修改成功";
        });
        post("cart/update/selectState", r -> {
            String userId = Json.str(user(r), "id");
            JsonArray ids = r.list("cartIdList");
            for (JsonObject line : db.where("carts", "userId", userId)) line.addProperty("isSelected", ids.contains(line.get("id")) ? "Y" : "N");
            return "修改成功";
        });
        post("cart/del", r -> {
            String userId = Json.str(user(r), "id");
            int n = 0;
            for (JsonElement e : r.list("cartIdList")) if (db.first("carts", "id", e.getAsString(), "userId", userId) != null && db.remove("carts", e.getAsString())) n++;
            if (n == 0) throw new Fail("购物车中没有这些商品");
            return "删除成功";
        });
        get("cart/num", r -> Json.obj("num", db.where("carts", "userId", Json.str(user(r), "id")).stream()
                .mapToInt(l -> Json.integer(l, "productNum")).sum()));
        post("cart/settle", r -> {
            JsonObject u = user(r);
            // the order placed from this settlement sends no buyFrom: it is the one settled last
            u.addProperty("lastBuyFrom", r.s("buyFrom"));
            List<JsonObject> stores = settleStores(r.arr());
            double total = 0;
            for (JsonObject s : stores) total += Json.num(s, "couponPayMoney") + Json.num(s, "expressFee");
            JsonObject addr = db.first("addresses", "userId", Json.str(u, "id"), "isDefault", "Y");
            return Json.obj("storeList", stores, "userAddress", addr, "totalAmount", Json.round2(total), "buyFrom", r.s("buyFrom"),
                    "score", Json.integer(u, "score"), "integralMoney", 0);
        });
        post("cart/expressFee", r -> {
            String userId = Json.str(user(r), "id");
            if (db.first("addresses", "id", r.need("addressId"), "userId", userId) == null) throw new Fail("收货地址不存在");
            return map(settleStores(r.arr()), s -> Json.obj("storeId", Json.str(s, "storeId"), "expressFee", Json.num(s, "expressFee")));
        });
        post("order/add", r -> {
            JsonObject u = user(r);
            String userId = Json.str(u, "id");
            JsonObject b = r.obj();
            JsonObject addr = db.first("addresses", "id", Json.str(b, "userAddressId"), "userId", userId);
            if (addr == null) throw new Fail("请选择收货地址");
            JsonArray ids = new JsonArray();
            double need = 0;
            List<String> bought = new ArrayList<>();
            for (JsonElement e : Json.arr(b, "storeList")) {
                JsonObject sb = e.getAsJsonObject();
                List<JsonObject> st = settleStores(Json.arr(sb, "productList"));
                if (st.size() != 1 || !Json.str(st.get(0), "storeId").equals(Json.str(sb, "storeId"))) throw new Fail("商品与店铺不符");
                JsonObject s = st.get(0);
                double coupon = 0;
                String ucId = Json.str(sb, "userCouponRefId");
                if (ucId != null && !ucId.isEmpty()) {
                    JsonObject uc = db.first("userCoupons", "id", ucId, "userId", userId, "useStatus", "NOT_USE");
                    JsonObject c = uc == null ? null : db.get("coupons", Json.str(uc, "couponId"));
                    if (c == null || !Json.str(c, "storeId").equals(Json.str(s, "storeId")) || Json.num(s, "productAmount") < Json.num(c, "limitAmount"))
                        throw new Fail("优惠券不可用");
                    coupon = Json.num(c, "faceValue");
                    uc.addProperty("useStatus", "USED");
                }
                JsonArray products = new JsonArray();
                for (JsonElement pe : s.getAsJsonArray("productList")) {
                    JsonObject sp = pe.getAsJsonObject();
                    JsonObject sk = sku(Json.str(sp, "skuId"));
                    sk.addProperty("productStorage", Json.integer(sk, "productStorage") - Json.integer(sp, "productNum"));
                    bought.add(Json.str(sp, "skuId"));
                    products.add(Json.obj("orderDetailId", db.newId(), "spuId", Json.str(sp, "spuId"), "skuId", Json.str(sp, "skuId"),
                            "productName", Json.str(sp, "productName"), "productImage", Json.str(sp, "productImage"),
                            "productSpec", Json.str(sp, "productSpec"), "productNum", Json.integer(sp, "productNum"),
                            "productPrice", Json.num(sp, "productPrice"), "productOriginalPrice", Json.num(sp, "productPrice"),
                            "commentState", "N", "isGift", "N"));
                }
                double amount = Json.round2(Math.max(0, Json.num(s, "productAmount") - coupon) + Json.num(s, "expressFee"));
                JsonObject o = db.add("orders", Json.obj("orderSn", "M" + System.currentTimeMillis() + ids.size(), "userId", userId,
                        "storeId", Json.str(s, "storeId"), "orderState", "STAY_PAY", "commentState", "N", "addTime", Json.now(),
                        "products", products, "productAmount", Json.num(s, "productAmount"), "expressFee", Json.num(s, "expressFee"),
                        "couponMoney", coupon, "orderAmount", amount, "receiverName", Json.str(addr, "userName"),
                        "receiverPhone", Json.str(addr, "mobile"), "receiveAddress", Json.str(addr, "address"), "areaInfo", Json.str(addr, "areaInfo"),
                        "buyerMsg", Json.str(sb, "buyerMsg"), "invoiceTitle", Json.str(b, "invoiceTitle"), "sourceFrom", Json.str(b, "sourceFrom")));
                ids.add(Json.str(o, "id"));
                need += amount;
            }
            if (ids.size() == 0) throw new Fail("没有要结算的商品");
            String from = Json.str(b, "buyFrom") != null ? Json.str(b, "buyFrom") : Json.str(u, "lastBuyFrom");
            // 20: settled from the cart (10 is "buy now" on a product, 30 "buy again" on an order)
            if ("20".equals(from) || String.valueOf(from).toUpperCase().contains("CART"))
                db.all("carts").removeIf(l -> userId.equals(Json.str(l, "userId")) && bought.contains(Json.str(l, "skuId")));
            return Json.obj("orderIds", ids, "orderLookIds", ids, "needPay", Json.round2(need));
        });
    }

    /** The stores of a settlement for a list of {skuId, productNum}, with amounts, shipping and coupon counts worked out. */
    List<JsonObject> settleStores(JsonArray items) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String skuId = Json.str(it, "skuId");
            int num = Json.integer(it, "productNum");
            JsonObject p = productOfSku(skuId);
            JsonObject s = sku(skuId);
            if (num < 1) throw new Fail("数量须大于0");
            if (!"1".equals(Json.str(p, "productState"))) throw new Fail(Json.str(p, "productName") + "已下架");
            if (num > Json.integer(s, "productStorage")) throw new Fail(Json.str(p, "productName") + "库存不足");
            JsonObject store = stores.stream().filter(x -> Json.str(x, "storeId").equals(Json.str(p, "storeId"))).findFirst().orElse(null);
            if (store == null) {
                JsonObject st = db.get("stores", Json.str(p, "storeId"));
                stores.add(store = Json.obj("storeId", Json.str(p, "storeId"), "storeName", Json.str(st, "storeName"),
                        "productList", new JsonArray(), "productAmount", 0, "totalProductNum", 0, "isLogistics", "Y"));
            }
            store.getAsJsonArray("productList").add(Json.obj("skuId", skuId, "spuId", Json.str(p, "id"), "productName", Json.str(p, "productName"),
                    "productImage", Json.str(s, "productImage"), "productSpec", Json.str(s, "specValueNames"), "productPrice", Json.num(s, "productPrice"),
                    "productNum", num, "productStorage", Json.integer(s, "productStorage"), "isGift", "N"));
            store.addProperty("productAmount", Json.round2(Json.num(store, "productAmount") + Json.num(s, "productPrice") * num));
            Json.inc(store, "totalProductNum", num);
        }
        for (JsonObject store : stores) {
            JsonObject st = db.get("stores", Json.str(store, "storeId"));
            double amount = Json.num(store, "productAmount");
            store.addProperty("expressFee", amount >= Json.num(st, "freeExpressAmount") ? 0 : Json.num(st, "expressFee"));
            store.addProperty("couponPayMoney", amount);
            store.addProperty("fullReliefMoney", 0);
            long usable = db.filter("coupons", c -> Json.str(c, "storeId").equals(Json.str(store, "storeId")) && amount >= Json.num(c, "limitAmount")).size();
            store.addProperty("canUseCouponNum", (int) usable);
        }
        if (stores.isEmpty()) throw new Fail("没有要结算的商品");
        return stores;
    }

    // ---------------------------------------------------------------- service (oto) products and orders

    private void serviceProducts() {
        get("oto/product/reserveMsg", r -> {
            JsonObject p = db.need("aroundProducts", r.need("productId"), "服务");
            JsonArray days = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 1; i <= 7; i++) {
                String day = f.format(new Date(System.currentTimeMillis() + i * 86400000L));
                JsonArray times = new JsonArray();
                for (JsonElement t : Json.arr(p, "reserveTimes")) {
                    String at = day + " " + t.getAsString();
                    times.add(Json.obj("time", t.getAsString(), "reserveTime", at,
                            "isFull", db.filter("otoOrders", o -> o.toString().contains("\"reserveTime\":\"" + at + "\"")).size() >= Json.integer(p, "reserveLimit") ? "Y" : "N"));
                }
                days.add(Json.obj("date", day, "times", times));
            }
            return Json.obj("productId", Json.str(p, "id"), "productName", Json.str(p, "productTitle"), "dateList", days);
        });
        post("oto/user/order/check/product/buyLimit", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject p = db.need("aroundProducts", r.need("productId"), "服务");
            checkLimit(userId, p, r.i("productNum", 1));
            return "可以购买";
        });
        post("oto/user/order/settle/new", r -> {
            JsonObject u = user(r);
            JsonArray list = new JsonArray();
            double amount = 0;
            String storeId = null;
            for (JsonElement e : r.arr()) {
                JsonObject it = e.getAsJsonObject();
                JsonObject p = db.need("aroundProducts", Json.str(it, "productId"), "服务");
                int num = Json.integer(it, "productNum");
                checkLimit(Json.str(u, "id"), p, num);
                storeId = Json.str(p, "storeId");
                amount += Json.num(p, "productPrice") * num;
                list.add(Json.obj("productId", Json.str(p, "id"), "productName", Json.str(p, "productTitle"), "productImage", Json.str(p, "productImage"),
                        "productPrice", Json.num(p, "productPrice"), "productNum", num, "productType", Json.str(p, "productType")));
            }
            if (list.size() == 0) throw new Fail("没有要结算的服务");
            JsonObject addr = db.first("addresses", "userId", Json.str(u, "id"), "isDefault", "Y");
            return Json.obj("storeId", storeId, "productAmount", Json.round2(amount), "orderAmount", Json.round2(amount), "list", list,
                    "userAddressId", Json.str(addr, "id"), "receiverName", Json.str(addr, "userName"), "receiverPhone", Json.str(addr, "mobile"),
                    "receiveAddress", addr == null ? null : Json.str(addr, "areaInfo") + Json.str(addr, "address"), "isDefault", addr == null ? "N" : "Y");
        });
        post("https://api.shop.example/api/v2/oto/user/order/create", r -> {
            JsonObject u = user(r);
            String userId = Json.str(u, "id");
            JsonObject b = r.obj();
            JsonArray items = new JsonArray();
            double amount = 0;
            String storeId = null;
            boolean reserve = false;
            for (JsonElement e : Json.arr(b, "productList")) {
                JsonObject it = e.getAsJsonObject();
                JsonObject p = db.need("aroundProducts", Json.str(it, "productId"), "服务");
                int num = Json.integer(it, "productNum");
                checkLimit(userId, p, num);
                if (storeId != null && !storeId.equals(Json.str(p, "storeId"))) throw new Fail("只能购买同一商家的服务");
                storeId = Json.str(p, "storeId");
                String at = Json.str(it, "reserveTime");
                reserve |= at != null && !at.isEmpty();
                amount += Json.num(p, "productPrice") * num;
                String code = String.format("%08d", srv.random.nextInt(100000000));
                items.add(Json.obj("orderDetailId", db.newId(), "productId", Json.str(p, "id"), "productName", Json.str(p, "productTitle"),
                        "productImage", Json.str(p, "productImage"), "productJingle", Json.str(p, "productJingle"), "productPrice", Json.num(p, "productPrice"),
                        "productNum", num, "productType", Json.str(p, "productType"), "reserveTime", at, "consumeTotalNum", num,
                        "alreadyConsumeNum", 0, "isUse", "N", "consumeVerifyCode", code, "qrcodeName", code,
                        "consumeVerifyCodes", Store.array(List.of(Json.obj("code", code, "qrCode", code, "isUsed", "N")))));
            }
            if (items.size() == 0) throw new Fail("没有要购买的服务");
            amount = Json.round2(amount);
            JsonObject addr = db.first("addresses", "id", Json.str(b, "userAddressId"), "userId", userId);
            JsonObject o = db.add("otoOrders", Json.obj("orderSn", "S" + System.currentTimeMillis(), "userId", userId, "storeId", storeId,
                    "orderType", reserve ? "RESERVE_ORDER" : "NORMAL_ORDER", "orderState", "STAY_PAY", "commentState", "N", "addTime", Json.now(),
                    "list", items, "productAmount", amount, "needPayAmount", amount, "orderAmount", amount, "buyerMsg", Json.str(b, "buyerMsg"),
                    "receiverName", Json.str(addr, "userName"), "receiverPhone", addr == null ? Json.str(u, "mobile") : Json.str(addr, "mobile"),
                    "receiveAddress", addr == null ? null : Json.str(addr, "areaInfo") + Json.str(addr, "address")));
            JsonArray ids = new JsonArray();
            ids.add(Json.str(o, "id"));
            return Json.obj("orderId", Json.str(o, "id"), "orderSn", Json.str(o, "orderSn"), "orderIds", ids, "orderLookIds", ids, "needPay", amount);
        });
    }

    void checkLimit(String userId, JsonObject p, int num) {
        if (num < 1) throw new Fail("数量须大于0");
        int limit = Json.integer(p, "buyLimit");
        if (limit <= 0) return;
        int bought = 0;
        for (JsonObject o : db.where("otoOrders", "userId", userId)) {
            if ("TRAN_CANCEL".equals(Json.str(o, "orderState"))) continue;
            for (JsonElement e : Json.arr(o, "list")) if (Json.str(p, "id").equals(Json.str(e.getAsJsonObject(), "productId"))) bought += Json.integer(e.getAsJsonObject(), "productNum");
        }
        if (bought + num > limit) throw new Fail("每人限购" + limit + "件");
    }

    // ---------------------------------------------------------------- treasure exchange

    JsonObject treasureItem(JsonObject t) {
        JsonObject o = Json.copy(t);
        JsonObject a = author(Json.str(t, "userId"));
        o.addProperty("userName", Json.str(a, "nickName"));
        o.addProperty("avatar", Json.str(a, "avatar"));
        return o;
    }

    JsonObject requestItem(JsonObject q) {
        JsonObject from = db.get("treasures", Json.str(q, "fromId"));
        JsonObject o = treasureItem(from);
        o.addProperty("id", Json.str(q, "id"));
        o.addProperty("treasureId", Json.str(q, "toId"));
        o.addProperty("fromTreasureId", Json.str(from, "id"));
        o.addProperty("requestStatus", Json.str(q, "status"));
        o.addProperty("createTime", Json.str(q, "createTime"));
        return o;
    }

    JsonObject commentItem(JsonObject c) {
        JsonObject a = author(Json.str(c, "userId"));
        return Json.obj("id", Json.str(c, "id"), "userId", Json.str(c, "userId"), "userName", Json.str(a, "nickName"),
                "userImg", Json.str(a, "avatar"), "content", Json.str(c, "content"), "commentTime", Json.str(c, "commentTime"));
    }

    JsonObject ownTreasure(Req r, String idParam) {
        JsonObject t = db.need("treasures", r.need(idParam), "宝贝");
        if (!Json.str(t, "userId").equals(Json.str(user(r), "id"))) throw new Fail("只能操作自己的宝贝");
        return t;
    }

    private void treasures() {
        BackendServer.Handler save = r -> {
            String userId = Json.str(user(r), "id");
            if (r.s("videoName") == null) throw new Fail("请先上传视频");
            return db.add("treasures", Json.obj("userId", userId, "videoName", r.s("videoName"), "headImg", r.s("videoName") + "?vframe",
                    "description", r.s("description"), "status", "STAY_EXCHANGE", "hidden", "N", "createTime", Json.now())).get("id").getAsString();
        };
        post("exchange/treasuresave", save);
        post("exchange/treasure/save", save);
        get("exchange/treasure/list", r -> page(map(newestFirst(db.where("treasures", "hidden", "N"), "createTime"), this::treasureItem), r));
        get("exchange/treasure/get/my/treasure/plist", r -> {
            String owner = r.s("seeUserId") != null ? r.s("seeUserId") : Json.str(user(r), "id");
            boolean self = owner.equals(r.s("userId"));
            return page(map(newestFirst(db.filter("treasures", t -> owner.equals(Json.str(t, "userId")) && (self || !Json.yes(t, "hidden"))),
                    "createTime"), this::treasureItem), r);
        });
        get("exchange/treasure/detail", r -> {
            JsonObject t = db.need("treasures", r.need("id"), "宝贝");
            JsonObject o = treasureItem(t);
            List<JsonObject> reqs = newestFirst(db.where("exchangeRequests", "toId", Json.str(t, "id")), "createTime");
            List<JsonObject> comments = newestFirst(db.where("treasureComments", "treasureId", Json.str(t, "id")), "commentTime");
            // First pages, of the sizes the app pages on with request/more (6) and comment/more (10).
            o.add("exchangeRequestList", Store.array(map(reqs.subList(0, Math.min(6, reqs.size())), this::requestItem)));
            o.add("commentList", Store.array(map(comments.subList(0, Math.min(10, comments.size())), this::commentItem)));
            o.addProperty("requestCount", reqs.size());
            o.addProperty("commentCount", comments.size());
            o.addProperty("isMine", Json.str(t, "userId").equals(r.s("userId")) ? "Y" : "N");
            return o;
        });
        get("exchange/treasure/my", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject target = db.need("treasures", r.need("treasureId"), "宝贝");
            return map(db.filter("treasures", t -> userId.equals(Json.str(t, "userId")) && "STAY_EXCHANGE".equals(Json.str(t, "status"))
                    && !Json.str(t, "id").equals(Json.str(target, "id"))), this::treasureItem);
        });
        get("exchange/treasure/exchange/request", r -> {
            JsonObject from = db.need("treasures", r.need("from"), "宝贝");
            JsonObject to = db.need("treasures", r.need("to"), "宝贝");
            if (Json.str(from, "userId").equals(Json.str(to, "userId"))) throw new Fail("不能和自己交换");
            if (!"STAY_EXCHANGE".equals(Json.str(from, "status")) || !"STAY_EXCHANGE".equals(Json.str(to, "status"))) throw new Fail("宝贝已交换");
            if (db.first("exchangeRequests", "fromId", Json.str(from, "id"), "toId", Json.str(to, "id")) != null) throw new Fail("已发起过交换");
            db.add("exchangeRequests", Json.obj("fromId", Json.str(from, "id"), "toId", Json.str(to, "id"), "status", "WAIT", "createTime", Json.now()));
            // The other side's waiting request for the offered treasure, if any: the app offers to agree to it at once.
            JsonObject back = db.first("exchangeRequests", "fromId", Json.str(to, "id"), "toId", Json.str(from, "id"));
            return back != null && "WAIT".equals(Json.str(back, "status")) ? Json.str(back, "id") : "";
        });
        get("exchange/treasure/exchange/agree", r -> {
            JsonObject q = db.need("exchangeRequests", r.need("id"), "交换请求");
            JsonObject to = db.get("treasures", Json.str(q, "toId"));
            JsonObject from = db.get("treasures", Json.str(q, "fromId"));
            if (!Json.str(to, "userId").equals(Json.str(user(r), "id"))) throw new Fail("只能同意别人对自己宝贝的请求");
            if (!"STAY_EXCHANGE".equals(Json.str(from, "status")) || !"STAY_EXCHANGE".equals(Json.str(to, "status"))) throw new Fail("宝贝已交换");
            q.addProperty("status", "AGREED");
            from.addProperty("status", "HAS_EXCHANGED");
            to.addProperty("status", "HAS_EXCHANGED");
            return null;
        });
        post("exchange/treasure/set/hide", r -> {
            ownTreasure(r, "exchangeTreasureId").addProperty("hidden", "Y");
            return "已隐藏";
        });
        post("exchange/treasure/cancle/set/hide", r -> {
            ownTreasure(r, "exchangeTreasureId").addProperty("hidden", "N");
            return "已取消隐藏";
        });
        post("exchange/treasure/add/comment", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject t = db.need("treasures", r.need("exchangeTreasureId"), "宝贝");
            db.add("treasureComments", Json.obj("treasureId", Json.str(t, "id"), "userId", userId, "content", r.need("content"), "commentTime", Json.now()));
            return "留言成功";
        });
        get("exchange/treasure/request/more", r -> page(map(newestFirst(db.where("exchangeRequests", "toId", r.need("id")), "createTime"), this::requestItem), r));
        get("exchange/treasure/comment/more", r -> page(map(newestFirst(db.where("treasureComments", "treasureId", r.need("id")), "commentTime"), this::commentItem), r));
    }

    // ---------------------------------------------------------------- skills

    JsonObject skillItem(JsonObject s) {
        JsonObject o = Json.copy(s);
        JsonObject a = author(Json.str(s, "userId"));
        JsonObject type = db.first("skillTypes", "shareSkillTypeId", Json.str(s, "shareSkillTypeId"));
        o.addProperty("userName", Json.str(a, "nickName"));
        o.addProperty("avatarUrl", Json.str(a, "avatar"));
        o.addProperty("typeName", Json.str(type, "typeName"));
        JsonArray imgs = Json.arr(s, "imgList");
        o.addProperty("headImgUrl", imgs.size() == 0 ? "" : imgs.get(0).getAsString());
        return o;
    }

    JsonObject ownSkill(Req r) {
        JsonObject s = db.need("skills", r.need("shareSkillId"), "技能");
        if (!Json.str(s, "userId").equals(Json.str(user(r), "id"))) throw new Fail("只能操作自己的技能");
        return s;
    }

    private void skills() {
        get("share/skill/plist", r -> page(map(newestFirst(db.where("skills", "status", "Y"), "releaseTime"), this::skillItem), r));
        get("share/skill/get/my/plist", r -> {
            String owner = r.s("seeUserId") != null ? r.s("seeUserId") : Json.str(user(r), "id");
            boolean self = owner.equals(r.s("userId"));
            return page(map(newestFirst(db.filter("skills", s -> owner.equals(Json.str(s, "userId")) && (self || Json.yes(s, "status"))),
                    "releaseTime"), this::skillItem), r);
        });
        get("share/skill/release/size", r -> {
            Set<String> users = new LinkedHashSet<>();
            for (JsonObject s : db.all("skills")) users.add(Json.str(s, "userId"));
            return Json.obj("releaseSize", users.size());
        });
        get("share/skill/type/list", r -> db.all("skillTypes"));
        post("share/skill/save", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject b = r.obj();
            if (Json.str(b, "title") == null || Json.str(b, "content") == null) throw new Fail("请填写标题和内容");
            if (db.first("skillTypes", "shareSkillTypeId", Json.str(b, "shareSkillTypeId")) == null) throw new Fail("请选择技能分类");
            return db.add("skills", Json.obj("userId", userId, "title", Json.str(b, "title"), "content", Json.str(b, "content"),
                    "shareSkillTypeId", Json.str(b, "shareSkillTypeId"), "priceDes", Json.str(b, "priceDes"),
                    "imgList", Json.arr(b, "imgList"), "status", "Y", "releaseTime", Json.now())).get("id").getAsString();
        });
        get("share/skill/detail", r -> {
            JsonObject s = skillItem(db.need("skills", r.need("id"), "技能"));
            s.addProperty("isMine", Json.str(s, "userId").equals(r.s("userId")) ? "Y" : "N");
            return s;
        });
        post("share/skill/set/hide", r -> {
            ownSkill(r).addProperty("status", "N");
            return "已隐藏";
        });
        post("share/skill/cancel/set/hide", r -> {
            ownSkill(r).addProperty("status", "Y");
            return "已取消隐藏";
        });
    }
}
