/*
 * Runs one UDP device search through QCL_UDPControllPoint and collects the replies keyed by IP
 * address. startSearchNAS starts the control point, whose replies come to onReply, and a daemon
 * thread that calls reSearch at the interval; stopSearchNAS interrupts that thread and stops the
 * control point. Start and stop are synchronized, and a start while a search is running does
 * nothing. found is never cleared, so after a stop and a new start an address seen before is not
 * reported again.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One UDP search for devices (the protocol and the search address of QCL_UDPControllPoint):
 * sends the query queryCount times, intervalSeconds apart, and each time a new device answers
 * posts EVENT_DISCOVERED to the handler with every device found so far (a
 * List&lt;QtsUdpRemoteNAS&gt;, one entry an address) as the message's obj.
 */
public class QtsUdpSearchController {
    public static final int EVENT_DISCOVERED = 0;

    private final Handler handler;
    private final int queryCount;
    private final int intervalSeconds;
    /**
     * Insertion order keeps devices in the order they first answered.
     */
    private final Map<String, QtsUdpRemoteNAS> found = new LinkedHashMap<>();
    private QCL_UDPControllPoint controlPoint;
    private Thread repeater;

    public QtsUdpSearchController(Context context, int queryCount, int intervalSeconds, Handler handler) {
        // A queryCount below 1 becomes 1, just the initial search; a negative interval becomes 0.
        this.queryCount = Math.max(1, queryCount);
        this.intervalSeconds = Math.max(0, intervalSeconds);
        this.handler = handler;
    }

    public synchronized void startSearchNAS() throws Exception {
        if (controlPoint != null) {
            return;
        }
        QCL_UDPControllPoint point = new QCL_UDPControllPoint();
        point.asyncStart(this::onReply);
        controlPoint = point;
        Thread thread = new Thread(() -> {
            try {
                // Counts from 1 because the start above is the first search: queryCount 3 with
                // interval 5 gives reSearch at about 5 s and 10 s.
                for (int i = 1; i < queryCount; i++) {
                    Thread.sleep(intervalSeconds * 1000L);
                    point.reSearch();
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "QtsUdpSearchController");
        // A daemon thread does not keep the process alive if the search is never stopped.
        thread.setDaemon(true);
        repeater = thread;
        thread.start();
    }

    public synchronized void stopSearchNAS() {
        if (repeater != null) {
            // Interrupting wakes the sleep, and the InterruptedException ends the loop.
            repeater.interrupt();
            repeater = null;
        }
        if (controlPoint != null) {
            controlPoint.asyncStop();
            controlPoint = null;
        }
    }

    private void onReply(QCL_PacketReceivedEventParam param) {
        QtsUdpRemoteNAS nas = param.toRemoteNAS();
        List<QtsUdpRemoteNAS> snapshot;
        // onReply is not synchronized on the instance, so found has its own lock.
        synchronized (found) {
            if (found.containsKey(nas.getIpAddress())) {
                return;
            }
            found.put(nas.getIpAddress(), nas);
            // A new list each time, so the handler's receiver can keep it while later replies
            // change found.
            snapshot = new ArrayList<>(found.values());
        }
        DebugLog.log("QtsUdpSearchController found " + nas);
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, EVENT_DISCOVERED, snapshot));
        }
    }
}
