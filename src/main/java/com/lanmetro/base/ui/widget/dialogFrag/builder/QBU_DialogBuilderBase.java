/*
 * Collects a message dialog's settings and shows it once asked. Title, message, custom view, icon
 * and the cancel settings go straight onto a MessageDialogFragment made in the constructor. The
 * two buttons' show flags, labels and listeners wait in fields until show turns them into
 * QBU_DialogManagerV2.Button objects. show then hands the fragment to QBU_DialogManagerV2.show
 * with the builder's context, and calls the OnShowListener only when a fragment comes back. Each
 * call to show passes that same fragment instance.
 */
package com.lanmetro.base.ui.widget.dialogFrag.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;

/**
 * Builds a message dialog step by step (title, message or custom view, buttons, cancelable) and
 * shows it on the activity of the context it was made with (or the top activity).
 */
public class QBU_DialogBuilderBase {
    /** Hands over the shown dialog, e.g. to wire buttons of a custom view to it. */
    public interface OnDialogInstCallback {
        void onShowDialog(Dialog dialog);
    }

    public interface OnShowListener {
        void onShow(DialogFragment dialogFragment);
    }

    private final Context mContext;
    private final QBU_DialogManagerV2.MessageDialogFragment mDialog;
    /**
     * Buttons stay hidden unless shown on purpose. Setting a label resource or text also turns
     * this flag on.
     */
    private boolean mShowPositive;
    /**
     * Both this resource id and mPositiveText are passed to the Button built in show.
     */
    private int mPositiveResId = android.R.string.ok;
    private CharSequence mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private boolean mShowNegative;
    private int mNegativeResId = android.R.string.cancel;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;
    private OnShowListener mOnShowListener;

    public QBU_DialogBuilderBase(Context context) {
        mContext = context;
        // The fragment starts with empty content. The setters below write into it directly, so the
        // fragment that show passes on carries whatever was set last.
        mDialog = QBU_DialogManagerV2.MessageDialogFragment.create(0, null, null, 0, null, true, true);
    }

    public QBU_DialogBuilderBase setTitle(String title) {
        mDialog.title = title;
        return this;
    }

    public QBU_DialogBuilderBase setMessage(String message) {
        mDialog.message = message;
        return this;
    }

    public QBU_DialogBuilderBase setCustomView(View view) {
        mDialog.customView = view;
        return this;
    }

    public QBU_DialogBuilderBase setIconResId(int iconResId) {
        mDialog.iconResId = iconResId;
        return this;
    }

    /**
     * One flag drives both DialogFragment cancelability (back key) and closing on a touch outside
     * the dialog.
     */
    public QBU_DialogBuilderBase setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.cancelOnTouchOutside = cancelable;
        return this;
    }

    public QBU_DialogBuilderBase setShowPositiveBtn(boolean show) {
        mShowPositive = show;
        return this;
    }

    /**
     * Setting a label also shows the button, so to hide it again, setShowPositiveBtn(false) must
     * be called after this.
     */
    public QBU_DialogBuilderBase setPositiveBtnStringResId(int resId) {
        mPositiveResId = resId;
        mShowPositive = true;
        return this;
    }

    public QBU_DialogBuilderBase setPositiveBtnString(String text) {
        mPositiveText = text;
        mShowPositive = true;
        return this;
    }

    public QBU_DialogBuilderBase setPositiveBtnClickListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public QBU_DialogBuilderBase setShowNegativeBtn(boolean show) {
        mShowNegative = show;
        return this;
    }

    /**
     * As with the positive button, this turns the button on, so a later setShowNegativeBtn(false)
     * is needed to hide it.
     */
    public QBU_DialogBuilderBase setNegativeBtnStringResId(int resId) {
        mNegativeResId = resId;
        mShowNegative = true;
        return this;
    }

    public QBU_DialogBuilderBase setNegativeBtnClickListener(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public QBU_DialogBuilderBase setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.cancelListener = listener;
        return this;
    }

    public QBU_DialogBuilderBase setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
        return this;
    }

    /** Shows the dialog; null when there is no activity to show it on. */
    public DialogFragment show() {
        // The buttons are built only here, so button setters called after show do not change the
        // fragment already handed on.
        mDialog.positive = new QBU_DialogManagerV2.Button(mShowPositive, mPositiveResId, mPositiveText, mPositiveListener);
        mDialog.negative = new QBU_DialogManagerV2.Button(mShowNegative, mNegativeResId, mNegativeText, mNegativeListener);
        DialogFragment shown = QBU_DialogManagerV2.show(mContext, mDialog);
        // No fragment means there was no activity to show on. The listener is then skipped, so
        // QBU_DialogMgr's last-dialog tracking only records dialogs that were actually shown.
        if (shown != null && mOnShowListener != null) {
            mOnShowListener.onShow(shown);
        }
        return shown;
    }

    /** Shows the dialog and hands the shown Dialog to the callback. */
    public DialogFragment showAndGetDialog(@NonNull OnDialogInstCallback callback) {
        DialogFragment shown = show();
        // If the fragment has no Dialog yet, the callback is not called at all and only the
        // fragment is returned.
        if (shown != null && shown.getDialog() != null) {
            callback.onShowDialog(shown.getDialog());
        }
        return shown;
    }
}
