/*
 * Closes the dialog that the show task stored in slot 0 of the shared holder array.
 */
package org.egret.launcher.egret_android_launcher;

import android.app.AlertDialog;

final class DismissDialogRunnable implements Runnable {
    final AlertDialog[] dialogHolder;

    DismissDialogRunnable(AlertDialog[] dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    public void run() {
        dialogHolder[0].dismiss();
    }
}
