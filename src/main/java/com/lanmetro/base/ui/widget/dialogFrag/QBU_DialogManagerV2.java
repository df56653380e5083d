/*
 * Maps the first-generation dialog calls onto the uiv2 MessageDialogFragment and
 * ProgressDialogFragment. Each show method creates a fragment, fills its public fields (buttons,
 * items, listeners) and passes it with the context to the uiv2 QBU_DialogManagerV2.show. The
 * waiting dialog works through a Handler on the main looper: WAITING_DIALOG_SHOW and
 * WAITING_DIALOG_DISMISS messages open and close one dialog that the handler remembers, so any
 * thread can post them.
 */
package com.lanmetro.base.ui.widget.dialogFrag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.Button;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.MessageDialogFragment;

/**
 * The first-generation dialog calls (message, two-button, choice, alert, waiting dialogs), shown
 * with the same dialog fragments as the uiv2 manager on the context's (or the top) activity.
 */
public class QBU_DialogManagerV2 {
    /** Message to a waiting-dialog handler: show the dialog. */
    public static final int WAITING_DIALOG_SHOW = 1;
    /** Message to a waiting-dialog handler: close the dialog. */
    public static final int WAITING_DIALOG_DISMISS = 2;

    /**
     * cancelable defaults to true here.
     */
    public static DialogFragment showMessageDialog(Context context, String title, String message, int positiveBtnResId,
                                                   DialogInterface.OnClickListener positiveListener) {
        return showMessageDialog(context, title, message, true, positiveBtnResId, positiveListener);
    }

    public static DialogFragment showMessageDialog(Context context, String title, String message, boolean cancelable, int positiveBtnResId,
                                                   DialogInterface.OnClickListener positiveListener) {
        // The same flag fills both slots that showChoiceDialog fills with cancelable and
        // cancelOnTouchOutside, so a cancelable dialog also closes on a touch outside it.
        MessageDialogFragment dlg = MessageDialogFragment.create(0, title, message, 0, null, cancelable, cancelable);
        // The button is always visible, and its text comes from positiveBtnResId because the text
        // argument is null.
        dlg.positive = new Button(true, positiveBtnResId, null, positiveListener);
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.show(context, dlg);
    }

    /** A message with a check box (when checkBoxMessage is not empty) and two buttons. */
    public static DialogFragment showMessageDialog(Context context, String title, String message, boolean cancelable, String checkBoxMessage,
                                                   CompoundButton.OnCheckedChangeListener checkedChangeListener,
                                                   int positiveBtnResId, int negativeBtnResId,
                                                   DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // emptyToNull turns an empty checkBoxMessage into null, so an empty message shows no check
        // box, the same as a missing one.
        MessageDialogFragment dlg = MessageDialogFragment.create(0, title, message, 0, emptyToNull(checkBoxMessage), cancelable, cancelable);
        dlg.positive = new Button(true, positiveBtnResId, null, positiveListener);
        // Both buttons are always visible here, unlike showMessageDialog2, where a null text hides
        // a button.
        dlg.negative = new Button(true, negativeBtnResId, null, negativeListener);
        dlg.checkedChangeListener = checkedChangeListener;
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.show(context, dlg);
    }

    /** Like the two-button message dialog, with the button texts given as text. */
    public static DialogFragment showMessageDialog2(Context context, String title, String message, boolean cancelable, String checkBoxMessage,
                                                    CompoundButton.OnCheckedChangeListener checkedChangeListener,
                                                    String positiveText, DialogInterface.OnClickListener positiveListener,
                                                    String negativeText, DialogInterface.OnClickListener negativeListener) {
        MessageDialogFragment dlg = MessageDialogFragment.create(0, title, message, 0, emptyToNull(checkBoxMessage), cancelable, cancelable);
        // A button shows only when its text is given, and resource id 0 leaves the text string in
        // charge. Example: a null negativeText gives a one-button dialog.
        dlg.positive = new Button(positiveText != null, 0, positiveText, positiveListener);
        dlg.negative = new Button(negativeText != null, 0, negativeText, negativeListener);
        dlg.checkedChangeListener = checkedChangeListener;
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.show(context, dlg);
    }

