/*
 * Shows the app's dialogs by building a fragment, setting its public fields directly and passing
 * it to show(), which finds the activity through QBU_DialogMgr and adds the fragment at once.
 * Settings live only in instance fields, not in fragment arguments, so a fragment the system
 * rebuilds after a restore comes back without them. Progress and transparent waiting dialogs are
 * looked up before creating new ones, so an activity's fragment manager holds at most one of each
 * that is not being removed. Closing walks the activity's fragment manager and every added
 * fragment's child manager, dismissing fragments whose class matches exactly.
 */
package com.lanmetro.base.uiv2.widget.dialog.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the app's standard dialogs (message with one or two buttons, single choice, progress and
 * transparent waiting dialogs) as DialogFragments on the activity of the given context (or the top
 * activity when the context is not an activity), and closes them by kind.
 */
public class QBU_DialogManagerV2 {
    private static final String TAG = "QBU_DialogManagerV2";

    // ---------------------------------------------------------------------------------------------
    //  Message dialogs
    // ---------------------------------------------------------------------------------------------

    public static DialogFragment showMessageDialog_1Btn(Context context, int dialogId, String title, String message, int btnStringResId) {
        // A null listener leaves the button only closing the dialog.
        return showMessageDialog_1Btn(context, dialogId, title, message, btnStringResId, null);
    }

    public static DialogFragment showMessageDialog_1Btn(Context context, int dialogId, String title, String message, int btnStringResId,
                                                        DialogInterface.OnClickListener listener) {
        // This form is not cancelable and has no check box.
        return showMessageDialog_1Btn(context, dialogId, title, message, false, null, btnStringResId, listener);
    }

    public static DialogFragment showMessageDialog_1Btn(Context context, int dialogId, String title, String message, boolean cancelable,
                                                        String checkBoxMessage, int btnStringResId, DialogInterface.OnClickListener listener) {
        // Icon 0 means no icon; cancelOnTouchOutside is false, so a tap outside never closes it.
        MessageDialogFragment dlg = MessageDialogFragment.create(dialogId, title, message, 0, checkBoxMessage, cancelable, false);
        // Text is null, so the label comes from the resource id, or the system OK string when the
        // id is 0.
        dlg.positive = new Button(true, btnStringResId, null, listener);
        return show(context, dlg);
    }

    public static DialogFragment showMessageDialog_2Btn(Context context, int dialogId, String title, String message, String checkBoxMessage,
                                                        boolean showPositiveBtn, int positiveBtnResId, DialogInterface.OnClickListener positiveListener,
                                                        boolean showNegativeBtn, int negativeBtnResId, DialogInterface.OnClickListener negativeListener,
                                                        boolean cancelable, boolean cancelOnTouchOutside) {
        // No icon and no cancel listener.
        return showMessageDialog_2Btn(context, dialogId, title, message, 0, checkBoxMessage, showPositiveBtn, positiveBtnResId, positiveListener,
                showNegativeBtn, negativeBtnResId, negativeListener, cancelable, cancelOnTouchOutside, null);
    }

    public static DialogFragment showMessageDialog_2Btn(Context context, int dialogId, String title, String message, int iconResId, String checkBoxMessage,
                                                        boolean showPositiveBtn, int positiveBtnResId, DialogInterface.OnClickListener positiveListener,
                                                        boolean showNegativeBtn, int negativeBtnResId, DialogInterface.OnClickListener negativeListener,
                                                        boolean cancelable, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        MessageDialogFragment dlg = MessageDialogFragment.create(dialogId, title, message, iconResId, checkBoxMessage, cancelable, cancelOnTouchOutside);
        dlg.positive = new Button(showPositiveBtn, positiveBtnResId, null, positiveListener);
        dlg.negative = new Button(showNegativeBtn, negativeBtnResId, null, negativeListener);
        dlg.cancelListener = cancelListener;
        return show(context, dlg);
    }

    /**
     * The positive button reports the checked position as its "which" argument.
     */
    public static DialogFragment showSingleChoiceDialog(Context context, int dialogId, String title, String message, String[] items, int checkedItem,
                                                        boolean showButtons, int positiveBtnResId, int negativeBtnResId,
                                                        DialogInterface.OnClickListener itemClickListener,
                                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                                        boolean cancelable, boolean cancelOnTouchOutside) {
        // Single choice has no check box, and showButtons controls both buttons together.
        MessageDialogFragment dlg = MessageDialogFragment.create(dialogId, title, message, 0, null, cancelable, cancelOnTouchOutside);
        dlg.items = items;
        dlg.checkedItem = checkedItem;
        dlg.itemClickListener = itemClickListener;
        dlg.positive = new Button(showButtons, positiveBtnResId, null, positiveListener);
        dlg.negative = new Button(showButtons, negativeBtnResId, null, negativeListener);
        return show(context, dlg);
    }

