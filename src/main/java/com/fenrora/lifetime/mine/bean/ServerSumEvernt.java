/*
 * Pairs an update-type code with a count. The two-argument constructor sets both, and the setters
 * can change them afterwards.
 */
package com.fenrora.lifetime.mine.bean;

public class ServerSumEvernt {
    public ServerSumEvernt() {
    }

    /**
     * UpdateType : 01  全部   02 待付款 03待消费 04待核销
     * Count : 23
     */

    private String UpdateType;
    /**
     * A plain int, so it is 0 when the object is built with the no-arg constructor.
     */
    private int Count;

    public ServerSumEvernt(String updateType, int count) {
        UpdateType = updateType;
        Count = count;
    }

    public String getUpdateType() {
        return UpdateType;
    }

    public void setUpdateType(String updateType) {
        UpdateType = updateType;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
