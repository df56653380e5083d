package com.zendavel.debugtools;

/** Another name the code uses for the app's debug log, com.lanmetro.debugtools.DebugLog. */
public class DebugLog extends com.lanmetro.debugtools.DebugLog {
}
