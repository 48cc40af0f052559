package com.branenex.xjtfzsyyt.home.bean;

/**
 * 用户添加的天气城市。
 */
public class AddCityBean {
}
