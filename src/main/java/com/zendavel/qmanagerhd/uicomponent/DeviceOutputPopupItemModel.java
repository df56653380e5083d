package com.zendavel.qmanagerhd.uicomponent;

/** One entry of the device-output popup list handed to DeviceOutputItemClickListener; no caller reads a member of it yet. */
public class DeviceOutputPopupItemModel {
}
