/*
 * Holds String labels and nested lists of DoorBean.HouseListBean entries, both public and created
 * empty.
 */
package com.fenrora.lifetime.community.bean;

import java.util.ArrayList;

public class DoorListBean {
    public ArrayList<String> options1Items = new ArrayList<>();

    public ArrayList<ArrayList<DoorBean.HouseListBean>> options2Items = new ArrayList<>();
}
