package com.fenrora.lifetime.commonutils.util;

/**
 * 汉字转拼音，给城市列表排序用；城市选择页只留有它的字段，没有调用。
 */
public class CharacterParser {
}
