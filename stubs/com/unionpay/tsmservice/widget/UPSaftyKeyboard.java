// Stand-in for the UnionPay TSM SDK's safe keyboard: the listeners and editor index its event handler uses.
// (No anonymous classes here: the held UPSaftyKeyboard$1 takes that class name.)
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int index);
    }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditorIndex = -1;

    /** After the keyboard hides, no editor is current. */
    static void access$4200(UPSaftyKeyboard keyboard) {
        keyboard.currentEditorIndex = -1;
    }
}
