package com.zendavel.qdk.qtshttp.system;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.lanmetro.base.wrapper.loginmanager.datastruct.qm_authlogin_role_delegation;

/**
 * Readers of the device's replies: the XML and JSON object mappers (unknown fields skipped, a
 * repeated element read as a list) and the role delegation part of an authLogin.cgi reply.
 */
public class BaseSystemHelper {

	private static ObjectMapper sXmlMapper;
	private static ObjectMapper sJsonMapper;

	public static synchronized ObjectMapper getXmlObjectMapper() {
		if (sXmlMapper == null) {
			XmlMapper mapper = new XmlMapper();
			mapper.setDefaultUseWrapper(false);
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
			sXmlMapper = mapper;
		}
		return sXmlMapper;
	}

	public static synchronized ObjectMapper getJsonObjectMapper() {
		if (sJsonMapper == null) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			sJsonMapper = mapper;
		}
		return sJsonMapper;
	}

	/** The role delegation of an authLogin.cgi reply, or null when the text is not such a reply. */
	public static qm_authlogin_role_delegation delegationParser(String xml) {
		if (xml == null || xml.isEmpty()) {
			return null;
		}
		try {
			return getXmlObjectMapper().readValue(xml, qm_authlogin_role_delegation.class);
		} catch (Exception e) {
			return null;
		}
	}
}
