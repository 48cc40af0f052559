/*
 * Bundles a User with a list of MineMainBean items so both can be delivered as one value; both are
 * stored as given.
 */
package com.fenrora.lifetime.mine.bean;

import com.fenrora.lifetime.commonutils.bean.User;

import java.util.List;

public class MineMainData {
    public User user;
    public List<MineMainBean>  list;

    public MineMainData(User user, List<MineMainBean> list) {
        this.user = user;
        this.list = list;
    }
}
