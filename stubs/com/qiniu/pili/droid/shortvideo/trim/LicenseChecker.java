// Stand-in for the Qiniu short-video SDK's licence check: there is no licence here, so it always refuses.
package com.qiniu.pili.droid.shortvideo.trim;

public class LicenseChecker {
    private static final LicenseChecker INSTANCE = new LicenseChecker();

    public static LicenseChecker getInstance() {
        return INSTANCE;
    }

    public boolean isAuthorized() {
        return false;
    }
}
