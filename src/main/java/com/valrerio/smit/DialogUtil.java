/*
 * Shows an alert with a fixed title and the given message, where the state code chooses the
 * buttons. Pressing the positive button posts that same code to the handler as an empty message
 * and then closes the dialog.
 */
package com.valrerio.smit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class DialogUtil {
	/**
	 * 创建Dialog
	 * @param context
	 * @param hander
	 * @param state 对话框状态 2 表示确定取消，101 和 99 表示确定；点击确定时把该状态发给hander
	 * @param msg
	 */
	public static void createDialog(Context context, final Handler hander, int state, String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setTitle("提示"); 
		builder.setMessage(msg); 
		// State 2 gets both buttons, but only confirm reports to the handler; cancel has no
		// listener and simply dismisses.
		if(state == 2){
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A null handler is allowed, so callers that don't need the result can still
					// show the dialog.
					if(hander!=null)
						hander.sendEmptyMessage(2);
					dialog.cancel();
				}
			});
			builder.setNegativeButton("取消", null);
		} else if(state == 101){
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(hander!=null)
						hander.sendEmptyMessage(101);
					dialog.cancel();
				}
			});
		} else if(state == 99){
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(hander!=null)
						hander.sendEmptyMessage(99);
					dialog.cancel();
				}
			});
		}
		// The back key and outside taps can't dismiss it, so the dialog closes only through its
		// buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

}
