/*
 * The result of one push-notification pairing request to the NAS (create, update or query a
 * pair, or the server's pairing support): status 0 when the NAS supports push notifications and
 * -1 when it does not, the pair ID it created, the pair IDs it holds, and the value and error code
 * it returned. A request that brings no reply leaves the defaults.
 */
package com.zendavel.qmanager;

import java.util.ArrayList;

public class GCMServiceData {
    private int status = -1;
    private String pairID = "";
    private ArrayList<String> pairIDList = new ArrayList<>();
    private String valueReturn = "";
    private String errorCode = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPairID() {
        return pairID;
    }

    public void setPairID(String pairID) {
        this.pairID = pairID;
    }

    public ArrayList<String> getPairIDList() {
        return pairIDList;
    }

    public void setPairIDList(ArrayList<String> pairIDList) {
        this.pairIDList = pairIDList;
    }

    public String getValueReturn() {
        return valueReturn;
    }

    public void setValueReturn(String valueReturn) {
        this.valueReturn = valueReturn;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The NAS's error code, kept as the text the screens compare (-3001 gives "-3001"). */
    public void setErrorCode(int errorCode) {
        this.errorCode = String.valueOf(errorCode);
    }
}
