/*
 * Backend stand-in: routes of the app shell (splash ads), home MainApiService (home page,
 * family, weather and cities, health card, channels and dynamics), TopicApiService, ysysmarthome
 * SmartHomeService (bound devices, automation rules, config) and the device clouds that
 * smartdevices SmartDeviceService reaches by absolute URL (air box and water purifier accounts).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes extends Routes {

    HomeRoutes(BackendServer srv) {
        super(srv);
        get("ad", r -> db.where("ads", "positionCode", r.need("positionCode")));
        home();
        family();
        channels();
        topics();
        devices();
        deviceClouds();
        webBundles();
    }

    // ---------------------------------------------------------------- home, weather, cities, health

    private void home() {
        get("index/all", r -> {
            List<JsonObject> topics = newestFirst(db.all("topics"), "releaseTime");
            return Json.obj("excellentProducts", map(db.filter("products", p -> Json.yes(p, "excellent")),
                    p -> Json.pick(p, "spuId", "productName", "productImage", "productPrice", "productJingle")),
                    "todayTopic", map(topics.subList(0, Math.min(3, topics.size())), t -> topicBean(t, null)));
        });
        get("topicsHomepage/newest", r -> {
            List<JsonObject> l = db.filter("activities", a -> Json.str(a, "endTime").compareTo(Json.now()) > 0);
            l.sort(Comparator.comparing(a -> Json.str(a, "startTime")));
            if (l.isEmpty()) throw new Fail("暂无活动");
            JsonObject a = Json.copy(l.get(0));
            try {
                long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Json.str(a, "startTime")).getTime();
                a.addProperty("countDown", Math.max(0, (start - System.currentTimeMillis()) / 1000));
                a.addProperty("isStart", start <= System.currentTimeMillis() ? "Y" : "N");
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            return a;
        });
        get("watcher/appGetWatcher", r -> weather(r.need("cityName")));
        get("city/getCItyByUserId", r -> map(db.where("userCities", "userId", Json.str(user(r), "id")), c -> {
            JsonObject o = Json.copy(c);
            JsonObject w = db.first("weather", "cityName", Json.str(c, "cityName"));
            if (w != null) for (String k : w.keySet()) if (!o.has(k)) o.add(k, w.get(k));
            return o;
        }));
        post("city/addCity", r -> {
            String userId = Json.str(user(r), "id");
            String city = r.need("cityName");
            weather(city);
            if (db.first("userCities", "userId", userId, "cityName", city) != null) throw new Fail("已添加该城市");
            if (db.where("userCities", "userId", userId).size() >= 9) throw new Fail("最多添加9个城市");
            db.add("userCities", Json.obj("userId", userId, "cityName", city,
                    "isDefault", db.where("userCities", "userId", userId).isEmpty() ? "Y" : "N"));
            return "添加成功";
        });
        get("city/deleteCityByUserId", r -> {
            if (!db.remove("userCities", r.need("id"))) throw new Fail("城市不存在");
            return "删除成功";
        });
        post("city/selectDefaultCity", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject c = db.first("userCities", "userId", userId, "cityName", r.need("cityName"));
            if (c == null) throw new Fail("请先添加该城市");
            for (JsonObject o : db.where("userCities", "userId", userId)) o.addProperty("isDefault", o == c ? "Y" : "N");
            return "设置成功";
        });
        get("health/simpleView", r -> map(familyOf(Json.str(user(r), "id")), m -> Json.obj("userId", Json.str(m, "id"),
                "label", Json.str(m, "label"), "type", Json.str(m, "id").equals(r.s("userId")) ? "SELF" : "FAMILY",
                "reportList", map(db.where("healthReports", "userId", Json.str(m, "id")),
                        h -> Json.pick(h, "unitName", "reportId", "measureTime", "userId")))));
        get("health/reportView", r -> {
            JsonObject h = db.first("healthReports", "reportId", r.need("id"));
            if (h == null) throw new Fail("体检报告不存在");
            return Json.arr(h, "items");
        });
        get("oto/user/order/receive/experienceticket", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject t = db.first("ticketTemplates", "kind", "EXPERIENCE");
            if (t == null) throw new Fail("体验卡已领完");
            if (db.first("userTickets", "userId", userId, "ticketId", Json.str(t, "id")) != null) throw new Fail("已领取过体验卡");
            JsonObject ut = db.add("userTickets", Json.obj("userId", userId, "ticketId", Json.str(t, "id"), "ticketName", Json.str(t, "ticketName"),
                    "canUseNum", Json.integer(t, "useNum"), "useNum", Json.integer(t, "useNum"), "experienceTicketUseStatus", "NOT_USE",
                    "expireTime", Json.str(t, "expireTime")));
            ut.addProperty("userTicketId", Json.str(ut, "id"));
            ut.addProperty("userExperienceTicketRefId", Json.str(ut, "id"));
            return ut;
        });
    }

    JsonObject weather(String city) {
        JsonObject w = db.first("weather", "cityName", city);
        if (w == null) throw new Fail("暂无" + city + "的天气");
        return w;
    }

    // ---------------------------------------------------------------- family

    /** The user and the other members of the user's default house, with their family label. */
    List<JsonObject> familyOf(String userId) {
        JsonObject h = defaultHouse(userId);
        List<JsonObject> out = new ArrayList<>();
        if (h == null) {
            out.add(Json.obj("id", userId, "label", "本人"));
            return out;
        }
        for (JsonObject b : db.where("bindings", "familyHouseId", Json.str(h, "familyHouseId")))
            out.add(Json.obj("id", Json.str(b, "userId"), "label", Json.str(b, "userId").equals(userId) ? "本人" : Json.str(b, "label")));
        return out;
    }

    private void family() {
        get("family/group/dynamic", r -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject m : familyOf(Json.str(user(r), "id"))) ids.add(Json.str(m, "id"));
            List<JsonObject> l = db.filter("familyDynamics", d -> ids.contains(Json.str(d, "userId")));
            return page(map(newestFirst(l, "time"), d -> {
                JsonObject a = author(Json.str(d, "userId"));
                String label = "";
                for (JsonObject m : familyOf(Json.str(user(r), "id"))) if (Json.str(m, "id").equals(Json.str(d, "userId"))) label = Json.str(m, "label");
                return Json.obj("id", Json.str(d, "id"), "userId", Json.str(d, "userId"), "userName", Json.str(a, "nickName"),
                        "userAvatarUrl", Json.str(a, "avatar"), "userLabel", label, "dynamicContent", Json.str(d, "dynamicContent"),
                        "timeCovert", Json.str(d, "time"));
            }), r);
        });
        get("family/member/getMemberInfoById", r -> {
            JsonObject u = user(r);
            List<JsonObject> others = familyOf(Json.str(u, "id"));
            others.removeIf(m -> Json.str(m, "id").equals(Json.str(u, "id")));
            return map(others, m -> {
                JsonObject a = author(Json.str(m, "id"));
                JsonObject city = db.first("userCities", "userId", Json.str(m, "id"), "isDefault", "Y");
                JsonObject w = city == null ? null : db.first("weather", "cityName", Json.str(city, "cityName"));
                JsonObject steps = db.first("steps", "userId", Json.str(m, "id"), "day", Json.today());
                JsonObject box = db.first("boundDevices", "userId", Json.str(m, "id"), "type", "AIR_RABBIT");
                JsonObject air = box == null ? null : db.first("airReadings", "did", Json.str(box, "did"));
                return Json.obj("userId", Json.str(m, "id"), "nickName", Json.str(a, "nickName"), "avatar", Json.str(a, "avatar"),
                        "label", Json.str(m, "label"), "map", Json.obj("cityName", city == null ? null : Json.str(city, "cityName"),
                                "day_air_temperature", Json.str(w, "day_air_temperature"), "day_weather", Json.str(w, "day_weather"),
                                "air_quality", Json.str(w, "air_quality"), "pricterUrl", Json.str(w, "pricterUrl"),
                                "roomAirWeather", Json.str(air, "airQuality"),
                                "stepNumber", steps == null ? 0 : Json.integer(steps, "stepNumber")));
            });
        });
        get("family/member/addMemberUpvote", r -> {
            Json.inc(user(r), "upvotes", 1);
            return "点赞成功";
        });
        get("family/member/getMemberUpvoteNumbers", r -> {
            JsonObject u = user(r);
            JsonObject steps = db.first("steps", "userId", Json.str(u, "id"), "day", Json.today());
            return Json.obj("total", familyOf(Json.str(u, "id")).size(), "uovoteNumber", Json.integer(u, "upvotes"),
                    "stepNumber", steps == null ? 0 : Json.integer(steps, "stepNumber"));
        });
        post("family/member/addMemberStepNumber", r -> {
            String userId = Json.str(user(r), "id");
            int n = r.i("stepNumber", -1);
            if (n < 0) throw new Fail("步数不正确");
            JsonObject s = db.first("steps", "userId", userId, "day", Json.today());
            if (s == null) s = db.add("steps", Json.obj("userId", userId, "day", Json.today()));
            s.addProperty("stepNumber", n);
            return "上传成功";
        });
    }

    // ---------------------------------------------------------------- channels and dynamics

    JsonObject channelItem(JsonObject c, String viewer) {
        JsonObject o = Json.copy(c);
        JsonObject type = db.get("channelTypes", Json.str(c, "channelTypeId"));
        o.addProperty("channelTypeName", Json.str(type, "channelTypeName"));
        o.addProperty("channelArticleNum", db.where("dynamics", "idChannel", Json.str(c, "id")).size());
        o.addProperty("concernNum", db.where("channelConcerns", "channelId", Json.str(c, "id")).size());
        o.addProperty("alreadyConcern", viewer != null && db.first("channelConcerns", "channelId", Json.str(c, "id"), "userId", viewer) != null ? "Y" : "N");
        return o;
    }

    List<JsonObject> channelDynamics(Req r) {
        db.need("channels", r.need("channelId"), "频道");
        return db.filter("dynamics", d -> r.s("channelId").equals(Json.str(d, "idChannel"))
                && (r.s("biotopeId") == null || r.s("biotopeId").equals(Json.str(d, "biotopeId"))));
    }

    private void channels() {
        get("neighbourhood/findAllChannelType", r -> map(db.all("channelTypes"), t -> Json.obj("id", Json.str(t, "id"),
                "channelTypeName", Json.str(t, "channelTypeName"),
                "channelVos", map(db.where("channels", "channelTypeId", Json.str(t, "id")), c -> channelItem(c, r.s("userId"))))));
        get("neighbourhood/findReviewsDynamicsByChannel", r -> page(map(newestFirst(channelDynamics(r), "releaseTime"),
                d -> dynamicBean(d, r.s("userId"), true)), r));
        get("neighbourhood/findHottestDynamicsByChannel", r -> {
            List<JsonObject> l = map(channelDynamics(r), d -> dynamicBean(d, r.s("userId"), true));
            l.sort(Comparator.comparingInt((JsonObject d) -> Json.arr(d, "names").size() + Json.integer(d, "replyTotalSize")).reversed());
            return page(l, r);
        });
        post("neighbourhood/addUserChannelConcern", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject c = db.need("channels", r.need("channelId"), "频道");
            JsonObject mine = db.first("channelConcerns", "channelId", Json.str(c, "id"), "userId", userId);
            boolean follow = "Y".equals(r.s("type")) || "1".equals(r.s("type"));
            if (follow) {
                if (mine != null) throw new Fail("已关注该频道");
                db.add("channelConcerns", Json.obj("channelId", Json.str(c, "id"), "userId", userId));
                return "关注成功";
            }
            if (mine == null) throw new Fail("未关注该频道");
            db.remove("channelConcerns", Json.str(mine, "id"));
            return "已取消关注";
        });
        get("neighbourhood/getChannelMsg", r -> channelItem(db.need("channels", r.need("channelId"), "频道"), r.s("userId")));
        get("neighbourhood/findChannel", r -> db.filter("channels", c -> Json.str(c, "biotopeId") == null || Json.str(c, "biotopeId").equals(r.s("biotopeId"))));
        post("neighbourhood/addDynamics", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject b = r.obj();
            db.need("channels", Json.str(b, "idChannel"), "频道");
            String content = Json.str(b, "dyanicContent");
            if ((content == null || content.trim().isEmpty()) && Json.arr(b, "images").size() == 0) throw new Fail("请填写动态内容");
            return db.add("dynamics", Json.obj("idChannel", Json.str(b, "idChannel"), "title", "", "dyanicContent", content,
                    "idUser", userId, "businessCode", "USER_DT",
                    "biotopeId", Json.str(b, "biotopeId"), "images", Json.arr(b, "images"), "articleImage", "",
                    "releaseTime", Json.now())).get("id");
        });
    }

    // ---------------------------------------------------------------- topics

    private void topics() {
        get("topic/types", r -> db.all("topicTypes"));
        get("topic", r -> {
            String type = r.s("typeId") == null || r.s("typeId").isEmpty() ? null : r.s("typeId");
            return page(map(newestFirst(db.where("topics", "typeId", type), "releaseTime"), t -> topicBean(t, r.s("userId"))), r);
        });
        get("topic/mark", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject t = db.need("topics", r.need("topicId"), "话题");
            if (db.first("topicMarks", "topicId", Json.str(t, "id"), "userId", userId) != null) throw new Fail("已收藏");
            db.add("topicMarks", Json.obj("topicId", Json.str(t, "id"), "userId", userId, "createTime", Json.now()));
            return "收藏成功";
        });
        post("topic/unmark", r -> {
            JsonObject m = db.first("topicMarks", "topicId", r.need("topicId"), "userId", Json.str(user(r), "id"));
            if (m == null) throw new Fail("未收藏");
            db.remove("topicMarks", Json.str(m, "id"));
            return "已取消收藏";
        });
        get("topic/comments", r -> page(map(newestFirst(db.where("topicComments", "topicId", r.need("topicId")), "commentTime"),
                c -> comment(c, r.s("userId"))), r));
        get("topic/topComments", r -> {
            List<JsonObject> l = map(db.where("topicComments", "topicId", r.need("topicId")), c -> comment(c, r.s("userId")));
            l.sort(Comparator.comparingInt((JsonObject c) -> Json.integer(c, "wonPraiseCount")).reversed());
            return l.subList(0, Math.min(r.i("num", 3), l.size()));
        });
        post("topic/upComment", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject c = db.need("topicComments", r.need("commentId"), "评论");
            if (db.first("commentLikes", "commentId", Json.str(c, "id"), "userId", userId) != null) throw new Fail("已点赞");
            db.add("commentLikes", Json.obj("commentId", Json.str(c, "id"), "userId", userId));
            return "点赞成功";
        });
        post("topic/comment", r -> {
            String userId = Json.str(user(r), "id");
            JsonObject t = db.need("topics", r.need("topicId"), "话题");
            String content = r.need("commentContent");
            db.add("topicComments", Json.obj("topicId", Json.str(t, "id"), "userId", userId, "commentContent", content, "commentTime", Json.now()));
            Json.inc(db.get("users", userId), "experience", 2);
            return "评论成功";
        });
    }

    JsonObject comment(JsonObject c, String viewer) {
        JsonObject o = Json.copy(c);
        JsonObject a = author(Json.str(c, "userId"));
        int likes = db.where("commentLikes", "commentId", Json.str(c, "id")).size();
        boolean liked = viewer != null && db.first("commentLikes", "commentId", Json.str(c, "id"), "userId", viewer) != null;
        o.addProperty("userName", Json.str(a, "nickName"));
        o.addProperty("userHeadUrl", Json.str(a, "avatar"));
        o.addProperty("wonPraiseCount", likes);
        o.addProperty("liked", liked);
        o.addProperty("isLiked", liked);
        o.addProperty("canUp", liked ? "N" : "Y");
        return o;
    }

    // ---------------------------------------------------------------- bound devices (ysysmarthome)

    JsonObject bind(Req r, String type) {
        JsonObject b = r.obj();
        String userId = Json.str(user(r), "id");
        if (Json.str(b, "did") == null || Json.str(b, "mac") == null) throw new Fail("缺少设备信息");
        if (db.first("boundDevices", "userId", userId, "type", type) != null) throw new Fail("已绑定该类设备，请先解绑");
        if (db.first("boundDevices", "did", Json.str(b, "did")) != null) throw new Fail("设备已被其他用户绑定");
        if (Json.str(b, "houseId") != null) ownBinding(userId, Json.str(b, "houseId"));
        return db.add("boundDevices", Json.obj("userId", userId, "type", type, "name", Json.str(b, "name"), "mac", Json.str(b, "mac"),
                "did", Json.str(b, "did"), "houseId", Json.str(b, "houseId"), "bindTime", Json.now()));
    }

    String unbind(Req r, String type) {
        JsonObject d = db.first("boundDevices", "userId", Json.str(user(r), "id"), "type", type);
        if (d == null) throw new Fail("未绑定该设备");
        db.remove("boundDevices", Json.str(d, "id"));
        return "解绑成功";
    }

    private void devices() {
        post("airRabbit/bindAirRabbit", r -> bind(r, "AIR_RABBIT"));
        get("airRabbit/unbindAirRabbit", r -> unbind(r, "AIR_RABBIT"));
        post("airCleaner/bindAirCleaner", r -> bind(r, "AIR_CLEANER"));
        get("airCleaner/unbindAirCleaner", r -> unbind(r, "AIR_CLEANER"));
        post("water/bindWaterDevice", r -> bind(r, "WATER"));
        get("water/unbindWaterDeviceById", r -> unbind(r, "WATER"));
        get("airCleaner/getAllDeviceByUserId", r -> {
            String userId = Json.str(user(r), "id");
            return Json.obj("airRabbit", db.first("boundDevices", "userId", userId, "type", "AIR_RABBIT"),
                    "airCleaner", db.first("boundDevices", "userId", userId, "type", "AIR_CLEANER"),
                    "waterPurifier", db.first("boundDevices", "userId", userId, "type", "WATER"));
        });
        get("airRabbit/callThirdParties", r -> {
            JsonObject d = db.first("boundDevices", "userId", Json.str(user(r), "id"), "type", "AIR_RABBIT");
            if (d == null) throw new Fail("未绑定空气盒子");
            JsonObject reading = db.first("airReadings", "did", Json.str(d, "did"));
            if (reading == null) throw new Fail(60003, "空气盒子离线");
            JsonObject o = Json.copy(reading);
            o.addProperty("isSuccess", true);
            o.addProperty("isDeviceExist", true);
            o.addProperty("isOnline", true);
            o.addProperty("originData", reading.toString());
            return o;
        });
        post("water/historyData", r -> {
            String userId = Json.str(user(r), "id");
            String did = r.need("did");
            if (db.first("boundDevices", "userId", userId, "did", did) == null) throw new Fail("未绑定该设备");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            long a = f.parse(r.need("startTime")).getTime(), b = f.parse(r.need("endTime")).getTime();
            long from = Math.min(a, b), to = Math.max(a, b) + 86400000L;
            long today = f.parse(Json.today()).getTime();
            // dateType 1 answers one entry a day, 2 one a week, 3 one a month (sums, stamped with the period's first reading)
            int dateType = Json.integer(r.obj(), "dateType");
            java.util.Map<String, JsonObject> periods = new java.util.TreeMap<>();
            java.util.Calendar cal = java.util.Calendar.getInstance();
            for (JsonObject w : db.where("waterReadings", "did", did)) {
                long t = today - Json.integer(w, "daysAgo") * 86400000L;
                if (t < from || t >= to) continue;
                cal.setTimeInMillis(t);
                String key = dateType == 3 ? String.format("%d-%02d", cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH))
                        : dateType == 2 ? String.format("%d-w%02d", cal.getWeekYear(), cal.get(java.util.Calendar.WEEK_OF_YEAR)) : String.valueOf(t);
                JsonObject p = periods.get(key);
                if (p == null || p.get("createTime").getAsLong() > t / 1000) {
                    JsonObject q = Json.obj("countys", p == null ? 0 : Json.num(p, "countys"), "countch", p == null ? 0 : Json.num(p, "countch"), "createTime", t / 1000);
                    periods.put(key, p = q);
                }
                p.addProperty("countys", Json.round2(Json.num(p, "countys") + Json.num(w, "countys")));
                p.addProperty("countch", Json.round2(Json.num(p, "countch") + Json.num(w, "countch")));
            }
            List<JsonObject> out = new ArrayList<>(periods.values());
            out.sort(Comparator.comparingLong(o -> o.get("createTime").getAsLong()));
            return out;
        });
        post("auto/order/saveAutoOrder", r -> {
            String userId = Json.str(user(r), "id");
            if (db.first("boundDevices", "userId", userId, "type", "AIR_CLEANER") == null) throw new Fail("请先绑定空气净化器");
            JsonObject b = r.obj();
            for (String k : new String[]{"pmOrder", "pmType", "airCleanerCmd", "executeTime"}) if (Json.str(b, k) == null) throw new Fail("请填写完整的自动条件");
            b.addProperty("userId", userId);
            b.addProperty("offOrOn", true);
            b.remove("id");
            return db.add("autoOrders", b).get("id");
        });
        get("auto/order/getAutoOrderById", r -> db.where("autoOrders", "userId", Json.str(user(r), "id")));
        get("auto/order/updateAutoOrderById", r -> {
            JsonObject o = db.need("autoOrders", r.need("id"), "自动条件");
            String type = r.need("type");
            if (!type.equals("Y") && !type.equals("N")) throw new Fail("开关类型错误");
            o.addProperty("offOrOn", type.equals("Y"));
            return type.equals("Y") ? "已开启" : "已关闭";
        });
        get("auto/order/deleteAutoOrderById", r -> {
            JsonObject o = db.first("autoOrders", "id", r.need("id"), "userId", Json.str(user(r), "id"));
            if (o == null) throw new Fail("自动条件不存在");
            db.remove("autoOrders", Json.str(o, "id"));
            return "删除成功";
        });
        get("family/config/getSysConfig", r -> {
            JsonObject c = db.first("sysConfigs", "userId", Json.str(user(r), "id"));
            if (c == null) throw new Fail("暂无配置");
            return Json.str(c, "configJson");
        });
        post("family/config/addSysConfig", r -> {
            String userId = Json.str(user(r), "id");
            String cfg = r.need("configJson");
            JsonObject c = db.first("sysConfigs", "userId", userId);
            if (c == null) c = db.add("sysConfigs", Json.obj("userId", userId));
            c.addProperty("configJson", cfg);
            return "保存成功";
        });
    }

    // ---------------------------------------------------------------- web bundle hot update (Cordova UpdateUtil)

    /** The newest bundle of an app; the header hy_serviceName says whether it is checked or downloaded. */
    private void webBundles() {
        get("app/version", r -> {
            String appId = r.headers.get("hy_appid");
            List<JsonObject> l = db.where("webBundles", "appId", appId == null ? "" : appId);
            l.sort(Comparator.comparingInt((JsonObject b) -> Json.integer(b, "versionCode")).reversed());
            if ("appVersionDownload".equals(r.headers.get("hy_servicename"))) {
                JsonObject b = db.first("webBundles", "id", r.need("fileId"));
                if (b == null) throw new Fail(404, "文件不存在");
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                    for (String name : b.getAsJsonObject("files").keySet()) {
                        String text = Json.str(b.getAsJsonObject("files"), name);
                        if (name.equals("config.json")) {
                            JsonObject c = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
                            c.addProperty("appUrl", "http://" + r.headers.get("host") + r.path);
                            text = c.toString();
                        }
                        zip.putNextEntry(new java.util.zip.ZipEntry(name));
                        zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                }
                return new BackendServer.Raw("application/zip", bytes.toByteArray());
            }
            if (l.isEmpty()) return BackendServer.Raw.json(Json.obj("code", 1, "msg", "未知应用"));
            JsonObject newest = l.get(0);
            boolean renew = Json.integer(newest, "versionCode") > r.i("appVersion", 0);
            return BackendServer.Raw.json(Json.obj("code", 0, "msg", "成功", "content", Json.obj("renewFlag", renew ? "Y" : "N",
                    "fileId", renew ? Integer.parseInt(Json.str(newest, "id")) : 0, "replaceType", Json.str(newest, "replaceType"))));
        });
    }

    // ---------------------------------------------------------------- device clouds (absolute URLs)

    /** The water purifier cloud account of the token header; refused when unknown. */
    JsonObject waterAccount(Req r) {
        String token = r.headers.get("token");
        JsonObject a = token == null ? null : db.first("waterAccounts", "token", token);
        if (a == null) throw new Fail(401, "token invalid");
        return a;
    }

    private void deviceClouds() {
        post("https://api.kongqitu.cn/doc/user/register", r -> {
            if (r.headers.get("secret") == null) throw new Fail(401, "secret required");
            String name = r.need("uniqueName");
            if (db.first("airBoxAccounts", "uniqueName", name) != null) return BackendServer.Raw.json("user exists");
            db.add("airBoxAccounts", Json.obj("uniqueName", name, "password", r.need("password")));
            return BackendServer.Raw.json("registered");
        });
        post("https://api.kongqitu.cn/doc/user/login", r -> {
            if (r.headers.get("secret") == null) throw new Fail(401, "secret required");
            JsonObject a = db.first("airBoxAccounts", "uniqueName", r.need("uniqueName"), "password", r.need("password"));
            if (a == null) throw new Fail(401, "wrong user or password");
            a.addProperty("token", token());
            return BackendServer.Raw.json(Json.str(a, "token"));
        });
        post("https://open.jingshuiyun.com/users/create", r -> {
            String name = r.need("newuser");
            if (db.first("waterAccounts", "username", name) != null) return BackendServer.Raw.json(Json.obj("error", "user exists"));
            JsonObject a = db.add("waterAccounts", Json.obj("username", name, "password", r.need("newpwd"), "token", token()));
            return BackendServer.Raw.json(Json.obj("uid", Json.str(a, "id"), "username", name, "token", Json.str(a, "token")));
        });
        get("https://open.jingshuiyun.com/users/login", r -> {
            JsonObject a = db.first("waterAccounts", "username", r.need("username"), "password", r.need("password"));
            if (a == null) return BackendServer.Raw.json(Json.obj("error", "wrong user or password"));
            a.addProperty("token", token());
            return BackendServer.Raw.json(Json.obj("uid", Json.str(a, "id"), "username", Json.str(a, "username"), "token", Json.str(a, "token")));
        });
        post("https://open.jingshuiyun.com/bind_mac", r -> {
            JsonObject a = waterAccount(r);
            JsonObject d = db.first("waterDevices", "mac", r.need("mac"));
            if (d == null) throw new Fail("device not found");
            a.addProperty("did", Json.str(d, "id"));
            return BackendServer.Raw.json(Json.str(d, "id"));
        });
        post("https://open.jingshuiyun.com/device/control", r -> {
            JsonObject a = waterAccount(r);
            JsonObject d = db.get("waterDevices", Json.str(a, "did"));
            if (d == null) throw new Fail("no device bound");
            String ctl = r.need("ctl");
            if (!d.getAsJsonObject("attr").has(ctl)) throw new Fail("unknown control " + ctl);
            d.getAsJsonObject("attr").addProperty(ctl, r.i("value", 0));
            d.addProperty("updated_at", System.currentTimeMillis() / 1000);
            return BackendServer.Raw.json("ok");
        });
        get("https://open.jingshuiyun.com/device/last", r -> {
            JsonObject a = waterAccount(r);
            JsonObject d = db.need("waterDevices", r.need("did"), "device");
            if (!Json.str(d, "id").equals(Json.str(a, "did"))
                    && db.first("boundDevices", "did", Json.str(d, "id"), "userId", Json.str(a, "username")) == null)
                throw new Fail(403, "device not bound");
            JsonObject o = Json.obj("did", Json.str(d, "id"), "updated_at", Json.integer(d, "updated_at"), "attr", d.get("attr"));
            return BackendServer.Raw.json(o);
        });
    }
}
