package com.zendavel.qmanagerhd.qts.AppCenter.views;

/**
 * One volume an app can be installed on or migrated to, as a row of MigrateInfoView: its id (the
 * request's destination), label, free and total size as shown, and its row position.
 */
public class MigrateInfoResource {
    private String id = "";
    private String label = "";
    private String freeSize = "";
    private String totalSize = "";
    private int position = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(String freeSize) {
        this.freeSize = freeSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
