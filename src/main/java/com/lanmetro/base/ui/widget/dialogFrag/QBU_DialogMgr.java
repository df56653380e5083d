package com.lanmetro.base.ui.widget.dialogFrag;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.lanmetro.base.ui.widget.dialogFrag.builder.QBU_DialogBuilderBase;

import java.lang.ref.WeakReference;

/**
 * Makes dialog builders (createDialog) and closes the last dialog it showed (closeDialog). A
 * dialog asked for with an application context goes to the activity on top.
 */
public class QBU_DialogMgr {
    private static final QBU_DialogMgr sInstance = new QBU_DialogMgr();
    private WeakReference<DialogFragment> mLastDialog = new WeakReference<>(null);

    public static QBU_DialogMgr getInstance() {
        return sInstance;
    }

    public QBU_DialogBuilderBase createDialog(Context context, QBU_DialogDef type) {
        return new QBU_DialogBuilderBase(context).setOnShowListener(dialog -> mLastDialog = new WeakReference<>(dialog));
    }

    /** Closes the last dialog shown through this manager, if it is still open. */
    public void closeDialog() {
        DialogFragment dialog = mLastDialog.get();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            mLastDialog = new WeakReference<>(null);
        }
    }

    public Activity getTopActivity() {
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr.getInstance().getTopActivity();
    }

    public boolean isDialogFragmentShow() {
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr.getInstance().isDialogFragmentShow();
    }
}
