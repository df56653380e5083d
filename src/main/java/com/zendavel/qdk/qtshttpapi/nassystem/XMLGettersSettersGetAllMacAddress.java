package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

/**
 * Reads the MAC addresses of all network interfaces from the device's net_setting reply (each
 * macAddress element; empty ones skipped).
 */
public class XMLGettersSettersGetAllMacAddress implements QCL_BaseSaxXMLParser {

	private final ArrayList<String> allMacAddressList = new ArrayList<>();

	@Override
	public void parserStartElement(String namespaceURI, String localName, String qName, String str) {
	}

	@Override
	public void parserEndElement(String namespaceURI, String localName, String qName, String str) {
		if ("macAddress".equalsIgnoreCase(localName) && str != null && !str.trim().isEmpty()) {
			allMacAddressList.add(str.trim());
		}
	}

	public ArrayList<String> getAllMacAddressList() {
		return allMacAddressList;
	}
}
