/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.fenrora.lifetime.mall.bean;

public class ShopCartEvent {
}
