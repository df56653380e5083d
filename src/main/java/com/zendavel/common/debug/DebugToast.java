package com.zendavel.common.debug;

/** The old screens' name for the developer toasts of com.lanmetro.debugtools.DebugToast. */
public class DebugToast extends com.lanmetro.debugtools.DebugToast {
}
