package com.branenex.xjtfzsyyt.home.bean;

/**
 * 首页精选商品。
 */
public class ChoiceGoods {
}
