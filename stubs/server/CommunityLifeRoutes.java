/*
 * Backend stand-in: routes of community BHouseApiService for the resident's own voice: replies
 * under posts, votes and PKs, and complaints or praise.
 */
package server;

import com.google.gson.JsonObject;

final class CommunityLifeRoutes extends Routes {

    CommunityLifeRoutes(BackendServer srv) {
        super(srv);

        // a reply under a post, a vote or a PK (businessType PROPERTY_VOTE / PROPERTY_PK, else a post)
        post("neighbourhood/addReply", r -> {
            JsonObject b = r.obj();
            userById(Json.str(b, "idCommentUser"));
            String type = Json.str(b, "businessType");
            String table = "PROPERTY_VOTE".equals(type) ? "votes" : "PROPERTY_PK".equals(type) ? "pks" : "dynamics";
            JsonObject target = db.need(table, Json.str(b, "idBusiness"), "内容");
            String content = Json.str(b, "commentContent");
            if (content == null || content.trim().isEmpty()) throw new Fail("回复内容不能为空");
            return db.add("replies", Json.obj("idBusiness", Json.str(target, "id"), "businessCode", type,
                    "idCommentUser", Json.str(b, "idCommentUser"), "idArguedUser", Json.str(b, "idArguedUser"),
                    "commentContent", content, "commentTime", Json.now())).get("id").getAsString();
        });

        // id is the resident; biotopeId names the community, or the house the resident picked (then its community counts)
        post("complaint/addComplaint", r -> {
            JsonObject b = r.obj();
            String userId = Json.str(userById(Json.str(b, "id")), "id");
            String content = Json.str(b, "content"), ownerContent = Json.str(b, "onwerContenr");
            if ((content == null || content.isEmpty()) && (ownerContent == null || ownerContent.isEmpty())) throw new Fail("请填写内容");
            String place = Json.str(b, "biotopeId");
            JsonObject house = place == null ? null : db.get("houses", place);
            JsonObject biotope = db.need("biotopes", house == null ? place : Json.str(house, "biotopeId"), "小区");
            b.remove("id");
            b.addProperty("biotopeId", Json.str(biotope, "id"));
            if (house != null) b.addProperty("houseId", Json.str(house, "id"));
            b.addProperty("userId", userId);
            b.addProperty("createTime", Json.now());
            return db.add("complaints", b).get("id").getAsString();
        });
    }
}
