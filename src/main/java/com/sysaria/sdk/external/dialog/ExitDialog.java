/*
 * Shows a confirmation dialog with two buttons. One only closes the dialog, and the other closes
 * it and then ends the whole process. A single click listener serves both buttons and tells them
 * apart by view id.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;

public class ExitDialog extends BaseDialog {
    public static ExitDialog newInstance() {
        Bundle args = new Bundle();
        ExitDialog dialog = new ExitDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_exit_game;
    }

    @Override
    public void initViews(DialogViewHolder holder, final BaseDialog dialog) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than tv_back_game takes the exit branch; only tv_back_game and
                // tv_exit_game are wired to this listener below.
                if (v.getId() == R.id.tv_back_game) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // System.exit(0) stops the entire process, not just the activity, so nothing
                    // after this line in the app runs.
                    System.exit(0);
                }
            }
        };

        holder.setOnClickListener(R.id.tv_back_game, listener);
        holder.setOnClickListener(R.id.tv_exit_game, listener);

    }
}