    /** A list of choices; a tap runs itemListener with the choice's position and closes the dialog. */
    public static DialogFragment showChoiceDialog(Context context, String title, String message, boolean cancelable, String[] items,
                                                  DialogInterface.OnClickListener itemListener, DialogInterface.OnKeyListener keyListener,
                                                  boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // Unlike the other builders, this one passes the touch-outside flag separately from
        // cancelable.
        MessageDialogFragment dlg = MessageDialogFragment.create(0, title, message, 0, null, cancelable, cancelOnTouchOutside);
        dlg.items = items;
        dlg.singleChoice = false;
        dlg.itemClickListener = itemListener;
        dlg.onKeyListener = keyListener;
        dlg.cancelListener = cancelListener;
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.show(context, dlg);
    }

    /**
     * An alert with OK / Cancel buttons and a neutral button when its listener is given. The
     * buttons show as the show flags say.
     */
    public static DialogFragment showAlertDialog3(Context context, String title, String message, int iconResId, boolean cancelable,
                                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                                  DialogInterface.OnClickListener neutralListener, boolean showPositive, boolean showNegative) {
        MessageDialogFragment dlg = MessageDialogFragment.create(0, title, message, iconResId, null, cancelable, cancelable);
        // OK and Cancel use platform strings. The show flags only set visibility; the listeners
        // are stored either way.
        dlg.positive = new Button(showPositive, android.R.string.ok, null, positiveListener);
        dlg.negative = new Button(showNegative, android.R.string.cancel, null, negativeListener);
        // The neutral button shows only when neutralListener is non-null, so QBU_DialogManager,
        // which passes null, gets an alert with only OK and Cancel.
        dlg.neutral = new Button(neutralListener != null, android.R.string.untitled, null, neutralListener);
        return com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.show(context, dlg);
    }

    /**
     * A handler on the main thread that shows (message WAITING_DIALOG_SHOW = 1) and closes
     * (WAITING_DIALOG_DISMISS = 2) a waiting dialog for the context's activity.
     */
    public static Handler getWaitingDialogHandler(Context context, String message, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        // Each call creates a new handler with its own remembered dialog, so SHOW and DISMISS must
        // go to the same handler instance.
        return new WaitingDialogHandler(context, message, cancelable, keyListener);
    }

    /** The same waiting-dialog handler, with its message shown beside the spinner. */
    public static Handler getWaitingDialogHandlerWithMessage(Context context, String message, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        return new WaitingDialogHandler(context, message, cancelable, keyListener);
    }

    /**
     * Null and "" both become null; any other string, even a blank one such as " ", passes through
     * unchanged.
     */
    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /**
     * mDialog is read and written only in handleMessage, which runs on the main thread, so it
     * needs no locking.
     */
    private static final class WaitingDialogHandler extends Handler {
        private final Context mContext;
        private final String mMessage;
        private final boolean mCancelable;
        private final DialogInterface.OnKeyListener mKeyListener;
        private DialogFragment mDialog;

        WaitingDialogHandler(Context context, String message, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
            // Bound to the main looper, so handleMessage runs on the UI thread whatever thread
            // sends the message.
            super(Looper.getMainLooper());
            mContext = context;
            mMessage = message;
            mCancelable = cancelable;
            mKeyListener = keyListener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WAITING_DIALOG_SHOW) {
                // A second SHOW while the dialog is still added does nothing. Once the remembered
                // dialog is no longer added, SHOW builds a new one in its place.
                if (mDialog == null || !mDialog.isAdded()) {
                    com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.ProgressDialogFragment dlg =
                            new com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.ProgressDialogFragment();
                    dlg.message = mMessage;
                    dlg.onKeyListener = mKeyListener;
                    // setCancelable on the dialog fragment decides whether back presses and
                    // outside touches can close the waiting dialog.
                    dlg.setCancelable(mCancelable);
                    // The returned fragment is remembered, and a later DISMISS message closes it.
                    mDialog = com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2.show(mContext, dlg);
                }
            } else if (msg.what == WAITING_DIALOG_DISMISS) {
                if (mDialog != null) {
                    // dismissAllowingStateLoss lets DISMISS work even after the activity has saved
                    // its state, where plain dismiss would throw IllegalStateException.
                    mDialog.dismissAllowingStateLoss();
                    // Clearing the field turns a repeated DISMISS into a no-op and makes the next
                    // SHOW create a fresh dialog.
                    mDialog = null;
                }
            }
        }
    }
}
