/*
 * Holds push-messaging sender ids, a server base URL, and the broadcast action and extra keys used
 * to show messages. Both displayMessage overloads send DISPLAY_MESSAGE_ACTION carrying the
 * message; the public one also adds a pair id.
 */
package com.zendavel.qmanager;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	
	public static final String ALPHA_SITE_SENDER_ID = "YOUR_ALPHA_SENDER_ID";
	public static final String PRODUCTION_SITE_SENDER_ID = "YOUR_PRODUCTION_SENDER_ID";
	/**
	 * Mutable; it starts as the production id, and code may reassign it to the alpha id.
	 */
	public static String SENDER_ID = PRODUCTION_SITE_SENDER_ID;
	
	/**
	 * Base URL of the server.
	 */
	public static String SERVER_URL = "http://192.168.82.173/";
	
	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION =
	        "com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Set only by the three-argument displayMessage, so receivers of the two-argument form find no
	 * pair id.
	 */
	public static final String EXTRA_PAIR_ID = "pair_id";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Restricting the intent to this app's package keeps the broadcast from reaching other
		// apps' receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void displayMessage(Context context, String message, String pairId) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_PAIR_ID, pairId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
