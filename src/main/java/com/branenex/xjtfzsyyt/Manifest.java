/*
 * Holds the name of the app's custom JPUSH_MESSAGE permission as a string constant.
 */
package com.branenex.xjtfzsyyt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.branenex.xjtfzsyyt.permission.JPUSH_MESSAGE";
    }
}
