// Stand-in for a Wi-Fi module found by the HF set-up.
package com.gizwits.thirdconfig.hf;

public class SmartLinkedModule {
    private String mac;
    private String moduleIP;

    public String getMac() {
        return mac;
    }

    public String getModuleIP() {
        return moduleIP;
    }
}
