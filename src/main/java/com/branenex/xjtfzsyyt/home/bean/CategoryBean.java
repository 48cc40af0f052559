/*
 * Empty class with no fields or methods; it only names a type.
 */
package com.branenex.xjtfzsyyt.home.bean;

public class CategoryBean {
}
