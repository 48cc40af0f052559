/*
 * Backend stand-in: routes of community BHouseApiService: services, notices, phones, yellow
 * pages, property fees, repairs, houses and buildings, votes and PK, merchants, around products,
 * complaints, gate codes and neighbourhood replies.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class CommunityRoutes extends Routes {

    CommunityRoutes(BackendServer srv) {
        super(srv);
        post("/SimpleTarget", r -> null);

        // services of the community home
        get("area/service/list", r -> {
            // the screen takes the first group as the user's own services (in their saved order), then the groups
            List<JsonObject> groups = serviceGroups(r.s("userId"));
            JsonObject mine = db.get("myServices", String.valueOf(r.s("userId")));
            List<JsonObject> chosen = new ArrayList<>();
            if (mine != null) {
                for (String id : Json.str(mine, "services").split(",")) for (JsonObject g : groups)
                    for (JsonElement e : g.getAsJsonArray("subList")) if (id.equals(Json.str(e.getAsJsonObject(), "id"))) chosen.add(e.getAsJsonObject());
            } else {
                for (JsonObject g : groups) for (JsonElement e : g.getAsJsonArray("subList")) if (Json.yes(e.getAsJsonObject(), "myService")) chosen.add(e.getAsJsonObject());
            }
            List<JsonObject> all = new ArrayList<>();
            all.add(Json.obj("parentName", "我的服务", "subList", Store.array(chosen)));
            all.addAll(groups);
            return all;
        });
        get("area/service/index", r -> {
            String biotopeId = r.s("code");
            JsonArray mine = new JsonArray();
            for (JsonObject g : serviceGroups(r.s("userId")))
                for (JsonElement s : g.getAsJsonArray("subList")) if (Json.yes(s.getAsJsonObject(), "myService")) mine.add(s);
            List<JsonObject> notices = newestFirst(db.where("notices", "biotopeId", biotopeId), "releaseTime");
            List<JsonObject> topics = newestFirst(db.all("topics"), "releaseTime");
            return Json.obj("bannerList", db.where("banners", "bannerCode", "COMMUNITY"), "serviceCategoryList", mine,
                    "pmcNotice", notices.isEmpty() ? null : notices.get(0),
                    "topicCommendUnityVoList", map(topics.subList(0, Math.min(3, topics.size())), t -> topicBean(t, r.s("userId"))));
        });
        // the page of a third-party service: its name and who provides it
        get("/services/{id}", r -> {
            JsonObject s = service(r.need("id"));
            if (s == null) throw new Fail("服务不存在");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + Json.str(s, "categoryName") + "</title></head><body><h1>"
                    + Json.str(s, "categoryName") + "</h1><p>" + Json.str(s, "supportName") + " " + Json.str(s, "supportPhone") + "</p></body></html>";
            return new BackendServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        get("area/service/newIndex", r -> map(serviceGroups(r.s("userId")), g -> Json.obj("id", Json.str(g, "id"),
                "title", Json.str(g, "parentName"), "list", g.get("subList"))));
        post("area/service/my/save", r -> {
            String userId = Json.str(user(r), "id");
            String services = r.s("services") == null ? "" : r.s("services");
            for (String id : services.split(",")) if (!id.isEmpty() && service(id) == null) throw new Fail("服务" + id + "不存在");
            JsonObject m = db.get("myServices", userId);
            if (m == null) m = db.add("myServices", Json.obj("id", userId));
            m.addProperty("services", services);
            return null;
        });
        get("area/service/increase/frequency", r -> {
            JsonObject s = service(r.need("serviceId"));
            if (s == null) throw new Fail("服务不存在");
            JsonObject f = db.first("serviceUse", "userId", r.s("userId"), "serviceId", r.s("serviceId"));
            if (f == null) f = db.add("serviceUse", Json.obj("userId", r.s("userId"), "serviceId", r.s("serviceId"), "frequency", 0));
            Json.inc(f, "frequency", 1);
            return Json.obj("serviceId", r.s("serviceId"), "frequency", Json.integer(f, "frequency"), "isOpen", "Y");
        });

        // repairs
        post("area/repair/publish", r -> {
            String userId = Json.str(user(r), "id");
            String houseId = r.need("houseId");
            ownBinding(userId, houseId);
            if (findType(r.need("repairTypeId"), db.all("repairTypes")) == null) throw new Fail("报修类型不存在");
            return db.add("repairs", Json.obj("houseId", houseId, "userId", userId, "repairName", r.need("repairName"),
                    "repairTypeId", r.s("repairTypeId"), "reservationTime", r.s("reservationTime"), "createTime", Json.now(),
                    "status", "1", "isComment", "N", "repairerName", "", "repairerPhone", "")).get("id");
        });
        get("area/repair", r -> page(newestFirst(db.where("repairs", "houseId", r.need("houseId")), "createTime"), r));
        get("area/repair/types", r -> db.all("repairTypes"));
        post("area/repair/comment", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject rp = db.need("repairs", r.need("repairId"), "报修");
            if (!userId.equals(Json.str(rp, "userId"))) throw new Fail("只能评价自己的报修");
            if (Json.yes(rp, "isComment")) throw new Fail("已评价");
            rp.addProperty("isComment", "Y");
            rp.addProperty("commentType", r.s("commentType"));
            rp.addProperty("comment", r.s("comment"));
            return null;
        });

        // phone book, yellow pages, notices
        get("area/common/phone", r -> page(db.where("phones", "biotopeId", r.s("biotopeId")), r));
        get("area/around/service/categories", r -> db.all("yellowPages"));
        get("area/around/service", r -> page(db.where("aroundServices", "categoryId", r.s("categoryId"), "biotopeId", r.s("biotopeId")), r));
        get("topic/{topicId}", this::topicDetail);
        get("pmc/notice", r -> page(newestFirst(db.where("notices", "biotopeId", r.s("biotopeId")), "releaseTime"), r));
        get("pmc/notice/newest", r -> {
            List<JsonObject> l = newestFirst(db.where("notices", "biotopeId", r.need("biotopeId")), "releaseTime");
            if (l.isEmpty()) throw new Fail("暂无通知");
            return l.get(0);
        });
        get("pmc/notice/{noticeId}", r -> db.need("notices", r.need("noticeId"), "通知"));

        // property fees
        get("area/fee/property/unpaidList", r -> bills(r, "UNPAID"));
        get("area/fee/property/prepayList", r -> bills(r, "PREPAY"));
        get("area/fee/property/pay/history", r -> bills(r, "PAID"));
        get("area/fee/property/newestPayHistory", r -> houseBeans(Json.str(user(r), "id")));
        get("area/fee/property/pay/history/houseList", r -> houseBeans(Json.str(user(r), "id")));
        get("area/fee/property/totalFee/{houseId}", r -> {
            List<JsonObject> unpaid = db.where("bills", "houseId", r.need("houseId"), "status", "UNPAID");
            double sum = unpaid.stream().mapToDouble(b -> Json.num(b, "amount")).sum();
            return Json.obj("houseId", r.s("houseId"), "totalFee", Json.round2(sum), "count", unpaid.size());
        });
        get("area/fee/property/payRecordsList", r -> {
            List<String> houses = new ArrayList<>();
            for (JsonObject b : bindings(Json.str(user(r), "id"))) houses.add(Json.str(b, "familyHouseId"));
            List<JsonObject> paid = db.filter("bills", b -> "PAID".equals(Json.str(b, "status")) && houses.contains(Json.str(b, "houseId")));
            return page(newestFirst(paid, "payTime"), r);
        });
        // As with the pay gateway's ali/app route, this string has no method, biz_content or sign,
        // which the Alipay SDK expects in a signed order string.
        post("https://pay-gateway.example/ali/pay/app/orderStr", r -> "app_id=stand-in&out_trade_no=" + Json.str(openFee(r, "ALI_APP"), "paySn"));
        post("https://pay-gateway.example/wx/pay/app", r -> CommonRoutes.wxPayInfo(openFee(r, "WX_APP")));

        // cities, biotopes, buildings, houses
        get("family/biotope/listByCity", r -> db.where("biotopes", "cityId", r.need("cityId")));
        get("family/biotope/simpleList", r -> db.all("biotopes"));
        get("oto/operation/city/isOperation", r -> {
            JsonObject c = db.get("cities", r.need("cityId"));
            boolean op = c != null && Json.yes(c, "isOperation");
            return Json.obj("isOperation", op ? "Y" : "N", "operationId", op ? Json.str(c, "id") : null);
        });
        get("area/fee/property/building", r -> db.filter("buildings", b -> Json.str(b, "biotopeId").equals(r.s("biotopeId"))
                && String.valueOf(Json.str(b, "parentId")).equals(r.s("parentId") == null ? "" : r.s("parentId"))));
        get("area/fee/property/houseList", r -> {
            List<JsonObject> floors = new ArrayList<>();
            for (JsonObject h : db.where("houses", "buildingId", r.need("buildingId"))) {
                JsonObject f = floors.stream().filter(x -> Json.str(x, "floor").equals(Json.str(h, "floor"))).findFirst().orElse(null);
                if (f == null) floors.add(f = Json.obj("floor", Json.str(h, "floor"), "houseList", new JsonArray()));
                f.getAsJsonArray("houseList").add(Json.obj("id", Json.str(h, "id"), "doorplate", Json.str(h, "doorplate")));
            }
            return floors;
        });
        post("family/house/updateBind", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject b = ownBinding(userId, r.need("familyHouseId"));
            String target = r.s("newFamilyHouseId");
            if (target != null) {
                if (db.first("bindings", "userId", userId, "familyHouseId", target) != null) throw new Fail("已绑定该房屋");
                requireValidated(userId, target, r.need("mobile"));
                b.addProperty("familyHouseId", target);
                b.addProperty("mobile", r.s("mobile"));
                b.addProperty("isOwner", ownerFlag(target, r.s("mobile")));
            }
            if ("Y".equals(r.s("isDefault"))) setDefault(userId, b);
            return houseBean(b);
        });
        post("family/gated/openCode", r -> {
            JsonObject u = user(r);
            JsonObject h = defaultHouse(Json.str(u, "id"));
            if (h == null) throw new Fail("请先绑定房屋");
            return db.add("visitorCodes", Json.obj("userId", Json.str(u, "id"), "familyHouseId", Json.str(h, "familyHouseId"),
                    "trueName", r.need("trueName"), "mobile", r.need("mobile"), "qrCodeHash", token(), "createTime", Json.now()));
        });

        // votes and PK
        get("propertyPk/find/pkAndVote/plist", r -> {
            List<JsonObject> all = new ArrayList<>(map(db.where("votes", "biotopeId", r.s("biotopeId")), this::voteItem));
            all.addAll(map(db.where("pks", "biotopeId", r.s("biotopeId")), this::pkItem));
            return page(newestFirst(all, "createTime"), r);
        });
        get("vote/list", r -> page(newestFirst(map(db.where("votes", "biotopeId", r.s("biotopeId")), this::voteItem), "createTime"), r));
        get("propertyPk/find/pk/pList", r -> page(newestFirst(map(db.where("pks", "biotopeId", r.s("biotopeId")), this::pkItem), "createTime"), r));
        get("vote/detail", r -> {
            JsonObject v = db.need("votes", r.need("id"), "投票");
            Json.inc(v, "browseCount", 1);
            JsonObject mine = db.first("voteRecords", "voteId", Json.str(v, "id"), "userId", r.s("userId"));
            int joined = db.where("voteRecords", "voteId", Json.str(v, "id")).size();
            JsonObject o = voteItem(v);
            JsonArray options = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("options")) {
                JsonObject op = Json.copy(e.getAsJsonObject());
                int count = Json.integer(op, "count");
                op.addProperty("present", String.valueOf(joined == 0 ? 0 : Math.round(count * 1000.0 / joined) / 10.0));
                op.addProperty("isSelected", mine != null && Arrays.asList(Json.str(mine, "optionIds").split(",")).contains(Json.str(op, "id")) ? "Y" : "N");
                options.add(op);
            }
            o.add("options", options);
            o.addProperty("hasVote", mine == null ? "N" : "Y");
            o.addProperty("browseCount", String.valueOf(Json.integer(v, "browseCount")));
            return o;
        });
        post("vote/doVote", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject v = db.need("votes", r.need("voteId"), "投票");
            if (Json.str(v, "endTime").compareTo(Json.now()) < 0) throw new Fail("投票已结束");
            if (db.first("voteRecords", "voteId", Json.str(v, "id"), "userId", userId) != null) throw new Fail("您已投过票");
            List<String> chosen = Arrays.asList(r.need("optionIds").split(","));
            if (Json.integer(v, "optionType") == 1 && chosen.size() > 1) throw new Fail("该投票为单选");
            for (String id : chosen) {
                JsonObject op = option(v, id);
                if (op == null) throw new Fail("选项不存在");
            }
            for (String id : chosen) Json.inc(option(v, id), "count", 1);
            db.add("voteRecords", Json.obj("voteId", Json.str(v, "id"), "userId", userId, "optionIds", String.join(",", chosen)));
            return null;
        });
        get("propertyPk/find/pk/view", r -> {
            JsonObject p = db.need("pks", r.need("propertyPkId"), "PK");
            Json.inc(p, "viewNumber", 1);
            JsonObject o = pkItem(p);
            JsonObject mine = db.first("pkVotes", "pkId", Json.str(p, "id"), "userId", r.s("userId"));
            o.addProperty("isVote", mine == null ? "N" : "Y");
            o.addProperty("voteType", mine == null ? null : Json.str(mine, "voteType"));
            return o;
        });
        post("propertyPk/add/pk/vote", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject p = db.need("pks", r.need("propertyPkId"), "PK");
            String type = r.need("voteType");
            if (!type.equals("support") && !type.equals("opposition")) throw new Fail("投票类型错误");
            if (db.first("pkVotes", "pkId", Json.str(p, "id"), "userId", userId) != null) throw new Fail("您已投过票");
            db.add("pkVotes", Json.obj("pkId", Json.str(p, "id"), "userId", userId, "voteType", type));
            JsonObject o = pkItem(p);
            return Json.pick(o, "voteNumber", "voteSupportNumber", "voteOppositionNumber");
        });
        post("propertyPk/add/pk/comment", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject p = db.need("pks", r.need("propertyPkId"), "PK");
            return db.add("pkComments", Json.obj("pkId", Json.str(p, "id"), "userId", userId, "content", r.need("content"),
                    "createTime", Json.now())).get("id");
        });
        get("propertyPk/find/pk/comment/pList", r -> page(map(newestFirst(db.where("pkComments", "pkId", r.need("propertyPkId")), "createTime"), c -> {
            JsonObject o = Json.copy(c);
            JsonObject a = author(Json.str(c, "userId"));
            o.addProperty("nickName", Json.str(a, "nickName"));
            o.addProperty("avatar", Json.str(a, "avatar"));
            return o;
        }), r));

        // merchants and around products
        get("oto/get/serviceType/list", r -> db.all("serviceTypes"));
        post("oto/join/store", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject b = r.obj();
            for (String f : new String[]{"storeName", "storePhone", "serviceTypeId", "storeAddress"})
                if (Json.str(b, f) == null || Json.str(b, f).isEmpty()) throw new Fail("请填写完整的入驻资料");
            JsonObject old = db.first("storeApplications", "userId", userId);
            if (old != null && !"REJECT".equals(Json.str(old, "applyStatus"))) throw new Fail("入驻申请已提交");
            if (old != null) db.remove("storeApplications", Json.str(old, "id"));
            b.addProperty("userId", userId);
            b.addProperty("applyStatus", "AUDITING");
            b.addProperty("applyStatusName", "审核中");
            b.addProperty("createTime", Json.now());
            return db.add("storeApplications", b).get("id");
        });
        get("oto/get/store/joinin", r -> {
            JsonObject a = db.first("storeApplications", "userId", Json.str(user(r), "id"));
            if (a == null) return Json.obj();
            return Json.obj("applyStatus", Json.str(a, "applyStatus"), "applyStatusName", Json.str(a, "applyStatusName"), "storeJoininId", Json.str(a, "id"));
        });
        get("oto/category/getAllCategory", r -> db.all("aroundCategories"));
        post("oto/product/aroundProducts", r -> {
            JsonObject b = r.obj();
            double lng = Json.num(b, "lng"), lat = Json.num(b, "lat");
            List<JsonObject> l = map(db.where("aroundProducts", "categoryId", Json.str(b, "categoryId"), "cityId", Json.str(b, "cityId")), p -> {
                JsonObject o = Json.copy(p);
                o.addProperty("distance", String.valueOf(distance(lng, lat, Json.num(p, "lng"), Json.num(p, "lat"))));
                return o;
            });
            l.sort(Comparator.comparingLong(o -> Long.parseLong(Json.str(o, "distance"))));
            return page(l, r);
        });
        get("oto/city/welfare", r -> page(db.where("welfares", "cityId", r.need("cityId"), "kind", "CITY"), r));
        get("oto/city/benefit", r -> db.where("welfares", "cityId", r.need("cityId"), "kind", "AROUND"));

        // neighbourhood
        post("neighbourhood/addTipoff", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject b = r.obj();
            db.need("dynamics", Json.str(b, "currencyId"), "动态");
            b.addProperty("userId", userId);
            b.addProperty("createTime", Json.now());
            db.add("tipoffs", b);
            return "举报成功";
        });
        get("neighbourhood/reply/list", r -> page(map(db.where("replies", "idBusiness", r.need("businessId")), this::replyBean), r));
    }

    // ---------------------------------------------------------------- helpers

    JsonObject service(String id) {
        for (JsonObject g : db.all("serviceGroups"))
            for (JsonElement s : g.getAsJsonArray("subList")) if (id.equals(Json.str(s.getAsJsonObject(), "id"))) return s.getAsJsonObject();
        return null;
    }

    /**
     * The service groups with the user's own choice of home services marked myService "Y"; location is
     * "group index-child index", counted from 0.
     */
    List<JsonObject> serviceGroups(String userId) {
        JsonObject mine = userId == null ? null : db.get("myServices", userId);
        List<String> chosen = mine == null ? null : Arrays.asList(Json.str(mine, "services").split(","));
        List<JsonObject> groups = map(db.all("serviceGroups"), Json::copy);
        for (int gi = 0; gi < groups.size(); gi++) {
            JsonArray subs = groups.get(gi).getAsJsonArray("subList");
            for (int ci = 0; ci < subs.size(); ci++) {
                JsonObject s = subs.get(ci).getAsJsonObject();
                if (chosen != null) s.addProperty("myService", chosen.contains(Json.str(s, "id")) ? "Y" : "N");
                s.addProperty("location", gi + "-" + ci);
                // a third-party page that this stand-in serves itself is seeded by its path alone
                String url = Json.str(s, "url");
                if (url != null && url.startsWith("/")) s.addProperty("url", srv.address() + url);
            }
        }
        return groups;
    }

    JsonObject findType(String id, List<JsonObject> types) {
        for (JsonObject t : types) {
            if (id.equals(Json.str(t, "id"))) return t;
            List<JsonObject> kids = new ArrayList<>();
            for (JsonElement e : Json.arr(t, "children")) kids.add(e.getAsJsonObject());
            JsonObject f = findType(id, kids);
            if (f != null) return f;
        }
        return null;
    }

    List<JsonObject> bills(Req r, String status) {
        ownBinding(Json.str(user(r), "id"), r.need("houseId"));
        return db.where("bills", "houseId", r.s("houseId"), "status", status);
    }

    /** Opens an unpaid payment for property bills (billIds, or all unpaid bills of houseId); the bills stay unpaid. */
    JsonObject openFee(Req r, String channel) {
        String userId = Json.str(userById(r.s("payerId")), "id");
        JsonArray ids = r.list("billIds");
        if (ids.size() == 0) ids = r.list("orderIds");
        if (ids.size() == 0 && r.s("houseId") != null) {
            ownBinding(userId, r.s("houseId"));
            for (JsonObject b : db.where("bills", "houseId", r.s("houseId"), "status", "UNPAID")) ids.add(Json.str(b, "id"));
        }
        if (ids.size() == 0) throw new Fail("没有待缴费用");
        double amount = 0;
        for (JsonElement e : ids) {
            JsonObject b = db.need("bills", e.getAsString(), "账单");
            ownBinding(userId, Json.str(b, "houseId"));
            if ("PAID".equals(Json.str(b, "status"))) throw new Fail("账单已缴");
            amount += Json.num(b, "amount");
        }
        return db.add("payments", Json.obj("paySn", paySn(), "userId", userId, "payBusinessType", "PROPERTY_FEE", "orderIds", ids,
                "amount", Json.round2(amount), "channel", channel, "status", "WAIT_PAY", "createTime", Json.now()));
    }

    static JsonObject option(JsonObject vote, String id) {
        for (JsonElement e : vote.getAsJsonArray("options")) if (id.equals(Json.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject voteItem(JsonObject v) {
        JsonObject o = Json.copy(v);
        int joined = db.where("voteRecords", "voteId", Json.str(v, "id")).size();
        o.addProperty("voteType", "vote");
        o.addProperty("joinCount", String.valueOf(joined));
        o.addProperty("voteNumber", joined);
        o.addProperty("viewNumber", Json.integer(v, "browseCount"));
        o.addProperty("releaseName", Json.str(v, "publisher"));
        o.addProperty("releaseDate", Json.str(v, "publishTime"));
        o.addProperty("status", Json.str(v, "endTime").compareTo(Json.now()) < 0 ? "已结束" : "进行中");
        o.addProperty("timeScope", Json.str(v, "publishTime") + " 至 " + Json.str(v, "endTime"));
        return o;
    }

    JsonObject pkItem(JsonObject p) {
        JsonObject o = Json.copy(p);
        int support = db.where("pkVotes", "pkId", Json.str(p, "id"), "voteType", "support").size();
        int opposition = db.where("pkVotes", "pkId", Json.str(p, "id"), "voteType", "opposition").size();
        o.addProperty("voteType", "pkVote");
        o.addProperty("voteSupportNumber", support);
        o.addProperty("voteOppositionNumber", opposition);
        o.addProperty("voteNumber", support + opposition);
        o.addProperty("commentNumber", db.where("pkComments", "pkId", Json.str(p, "id")).size());
        o.addProperty("browseCount", Json.integer(p, "viewNumber"));
        o.addProperty("publisher", Json.str(p, "releaseName"));
        o.addProperty("timeScope", Json.str(p, "releaseDate") + " 至 " + Json.str(p, "endTime"));
        return o;
    }

    /** Distance in metres between two points given as longitude and latitude. */
    static long distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }
}
