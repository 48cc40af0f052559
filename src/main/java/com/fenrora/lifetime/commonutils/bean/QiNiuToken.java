/*
 * Holds one upload token string in a public field, null until set.
 */
package com.fenrora.lifetime.commonutils.bean;

public class QiNiuToken {

    public String token;
}
