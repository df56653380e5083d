package com.zendavel.common.debug;

/**
 * The old screens' name for the app's debug log: the same log, switch and stored debug mode as
 * com.lanmetro.debugtools.DebugLog.
 */
public class DebugLog extends com.lanmetro.debugtools.DebugLog {
}
