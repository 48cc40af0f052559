/*
 * Has no fields or methods, so instances carry no camera data of their own.
 */
package com.branenex.xjtfzsyyt.home.bean;

public class SafeCameraBean {

}
