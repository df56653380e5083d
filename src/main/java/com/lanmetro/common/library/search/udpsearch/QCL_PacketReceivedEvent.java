package com.lanmetro.common.library.search.udpsearch;

/** Hears each device reply of a UDP search (on the search's receive thread). */
public interface QCL_PacketReceivedEvent {
    void fire(QCL_PacketReceivedEventParam param);
}
