/*
 * Mutable pair of a boolean flag and a skuId string, both set by the constructor and each
 * replaceable through its own setter afterwards.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 通知当前要不要通知  skuid
 */
public class StorageEvent {
    private boolean isStorage;
    private String skuId;

    public StorageEvent(boolean isStorage, String skuId) {
        this.isStorage = isStorage;
        this.skuId = skuId;
    }

    public boolean isStorage() {
        return isStorage;
    }

    public void setStorage(boolean storage) {
        isStorage = storage;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
