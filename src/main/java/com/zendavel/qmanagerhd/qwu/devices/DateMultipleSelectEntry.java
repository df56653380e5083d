/*
 * Holds one day value and whether the user has ticked it, both starting at 0 and false until set.
 */
package com.zendavel.qmanagerhd.qwu.devices;

/**
 * 该类用于管理个生成的列表中item数据管理服务，提供日期数据
 *
 */
public class DateMultipleSelectEntry {
    private boolean isCheck = false;
    private int date = 0;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
