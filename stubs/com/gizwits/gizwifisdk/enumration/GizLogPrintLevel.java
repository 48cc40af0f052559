// Stand-in for the Gizwits SDK's log levels.
package com.gizwits.gizwifisdk.enumration;

public enum GizLogPrintLevel {
    /**
     * The real SDK has more log levels.
     */
    GizLogPrintNone
}
