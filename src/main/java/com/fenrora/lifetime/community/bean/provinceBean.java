/*
 * Holds three levels of address entries as public lists nested one, two and three deep.
 * options1Items starts null, while the other two are created empty.
 */
package com.fenrora.lifetime.community.bean;

import java.util.ArrayList;

public class provinceBean {

    /**
     * 省级数据
     */
    public ArrayList<AddressJsonBean> options1Items;
    /**
     * 市级数据
     */
    public ArrayList<ArrayList<AddressJsonBean.ChildrenBean>> options2Items = new ArrayList<>();
    /**
     * 区级数据
     */
    public ArrayList<ArrayList<ArrayList<AddressJsonBean.ChildrenBean.ChildrenBeans>>> options3Items = new ArrayList<>();


}
