/*
 * Adds nothing to SmartProfiles, only a separate type name; getSmartInfo replies with a list of
 * it.
 */
package com.fenrora.lifetime.mine.bean;

public class MineMainBean extends SmartProfiles {
}
