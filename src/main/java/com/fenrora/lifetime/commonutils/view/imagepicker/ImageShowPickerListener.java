/*
 * Three callbacks, one per kind of tap: add tile, picture, delete mark.
 */
package com.fenrora.lifetime.commonutils.view.imagepicker;

import java.util.List;

/**
 * Taps on an ImageShowPickerView. remainNum is how many more pictures it can take.
 */
public interface ImageShowPickerListener {
    void addOnClickListener(int remainNum);

    void picOnClickListener(List<ImageShowPickerBean> list, int position, int remainNum);

    void delOnClickListener(int position, int remainNum);
}
