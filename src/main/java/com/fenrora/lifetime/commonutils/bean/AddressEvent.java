/*
 * Immutable event object carrying the changed address, or null when no address remains.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * EventBus 事件：收货地址有变化；address 为 null 表示用户已没有任何地址。
 */
public class AddressEvent {

    private Address address;

    public AddressEvent(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
