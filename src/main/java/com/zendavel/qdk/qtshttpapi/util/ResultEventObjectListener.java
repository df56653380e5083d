package com.zendavel.qdk.qtshttpapi.util;

/**
 * Told when a device request ends, with its result code and the reply as one object.
 */
public interface ResultEventObjectListener {

	void executeFinished(int result, Object resultObject);
}
