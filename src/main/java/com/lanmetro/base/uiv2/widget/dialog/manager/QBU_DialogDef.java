package com.lanmetro.base.uiv2.widget.dialog.manager;

import androidx.fragment.app.DialogFragment;

/**
 * The kinds of dialog QBU_DialogManagerV2 shows. Each kind names the DialogFragment class that shows
 * it, so a caller can close every dialog of a kind with QBU_DialogManagerV2.closeDialog(context,
 * kind.dialogClass).
 */
public enum QBU_DialogDef {
    MessageDialog(QBU_DialogManagerV2.MessageDialogFragment.class),
    SingleChoiceDialog(QBU_DialogManagerV2.MessageDialogFragment.class),
    ColorfulProgressDialog(QBU_DialogManagerV2.ProgressDialogFragment.class),
    TransparentDialog(QBU_DialogManagerV2.TransparentDialogFragment.class);

    public final Class<? extends DialogFragment> dialogClass;

    QBU_DialogDef(Class<? extends DialogFragment> dialogClass) {
        this.dialogClass = dialogClass;
    }
}
