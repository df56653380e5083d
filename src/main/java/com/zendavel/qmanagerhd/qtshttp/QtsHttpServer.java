/*
 * Declares an empty server class with no fields or behavior.
 */
package com.zendavel.qmanagerhd.qtshttp;

public class QtsHttpServer {
	
}
