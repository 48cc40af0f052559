/*
 * Holds FloorBean entries in options1Items, which starts null, and nested FloorBean lists in
 * options2Items, which is created empty.
 */
package com.fenrora.lifetime.community.bean;

import java.util.ArrayList;

public class FloorListBean {
    public ArrayList<FloorBean> options1Items;
    public ArrayList<ArrayList<FloorBean>> options2Items = new ArrayList<>();
}
