/*
 * Callback contract for an output-device list. Each method receives the clicked view and the full
 * item list, plus either a list position or a refresh message.
 */
package com.zendavel.qmanagerhd.uicomponent;

import android.view.View;

import java.util.ArrayList;

public interface DeviceOutputItemClickListener {
	public abstract void playlistOutputToAction(View view, ArrayList<DeviceOutputPopupItemModel> mDeviceOutputAdapter, int outputDeviceListPosition);
	public abstract void refreshAction(View view, ArrayList<DeviceOutputPopupItemModel> mDeviceOutputAdapter, String refreshMsg);
	public abstract void itemSelectAction(View view, ArrayList<DeviceOutputPopupItemModel> mDeviceOutputAdapter,int outputDeviceListPosition);
}
