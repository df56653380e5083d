package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

/**
 * Reads the device's push notification pairing reply: whether the device supports push
 * notifications, the pair IDs it holds (pairID elements), the result value it returns, the pair
 * ID of a pair just made or updated (the last pairID) and its error code (error_code).
 */
public class XMLGettersSettersPushNotification implements QCL_BaseSaxXMLParser {

	private boolean pushNotificationSupport = false;
	private final ArrayList<String> pairIDList = new ArrayList<>();
	private String valueReturn = "";
	private String pairID = "";
	private int error_code = 0;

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
			pairID = text;
		} else if ("error_code".equalsIgnoreCase(localName)) {
			try {
				error_code = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				error_code = -1;
			}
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

	public String getPairID() {
		return pairID;
	}

	public int getError_code() {
		return error_code;
	}
}
