package com.zendavel.qdk.qtshttpapi.nassystem;

import java.util.HashMap;

/**
 * Told when a device request ends: the event (the request's command or result code) and the
 * reply's values by key. A listener may instead take the reply as one object (the generic form).
 */
public interface ResultEventListener {

	default void executeFinished(int event, HashMap<String, Object> result) {
	}

	default <T> void executeFinished(int protocolCommand, T resultData) {
	}
}
