package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

/**
 * Reads the device's push notification pairing reply: whether the device supports push
 * notifications, the pair IDs it holds (pairID elements) and the result value it returns.
 */
public class XMLGettersSettersPushNotification implements QCL_BaseSaxXMLParser {

	private boolean pushNotificationSupport = false;
	private final ArrayList<String> pairIDList = new ArrayList<>();
	private String valueReturn = "";

	@Override
	public void parserStartElement(String namespaceURI, String localName, String qName, String str) {
	}

	@Override
	public void parserEndElement(String namespaceURI, String localName, String qName, String str) {
		String text = str != null ? str.trim() : "";
		if ("pushNotificationSupport".equalsIgnoreCase(localName)) {
			pushNotificationSupport = text.equals("1");
		} else if ("pairID".equalsIgnoreCase(localName) && !text.isEmpty()) {
			pairIDList.add(text);
		} else if ("valueReturn".equalsIgnoreCase(localName)) {
			valueReturn = text;
		}
	}

	public boolean isPushNotificationSupport() {
		return pushNotificationSupport;
	}

	public ArrayList<String> getPairIDList() {
		return pairIDList;
	}

	public String getValueReturn() {
		return valueReturn;
	}
}
