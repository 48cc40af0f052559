/*
 * Holds the devices the user has bound on the server, with one slot each for the air box, the air
 * cleaner and the water purifier.
 */
package com.fenrora.ysysmarthome.bean;

/**
 * 用户在服务器上绑定的设备：空气盒子、空气净化器、净水器
 */
public class ServerBoundDeviceBean {

    private BoundDevice airRabbit;
    private BoundDevice airCleaner;
    private BoundDevice waterPurifier;

    public BoundDevice getAirRabbit() {
        return airRabbit;
    }

    public BoundDevice getAirCleaner() {
        return airCleaner;
    }

    public BoundDevice getWaterPurifier() {
        return waterPurifier;
    }

    /**
     * A null slot means that kind is not bound; MainActivity then skips it, and otherwise stores
     * the did as a command.
     */
    public static class BoundDevice {
        private String name;
        private String mac;
        private String did;

        public String getName() {
            return name;
        }

        public String getMac() {
            return mac;
        }

        public String getDid() {
            return did;
        }
    }
}
