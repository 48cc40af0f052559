/*
 * Backend stand-in: the smart-home configs (family/config/getSysConfig, served by HomeRoutes) name
 * the home host the app's socket service connects to. The home host is the stand-in HomeHostServer
 * on this machine; the settings homehost.address (default localhost) and homehost.port (default
 * 17324) say where, and are written into each seeded config's host entry when the server starts.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class DeviceRoutes extends Routes {

    DeviceRoutes(BackendServer srv) {
        super(srv);
        String address = System.getProperty("homehost.address", "localhost");
        String port = System.getProperty("homehost.port", String.valueOf(HomeHostServer.DEFAULT_PORT));
        for (JsonObject c : db.all("sysConfigs")) {
            JsonObject config = JsonParser.parseString(Json.str(c, "configJson")).getAsJsonObject();
            JsonObject host = config.getAsJsonObject("host");
            host.addProperty("address", address);
            host.addProperty("port", port);
            host.addProperty("lanAddress", address);
            host.addProperty("lanPort", port);
            c.addProperty("configJson", config.toString());
        }
    }
}
