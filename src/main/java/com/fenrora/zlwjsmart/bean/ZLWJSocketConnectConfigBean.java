/*
 * Serializable connection settings for one host: an id and name, an address and port, a second
 * lan_host and lan_port pair, and hostEngineCode. All fields are plain values with no defaults or
 * checks, so ports start at 0 and strings at null until set.
 */
package com.fenrora.zlwjsmart.bean;

import java.io.Serializable;

/**
 * 主机的连接配置
 */
public class ZLWJSocketConnectConfigBean implements Serializable {

    private int id;
    private String name;
    /**
     * Kept apart from lan_host and lan_port; which pair to use is left to callers.
     */
    private String host;
    private int port;
    private String lan_host;
    private int lan_port;
    private String hostEngineCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLan_host() {
        return lan_host;
    }

    public void setLan_host(String lan_host) {
        this.lan_host = lan_host;
    }

    public int getLan_port() {
        return lan_port;
    }

    public void setLan_port(int lan_port) {
        this.lan_port = lan_port;
    }

    public String getHostEngineCode() {
        return hostEngineCode;
    }

    public void setHostEngineCode(String hostEngineCode) {
        this.hostEngineCode = hostEngineCode;
    }
}
