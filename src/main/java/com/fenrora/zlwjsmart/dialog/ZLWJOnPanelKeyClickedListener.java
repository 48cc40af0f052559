package com.fenrora.zlwjsmart.dialog;

/**
 * Lets a panel view report which key was pressed.
 */
public interface ZLWJOnPanelKeyClickedListener {

    /**
     * 面板上的按钮被点击时的回调
     *
     * @param keyIndex 按钮的序号
     */
    void onPanelKeyClicked(int keyIndex);
}
