package com.lanmetro.common.library.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Notices text the user copied while the screen was away (a security code from a mail or a
 * message): activityOnPause remembers the clipboard text, activityOnResume reads it again, and
 * isClipboardChanged tells whether it differs.
 */
public class QCL_AutoPasteUtil {
    private final Context context;
    private String textAtPause = null;
    private String textAtResume = "";

    private QCL_AutoPasteUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static QCL_AutoPasteUtil build(Activity activity) {
        return new QCL_AutoPasteUtil(activity);
    }

    public void activityOnPause() {
        textAtPause = readClipboard();
    }

    public void activityOnResume() {
        textAtResume = readClipboard();
    }

    /** True when the clipboard text read at resume is not the text it held at pause. */
    public boolean isClipboardChanged() {
        return textAtPause != null ? !textAtPause.equals(textAtResume) : !textAtResume.isEmpty();
    }

    /** The clipboard text read at resume, trimmed. */
    public String getClipboardText() {
        return textAtResume.trim();
    }

    private String readClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text != null ? text.toString() : "";
    }
}