    // ---------------------------------------------------------------------------------------------
    //  Waiting dialogs
    // ---------------------------------------------------------------------------------------------

    public static DialogFragment showColorfulProgressDialog(Context context, boolean cancelable, boolean cancelableByKey, String message) {
        return showColorfulProgressDialog(context, cancelable, cancelableByKey, message, null);
    }

    /**
     * Shows one progress dialog per activity: a dialog already showing is reused and gets the new
     * message.
     */
    public static DialogFragment showColorfulProgressDialog(Context context, boolean cancelable, boolean cancelableByKey, String message,
                                                            DialogInterface.OnKeyListener onKeyListener) {
        // findActivity may return null; then no lookup is made and show() logs a warning and
        // returns null.
        FragmentActivity activity = QBU_DialogMgr.getInstance().findActivity(context);
        // Only the activity's own manager is searched, not child managers; a dialog already being
        // removed is skipped, so a new one is made.
        ProgressDialogFragment existing = activity == null ? null : findDialog(activity.getSupportFragmentManager(), ProgressDialogFragment.class);
        if (existing != null) {
            // Only the message changes; the cancelable, key and listener arguments of this call
            // are not applied to the reused dialog.
            existing.setMessage(message);
            return existing;
        }
        ProgressDialogFragment dlg = new ProgressDialogFragment();
        dlg.message = message;
        dlg.cancelableByKey = cancelableByKey;
        dlg.onKeyListener = onKeyListener;
        // Not cancelable routes the back key to ProgressDialogFragment.onKey, where
        // cancelableByKey decides.
        dlg.setCancelable(cancelable);
        return show(activity, dlg);
    }

    public static void closeColorfulProgressDialog(Context context) {
        // Exact class match, so a transparent dialog stays open.
        closeDialog(context, ProgressDialogFragment.class);
    }

    public static DialogFragment showTransparentDialog(Context context, boolean cancelable, boolean cancelableByKey, String message,
                                                       DialogInterface.OnKeyListener onKeyListener) {
        FragmentActivity activity = QBU_DialogMgr.getInstance().findActivity(context);
        // The exact class match keeps a progress dialog from counting as an existing transparent
        // one, even though it is the superclass.
        TransparentDialogFragment existing = activity == null ? null : findDialog(activity.getSupportFragmentManager(), TransparentDialogFragment.class);
        if (existing != null) {
            // The reused dialog keeps its first message and settings.
            return existing;
        }
        TransparentDialogFragment dlg = new TransparentDialogFragment();
        dlg.message = message;
        dlg.cancelableByKey = cancelableByKey;
        dlg.onKeyListener = onKeyListener;
        dlg.setCancelable(cancelable);
        return show(activity, dlg);
    }

    public static void closeTransparentDialog(Context context) {
        closeDialog(context, TransparentDialogFragment.class);
    }

    // ---------------------------------------------------------------------------------------------
    //  Closing
    // ---------------------------------------------------------------------------------------------

    /**
     * Dismisses every dialog of exactly the given class shown on the context's activity, including
     * those shown from its fragments (a subclass, such as the transparent dialog under the progress
     * dialog, is another kind).
     */
    public static void closeDialog(Context context, Class<? extends DialogFragment> dialogClass) {
        FragmentActivity activity = QBU_DialogMgr.getInstance().findActivity(context);
        if (activity == null) {
            return;
        }
        // Dialogs are found through the activity's fragments, not through the given context.
        closeDialog(activity.getSupportFragmentManager(), dialogClass);
    }

