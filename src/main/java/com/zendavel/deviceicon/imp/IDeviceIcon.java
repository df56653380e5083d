package com.zendavel.deviceicon.imp;

/**
 * The device picture for a model name: an icon key of the form "nas_<bays>b_t<type>" (type 1 a
 * tower, type 2 a rack unit; "nas_0b_t1" when the model tells nothing) and an SVG drawing of it.
 */
public interface IDeviceIcon {

    String getIconKey(String modelName);

    String getIconSvg(String modelName, String color);

    /** Told when the icon data changed, so shown pictures are drawn again. */
    interface DataChangeCallback {
        void onDeviceIconDataChanged();
    }
}
