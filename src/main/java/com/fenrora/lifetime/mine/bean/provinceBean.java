/*
 * Address options in three levels, each level nested one list deeper than the one before.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.ArrayList;

public class provinceBean {
    /**
     * Starts null, unlike the two lists below.
     */
    public ArrayList<AddressJsonBean> options1Items;
    public ArrayList<ArrayList<AddressJsonBean.ChildrenBean>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<AddressJsonBean.ChildrenBean.ChildrenBeans>>> options3Items = new ArrayList<>();

}