    private static void closeDialog(FragmentManager fm, Class<? extends DialogFragment> dialogClass) {
        for (Fragment f : fm.getFragments()) {
            // A matched dialog's own child fragments are not searched.
            if (f.getClass() == dialogClass) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            } else if (f.isAdded()) {
                // Only added fragments are walked, since a fragment that is not attached has no
                // usable child manager.
                closeDialog(f.getChildFragmentManager(), dialogClass);
            }
        }
    }

    @Nullable
    private static <T extends DialogFragment> T findDialog(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // Returns the first match in the manager's order.
            if (f.getClass() == cls && !f.isRemoving()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    public static DialogFragment show(Context context, DialogFragment dialog) {
        return show(QBU_DialogMgr.getInstance().findActivity(context), dialog);
    }

    /**
     * Shows the dialog at once (not on a later frame), so a close right after finds it. Nothing is
     * shown when there is no activity or its state is already saved.
     */
    static DialogFragment show(@Nullable FragmentActivity activity, DialogFragment dialog) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "no activity to show " + dialog.getClass().getSimpleName());
            return null;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.isStateSaved()) {
            Log.w(TAG, "state saved, " + dialog.getClass().getSimpleName() + " not shown");
            return null;
        }
        try {
            // The tag is the class name, so every dialog of a kind shares it; lookups go by class,
            // not by tag.
            dialog.showNow(fm, dialog.getClass().getName());
        } catch (IllegalStateException busy) {
            // Called while the manager runs its transactions (a page's onResume): shown on its next pass.
            dialog.show(fm, dialog.getClass().getName());
        }
        // After the fallback the dialog is returned before it is actually added.
        return dialog;
    }

    // ---------------------------------------------------------------------------------------------
    //  Dialog fragments
    // ---------------------------------------------------------------------------------------------

    /** One dialog button: shown or not, its text (a string resource or text) and its listener. */
    public static class Button {
        /**
         * When false the button is left out of the dialog.
         */
        public final boolean show;
        public final int textResId;
        public final CharSequence text;
        public final DialogInterface.OnClickListener listener;

        public Button(boolean show, int textResId, CharSequence text, DialogInterface.OnClickListener listener) {
            this.show = show;
            this.textResId = textResId;
            this.text = text;
            this.listener = listener;
        }

        CharSequence text(Context context) {
            if (text != null) {
                return text;
            }
            // Text wins over the resource id; with neither, the system OK label is used.
            return textResId != 0 ? context.getString(textResId) : context.getString(android.R.string.ok);
        }
    }

    /** Base of every dialog of the manager; QBU_DialogMgr.isDialogFragmentShow looks for it. */
    public abstract static class BaseDialogFragment extends DialogFragment {
        /**
         * Set by create(); the fragment itself reads it only through getDialogId.
         */
        public int dialogId;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        public int getDialogId() {
            return dialogId;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            // The framework's cancel logic runs before the caller's listener; a cancel is followed
            // by a dismiss, so a dismissListener also fires.
            super.onCancel(dialog);
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    /**
     * A message dialog (title, message, optional icon, check box, list or single-choice items, or a
     * custom view) with up to three buttons. A button click runs its listener and then closes the
     * dialog, unless the listener itself changed what is shown.
     */
    public static class MessageDialogFragment extends BaseDialogFragment {
        public CharSequence title;
        public CharSequence message;
        public int iconResId;
        public String checkBoxMessage;
        /**
         * Sets the box's first state and, after a button click, holds the state the click saw.
         */
        public boolean checkBoxChecked;
        public CompoundButton.OnCheckedChangeListener checkedChangeListener;
        public boolean cancelOnTouchOutside;
        public Button positive;
        public Button negative;
        public Button neutral;
        public CharSequence[] items;
        /**
         * -1 means no item selected at first.
         */
        public int checkedItem = -1;
        /**
         * True shows radio items that keep the dialog open; false shows a plain list, where a tap
         * closes the dialog.
         */
        public boolean singleChoice = true;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public View customView;
        /**
         * Created only when checkBoxMessage is set and there are no items.
         */
        private CheckBox mCheckBox;

        public static MessageDialogFragment create(int dialogId, CharSequence title, CharSequence message, int iconResId, String checkBoxMessage,
                                                   boolean cancelable, boolean cancelOnTouchOutside) {
            MessageDialogFragment f = new MessageDialogFragment();
            f.dialogId = dialogId;
            f.title = title;
            f.message = message;
            f.iconResId = iconResId;
            f.checkBoxMessage = checkBoxMessage;
            f.cancelOnTouchOutside = cancelOnTouchOutside;
            f.setCancelable(cancelable);
            return f;
        }

        /** Whether the dialog's check box is ticked (false when it has none). */
        public boolean isChecked() {
            // Reads the live box while it exists, otherwise the stored copy.
            return mCheckBox != null ? mCheckBox.isChecked() : checkBoxChecked;
        }

        public int getCheckedItem() {
            return checkedItem;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Fields are not in arguments, so after a restore all buttons and the custom view are
            // null; a first show with none of them set is not affected since savedInstanceState is
            // null then.
            if (positive == null && negative == null && neutral == null && customView == null && savedInstanceState != null) {
                // Recreated by the system without its content: nothing left to show.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            Context context = requireContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // An empty title is skipped so the dialog has no title area.
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            if (iconResId != 0) {
                builder.setIcon(iconResId);
            }
            // Items take priority: with items, the custom view, check box and body text are not
            // shown.
            if (items != null) {
                if (singleChoice) {
                    // checkedItem is set before the caller's listener, so the positive button
                    // later reports the latest choice.
                    builder.setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
                        checkedItem = which;
                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, which);
                        }
                    });
                } else {
                    builder.setItems(items, (dialog, which) -> {
                        checkedItem = which;
                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, which);
                        }
                    });
                }
                // With items and no title, the message becomes the title so it still shows.
                if (message != null && message.length() > 0 && (title == null || title.length() == 0)) {
                    builder.setTitle(message);
                }
            } else if (customView != null || checkBoxMessage != null) {
                LinearLayout content = new LinearLayout(context);
                content.setOrientation(LinearLayout.VERTICAL);
                // 20 dp; at density 2.0 this is 40 px on the sides and 20 px on top.
                int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
                content.setPadding(pad, pad / 2, pad, 0);
                if (message != null && message.length() > 0) {
                    TextView tv = new TextView(context);
                    tv.setText(message);
                    content.addView(tv);
                }
                if (customView != null) {
                    // A view can have only one parent, so it is taken off its old one before being
                    // added here.
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    content.addView(customView);
                }
                if (checkBoxMessage != null) {
                    mCheckBox = new CheckBox(context);
                    mCheckBox.setText(checkBoxMessage);
                    mCheckBox.setChecked(checkBoxChecked);
                    mCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                    content.addView(mCheckBox);
                }
                builder.setView(content);
            } else if (message != null) {
                builder.setMessage(message);
            }
            if (positive != null && positive.show) {
                // In single-choice mode the listener gets checkedItem, e.g. 2, instead of
                // BUTTON_POSITIVE (-1); a plain list or no items passes which unchanged.
                builder.setPositiveButton(positive.text(context), (dialog, which) -> click(positive, dialog,
                        items != null && singleChoice ? checkedItem : which));
            }
            if (negative != null && negative.show) {
                builder.setNegativeButton(negative.text(context), (dialog, which) -> click(negative, dialog, which));
            }
            if (neutral != null && neutral.show) {
                builder.setNeutralButton(neutral.text(context), (dialog, which) -> click(neutral, dialog, which));
            }
            if (onKeyListener != null) {
                builder.setOnKeyListener(onKeyListener);
            }
            AlertDialog dialog = builder.create();
            // A tap outside closes only when the fragment is cancelable and cancelOnTouchOutside
            // is set.
            dialog.setCanceledOnTouchOutside(isCancelable() && cancelOnTouchOutside);
            return dialog;
        }

        private void click(Button button, DialogInterface dialog, int which) {
            if (mCheckBox != null) {
                // Copies the box state before the listener runs, so checkBoxChecked holds the
                // value confirmed by this click.
                checkBoxChecked = mCheckBox.isChecked();
            }
            if (button.listener != null) {
                button.listener.onClick(dialog, which);
            }
        }
    }

    /** A waiting dialog: a spinner with an optional message. */
    public static class ProgressDialogFragment extends BaseDialogFragment {
        public String message;
        public boolean cancelableByKey;
        public DialogInterface.OnKeyListener onKeyListener;
        private TextView mMessageView;

        /**
         * Before onCreateDialog only the field is stored; afterwards the view updates too, hidden
         * when the text is null or empty.
         */
        public void setMessage(String message) {
            this.message = message;
            if (mMessageView != null) {
                mMessageView.setText(message);
                mMessageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Context context = requireContext();
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            // 24 dp padding on every side; the message also gets it on its left to keep it off the
            // spinner.
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            content.addView(new ProgressBar(context));
            mMessageView = new TextView(context);
            mMessageView.setPadding(pad, 0, 0, 0);
            content.addView(mMessageView);
            // Applies any message stored before creation, which also sets the view's visibility.
            setMessage(message);
            AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
            // Always false here, whatever the cancelable setting; only the back key can close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(this::onKey);
            return dialog;
        }

        /**
         * The caller's listener goes first and ends handling when it returns true.
         */
        boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyCode, event)) {
                return true;
            }
            // When not cancelable, back is always consumed; with cancelableByKey it cancels on the
            // key-up only, so one press cancels once and runs cancelListener.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && !isCancelable()) {
                if (cancelableByKey && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    dialog.cancel();
                }
                return true;
            }
            // When cancelable, returning false lets the dialog's default back handling cancel it.
            return false;
        }
    }

    /** A waiting dialog with no frame: a spinner over a transparent window. */
    public static class TransparentDialogFragment extends ProgressDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // A plain Dialog with just a spinner; no message view is made, so setMessage only
            // stores the text.
            Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(new ProgressBar(requireContext()));
            if (dialog.getWindow() != null) {
                // The transparent background removes the window frame, leaving only the spinner
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(this::onKey);
            return dialog;
        }
    }
}
