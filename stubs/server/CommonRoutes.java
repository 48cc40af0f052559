/*
 * Backend stand-in: routes of commonutils CommApiService (session, banners, verify codes,
 * neighbourhood dynamics, uploads token, version), Qiniu's form upload and the pay gateway. Payments never succeed:
 * each pay call only opens an unpaid payment, and the wallet refuses.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

final class CommonRoutes extends Routes {

    CommonRoutes(BackendServer srv) {
        super(srv);
        get("user/loginScore", r -> {
            JsonObject u = user(r);
            if (Json.today().equals(Json.str(u, "lastScoreDay"))) return "今日已领取登录积分";
            u.addProperty("lastScoreDay", Json.today());
            Json.inc(u, "score", 5);
            Json.inc(u, "experience", 5);
            db.add("scoreLogs", Json.obj("userId", Json.str(u, "id"), "changeIntro", "每日登录", "changeType", "1",
                    "changeNum", 5, "createTime", Json.now()));
            return "登录积分+5";
        });
        get("family/house/list", r -> houseBeans(Json.str(user(r), "id")));
        get("push/message/click/{pushmsgId}", r -> {
            JsonObject m = db.need("messages", r.need("pushmsgId"), "消息");
            m.addProperty("isRead", "Y");
            return "已读";
        });
        get("base/qiniu/token", r -> {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = Base64.getUrlEncoder().encodeToString(Json.obj("scope", "lifetime", "deadline", deadline)
                    .toString().getBytes(StandardCharsets.UTF_8));
            String upToken = "stand-in:" + token() + ":" + policy;
            srv.upTokens.put(upToken, deadline);
            return Json.obj("token", upToken);
        });
        // Qiniu's form upload (its up host is the stand-in while api.host is set): stores the file under its key
        post("/", r -> {
            // Qiniu's upload server checks the token's signature and its put policy, scope
            // included. This only checks that the token was issued by base/qiniu/token and that
            // its deadline has not passed.
            Long deadline = srv.upTokens.get(r.s("token"));
            byte[] file = r.files.get("file");
            if (deadline == null || deadline < System.currentTimeMillis() / 1000) return qiniuAnswer(401, Json.obj("error", "bad token"));
            if (file == null) return qiniuAnswer(400, Json.obj("error", "file is empty"));
            // Qiniu answers with the file's content hash (its etag) as hash, and uses it as the
            // key when none is given. Here both are a random token, so uploading the same bytes
            // twice without a key gives two different keys.
            String hash = token();
            String key = r.s("key") != null ? r.s("key") : hash;
            if (srv.files.containsKey(key)) return qiniuAnswer(614, Json.obj("error", "file exists"));
            srv.files.put(key, file);
            return qiniuAnswer(200, Json.obj("hash", hash, "key", key));
        });
        get("system/versionInfo", r -> {
            JsonObject v = db.first("versions", "code", r.s("code"));
            if (v == null) throw new Fail("没有该平台的版本信息");
            return v;
        });
        get("user/info", r -> userBean(user(r)));
        get("user/expericence/check", r -> {
            JsonObject u = user(r);
            int lv = level(u);
            return Json.obj("userLevel", lv, "restoreExperience", lv * 100 - Json.integer(u, "experience"),
                    "restoreScore", Json.integer(u, "score"), "isUpgrade", lv > r.i("userLevel", lv) ? "Y" : "N");
        });
        get("index/commend/banner/list", r -> db.where("banners", "bannerCode", r.need("bannerCode")));
        get("family/biotope/phone", r -> Json.str(db.need("biotopes", r.need("biotopeId"), "小区"), "phone"));
        get("user/lovecard/giveLoveCard", r -> {
            JsonObject u = user(r);
            db.add("loveCards", Json.obj("userId", Json.str(u, "id"), "loveCardType", r.need("loveCardType"),
                    "userLoveCardLogId", r.s("userLoveCardLogId"), "createTime", Json.now()));
            return "赠送成功";
        });
        get("verifycode/getVerifyCode", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            String code = srv.issueSmsCode(mobile);
            return Json.obj("mobile", mobile, "sendTime", Json.now(), "verifyCode", code,
                    "isReg", db.first("users", "mobile", mobile) != null ? "Y" : "N");
        });
        get("neighbourhood/findUserChannelConcernContent", r -> {
            String viewer = r.s("userId");
            List<JsonObject> mine = db.where("channelConcerns", "userId", viewer);
            List<JsonObject> l = db.filter("dynamics", d -> (r.s("biotopeId") == null || r.s("biotopeId").equals(Json.str(d, "biotopeId")))
                    && (viewer == null || mine.isEmpty() || mine.stream().anyMatch(c -> Json.str(c, "channelId").equals(Json.str(d, "idChannel")))));
            return page(map(newestFirst(l, "releaseTime"), d -> dynamicBean(d, viewer, true)), r);
        });
        get("neighbourhood/findProjectInfoById", r -> {
            String id = r.s("businessId") != null ? r.s("businessId") : r.need("id");
            return dynamicBean(db.need("dynamics", id, "动态"), r.s("userId"), false);
        });
        post("neighbourhood/addUserLikeById", this::like);

        // pay gateway (absolute URLs); a payment is opened and stays unpaid
        post("https://pay-gateway.example/pay/ali/app", r -> "app_id=stand-in&out_trade_no=" + Json.str(open(r, "ALI_APP"), "paySn"));
        post("https://pay-gateway.example/pay/cmb/wap", r -> {
            JsonObject p = open(r, "CMB_H5");
            return Json.obj("amount", String.valueOf(Json.num(p, "amount")), "paySn", Json.str(p, "paySn"),
                    "sHtmlText", "<html><body>支付网关不可用，订单未支付</body></html>");
        });
        post("https://pay-gateway.example/pay/union/app", r -> Json.obj("tn", Json.str(open(r, "UNION_APP"), "paySn")));
        post("https://pay-gateway.example/pay/cmb/search/pay/result", r -> {
            JsonObject p = db.first("payments", "paySn", r.need("paySn"), "userId", Json.str(user(r), "id"));
            if (p == null) throw new Fail("支付单不存在");
            throw new Fail("订单未支付");
        });
        post("https://pay-gateway.example/pay/wallet", r -> {
            JsonObject u = user(r);
            JsonObject entry = r.obj();
            if (Json.str(u, "payPwd") == null) throw new Fail("请先设置支付密码");
            if (!Json.str(u, "payPwd").equals(Json.str(entry, "payPwd"))) throw new Fail("支付密码错误");
            double amount = Json.num(open(r, "WALLET"), "amount");
            if (Json.num(u, "money") < amount) throw new Fail("余额不足");
            throw new Fail("钱包支付暂不可用，订单未支付");
        });
        post("https://pay-gateway.example/pay/wx/app", r -> wxPayInfo(open(r, "WX_APP")));
    }

    /** Opens an unpaid payment for the orders (wallet recharges, swim cards) of the pay entry in the body. */
    JsonObject open(Req r, String channel) {
        String userId = Json.str(user(r), "id");
        JsonObject entry = r.obj();
        String type = Json.str(entry, "payBusinessType");
        JsonArray ids = Json.arr(entry, "orderIds");
        if (ids.size() == 0) throw new Fail("缺少订单");
        double amount = 0;
        for (JsonElement e : ids) {
            String id = e.isJsonNull() ? null : e.getAsString();
            if ("WALLET_RECHARGE".equals(type)) {
                JsonObject rc = db.get("recharges", id);
                if (rc == null || !userId.equals(Json.str(rc, "userId"))) throw new Fail("充值单不存在");
                amount += Json.num(rc, "rechargeMoney");
            } else if ("SWIM_CARD".equals(type)) {
                amount += Json.num(db.need("swimCards", id, "游泳卡"), "price");
            } else {
                JsonObject o = payableOrder(userId, id);
                amount += Json.num(o, "orderAmount");
            }
        }
        return db.add("payments", Json.obj("paySn", paySn(), "userId", userId, "payBusinessType", type, "orderIds", ids,
                "amount", Json.round2(amount), "channel", channel, "status", "WAIT_PAY", "createTime", Json.now()));
    }

    /** An answer of Qiniu's upload server: its status and JSON, outside the envelope. */
    static BackendServer.Raw qiniuAnswer(int status, JsonObject o) {
        BackendServer.Raw raw = BackendServer.Raw.json(o);
        raw.status = status;
        return raw;
    }

    static JsonObject wxPayInfo(JsonObject payment) {
        return Json.obj("appId", "stand-in-app", "partnerId", "stand-in", "prepayId", Json.str(payment, "paySn"),
                "packageValue", "Sign=WXPay", "nonceStr", Json.str(payment, "id"),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
    }
}
