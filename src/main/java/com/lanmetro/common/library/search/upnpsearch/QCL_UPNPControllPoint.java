package com.lanmetro.common.library.search.upnpsearch;

import android.content.Context;

import com.lanmetro.debugtools.DebugLog;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * Finds devices on the local network by UPnP (SSDP): start() joins the network, search() sends
 * an M-SEARCH, stop() leaves; getDeviceList() holds the devices that answered.
 */
public class QCL_UPNPControllPoint extends ControlPoint implements DeviceChangeListener {
    public QCL_UPNPControllPoint(Context context) {
        super();
        addDeviceChangeListener(this);
    }

    @Override
    public void deviceAdded(Device device) {
        DebugLog.log("UPnP device added: " + device.getFriendlyName() + " (" + device.getModelName() + ")");
    }

    @Override
    public void deviceRemoved(Device device) {
        DebugLog.log("UPnP device removed: " + device.getFriendlyName());
    }
}
