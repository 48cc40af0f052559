/*
 * Declares no fields; the note inside is its only content for water monitoring.
 */
package com.branenex.xjtfzsyyt.home.bean;

public class WaterBean {
    /**
     * 智慧屋主页水监控信息
     */
}
