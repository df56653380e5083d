/*
 * Callbacks reporting whether a content panel's command succeeded or failed.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

public interface ResourceMonitorContentNotifyListener {
		public void command_success();
		public void command_fail();
}
