/*
 * Backend stand-in: the base of the route tables, with the helpers the handlers share (users,
 * paging, houses, dynamics and topics as the app's beans read them).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

abstract class Routes {

    final BackendServer srv;
    final Store db;

    Routes(BackendServer srv) {
        this.srv = srv;
        this.db = srv.store;
    }

    void get(String path, BackendServer.Handler h) {
        srv.route("GET", path, h);
    }

    void post(String path, BackendServer.Handler h) {
        srv.route("POST", path, h);
    }

    // ---------------------------------------------------------------- users

    /** The user named by the userId parameter, else by the token header; refused when unknown. */
    JsonObject user(Req r) {
        String token = r.headers.get("token");
        if (r.s("userId") == null && token != null) {
            JsonObject u = db.first("users", "token", token);
            if (u != null) return u;
        }
        return userById(r.s("userId"));
    }

    JsonObject userById(String id) {
        JsonObject u = db.get("users", id);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user as the app's User bean reads it. */
    JsonObject userBean(JsonObject u) {
        String id = Json.str(u, "id");
        JsonObject info = Json.pick(u, "mobile", "nickName", "avatar", "sex", "signature", "profession");
        info.addProperty("userId", id);
        info.addProperty("avatarKey", Json.str(u, "avatar"));
        JsonObject house = defaultHouse(id);
        return Json.obj("userId", id, "token", Json.str(u, "token"), "timeStr", Json.now(),
                "isRegister", Json.str(u, "isRegister"), "openId", Json.str(u, "openId"),
                "qiNiuPrefix", srv.address() + "/files/",
                "wyImAccid", "im" + id, "wyImToken", Json.str(u, "token"), "isShowCouponDialog", "N",
                "userInfo", info,
                "userHouse", house == null ? null : houseBean(house),
                "userAccount", Json.obj("isSetPayPwd", Json.str(u, "payPwd") == null ? "N" : "Y", "money", Json.num(u, "money")),
                "userLevel", Json.obj("levelRank", String.valueOf(level(u)), "levelName", "LV" + level(u)));
    }

    static int level(JsonObject u) {
        return 1 + Json.integer(u, "experience") / 100;
    }

    /** Author fields (CommentUserBean and the like) of a user id. */
    JsonObject author(String userId) {
        JsonObject u = db.get("users", userId);
        return Json.obj("id", userId, "userId", userId, "nickName", u == null ? "" : Json.str(u, "nickName"),
                "userName", u == null ? "" : Json.str(u, "nickName"), "avatar", u == null ? "" : Json.str(u, "avatar"));
    }

    // ---------------------------------------------------------------- paging

    /** A PageBean / CommunityPagingBean of the list, paged by pageNo (or page) and pageSize. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int pageNo = Math.max(1, r.i("pageNo", r.i("page", 1)));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        int total = all.size();
        int from = Math.min(total, (pageNo - 1) * pageSize);
        List<JsonObject> list = all.subList(from, Math.min(total, from + pageSize));
        return Json.obj("pageNo", pageNo, "pageSize", pageSize, "totalCount", total,
                "totalPage", (total + pageSize - 1) / pageSize, "list", Store.array(list));
    }

    static List<JsonObject> newestFirst(List<JsonObject> l, String timeField) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, timeField))).reversed());
        return c;
    }

    static List<JsonObject> map(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- houses

    List<JsonObject> bindings(String userId) {
        return db.where("bindings", "userId", userId);
    }

    JsonObject defaultHouse(String userId) {
        List<JsonObject> b = bindings(userId);
        for (JsonObject o : b) if (Json.yes(o, "isDefault")) return o;
        return b.isEmpty() ? null : b.get(0);
    }

    String houseName(JsonObject house) {
        JsonObject unit = db.get("buildings", Json.str(house, "buildingId"));
        JsonObject building = unit == null ? null : db.get("buildings", Json.str(unit, "parentId"));
        return (building == null ? "" : Json.str(building, "buildingName")) + (unit == null ? "" : Json.str(unit, "buildingName"))
                + Json.str(house, "doorplate");
    }

    /** A binding as the house beans read it (UserHouseBean, BuildingBean, MineRoomListBean.DataBean, PaymentListBean). */
    JsonObject houseBean(JsonObject binding) {
        JsonObject house = db.get("houses", Json.str(binding, "familyHouseId"));
        JsonObject bio = house == null ? null : db.get("biotopes", Json.str(house, "biotopeId"));
        String bioName = bio == null ? "" : Json.str(bio, "name");
        String name = house == null ? "" : houseName(house);
        return Json.obj("id", Json.str(binding, "familyHouseId"), "bindId", Json.str(binding, "id"),
                "familyHouseId", Json.str(binding, "familyHouseId"), "familyHouseName", name,
                "familyBiotopeId", bio == null ? null : Json.str(bio, "id"), "familyBiotopeName", bioName,
                "biotopeName", bioName, "houseName", name, "fullName", bioName + name,
                "detailedAddress", (bio == null ? "" : Json.str(bio, "cityName")) + bioName + name,
                "isDefault", Json.str(binding, "isDefault"), "isOwner", Json.str(binding, "isOwner"),
                "label", Json.str(binding, "label"));
    }

    List<JsonObject> houseBeans(String userId) {
        return map(bindings(userId), this::houseBean);
    }

    /** The user's binding of the house; refused when the user has not bound it. */
    JsonObject ownBinding(String userId, String houseId) {
        JsonObject b = db.first("bindings", "userId", userId, "familyHouseId", houseId);
        if (b == null) throw new Fail("未绑定该房屋");
        return b;
    }

    /** Checks the SMS code of the phone for the house and records that the user may bind it with that phone. */
    void validateHouseMobile(String userId, String houseId, String mobile, String code) {
        db.need("houses", houseId, "房屋");
        srv.checkSmsCode(mobile, code);
        db.add("houseValidations", Json.obj("userId", userId, "familyHouseId", houseId, "mobile", mobile));
    }

    void requireValidated(String userId, String houseId, String mobile) {
        if (db.first("houseValidations", "userId", userId, "familyHouseId", houseId, "mobile", mobile) == null)
            throw new Fail("请先验证手机号");
    }

    /** The binding's owner flag: the verified phone is the one the house was registered with. */
    String ownerFlag(String houseId, String mobile) {
        JsonObject h = db.get("houses", houseId);
        return h != null && mobile != null && mobile.equals(Json.str(h, "ownerMobile")) ? "Y" : "N";
    }

    void setDefault(String userId, JsonObject binding) {
        for (JsonObject b : bindings(userId)) b.addProperty("isDefault", b == binding ? "Y" : "N");
    }

    // ---------------------------------------------------------------- dynamics (neighbourhood)

    /** A dynamic as DynamicBean / DynamicDataBean read it, seen by the viewer. */
    JsonObject dynamicBean(JsonObject d, String viewer, boolean withReplies) {
        String id = Json.str(d, "id");
        JsonObject a = author(Json.str(d, "idUser"));
        JsonObject ch = db.get("channels", Json.str(d, "idChannel"));
        JsonObject o = Json.copy(d);
        o.remove("images");
        o.addProperty("businessId", id);
        o.addProperty("channelBusinessId", id);
        o.addProperty("nickName", Json.str(a, "nickName"));
        o.addProperty("avatar", Json.str(a, "avatar"));
        o.addProperty("channelName", ch == null ? "" : Json.str(ch, "channelName"));
        o.addProperty("channelImage", ch == null ? "" : Json.str(ch, "channelImage"));
        o.addProperty("releaseTimeStr", Json.str(d, "releaseTime"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : Json.arr(d, "images")) imgs.add(Json.obj("image", e.getAsString()));
        o.add("imageVos", imgs);
        List<JsonObject> likes = db.where("likes", "businessId", id);
        o.add("names", Store.array(map(likes, l -> author(Json.str(l, "userId")))));
        o.addProperty("isLike", viewer != null && db.first("likes", "businessId", id, "userId", viewer) != null ? "Y" : "N");
        o.addProperty("concernNum", String.valueOf(db.where("channelConcerns", "channelId", Json.str(d, "idChannel")).size()));
        o.addProperty("alreadyConcern", viewer != null
                && db.first("channelConcerns", "channelId", Json.str(d, "idChannel"), "userId", viewer) != null ? "Y" : "N");
        List<JsonObject> replies = db.where("replies", "idBusiness", id);
        o.addProperty("replyTotalSize", String.valueOf(replies.size()));
        if (withReplies) o.add("replyVoList", Store.array(map(replies, this::replyBean)));
        return o;
    }

    JsonObject replyBean(JsonObject rp) {
        JsonObject o = Json.copy(rp);
        JsonObject c = author(Json.str(rp, "idCommentUser"));
        o.addProperty("replyId", Json.str(rp, "id"));
        o.addProperty("commentUserName", Json.str(c, "nickName"));
        o.addProperty("commentUserAvatar", Json.str(c, "avatar"));
        o.addProperty("arguedUserName", Json.str(rp, "idArguedUser") == null ? null : Json.str(author(Json.str(rp, "idArguedUser")), "nickName"));
        o.addProperty("commentTimeStr", Json.str(rp, "commentTime"));
        return o;
    }

    /** Likes or unlikes a dynamic (isValid "Y" likes, anything else unlikes); answers the likers (ThumbsUpBean / LikeBean). */
    JsonObject like(Req r) {
        String userId = Json.str(user(r), "id");
        String id = r.need("channelBusinessId");
        db.need("dynamics", id, "动态");
        JsonObject mine = db.first("likes", "businessId", id, "userId", userId);
        if ("Y".equals(r.s("isValid"))) {
            if (mine == null) db.add("likes", Json.obj("businessId", id, "userId", userId));
        } else if (mine != null) {
            db.remove("likes", Json.str(mine, "id"));
        }
        return Json.obj("list", Store.array(map(db.where("likes", "businessId", id), l -> author(Json.str(l, "userId")))));
    }

    // ---------------------------------------------------------------- topics

    /** A topic as TopicItem reads it, seen by the viewer. */
    JsonObject topicBean(JsonObject t, String viewer) {
        JsonObject o = Json.copy(t);
        JsonObject type = db.get("topicTypes", Json.str(t, "typeId"));
        o.addProperty("typeName", type == null ? "" : Json.str(type, "typeName"));
        o.addProperty("commentCount", String.valueOf(db.where("topicComments", "topicId", Json.str(t, "id")).size()));
        o.addProperty("browseCount", String.valueOf(Json.integer(t, "browseCount")));
        o.addProperty("isMark", viewer != null && db.first("topicMarks", "topicId", Json.str(t, "id"), "userId", viewer) != null ? "Y" : "N");
        return o;
    }

    JsonObject topicDetail(Req r) {
        JsonObject t = db.need("topics", r.need("topicId"), "话题");
        Json.inc(t, "browseCount", 1);
        return topicBean(t, r.s("userId"));
    }

    // ---------------------------------------------------------------- money

    /** The pay fields of an order the user owns (mall or service); refused when it is not awaiting payment. */
    JsonObject payableOrder(String userId, String orderId) {
        JsonObject o = db.get("orders", orderId);
        if (o == null) o = db.get("otoOrders", orderId);
        if (o == null || !userId.equals(Json.str(o, "userId"))) throw new Fail("订单不存在");
        if (!"STAY_PAY".equals(Json.str(o, "orderState"))) throw new Fail("订单不是待付款状态");
        return o;
    }

    String paySn() {
        return "P" + System.currentTimeMillis() + srv.random.nextInt(1000);
    }
}
