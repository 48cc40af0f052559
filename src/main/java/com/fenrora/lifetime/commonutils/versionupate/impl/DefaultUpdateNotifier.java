/*
 * Builds the update prompt dialog from the inherited update, filling in the version name, the
 * update content and the forced flag. Confirming asks for external storage write permission
 * through RxPermissions, and the download request is sent only when that permission is granted.
 * Cancelling reports the user cancel and then dismisses the dialog. The dialog is kept in a field,
 * so a second create call while it is still showing returns null instead of stacking another
 * prompt.
 */
package com.fenrora.lifetime.commonutils.versionupate.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.versionupate.base.CheckNotifier;
import com.fenrora.lifetime.commonutils.versionupate.util.SafeDialogHandle;
import com.fenrora.lifetime.commonutils.view.MineSettingUpdateAlertDialog;

import io.reactivex.functions.Consumer;

public class DefaultUpdateNotifier extends CheckNotifier {
    private MineSettingUpdateAlertDialog dialog;

    @Override
    public Dialog create(final Activity activity) {

        // Returns null without building anything when the activity is null or finishing, so
        // callers must cope with a null dialog.
        if (activity == null || activity.isFinishing()) {
            Log.e("CheckNotifier--->", "Activity was recycled or finished,dialog shown failed!");
            return null;

        } else if (dialog != null && dialog.isShowing()){
            // A prompt is already on screen, so no second one is built.
            return null;
        } else {

            // A fresh dialog replaces the field on each successful call; a dismissed dialog is
            // never reused.
            dialog = new MineSettingUpdateAlertDialog(activity);
            dialog.setVersionName(update.getVersionName())
                    .setDesc(update.getUpdateContent());
            dialog.setFouce(update.isForced());
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RxPermissions(activity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // A denied permission does nothing here: the dialog stays open
                                    // and no download starts.
                                    if (aBoolean) {
                                        sendDownloadRequest();
                                    }
                                }
                            });
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel is reported first, then the dialog is dismissed.
                    sendUserCancel();
                    SafeDialogHandle.safeDismissDialog(dialog);
                }
            });

            // This listener is empty, so a dismissal by any other route sends no callback.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        return dialog;
    }

}
