package com.branenex.xjtfzsyyt.home.bean;

/**
 * 城市改变
 */
public class ChangeCityEvent {
}
