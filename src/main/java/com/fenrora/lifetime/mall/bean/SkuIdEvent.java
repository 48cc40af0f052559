/*
 * Carries one specValueIds string, fixed at construction, with no setter.
 */
package com.fenrora.lifetime.mall.bean;

public class SkuIdEvent {

    private String specValueIds;

    public String getSpecValueIds() {
        return specValueIds;
    }

    public SkuIdEvent(String specValueIds) {
        this.specValueIds = specValueIds;
    }
}
