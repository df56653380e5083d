/*
 * Callbacks reporting whether a command succeeded or failed.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

public interface ResourceMonitorContentNotifyListener {
	void command_success();
	void command_fail();
}
