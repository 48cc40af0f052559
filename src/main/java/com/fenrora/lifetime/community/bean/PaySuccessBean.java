/*
 * Declares an empty class with no fields or methods, so instances hold no state.
 */
package com.fenrora.lifetime.community.bean;

public class PaySuccessBean {
}
