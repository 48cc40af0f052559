/*
 * Dispatches a UPSaftyKeyboard's Handler messages by their what code: 0 notifies the show
 * listener, 1 notifies the hide listener and then runs access$4200 on the keyboard, and 2 records
 * and reports the active editor index.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboard$1(UPSaftyKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    boolean handled = true;
    switch (message.what)
    {
    case 0:
      if (this.keyboard.onShowListener != null)
      {
        this.keyboard.onShowListener.onShow();
      }
      break;
    case 1:
      if (this.keyboard.onHideListener != null)
      {
        this.keyboard.onHideListener.onHide();
      }
      UPSaftyKeyboard.access$4200(this.keyboard);
      break;
    case 2:
      // Without a change listener, currentEditorIndex is left unchanged.
      if (this.keyboard.onEditorChangeListener != null)
      {
        // arg1 carries the index of the editor that became active
        this.keyboard.currentEditorIndex = message.arg1;
        this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.currentEditorIndex);
      }
      break;
    default:
      // Returning false lets the Handler fall back to its own handleMessage.
      handled = false;
      break;
    }
    return handled;
  }
}
