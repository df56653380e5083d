package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanagerhd.qwu.devices.ComparatorDeviceDeviceName;
import com.zendavel.qmanagerhd.qwu.devices.ComparatorDeviceIp;
import com.zendavel.qmanagerhd.qwu.devices.ComparatorDeviceModel;
import com.zendavel.qmanagerhd.qwu.devices.QWUCommon;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The helpers of the QuWakeUp screens under the name the device screens call them by; they are
 * com.zendavel.qmanagerhd.qwu.devices.QWUCommon (schedules, alerts, selection, keyword search),
 * plus the sort of the device list.
 */
public class QuWakeUpHelper extends QWUCommon {
    private static QuWakeUpHelper instance;

    /** The one helper the screens share (its keyword search state and dialogs). */
    public static synchronized QuWakeUpHelper getInstance() {
        if (instance == null) {
            instance = new QuWakeUpHelper();
        }
        return instance;
    }

    public static final int SORT_BY_NAME = 101;
    public static final int SORT_BY_IP = 102;
    public static final int SORT_BY_MODEL = 103;
    public static final int SORT_BY_ASCENDING = 201;
    public static final int SORT_BY_DECENDING = 202;

    /**
     * Sorts the list in place by name (101), IP (102) or model (103), ascending for 201 and
     * descending otherwise; any other type leaves the order as it is.
     */
    @SuppressWarnings("unchecked")
    public static void sortDeviceList(int sortType, int sortOrder, List<QuwakeupDeviceEntry> list) {
        if (list == null) {
            return;
        }
        Comparator<QuwakeupDeviceEntry> comparator;
        switch (sortType) {
            case SORT_BY_NAME:
                comparator = new ComparatorDeviceDeviceName();
                break;
            case SORT_BY_IP:
                comparator = new ComparatorDeviceIp();
                break;
            case SORT_BY_MODEL:
                comparator = new ComparatorDeviceModel();
                break;
            default:
                return;
        }
        Collections.sort(list, sortOrder == SORT_BY_ASCENDING ? comparator : Collections.reverseOrder(comparator));
    }
}
