/*
 * City record with public id, parent_id, name and sort fields. The no-argument constructor leaves
 * the ints at zero and name null.
 */
package com.branenex.xjtfzsyyt.home.bean;

public class CityBean {
    public int id;
    public int parent_id;
    public String name;
    public int sort;

    public CityBean() {
    }

    public CityBean(int id, int parent_id, String name, int sort) {
        this.id = id;
        this.parent_id = parent_id;
        this.name = name;
        this.sort = sort;
    }
}
