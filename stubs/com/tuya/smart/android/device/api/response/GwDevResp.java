// Stand-in for the Tuya SDK's gateway answer after set-up.
package com.tuya.smart.android.device.api.response;

public class GwDevResp {
    private String gwId;

    public String getGwId() {
        return gwId;
    }
}
