package com.zendavel.qdk.qtshttp.system.qne;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendavel.qdk.qtshttp.system.BaseSystemHelper;

/**
 * Readers of a QNE device's replies (the same object mappers as the other devices).
 */
public class QneHelpUtils {

	public static ObjectMapper getJsonObjectMapper() {
		return BaseSystemHelper.getJsonObjectMapper();
	}

	public static ObjectMapper getXmlObjectMapper() {
		return BaseSystemHelper.getXmlObjectMapper();
	}
}
