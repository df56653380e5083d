package com.zendavel.common.udpsearch;

import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEvent;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;

import java.util.ArrayList;

/**
 * The old screens' UDP search: QCL_UDPControllPoint does the search (address and port from its
 * setting); the replies are kept as ServerDeviceItems, one an address, the latest reply winning.
 */
public class UDPControllPoint {

    private final QCL_UDPControllPoint mSearch = new QCL_UDPControllPoint();
    private final ArrayList<ServerDeviceItem> mDeviceList = new ArrayList<>();

    private final QCL_PacketReceivedEvent mReplies = new QCL_PacketReceivedEvent() {
        @Override
        public void fire(QCL_PacketReceivedEventParam param) {
            ServerDeviceItem item = ServerDeviceItem.fromReply(param);
            synchronized (mDeviceList) {
                for (int i = 0; i < mDeviceList.size(); i++) {
                    if (mDeviceList.get(i).getLocalAddress().equals(item.getLocalAddress())) {
                        mDeviceList.set(i, item);
                        return;
                    }
                }
                mDeviceList.add(item);
            }
        }
    };

    /** Starts the search on its own thread; the replies fill getDeviceList. */
    public void start() {
        mSearch.asyncStart(mReplies);
    }

    public void reSearch() {
        mSearch.reSearch();
    }

    public void stop() {
        mSearch.asyncStop();
    }

    /** The devices found so far, a copy. */
    public ArrayList<ServerDeviceItem> getDeviceList() {
        synchronized (mDeviceList) {
            return new ArrayList<>(mDeviceList);
        }
    }
}
