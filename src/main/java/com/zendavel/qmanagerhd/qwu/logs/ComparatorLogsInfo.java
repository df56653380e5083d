/*
 * Orders QuwakeupLogs entries by one field, chosen by the infoType code passed to the constructor.
 * Code 602 sorts by status severity, 604 by datetime text, 605 by first source IP, 606 by
 * operating system, 607 by connection type, 608 and 609 by log text, 610 by first MAC address and
 * 611 by model. Codes 605 and 610 fall through to the operating system and model comparisons when
 * they reach no result. Text comparisons ignore case.
 */
package com.zendavel.qmanagerhd.qwu.logs;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Comparator;

public class ComparatorLogsInfo implements Comparator {

    /**
     * Chosen once at construction; a code that matches no case makes every pair compare as 0.
     */
    private int infoType = 0;

    public ComparatorLogsInfo(int infoType){
        this.infoType = infoType;
    }

    @Override
    public int compare(Object o, Object t1) {

        int addressA = 0, addressB = 0;

        // The raw Comparator receives Object, so these casts throw ClassCastException if anything
        // other than QuwakeupLogs is compared.
        QuwakeupLogs quwakeupLogs1 = (QuwakeupLogs)o;
        QuwakeupLogs quwakeupLogs2 = (QuwakeupLogs)t1;

        switch (infoType){
            case 602:
                // Status ranks are error 3, warning 2, info 1 and anything else 0, so ascending
                // order puts unknown statuses first and errors last. For example, error against
                // info gives 3 > 1 and returns 1.
                if (quwakeupLogs1.getStatus().equals("error"))
                    addressA = 3;
                else if (quwakeupLogs1.getStatus().equals("warning"))
                    addressA = 2;
                else if (quwakeupLogs1.getStatus().equals("info"))
                    addressA = 1;
                else
                    addressA = 0;

                if (quwakeupLogs2.getStatus().equals("error"))
                    addressB = 3;
                else if (quwakeupLogs2.getStatus().equals("warning"))
                    addressB = 2;
                else if (quwakeupLogs2.getStatus().equals("info"))
                    addressB = 1;
                else
                    addressB = 0;
                if (addressA > addressB)
                    return 1;
                else if (addressA == addressB)
                    return 0;
                else if (addressA < addressB)
                    return -1;
                else{
                    return quwakeupLogs1.getDatetime().compareToIgnoreCase(quwakeupLogs2.getDatetime());
                }
            case 604:
                return quwakeupLogs1.getDatetime().compareToIgnoreCase(quwakeupLogs2.getDatetime());
            case 605:
                try{
                    ArrayList<String> ipList1 = quwakeupLogs1.getIpList();
                    ArrayList<String> ipList2 = quwakeupLogs2.getIpList();
                    boolean hasIp1 = ipList1 != null && ipList1.size() > 0;
                    // When exactly one side has a non-empty IP list, that side sorts after the
                    // other; a log with IPs against one with a null list returns 1.
                    if (hasIp1 != (ipList2 != null && ipList2.size() > 0))
                        return hasIp1 ? 1 : -1;
                    if (ipList1 != null && ipList1.size() > 0 && ipList2 != null && ipList2.size() > 0){
                        // Both lists are non-empty at this point, so only their first entries go
                        // to compareVersion.
                        return QCL_CommonFunctions.compareVersion(ipList1.get(0), ipList2.get(0));
                    }
                }catch(Exception e){
                    // A failure is only logged, and control then reaches the operating-system
                    // comparison below.
                    DebugLog.log(e);
                }
                // no usable IP list: fall back to comparing the operating system
            case 606:
                return quwakeupLogs1.getOs().compareToIgnoreCase(quwakeupLogs2.getOs());
            case 607:
                return quwakeupLogs1.getConnection_type().compareToIgnoreCase(quwakeupLogs2.getConnection_type());
            case 608:
            case 609:
                return quwakeupLogs1.getLog().compareToIgnoreCase(quwakeupLogs2.getLog());
            case 610:
                try{
                    ArrayList<String> macList1 = quwakeupLogs1.getMacList();
                    ArrayList<String> macList2 = quwakeupLogs2.getMacList();
                    boolean hasMac1 = macList1 != null && macList1.size() > 0;
                    if (hasMac1 != (macList2 != null && macList2.size() > 0))
                        return hasMac1 ? 1 : -1;
                    if (macList1 != null && macList1.size() > 0 && macList2 != null && macList2.size() > 0){
                        // Only the first MAC of each list is compared, ignoring case; a filled
                        // list against an empty one was already settled just above.
                        return macList1.get(0).compareToIgnoreCase(macList2.get(0));
                    }
                }catch(Exception e){
                    // After logging, control reaches the model comparison below.
                    DebugLog.log(e);
                }
                // no usable MAC list: fall back to comparing the model
            case 611:
                return quwakeupLogs1.getModel().compareToIgnoreCase(quwakeupLogs2.getModel());
        }
        return 0;
    }
}
