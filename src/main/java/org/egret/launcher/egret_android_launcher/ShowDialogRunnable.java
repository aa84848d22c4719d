/*
 * Builds an AlertDialog on AlertHelper's stored context, shows the message, and stores the dialog
 * in slot 0 so the dismiss task can close it.
 */
package org.egret.launcher.egret_android_launcher;

import android.app.AlertDialog;

final class ShowDialogRunnable implements Runnable {
    final AlertDialog[] dialogHolder;
    final String message;

    ShowDialogRunnable(AlertDialog[] dialogHolder, String message) {
        this.dialogHolder = dialogHolder;
        this.message = message;
    }

    public void run() {
        dialogHolder[0] = new AlertDialog.Builder(AlertHelper.appContext).create();
        dialogHolder[0].setMessage(message);
        dialogHolder[0].show();
    }
}
