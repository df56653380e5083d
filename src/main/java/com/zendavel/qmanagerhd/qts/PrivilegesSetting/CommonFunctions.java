package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;

import com.zendavel.qmanager.R;

public class CommonFunctions {

	public static String convertBandwidthDeviceName(Context context, String qts_version, String device_name) {

		String result = "";

		if (device_name == null) {
			return "";
		}

		// Versions are compared as plain strings. Names are returned unchanged for "4.3.5" and
		// above, or when the version is missing.
		if(context == null || qts_version == null || qts_version.isEmpty() || qts_version.compareTo("4.3.5") >= 0) {
			return device_name;
		}

		String deviceName = device_name.toLowerCase();

		if(deviceName.contains("thunderbolt")) {
			result = context.getResources().getString(R.string.thunderbolt_bridge);
		}
		else if(deviceName.contains("wlan") || deviceName.contains("wi-fi")) {
			result = context.getResources().getString(R.string.wifi);
		}
		else if(deviceName.contains("lan")) {
			// Works on the lowercased name, so the result is lowercase apart from the inserted
			// string.
			result = deviceName.replace("lan", context.getResources().getString(R.string.adapter));
		}
		else {
			result = device_name;
		}
		return result;
	}


}
