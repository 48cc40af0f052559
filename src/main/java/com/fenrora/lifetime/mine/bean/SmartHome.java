/*
 * Read-only holder of the rooms list (familyRoomVo, each a SmartRoom) and the scene profiles
 * (smartProfiles); either list stays null if not filled.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * A house's rooms with their devices, and its scene profiles.
 */
public class SmartHome {

    private List<SmartRoom> familyRoomVo;
    private List<SmartProfiles> smartProfiles;

    public List<SmartRoom> getFamilyRoomVo() {
        return familyRoomVo;
    }

    public List<SmartProfiles> getSmartProfiles() {
        return smartProfiles;
    }
}
