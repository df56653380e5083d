package com.lanmetro.base.uiv2.widget.dialog.manager;

import android.content.DialogInterface;
import android.view.View;

/**
 * Implemented by a screen that owns dialogs shown through QBU_DialogManagerV2: for each dialog id it
 * hands out the listeners of the dialog's buttons and cancel. A null listener means the button just
 * closes the dialog.
 */
public interface QBU_DialogCallback {
    default DialogInterface.OnClickListener getDialogPositiveOnClickListener(int dialogId) {
        return null;
    }

    default DialogInterface.OnClickListener getDialogNegativeOnClickListener(int dialogId) {
        return null;
    }

    default DialogInterface.OnClickListener getDialogNeutralOnClickListener(int dialogId) {
        return null;
    }

    default DialogInterface.OnCancelListener getDialogOnCancelListener(int dialogId) {
        return null;
    }

    /** The dialog's own view (e.g. a sheet's header); null for none. */
    default View getDialogCustomView(int dialogId) {
        return null;
    }
}
