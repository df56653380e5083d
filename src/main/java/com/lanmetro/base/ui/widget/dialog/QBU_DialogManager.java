package com.lanmetro.base.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;

/** The oldest dialog calls; kept as a front to QBU_DialogManagerV2. */
public class QBU_DialogManager {
    /** An alert with OK (positiveListener) and Cancel (negativeListener). */
    public static DialogFragment showAlertDialog3(Context context, String title, String message, int iconResId, boolean cancelable,
                                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return QBU_DialogManagerV2.showAlertDialog3(context, title, message, iconResId, cancelable, positiveListener, negativeListener, null, true, true);
    }
}
