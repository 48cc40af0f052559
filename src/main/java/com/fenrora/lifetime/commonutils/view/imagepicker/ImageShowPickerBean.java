/*
 * Each subclass returns the location the picker loads its picture from.
 */
package com.fenrora.lifetime.commonutils.view.imagepicker;

/**
 * One picture of an ImageShowPickerView: a subclass tells where the picture is (a URL or a file
 * path).
 */
public abstract class ImageShowPickerBean {

    public abstract String getImageShowPickerUrl();
}
