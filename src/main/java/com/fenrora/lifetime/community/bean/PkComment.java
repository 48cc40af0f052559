package com.fenrora.lifetime.community.bean;

/**
 * PK 的一条评论。
 */
public class PkComment {
}
