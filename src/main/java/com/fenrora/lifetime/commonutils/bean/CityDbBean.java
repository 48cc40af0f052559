/*
 * Read-only city entry with a code and a name, filled by JSON parsing.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * assets 中 city.json 的一项：城市编码和名称。
 */
public class CityDbBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
