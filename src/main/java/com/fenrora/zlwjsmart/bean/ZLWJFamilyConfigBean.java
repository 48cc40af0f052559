/*
 * Groups a family's socket connection settings with its list of house rooms in one Serializable
 * bean; both fields start null until set, and the getters return the held references as they are.
 */
package com.fenrora.zlwjsmart.bean;

import java.io.Serializable;
import java.util.List;

public class ZLWJFamilyConfigBean implements Serializable {

    private ZLWJSocketConnectConfigBean socketConfigBean;

    private List<ZLWJHouseRoomBean> houseRoomList;

    public ZLWJSocketConnectConfigBean getSocketConfigBean() {
        return socketConfigBean;
    }

    public void setSocketConfigBean(ZLWJSocketConnectConfigBean socketConfigBean) {
        this.socketConfigBean = socketConfigBean;
    }

    public List<ZLWJHouseRoomBean> getHouseRoomList() {
        return houseRoomList;
    }

    public void setHouseRoomList(List<ZLWJHouseRoomBean> houseRoomList) {
        this.houseRoomList = houseRoomList;
    }
}
