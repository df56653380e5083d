package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

/**
 * Reads whether a background task command (pause, resume, stop) was accepted: authPassed "1".
 */
public class XMLGettersSettersBackgroundTaskControl implements QCL_BaseSaxXMLParser {

	private boolean authpassed = false;

	@Override
	public void parserStartElement(String namespaceURI, String localName, String qName, String str) {
	}

	@Override
	public void parserEndElement(String namespaceURI, String localName, String qName, String str) {
		if ("authPassed".equalsIgnoreCase(localName)) {
			authpassed = str != null && str.trim().equals("1");
		}
	}

	public boolean isAuthpassed() {
		return authpassed;
	}

	/** Marks the command accepted when the client took it without a reply to read. */
	public void setAuthpassed(boolean authpassed) {
		this.authpassed = authpassed;
	}
}
