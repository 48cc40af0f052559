/*
 * Backend stand-in: routes of mine MineApiService and mine SmartHomeService: sign-in by SMS
 * code, profile, addresses, houses and family, favourites and follows, messages, wallet and pay
 * password, goods and service orders, refunds, coupons and tickets, rooms and scenes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class MineRoutes extends Routes {

    /** Goods refund states and how the app shows them. */
    static final Map<String, String> REFUND_STATES = new LinkedHashMap<>();

    static {
        REFUND_STATES.put("STAY_CONFRIM", "退款申请，等待卖家确认");
        REFUND_STATES.put("AUDITING_FAIL", "审核不通过，等待买家修改");
        REFUND_STATES.put("STAY_BUYER_RETURN", "审核通过，等待买家退货");
        REFUND_STATES.put("BUYER_RETURN", "买家已退货，等待卖家确认");
        REFUND_STATES.put("TRAN_SUCCESS", "退款成功");
        REFUND_STATES.put("TRAN_CANCEL", "退款关闭");
    }

    static final Map<String, String> OTO_REFUND_STATES = new LinkedHashMap<>();

    static {
        OTO_REFUND_STATES.put("1", "审核不通过");
        OTO_REFUND_STATES.put("10", "等待商家处理");
        OTO_REFUND_STATES.put("20", "审核通过，等待买家退货");
        OTO_REFUND_STATES.put("30", "等待卖家确认收货");
        OTO_REFUND_STATES.put("40", "退款成功");
        OTO_REFUND_STATES.put("50", "退款关闭");
    }

    MineRoutes(BackendServer srv) {
        super(srv);
        account();
        profile();
        orders();
        refunds();
        serviceOrders();
        smartHome();
    }

    // ---------------------------------------------------------------- sign-in, phone, pay password

    private void account() {
        post("user/login", r -> {
            String mobile = r.need("mobile");
            srv.checkSmsCode(mobile, r.need("verifyCode"));
            JsonObject u = db.first("users", "mobile", mobile);
            if (u == null) {
                u = db.add("users", Json.obj("mobile", mobile, "nickName", "用户" + mobile.substring(7), "avatar", "", "sex", 0,
                        "score", 0, "money", 0, "experience", 0, "isRegister", "Y", "registerTime", Json.now()));
            } else {
                u.addProperty("isRegister", "N");
            }
            u.addProperty("token", token());
            return userBean(u);
        });
        get("user/loginOut", r -> {
            user(r).remove("token");
            return "退出成功";
        });
        get("user/judgeMobileBind", r -> mobileCheck(r.need("mobile"), true));
        get("user/judgeMobilrRegister", r -> mobileCheck(r.need("mobile"), false));
        // first step of changing the bound phone: the code sent to the current phone proves it is the user's
        post("user/firstUpdateMobile", r -> {
            String mobile = r.need("mobile");
            srv.checkSmsCode(mobile, r.need("verifyCode"));
            if (db.first("users", "mobile", mobile) == null) throw new Fail("该手机号未绑定账号");
            return "验证成功";
        });
        post("user/updateBindMobile", r -> {
            JsonObject u = db.first("users", "mobile", r.need("oldMobile"));
            if (u == null) throw new Fail("原手机号未注册");
            String mobile = r.need("mobile");
            srv.checkSmsCode(mobile, r.need("verifyCode"));
            if (db.first("users", "mobile", mobile) != null) throw new Fail(2002, "该手机号已被绑定");
            u.addProperty("mobile", mobile);
            return userBean(u);
        });
        post("user/weixinLogin", r -> {
            JsonObject u = db.first("users", "openId", r.need("openid"));
            if (u == null) throw new Fail(1049, "该微信未绑定手机号");
            u.addProperty("token", token());
            u.addProperty("isRegister", "N");
            return userBean(u);
        });
        post("user/wxBindUser", r -> {
            String mobile = r.need("mobile");
            String openId = r.need("appWxOpenid");
            srv.checkSmsCode(mobile, r.need("verifyCode"));
            if (db.first("users", "openId", openId) != null) throw new Fail("该微信已绑定其他账号");
            JsonObject u = db.first("users", "mobile", mobile);
            if (u == null) {
                u = db.add("users", Json.obj("mobile", mobile, "nickName", "用户" + mobile.substring(7), "avatar", "", "sex", 0,
                        "score", 0, "money", 0, "experience", 0, "isRegister", "Y", "registerTime", Json.now()));
            }
            u.addProperty("openId", openId);
            u.addProperty("token", token());
            return userBean(u);
        });
        // the WeChat sign-in service is not rebuilt: no authorization code it issued can exist here
        post("https://api.weixin.qq.com/sns/oauth2/access_token", r -> {
            r.need("appid");
            r.need("code");
            // This stub rejects every request with error 40029, whereas the real WeChat OAuth
            // endpoint exchanges a valid authorization code for an access token and the user's
            // openid.
            throw new Fail(40029, "invalid code");
        });
        post("user/account/setPayPwd", r -> {
            JsonObject u = user(r);
            srv.checkSmsCode(r.need("mobile"), r.need("verifyCode"));
            if (!r.s("mobile").equals(Json.str(u, "mobile"))) throw new Fail("手机号与账号不一致");
            u.addProperty("payPwd", payPwd(r.need("payPwd")));
            return null;
        });
        post("user/account/updatePayPwd", r -> {
            JsonObject u = user(r);
            checkPayPwd(u, r.need("oldPayPwd"));
            u.addProperty("payPwd", payPwd(r.need("payPwd")));
            return null;
        });
        post("user/account/checkPayPwd", r -> {
            JsonObject u = user(r);
            if (r.s("verifyCode") != null) srv.checkSmsCode(r.need("mobile"), r.s("verifyCode"));
            checkPayPwd(u, r.need("oldPayPwd"));
            return null;
        });
        post("user/account/reSetPayPwd", r -> {
            JsonObject u = user(r);
            if (!r.need("newPayPwd").equals(r.need("reNewPayPwd"))) throw new Fail("两次输入的密码不一致");
            srv.checkSmsCode(r.need("mobile"), r.need("verifyCode"));
            u.addProperty("payPwd", payPwd(r.s("newPayPwd")));
            return null;
        });
    }

    private BackendServer.Raw mobileCheck(String mobile, boolean sendCode) {
        if (!mobile.matches("1\\d{10}")) return BackendServer.envelope(2002, "手机号格式不正确", null);
        JsonObject bean = Json.obj("mobile", mobile, "sendTime", Json.now());
        if (sendCode) srv.issueSmsCode(mobile);
        return db.first("users", "mobile", mobile) != null ? BackendServer.envelope(2001, "该手机号已注册", bean)
                : BackendServer.envelope(0, "该手机号未注册", bean);
    }

    static String payPwd(String p) {
        if (!p.matches("\\d{6}")) throw new Fail("支付密码须为6位数字");
        return p;
    }

    static void checkPayPwd(JsonObject u, String p) {
        if (Json.str(u, "payPwd") == null) throw new Fail("未设置支付密码");
        if (!Json.str(u, "payPwd").equals(p)) throw new Fail("支付密码错误");
    }

    // ---------------------------------------------------------------- profile, houses, family, follows

    private void profile() {
        post("user/updateInfo", r -> {
            JsonObject u = user(r);
            for (String f : new String[]{"avatar", "nickName", "signature", "profession"}) if (r.s(f) != null) u.addProperty(f, r.s(f));
            if (r.s("sex") != null) u.addProperty("sex", r.i("sex", 0));
            return null;
        });
        get("user/statsInfo", r -> {
            JsonObject viewer = user(r);
            JsonObject u = r.s("seeUserId") == null ? viewer : userById(r.s("seeUserId"));
            String id = Json.str(u, "id");
            JsonObject o = Json.pick(u, "nickName", "sex", "signature", "avatar");
            o.addProperty("userId", id);
            o.addProperty("avatarUrl", Json.str(u, "avatar"));
            o.addProperty("avatarKey", Json.str(u, "avatar"));
            o.addProperty("levelRank", String.valueOf(level(u)));
            o.addProperty("levelName", "LV" + level(u));
            o.addProperty("attentionCount", db.where("attentions", "userId", id).size());
            o.addProperty("fansCount", db.where("attentions", "attentionUserId", id).size());
            o.addProperty("topicMarkCount", db.where("topicMarks", "userId", id).size());
            o.addProperty("treasureCount", db.where("treasures", "userId", id).size());
            o.addProperty("isAttention", db.first("attentions", "userId", Json.str(viewer, "id"), "attentionUserId", id) != null ? "Y" : "N");
            return o;
        });
        get("user/address/list", r -> db.where("addresses", "userId", Json.str(user(r), "id")));
        post("user/address/add", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject a = address(r, new JsonObject());
            a.addProperty("userId", userId);
            db.add("addresses", a);
            a.addProperty("userAddressId", Json.str(a, "id"));
            if (Json.yes(a, "isDefault") || db.where("addresses", "userId", userId).size() == 1) defaultAddress(userId, a);
            return a;
        });
        post("user/address/update", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject a = db.first("addresses", "id", r.need("userAddressId"), "userId", userId);
            if (a == null) throw new Fail("地址不存在");
            address(r, a);
            if (Json.yes(a, "isDefault")) defaultAddress(userId, a);
            return "修改成功";
        });
        post("user/address/del", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject a = db.first("addresses", "id", r.need("userAddressId"), "userId", userId);
            if (a == null) throw new Fail("地址不存在");
            db.remove("addresses", Json.str(a, "id"));
            List<JsonObject> left = db.where("addresses", "userId", userId);
            if (Json.yes(a, "isDefault") && !left.isEmpty()) defaultAddress(userId, left.get(0));
            return "删除成功";
        });

        // houses
        get("family/biotope/listWithCity", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.all("cities")) {
                List<JsonObject> bios = map(db.where("biotopes", "cityId", Json.str(c, "id")), b -> Json.obj("id", Json.str(b, "id"),
                        "namme", Json.str(b, "name"), "name", Json.str(b, "name"), "lng", Json.str(b, "lng"), "lat", Json.str(b, "lat")));
                if (!bios.isEmpty()) out.add(Json.obj("cityId", Json.str(c, "id"), "cityName", Json.str(c, "cityName"), "biotopeList", bios));
            }
            return out;
        });
        get("family/biotope/search", r -> map(db.where("biotopes", "cityId", r.need("geoCityId")), b -> Json.obj("id", Json.str(b, "id"),
                "biotopeName", Json.str(b, "name"), "idGeoProvince", Json.str(b, "provinceId"), "idGeoCity", Json.str(b, "cityId"),
                "idGeoDistrict", Json.str(b, "districtId"))));
        get("family/house/listByFamilyBiotope", r -> {
            String key = r.s("searchKey");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : db.where("houses", "biotopeId", r.need("familyBiotopeId"))) {
                String name = houseName(h);
                if (key == null || name.contains(key)) l.add(Json.obj("id", Json.str(h, "id"), "familyHouseId", Json.str(h, "id"),
                        "houseName", name, "name", name, "familyHouseName", name));
            }
            return page(l, r);
        });
        get("family/house/validateMobileNew", r -> {
            validateHouseMobile(Json.str(user(r), "id"), r.need("familyHouseId"), r.need("mobile"), r.need("verifyCode"));
            return "验证成功";
        });
        post("family/house/bind", r -> {
            String userId = Json.str(user(r), "id");
            String houseId = r.need("familyHouseId");
            if (db.first("bindings", "userId", userId, "familyHouseId", houseId) != null) throw new Fail("已绑定该房屋");
            requireValidated(userId, houseId, r.need("mobile"));
            JsonObject b = db.add("bindings", Json.obj("userId", userId, "familyHouseId", houseId, "mobile", r.s("mobile"),
                    "isOwner", ownerFlag(houseId, r.s("mobile")), "isDefault", "N", "label", "业主"));
            if ("Y".equals(r.s("isDefault")) || bindings(userId).size() == 1) setDefault(userId, b);
            return houseBean(b);
        });
        get("family/member/list", r -> {
            JsonObject u = user(r);
            JsonObject h = defaultHouse(Json.str(u, "id"));
            if (h == null) return new JsonArray();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : db.where("bindings", "familyHouseId", Json.str(h, "familyHouseId"))) {
                JsonObject m = author(Json.str(b, "userId"));
                m.addProperty("mobile", Json.str(b, "mobile"));
                m.addProperty("label", Json.str(b, "label"));
                m.addProperty("isOwner", Json.str(b, "isOwner"));
                m.addProperty("status", "JOINED");
                out.add(m);
            }
            for (JsonObject i : db.where("invitations", "familyHouseId", Json.str(h, "familyHouseId"))) {
                out.add(Json.obj("mobile", Json.str(i, "mobile"), "label", Json.str(i, "label"), "status", "INVITED"));
            }
            return out;
        });
        post("family/member/invitation", r -> {
            JsonObject u = user(r);
            JsonObject h = defaultHouse(Json.str(u, "id"));
            if (h == null) throw new Fail("请先绑定房屋");
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            JsonObject inv = db.add("invitations", Json.obj("userId", Json.str(u, "id"), "familyHouseId", Json.str(h, "familyHouseId"),
                    "mobile", mobile, "label", r.s("label"), "createTime", Json.now()));
            return Json.obj("url", srv.address() + "/invite/" + Json.str(inv, "id"),
                    "title", Json.str(u, "nickName") + "邀请您加入家庭", "imageUrl", "",
                    "content", "加入" + Json.str(houseBean(h), "fullName") + "的家庭");
        });
        get("user/shareQr", r -> {
            JsonObject u = user(r);
            int w = Math.max(50, r.i("width", 300)), h = Math.max(50, r.i("height", 300));
            BitMatrix m = new QRCodeWriter().encode(srv.address() + "/invite/user/" + Json.str(u, "id"),
                    BarcodeFormat.QR_CODE, w, h);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new BackendServer.Raw("image/png", png.toByteArray());
        });

        // follows, favourites, marks
        get("user/fans/myAttention", r -> {
            String id = r.s("seeUserId") != null ? r.s("seeUserId") : Json.str(user(r), "id");
            return page(map(db.where("attentions", "userId", id), a -> person(Json.str(a, "attentionUserId"), "attentionUserId")), r);
        });
        get("user/fans/myFans", r -> {
            String id = r.s("seeUserId") != null ? r.s("seeUserId") : Json.str(user(r), "id");
            return page(map(db.where("attentions", "attentionUserId", id), a -> person(Json.str(a, "userId"), "fansUserId")), r);
        });
        post("user/fans/addAttention", r -> {
            String userId = Json.str(user(r), "id");
            String other = Json.str(userById(r.need("attentionId")), "id");
            if (other.equals(userId)) throw new Fail("不能关注自己");
            if (db.first("attentions", "userId", userId, "attentionUserId", other) != null) throw new Fail("已关注");
            db.add("attentions", Json.obj("userId", userId, "attentionUserId", other, "createTime", Json.now()));
            return null;
        });
        post("user/fans/cancelAttention", r -> {
            JsonObject a = db.first("attentions", "userId", Json.str(user(r), "id"), "attentionUserId", r.need("attentionId"));
            if (a == null) throw new Fail("未关注");
            db.remove("attentions", Json.str(a, "id"));
            return null;
        });
        get("favorite/product/list", r -> page(map(db.where("favorites", "userId", Json.str(user(r), "id"), "favoriteType", "PRODUCT"), f -> {
            JsonObject p = db.get("products", Json.str(f, "target"));
            JsonObject o = p == null ? new JsonObject() : Json.pick(p, "spuId", "productName", "productImage", "productPrice");
            o.addProperty("favoriteId", Json.str(f, "id"));
            return o;
        }), r));
        post("favorite/batch/cancel", r -> {
            String userId = Json.str(user(r), "id");
            for (JsonElement e : r.list("favoriteIdList")) {
                JsonObject f = db.first("favorites", "id", e.getAsString(), "userId", userId);
                if (f == null) throw new Fail("收藏不存在");
            }
            for (JsonElement e : r.list("favoriteIdList")) db.remove("favorites", e.getAsString());
            return null;
        });
        get("topic/my", r -> {
            String id = r.s("otherId") != null ? r.s("otherId") : Json.str(user(r), "id");
            return page(map(db.where("topicMarks", "userId", id), m -> topicBean(db.get("topics", Json.str(m, "topicId")), r.s("userId"))), r);
        });
        get("user/topicLog/list", r -> {
            String id = r.s("seeUserId") != null ? r.s("seeUserId") : Json.str(user(r), "id");
            JsonObject a = author(id);
            return page(map(newestFirst(db.where("topicComments", "userId", id), "commentTime"), c -> {
                JsonObject t = topicBean(db.get("topics", Json.str(c, "topicId")), null);
                return Json.obj("userId", id, "userNickname", Json.str(a, "nickName"), "avatarUrl", Json.str(a, "avatar"),
                        "handleType", "COMMENT", "topicId", Json.str(t, "id"), "topicTitle", Json.str(t, "topicTitle"),
                        "topicContent", Json.str(t, "topicContent"), "topicImageUrl", Json.str(t, "topicImage"),
                        "topicTypeId", Json.str(t, "typeId"), "topicTypeName", Json.str(t, "typeName"), "commentId", Json.str(c, "id"),
                        "commentContent", Json.str(c, "commentContent"), "createTime", Json.str(c, "commentTime"), "timeConvert", Json.str(c, "commentTime"));
            }), r);
        });
        get("user/myLog/list", r -> {
            String id = r.s("seeUserId") != null ? r.s("seeUserId") : Json.str(user(r), "id");
            JsonObject a = author(id);
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject c : db.where("topicComments", "userId", id)) {
                JsonObject t = topicBean(db.get("topics", Json.str(c, "topicId")), null);
                logs.add(Json.obj("id", Json.str(c, "id"), "logType", "TOPIC", "handleTypeName", "评论了话题", "topicId", Json.str(t, "id"),
                        "topicTitle", Json.str(t, "topicTitle"), "topicContent", Json.str(t, "topicContent"), "topicTypeName", Json.str(t, "typeName"),
                        "commentContent", Json.str(c, "commentContent"), "headImg", Json.str(t, "topicImage"), "logTime", Json.str(c, "commentTime")));
            }
            for (JsonObject t : db.where("treasures", "userId", id)) {
                logs.add(Json.obj("id", Json.str(t, "id"), "logType", "TREASURE", "handleTypeName", "发布了宝贝", "topicContent", Json.str(t, "description"),
                        "headImg", Json.str(t, "headImg"), "logTime", Json.str(t, "createTime")));
            }
            for (JsonObject s : db.where("skills", "userId", id)) {
                logs.add(Json.obj("id", Json.str(s, "id"), "logType", "SHARE_SKILL", "handleTypeName", "分享了技能", "topicTitle", Json.str(s, "title"),
                        "topicContent", Json.str(s, "content"), "headImg", "", "logTime", Json.str(s, "releaseTime")));
            }
            for (JsonObject l : logs) {
                l.addProperty("userId", id);
                l.addProperty("userName", Json.str(a, "nickName"));
                l.addProperty("avatar", Json.str(a, "avatar"));
            }
            return page(newestFirst(logs, "logTime"), r);
        });

        // messages, help, feedback
        get("user/message/list", r -> page(newestFirst(db.where("messages", "userId", Json.str(user(r), "id")), "createTime"), r));
        get("user/message/details/{messageId}", r -> {
            JsonObject m = db.first("messages", "id", r.need("messageId"), "userId", Json.str(user(r), "id"));
            if (m == null) throw new Fail("消息不存在");
            m.addProperty("isRead", "Y");
            return m;
        });
        get("user/message/notRead/count", r -> Json.obj("notReadCount",
                db.where("messages", "userId", Json.str(user(r), "id"), "isRead", "N").size()));
        get("help/list", r -> db.all("helps"));
        get("help/details/{helpId}", r -> {
            JsonObject h = db.need("helps", r.need("helpId"), "帮助");
            Json.inc(h, "number", 1);
            return h;
        });
        get("feedback/types", r -> db.all("feedbackTypes"));
        post("feedback/addInfo", r -> {
            String userId = Json.str(user(r), "id");
            db.need("feedbackTypes", r.need("typeId"), "反馈类型");
            if (r.s("details") == null) throw new Fail("请填写反馈内容");
            db.add("feedbacks", Json.obj("userId", userId, "typeId", r.s("typeId"), "details", r.s("details"),
                    "telephone", r.s("telephone"), "createTime", Json.now()));
            return null;
        });

        // wallet, score, cards
        get("user/account/wallet/info", r -> {
            JsonObject u = user(r);
            return Json.obj("money", Json.num(u, "money"), "score", Json.num(u, "score"));
        });
        get("user/account/wallet/log", r -> page(newestFirst(db.where("walletLogs", "userId", Json.str(user(r), "id")), "createTime"), r));
        post("user/account/recharge", r -> {
            String userId = Json.str(user(r), "id");
            double money = r.d("rechargeMoney");
            if (money <= 0) throw new Fail("充值金额须大于0");
            JsonObject rc = db.add("recharges", Json.obj("userId", userId, "rechargeMoney", money, "status", "WAIT_PAY", "createTime", Json.now()));
            return Json.obj("rechargeId", Json.str(rc, "id"), "rechargeMoney", String.valueOf(money));
        });
        get("user/account/myScore", r -> {
            JsonObject u = user(r);
            return Json.obj("score", Json.num(u, "score"), "scoreLog", page(newestFirst(db.where("scoreLogs", "userId", Json.str(u, "id")), "createTime"), r));
        });
        get("card/list", r -> db.where("cards", "userId", Json.str(user(r), "id")));
        get("oto/user/ticket/list", r -> page(db.where("userTickets", "userId", Json.str(user(r), "id")), r));
        get("oto/user/ticket/count/noUse", r -> Json.obj("count",
                String.valueOf(db.where("userTickets", "userId", Json.str(user(r), "id"), "experienceTicketUseStatus", "NOT_USE").size())));
        get("family/smarthome/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : bindings(Json.str(user(r), "id"))) out.addAll(db.where("gateDevices", "houseId", Json.str(b, "familyHouseId")));
            return out;
        });
        post("family/smarthome/unbind", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject d = db.need("gateDevices", r.need("smartHomeId"), "设备");
            ownBinding(userId, Json.str(d, "houseId"));
            db.remove("gateDevices", Json.str(d, "id"));
            return "解绑成功";
        });
    }

    JsonObject address(Req r, JsonObject a) {
        for (String f : new String[]{"userName", "mobile", "address", "geoDistrictId", "isDefault"}) if (r.s(f) != null) a.addProperty(f, r.s(f));
        if (Json.str(a, "userName") == null || Json.str(a, "address") == null) throw new Fail("请填写收货人和地址");
        if (Json.str(a, "mobile") == null || !Json.str(a, "mobile").matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        JsonObject d = db.get("districts", Json.str(a, "geoDistrictId"));
        a.addProperty("areaInfo", d == null ? "" : Json.str(d, "fullName"));
        return a;
    }

    void defaultAddress(String userId, JsonObject a) {
        for (JsonObject o : db.where("addresses", "userId", userId)) o.addProperty("isDefault", o == a ? "Y" : "N");
    }

    /** A user as the Attention / Fans beans read them. */
    JsonObject person(String userId, String idField) {
        JsonObject u = db.get("users", userId);
        JsonObject o = Json.obj("userId", userId, idField, userId, "nickName", Json.str(u, "nickName"), "name", Json.str(u, "nickName"),
                "avatarUrl", Json.str(u, "avatar"), "avatarKey", Json.str(u, "avatar"), "sex", Json.integer(u, "sex"),
                "signature", Json.str(u, "signature"), "levelRank", u == null ? 1 : level(u), "level", "LV" + (u == null ? 1 : level(u)));
        return o;
    }

    // ---------------------------------------------------------------- goods orders

    JsonObject order(Req r) {
        JsonObject o = db.get("orders", r.need("orderId"));
        if (o == null || !Json.str(user(r), "id").equals(Json.str(o, "userId"))) throw new Fail("订单不存在");
        return o;
    }

    static void needState(JsonObject o, String... states) {
        if (!Arrays.asList(states).contains(Json.str(o, "orderState"))) throw new Fail("当前订单状态不能进行此操作");
    }

    JsonObject activeRefund(String orderDetailId) {
        for (JsonObject f : db.all("refunds")) {
            if ("TRAN_CANCEL".equals(Json.str(f, "state"))) continue;
            for (JsonElement e : Json.arr(f, "orderDetailIds")) if (e.getAsString().equals(orderDetailId)) return f;
        }
        return null;
    }

    JsonArray orderProducts(JsonObject o) {
        boolean afterSale = Arrays.asList("STAY_SEND", "STAY_RECEIVE", "TRAN_SUCCESS").contains(Json.str(o, "orderState"));
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(o, "products")) {
            JsonObject p = Json.copy(e.getAsJsonObject());
            JsonObject f = activeRefund(Json.str(p, "orderDetailId"));
            if (f != null) p.add("refundReturnMsg", Json.obj("refundReturnId", Json.str(f, "id"),
                    "refundReturnState", REFUND_STATES.get(Json.str(f, "state"))));
            p.addProperty("isShowAfterSalesApply", afterSale && f == null ? "Y" : "N");
            out.add(p);
        }
        return out;
    }

    JsonObject orderItem(JsonObject o) {
        JsonObject s = db.get("stores", Json.str(o, "storeId"));
        JsonArray products = orderProducts(o);
        int num = 0;
        for (JsonElement e : products) num += Json.integer(e.getAsJsonObject(), "productNum");
        JsonObject i = Json.pick(o, "storeId", "orderState", "commentState", "orderAmount", "orderSn", "addTime");
        i.addProperty("orderId", Json.str(o, "id"));
        i.addProperty("storeName", Json.str(s, "storeName"));
        i.addProperty("storeAvatar", Json.str(s, "storeAvatar"));
        i.addProperty("totalProductNum", num);
        i.addProperty("isShowExtendReceive", "STAY_RECEIVE".equals(Json.str(o, "orderState")) && !Json.yes(o, "extended") ? "Y" : "N");
        i.add("productList", products);
        return i;
    }

    private void orders() {
        get("order/list", r -> page(map(newestFirst(db.where("orders", "userId", Json.str(user(r), "id"), "orderState", r.s("orderState")), "addTime"),
                this::orderItem), r));
        get("order/detail", r -> {
            JsonObject o = order(r);
            JsonObject d = orderItem(o);
            for (String f : new String[]{"paySn", "payTime", "payCode", "cancelCause", "expressFee", "couponMoney", "productAmount",
                    "receiveAddress", "areaInfo", "buyerMsg", "invoiceTitle"}) if (o.has(f)) d.add(f, o.get(f));
            d.addProperty("receiveAddress", Json.str(o, "receiverName") + " " + Json.str(o, "receiverPhone") + " " + Json.str(o, "receiveAddress"));
            d.addProperty("totalMoney", Json.num(o, "orderAmount"));
            d.addProperty("isPay", Json.str(o, "payTime") == null ? "Y" : "N");
            // the countdown: time left of the order's pay window (24 hours from addTime)
            long left = Math.max(0, 24 * 60 - Duration.between(LocalDateTime.parse(Json.str(o, "addTime"),
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), LocalDateTime.now()).toMinutes());
            d.addProperty("hour", String.valueOf(left / 60));
            d.addProperty("min", String.valueOf(left % 60));
            d.addProperty("wyImAccid", Json.str(db.get("stores", Json.str(o, "storeId")), "wyImAccid"));
            boolean any = false;
            for (JsonElement e : d.getAsJsonArray("productList")) any |= Json.yes(e.getAsJsonObject(), "isShowAfterSalesApply");
            d.addProperty("isShowAfterSalesApply", any ? "Y" : "N");
            d.addProperty("isRefund", db.first("refunds", "orderId", Json.str(o, "id")) != null ? "Y" : "N");
            d.addProperty("receiveTimeMsg", "STAY_RECEIVE".equals(Json.str(o, "orderState")) ? (Json.yes(o, "extended") ? "已延长收货" : "10天后自动确认收货") : "");
            return d;
        });
        get("order/count", r -> {
            String userId = Json.str(user(r), "id");
            return Json.obj("stayPayCount", db.where("orders", "userId", userId, "orderState", "STAY_PAY").size(),
                    "staySendCount", db.where("orders", "userId", userId, "orderState", "STAY_SEND").size(),
                    "stayRecCount", db.where("orders", "userId", userId, "orderState", "STAY_RECEIVE").size());
        });
        post("order/cancel", r -> {
            JsonObject o = order(r);
            needState(o, "STAY_PAY");
            JsonObject cause = r.s("cancelCauseId") == null ? null : db.need("cancelCauses", r.s("cancelCauseId"), "取消原因");
            o.addProperty("orderState", "TRAN_CANCEL");
            o.addProperty("cancelCause", cause == null ? "买家取消" : Json.str(cause, "name"));
            return "订单已取消";
        });
        get("cancelCause/findAllCancelCause", r -> db.all("cancelCauses"));
        post("order/confirm/receipt", r -> {
            JsonObject o = order(r);
            needState(o, "STAY_RECEIVE");
            o.addProperty("orderState", "TRAN_SUCCESS");
            return "已确认收货";
        });
        post("order/extend/receive/time", r -> {
            JsonObject o = order(r);
            needState(o, "STAY_RECEIVE");
            if (Json.yes(o, "extended")) throw new Fail("每个订单只能延长一次");
            o.addProperty("extended", "Y");
            return "已延长收货时间";
        });
        post("order/reminder", r -> {
            JsonObject o = order(r);
            needState(o, "STAY_SEND");
            if (Json.today().equals(Json.str(o, "remindDay"))) throw new Fail("今天已提醒过商家");
            o.addProperty("remindDay", Json.today());
            return "已提醒商家发货";
        });
        get("order/see/logistics", r -> {
            JsonObject o = order(r);
            if (!o.has("logistics")) throw new Fail("暂无物流信息");
            return o.get("logistics");
        });
        post("order/pay/info", r -> payInfo(r, "orders"));
        post("product/comment/add", r -> {
            JsonObject o = order(r);
            needState(o, "TRAN_SUCCESS");
            if (Json.yes(o, "commentState")) throw new Fail("已评价");
            JsonObject u = user(r);
            for (JsonElement e : Json.arr(r.obj(), "productCommentDetailDtoList")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject p = null;
                for (JsonElement pe : Json.arr(o, "products")) if (Json.str(pe.getAsJsonObject(), "skuId").equals(Json.str(c, "skuId"))) p = pe.getAsJsonObject();
                if (p == null) throw new Fail("订单中没有该商品");
                p.addProperty("commentState", "Y");
                db.add("productComments", Json.obj("spuId", Json.str(p, "spuId"), "userId", Json.str(u, "id"), "starNum", Json.integer(c, "starNum"),
                        "commentContent", Json.str(c, "commentContent"), "commentImageList", Json.arr(c, "commentImageList"),
                        "isSee", Json.str(c, "isSee"), "productSpec", Json.str(p, "productSpec"), "commentTime", Json.now()));
            }
            o.addProperty("commentState", "Y");
            return "评价成功";
        });
    }

    /** The AddOrder of unpaid orders to pay again. */
    JsonObject payInfo(Req r, String kind) {
        String userId = Json.str(user(r), "id");
        JsonArray ids = r.list("orderIds");
        if (ids.size() == 0) throw new Fail("缺少订单");
        double need = 0;
        for (JsonElement e : ids) {
            JsonObject o = payableOrder(userId, e.getAsString());
            if (db.get(kind, e.getAsString()) == null) throw new Fail("订单不存在");
            need += Json.num(o, "orderAmount");
        }
        return Json.obj("orderIds", ids, "orderLookIds", ids, "needPay", Json.round2(need));
    }

    // ---------------------------------------------------------------- goods refunds

    JsonObject refund(Req r) {
        JsonObject f = db.get("refunds", r.need("refundReturnId"));
        if (f == null || !Json.str(user(r), "id").equals(Json.str(f, "userId"))) throw new Fail("售后单不存在");
        return f;
    }

    /** The order's products chosen by order detail id, all refundable (not in another open refund). */
    List<JsonObject> refundable(JsonObject o, JsonArray detailIds, String ownRefundId) {
        needState(o, "STAY_SEND", "STAY_RECEIVE", "TRAN_SUCCESS");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arr(o, "products")) {
            JsonObject p = e.getAsJsonObject();
            boolean chosen = detailIds == null;
            if (detailIds != null) for (JsonElement d : detailIds) chosen |= d.getAsString().equals(Json.str(p, "orderDetailId"));
            if (!chosen) continue;
            JsonObject f = activeRefund(Json.str(p, "orderDetailId"));
            if (f != null && !Json.str(f, "id").equals(ownRefundId)) {
                if (detailIds != null) throw new Fail("商品" + Json.str(p, "productName") + "已在售后中");
                continue;
            }
            out.add(p);
        }
        if (out.isEmpty()) throw new Fail("没有可售后的商品");
        return out;
    }

    static double amountOf(List<JsonObject> products) {
        double s = 0;
        for (JsonObject p : products) s += Json.num(p, "productPrice") * Json.num(p, "productNum");
        return Json.round2(s);
    }

    static JsonArray refundGoods(List<JsonObject> products) {
        JsonArray a = new JsonArray();
        for (JsonObject p : products) a.add(Json.obj("orderDetailId", Json.str(p, "orderDetailId"), "productName", Json.str(p, "productName"),
                "productImagUrl", Json.str(p, "productImage"), "productImageUrl", Json.str(p, "productImage"), "productImage", Json.str(p, "productImage"),
                "productPrice", Json.num(p, "productPrice"), "productBuyPrice", Json.num(p, "productPrice"), "productNum", Json.integer(p, "productNum"),
                "returnNum", Json.integer(p, "productNum"), "productSpec", Json.str(p, "productSpec")));
        return a;
    }

    List<JsonObject> refundProducts(JsonObject f) {
        JsonObject o = db.get("orders", Json.str(f, "orderId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arr(o, "products"))
            for (JsonElement d : Json.arr(f, "orderDetailIds")) if (d.getAsString().equals(Json.str(e.getAsJsonObject(), "orderDetailId"))) out.add(e.getAsJsonObject());
        return out;
    }

    void log(JsonObject f, String content) {
        Json.arr(f, "logs").add(Json.obj("time", Json.now(), "content", content, "context", content));
    }

    private void refunds() {
        get("order/refund/reason", r -> db.all("refundReasons"));
        get("order/refund/express", r -> db.all("expresses"));
        get("order/refund/getCanRefund/productList", r -> {
            JsonObject o = order(r);
            JsonArray a = refundGoods(refundable(o, null, r.s("refundReturnId")));
            for (JsonElement e : a) e.getAsJsonObject().addProperty("check", false);
            return a;
        });
        post("order/refund/after/sale/apply/add", r -> {
            List<JsonObject> ps = refundable(order(r), r.arr(), null);
            return Json.obj("returnSysMaxAmount", amountOf(ps), "productList", refundGoods(ps));
        });
        post("order/refund/after/sale/apply/update", r -> {
            JsonObject f = refund(r);
            List<JsonObject> ps = refundable(order(r), r.arr().size() == 0 ? Json.arr(f, "orderDetailIds") : r.arr(), Json.str(f, "id"));
            JsonObject reason = db.get("refundReasons", Json.str(f, "reasonId"));
            JsonArray imgs = new JsonArray();
            for (JsonElement e : Json.arr(f, "imageList")) imgs.add(Json.obj("image", e.getAsString(), "imageUrl", e.getAsString()));
            return Json.obj("refundReturnId", Json.str(f, "id"), "reasonId", Json.str(f, "reasonId"), "reasonInfo", Json.str(reason, "reasonInfo"),
                    "reasonContent", Json.str(f, "reasonContent"), "returnSysMaxAmount", amountOf(ps), "contactMobile", Json.str(f, "contactMobile"),
                    "refundType", Json.str(f, "refundType"), "returnAmount", Json.num(f, "returnAmount"), "refundImageList", imgs,
                    "productList", refundGoods(ps));
        });
        post("order/apply/refund", r -> {
            JsonObject o = order(r);
            JsonObject f = r.s("refundReturnId") == null ? null : refund(r);
            if (f != null && !Arrays.asList("STAY_CONFRIM", "AUDITING_FAIL").contains(Json.str(f, "state"))) throw new Fail("售后单当前不能修改");
            JsonArray ids = r.list("orderDetailIdsList");
            List<JsonObject> ps = refundable(o, ids.size() == 0 ? null : ids, f == null ? null : Json.str(f, "id"));
            double amount = r.d("returnAmount");
            if (amount <= 0 || amount > amountOf(ps)) throw new Fail("退款金额不正确");
            db.need("refundReasons", r.need("reasonId"), "退款原因");
            if (f == null) f = db.add("refunds", Json.obj("userId", Json.str(o, "userId"), "orderId", Json.str(o, "id"),
                    "refundSn", "R" + System.currentTimeMillis(), "createTime", Json.now()));
            JsonArray chosen = new JsonArray();
            for (JsonObject p : ps) chosen.add(Json.str(p, "orderDetailId"));
            f.add("orderDetailIds", chosen);
            f.addProperty("refundType", r.s("refundType") == null ? "MONEY" : r.s("refundType"));
            f.addProperty("reasonId", r.s("reasonId"));
            f.addProperty("reasonContent", r.s("reasonContent"));
            f.addProperty("returnAmount", amount);
            f.addProperty("contactMobile", r.s("contactMobile"));
            f.add("imageList", r.list("imageList"));
            f.addProperty("state", "STAY_CONFRIM");
            log(f, "买家提交售后申请");
            return Json.obj("refundReturnId", Json.str(f, "id"));
        });
        post("order/apply/refund/money", r -> {
            JsonObject o = order(r);
            needState(o, "STAY_SEND");
            List<JsonObject> ps = refundable(o, null, null);
            db.need("refundReasons", r.need("reasonId"), "退款原因");
            JsonArray ids = new JsonArray();
            for (JsonObject p : ps) ids.add(Json.str(p, "orderDetailId"));
            JsonObject f = db.add("refunds", Json.obj("userId", Json.str(o, "userId"), "orderId", Json.str(o, "id"), "refundType", "MONEY",
                    "reasonId", r.s("reasonId"), "returnAmount", Json.num(o, "orderAmount"), "orderDetailIds", ids, "state", "STAY_CONFRIM",
                    "refundSn", "R" + System.currentTimeMillis(), "createTime", Json.now()));
            log(f, "买家申请退款");
            return Json.obj("refundReturnId", Json.str(f, "id"));
        });
        get("order/refund/money/detail", r -> {
            JsonObject o = order(r);
            List<JsonObject> l = newestFirst(db.where("refunds", "orderId", Json.str(o, "id"), "refundType", "MONEY"), "createTime");
            if (l.isEmpty()) throw new Fail("该订单没有退款");
            return refundDetail(l.get(0));
        });
        get("order/refund/return/detail", r -> refundDetail(refund(r)));
        post("order/revoke/refund/apply", r -> {
            JsonObject f = refund(r);
            if (Arrays.asList("TRAN_SUCCESS", "TRAN_CANCEL").contains(Json.str(f, "state"))) throw new Fail("售后已结束");
            f.addProperty("state", "TRAN_CANCEL");
            log(f, "买家撤销申请");
            return "已撤销";
        });
        post("order/submit/logistics/apply", r -> {
            JsonObject f = refund(r);
            if (!"STAY_BUYER_RETURN".equals(Json.str(f, "state"))) throw new Fail("当前不需要填写退货物流");
            JsonObject ex = db.need("expresses", r.need("expressId"), "快递公司");
            f.addProperty("returnType", r.s("returnType"));
            f.addProperty("expressName", Json.str(ex, "expressName"));
            f.addProperty("expressNo", r.need("expressNo"));
            f.addProperty("expressMobile", r.s("expressMobile"));
            f.addProperty("expressDescribe", r.s("expressDescribe"));
            f.add("expressImages", r.list("imageList"));
            f.addProperty("state", "BUYER_RETURN");
            log(f, "买家已退货：" + Json.str(ex, "expressName") + " " + r.s("expressNo"));
            return "提交成功";
        });
        get("order/refund/log", r -> Json.arr(refund(r), "logs"));
    }

    JsonObject refundDetail(JsonObject f) {
        JsonObject o = db.get("orders", Json.str(f, "orderId"));
        JsonObject store = db.get("stores", Json.str(o, "storeId"));
        JsonObject reason = db.get("refundReasons", Json.str(f, "reasonId"));
        String state = Json.str(f, "state");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : Json.arr(f, "imageList")) imgs.add(Json.obj("image", e.getAsString(), "sortIndex", imgs.size()));
        JsonArray exImgs = new JsonArray();
        for (JsonElement e : Json.arr(f, "expressImages")) exImgs.add(Json.obj("image", e.getAsString(), "sortIndex", exImgs.size()));
        JsonArray describe = describe(f, store, Arrays.asList("STAY_BUYER_RETURN", "BUYER_RETURN").contains(state),
                "TRAN_SUCCESS".equals(state), Json.str(o, "payCode"));
        boolean open = Arrays.asList("STAY_CONFRIM", "AUDITING_FAIL").contains(state);
        return Json.obj("orderId", Json.str(f, "orderId"), "refundReturnId", Json.str(f, "id"), "refundType", Json.str(f, "refundType"),
                "refundTypeName", Arrays.asList("MONEY", "REFUND_MONEY").contains(Json.str(f, "refundType")) ? "仅退款" : "退货退款", "returnType", Json.str(f, "returnType"),
                "returnAmount", Json.num(f, "returnAmount"), "refundStateDescribe", REFUND_STATES.get(state), "stateDescribe", state,
                "showStateDescribe", REFUND_STATES.get(state), "refundApplyTime", Json.str(f, "createTime"), "refundSn", Json.str(f, "refundSn"),
                "wyImAccid", Json.str(store, "wyImAccid"), "storePhone", Json.str(store, "storePhone"), "refundReasonInfo", Json.str(reason, "reasonInfo"),
                "expressName", Json.str(f, "expressName"), "expressNo", Json.str(f, "expressNo"), "expressMobile", Json.str(f, "expressMobile"),
                "expressDescribe", Json.str(f, "expressDescribe"), "refundImageList", imgs, "expressImageList", exImgs, "showDescribeList", describe,
                "isShowRevokeApply", open || "STAY_BUYER_RETURN".equals(state) ? "Y" : "N", "isShowUpdateApply", open ? "Y" : "N",
                "productList", refundGoods(refundProducts(f)));
    }

    /**
     * The refund's showDescribeList as the detail screen reads it: while the goods go back, the store's
     * return address, receiver and phone; once refunded, amount, refund channel and a description;
     * otherwise the progress log.
     */
    static JsonArray describe(JsonObject f, JsonObject store, boolean returning, boolean refunded, String payCode) {
        JsonArray a = new JsonArray();
        if (returning) {
            a.add(Json.str(store, "returnAddress"));
            a.add(Json.str(store, "storeName"));
            a.add(Json.str(store, "storePhone"));
        } else if (refunded) {
            a.add(String.valueOf(Json.num(f, f.has("amount") ? "amount" : "returnAmount")));
            a.add(payCode);
            a.add("WALLET".equals(payCode) ? "退款已退回钱包" : "退款已原路退回");
        } else {
            for (JsonElement e : Json.arr(f, "logs")) a.add(Json.str(e.getAsJsonObject(), "content"));
        }
        return a;
    }

    // ---------------------------------------------------------------- service (oto) orders and refunds

    JsonObject otoOrder(Req r) {
        JsonObject o = db.get("otoOrders", r.need("orderId"));
        if (o == null || !Json.str(user(r), "id").equals(Json.str(o, "userId"))) throw new Fail("订单不存在");
        return o;
    }

    JsonObject otoItem(JsonObject o) {
        JsonObject s = db.get("stores", Json.str(o, "storeId"));
        JsonObject i = Json.pick(o, "orderState", "commentState", "orderType", "storeId", "needPayAmount", "orderSn", "addTime",
                "buyerMsg", "receiverName", "receiverPhone", "receiveAddress", "cancelReason", "paySn", "payTime", "payCode");
        i.addProperty("orderId", Json.str(o, "id"));
        i.addProperty("storeName", Json.str(s, "storeName"));
        i.addProperty("storePhone", Json.str(s, "storePhone"));
        i.addProperty("storeHeadImg", Json.str(s, "storeAvatar"));
        i.addProperty("wyImAccid", Json.str(s, "wyImAccid"));
        int num = 0;
        for (JsonElement e : Json.arr(o, "list")) num += Json.integer(e.getAsJsonObject(), "productNum");
        i.addProperty("totalProductNum", num);
        i.add("list", Json.arr(o, "list").deepCopy());
        JsonObject f = db.first("otoRefunds", "orderId", Json.str(o, "id"));
        i.addProperty("refundOrderId", f == null ? null : Json.str(f, "id"));
        i.addProperty("isCanApplyRefund", f == null && "NOT_VERIFY".equals(Json.str(o, "orderState")) ? "Y" : "N");
        return i;
    }

    JsonObject otoRefund(Req r) {
        JsonObject f = db.get("otoRefunds", r.need("refundOrderId"));
        if (f == null || !Json.str(user(r), "id").equals(Json.str(f, "userId"))) throw new Fail("退款单不存在");
        return f;
    }

    static JsonArray otoProducts(JsonObject o) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Json.arr(o, "list")) {
            JsonObject p = e.getAsJsonObject();
            a.add(Json.obj("productId", Json.str(p, "productId"), "productName", Json.str(p, "productName"), "productImageUrl", Json.str(p, "productImage"),
                    "productImagUrl", Json.str(p, "productImage"), "productImage", Json.str(p, "productImage"), "productPrice", Json.num(p, "productPrice"),
                    "productBuyPrice", Json.num(p, "productPrice"), "productNum", Json.integer(p, "productNum"),
                    "returnNum", Json.integer(p, "productNum"), "orderDetailId", Json.str(p, "orderDetailId")));
        }
        return a;
    }

    /** The text of an O2O refund's reason, which is stored by its id. */
    String reasonInfo(JsonObject f) {
        return Json.str(db.get("refundReasons", Json.str(f, "reason")), "reasonInfo");
    }

    static JsonArray vouchers(String csv) {
        JsonArray a = new JsonArray();
        if (csv != null) for (String s : csv.split(",")) if (!s.isEmpty()) a.add(Json.obj("imageUrl", s, "fullImageUrl", s, "image", s));
        return a;
    }

    private void serviceOrders() {
        get("oto/user/order/list", r -> page(map(newestFirst(db.where("otoOrders", "userId", Json.str(user(r), "id"), "orderState", r.s("orderState")), "addTime"),
                this::otoItem), r));
        get("https://api.example/api/v2/oto/user/order/detail", r -> {
            JsonObject o = otoOrder(r);
            JsonObject d = otoItem(o);
            String[] hm = String.valueOf(Json.str(o, "addTime")).replaceAll(".* ", "").split(":");
            d.addProperty("hour", hm.length > 1 ? hm[0] : "");
            d.addProperty("min", hm.length > 1 ? hm[1] : "");
            return d;
        });
        get("oto/user/order/count", r -> {
            String userId = Json.str(user(r), "id");
            int pay = db.where("otoOrders", "userId", userId, "orderState", "STAY_PAY").size();
            int confirm = db.where("otoOrders", "userId", userId, "orderState", "STAY_CONFIRM").size();
            int verify = db.where("otoOrders", "userId", userId, "orderState", "NOT_VERIFY").size();
            return Json.obj("stayPayCount", pay, "stayConfirmCount", confirm, "stayVerifyCount", verify,
                    "UpdateType", pay > 0 ? "STAY_PAY" : confirm > 0 ? "STAY_CONFIRM" : verify > 0 ? "NOT_VERIFY" : null);
        });
        post("oto/user/order/cancel", r -> {
            JsonObject o = otoOrder(r);
            needState(o, "STAY_PAY", "STAY_CONFIRM");
            JsonObject reason = r.s("reasonId") == null ? null : db.need("otoCancelReasons", r.s("reasonId"), "取消原因");
            o.addProperty("orderState", "TRAN_CANCEL");
            o.addProperty("cancelReason", reason == null ? "买家取消" : Json.str(reason, "reason"));
            return "订单已取消";
        });
        get("oto/user/order/cancel/reasonList", r -> db.all("otoCancelReasons"));
        post("oto/user/order/delete", r -> {
            JsonObject o = otoOrder(r);
            needState(o, "TRAN_CANCEL", "TRAN_SUCCESS");
            db.remove("otoOrders", Json.str(o, "id"));
            return "订单已删除";
        });
        post("oto/user/order/pay/info", r -> payInfo(r, "otoOrders"));
        post("oto/user/order/comment", r -> {
            JsonObject o = otoOrder(r);
            needState(o, "TRAN_SUCCESS");
            if (Json.yes(o, "commentState")) throw new Fail("已评价");
            JsonArray details = Json.arr(r.obj(), "details");
            if (details.size() == 0) throw new Fail("请填写评价");
            for (JsonElement e : details) {
                JsonObject c = e.getAsJsonObject();
                db.add("serviceComments", Json.obj("orderId", Json.str(o, "id"), "orderDetailId", Json.str(c, "orderDetailId"),
                        "userId", Json.str(o, "userId"), "starNum", Json.integer(c, "starNum"), "commentContent", Json.str(c, "commentContent"),
                        "commentImageList", Json.arr(c, "commentImageList"), "commentTime", Json.now()));
            }
            o.addProperty("commentState", "Y");
            return "评价成功";
        });
        get("oto/user/order/consume/logs", r -> {
            String code = r.need("id");
            return Json.obj("code", code, "list", Store.array(db.where("consumeLogs", "code", code)));
        });
        get("oto/user/refund/list", r -> {
            String userId = Json.str(user(r), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : db.where("refunds", "userId", userId)) {
                JsonObject s = db.get("stores", Json.str(db.get("orders", Json.str(f, "orderId")), "storeId"));
                l.add(Json.obj("id", Json.str(f, "id"), "refundType", "MALL_REFUND", "refundStateDescribe", Json.str(f, "state"),
                        "storeName", Json.str(s, "storeName"), "storeAvatarImg", Json.str(s, "storeAvatar"), "createTime", Json.str(f, "createTime"),
                        "productList", refundGoods(refundProducts(f))));
            }
            for (JsonObject f : db.where("otoRefunds", "userId", userId)) {
                JsonObject o = db.get("otoOrders", Json.str(f, "orderId"));
                JsonObject s = db.get("stores", Json.str(o, "storeId"));
                l.add(Json.obj("id", Json.str(f, "id"), "refundType", "OTO_REFUND", "refundStateDescribe", Json.str(f, "status"),
                        "storeName", Json.str(s, "storeName"), "storeAvatarImg", Json.str(s, "storeAvatar"), "createTime", Json.str(f, "createTime"),
                        "productList", o == null ? new JsonArray() : otoProducts(o)));
            }
            return page(newestFirst(l, "createTime"), r);
        });
        get("oto/user/refund/selectOrderProductInfo", r -> {
            JsonObject o = otoOrder(r);
            needState(o, "NOT_VERIFY");
            return Json.obj("amount", Json.num(o, "needPayAmount"), "products", otoProducts(o), "productList", otoProducts(o));
        });
        post("oto/user/refund/applyRefund", r -> {
            JsonObject o = otoOrder(r);
            JsonObject f = r.s("refundOrderId") == null ? db.first("otoRefunds", "orderId", Json.str(o, "id")) : otoRefund(r);
            if (f == null) needState(o, "NOT_VERIFY");
            else if (!Arrays.asList("1", "10").contains(Json.str(f, "status"))) throw new Fail("退款单当前不能修改");
            double amount = r.d("amount");
            if (amount <= 0 || amount > Json.num(o, "needPayAmount")) throw new Fail("退款金额不正确");
            if (r.s("reason") == null) throw new Fail("请选择退款原因");
            db.need("refundReasons", r.s("reason"), "退款原因");
            if (f == null) f = db.add("otoRefunds", Json.obj("userId", Json.str(o, "userId"), "orderId", Json.str(o, "id"),
                    "sn", "OR" + System.currentTimeMillis(), "createTime", Json.now()));
            for (String k : new String[]{"reason", "remark", "userPhone", "refundVoucher"}) f.addProperty(k, r.s(k));
            // the form sends REFUND for refund only, the edit screen the "0" it was answered
            f.addProperty("type", Arrays.asList("REFUND", "0").contains(r.s("type")) ? "0" : "1");
            f.addProperty("amount", amount);
            f.addProperty("status", "10");
            log(f, "买家申请退款");
            return Json.str(f, "id");
        });
        get("oto/user/refund/selectRefundOrder", r -> {
            JsonObject f = otoRefund(r);
            JsonObject o = db.get("otoOrders", Json.str(f, "orderId"));
            return Json.obj("amount", Json.num(f, "amount"), "productList", otoProducts(o), "products", otoProducts(o),
                    "userPhone", Json.str(f, "userPhone"), "type", Json.str(f, "type"), "reason", reasonInfo(f),
                    "reasonId", Json.str(f, "reason"), "remark", Json.str(f, "remark"), "refundVoucher", vouchers(Json.str(f, "refundVoucher")));
        });
        get("oto/user/refund/revocationApply", r -> {
            JsonObject f = otoRefund(r);
            if (Arrays.asList("40", "50").contains(Json.str(f, "status"))) throw new Fail("退款已结束");
            f.addProperty("status", "50");
            log(f, "买家撤销退款申请");
            return true;
        });
        get("oto/user/refund/detail", r -> {
            JsonObject f = otoRefund(r);
            JsonObject o = db.get("otoOrders", Json.str(f, "orderId"));
            JsonObject s = db.get("stores", Json.str(o, "storeId"));
            JsonArray describe = describe(f, s, Arrays.asList("20", "30").contains(Json.str(f, "status")),
                    "40".equals(Json.str(f, "status")), Json.str(o, "payCode"));
            JsonObject info = f.has("refundInfo") ? Json.copy(f.getAsJsonObject("refundInfo")) : null;
            if (info != null) info.add("deliveryImages", vouchers(Json.str(info, "deliveryVoucher")));
            return Json.obj("orderId", Json.str(f, "orderId"), "wyImAccid", Json.str(s, "wyImAccid"), "storePhone", Json.str(s, "storePhone"),
                    "type", Json.str(f, "type"), "reason", reasonInfo(f), "refundTime", Json.str(f, "createTime"), "sn", Json.str(f, "sn"),
                    "status", Json.str(f, "status"), "stateDescribe", OTO_REFUND_STATES.get(Json.str(f, "status")),
                    "showStateDescribe", OTO_REFUND_STATES.get(Json.str(f, "status")), "showTimeState", Json.str(f, "createTime"),
                    "payType", Json.str(o, "payCode"), "amount", Json.num(f, "amount"), "showDescribeList", describe,
                    "refundProductList", otoProducts(o), "refundInfo", info);
        });
        post("oto/user/refund/fillInRefundDelivery", r -> {
            JsonObject f = db.get("otoRefunds", r.need("refundOrderId"));
            if (f == null || !Json.str(user(r), "id").equals(Json.str(f, "userId"))) throw new Fail("退款单不存在");
            if (!"20".equals(Json.str(f, "status"))) throw new Fail("当前不需要填写退货物流");
            JsonObject ex = db.need("expresses", r.need("expressId"), "快递公司");
            f.add("refundInfo", Json.obj("type", r.s("type"), "expressName", Json.str(ex, "expressName"), "sn", r.need("sn"),
                    "phone", r.s("phone"), "remark", r.s("remark"), "deliveryVoucher", r.s("deliveryVoucher")));
            f.addProperty("status", "30");
            log(f, "买家已退货：" + Json.str(ex, "expressName") + " " + r.s("sn"));
            return "提交成功";
        });
        get("oto/seller/refund/log", r -> Json.arr(db.need("otoRefunds", r.need("id"), "退款单"), "logs"));
    }

    // ---------------------------------------------------------------- rooms and scenes (mine SmartHomeService)

    private void smartHome() {
        get("family/smarthome/getHouseInfo", r -> Json.obj("familyRoomVo", rooms(r), "smartProfiles", db.where("smartProfiles", "houseId", house(r))));
        get("family/smarthome/getSmartInfo", r -> db.where("smartProfiles", "houseId", house(r)));
        get("family/smarthome/editSmart", r -> {
            String houseId = house(r);
            JsonObject p = db.first("smartProfiles", "id", r.need("smartProfileId"), "houseId", houseId);
            if (p == null) throw new Fail("情景模式不存在");
            for (JsonObject o : db.where("smartProfiles", "houseId", houseId)) o.addProperty("isValid", o == p ? "Y" : "N");
            List<JsonObject> changed = new ArrayList<>();
            for (JsonElement e : Json.arr(p, "deviceStates")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject d = device(houseId, Json.str(s, "id"));
                if (d != null) {
                    d.addProperty("isValid", Json.str(s, "isValid"));
                    changed.add(d);
                }
            }
            return changed;
        });
        get("family/smarthome/editDevice", r -> {
            JsonObject d = device(house(r), r.need("deviceId"));
            if (d == null) throw new Fail("设备不存在");
            String status = r.need("status");
            if (!status.equals("Y") && !status.equals("N")) throw new Fail("设备状态错误");
            d.addProperty("isValid", status);
            return "Y".equals(status) ? "已打开" : "已关闭";
        });
        get("family/smarthome/speech/contro", r -> {
            String houseId = house(r);
            String msg = r.need("message");
            boolean on = msg.contains("打开") || msg.contains("开启");
            boolean off = msg.contains("关闭") || msg.contains("关掉");
            List<JsonObject> changed = new ArrayList<>();
            for (JsonObject room : db.where("smartRooms", "houseId", houseId)) {
                for (JsonElement e : Json.arr(room, "roomDevice")) {
                    JsonObject d = e.getAsJsonObject();
                    if ((on || off) && msg.contains(Json.str(d, "familyDeviceName"))) {
                        d.addProperty("isValid", on ? "Y" : "N");
                        changed.add(d);
                    }
                }
            }
            for (JsonObject p : db.where("smartProfiles", "houseId", houseId)) {
                if (msg.contains(Json.str(p, "smartProfilesName"))) {
                    return Json.obj("status", 1, "speechBackMessage", "已切换到" + Json.str(p, "smartProfilesName"), "smartProfilesId", Json.str(p, "id"), "list", changed);
                }
            }
            return changed.isEmpty() ? Json.obj("status", 0, "speechBackMessage", "没有听懂，请再说一遍", "list", new JsonArray())
                    : Json.obj("status", 1, "speechBackMessage", (on ? "已打开" : "已关闭") + changed.size() + "个设备", "list", changed);
        });
    }

    /** The house of a smart-home request: the houseId if the user has bound it, else the user's default house. */
    String house(Req r) {
        JsonObject u = db.get("users", r.s("userId"));
        if (u == null) u = db.get("users", r.s("houseId"));
        if (u == null) throw new Fail(401, "请先登录");
        String userId = Json.str(u, "id");
        for (String k : new String[]{"houseId", "userId"}) {
            if (r.s(k) != null && db.first("bindings", "userId", userId, "familyHouseId", r.s(k)) != null) return r.s(k);
        }
        JsonObject h = defaultHouse(userId);
        if (h == null) throw new Fail("请先绑定房屋");
        return Json.str(h, "familyHouseId");
    }

    List<JsonObject> rooms(Req r) {
        return db.where("smartRooms", "houseId", house(r));
    }

    JsonObject device(String houseId, String deviceId) {
        for (JsonObject room : db.where("smartRooms", "houseId", houseId))
            for (JsonElement e : Json.arr(room, "roomDevice")) if (deviceId.equals(Json.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }
}
