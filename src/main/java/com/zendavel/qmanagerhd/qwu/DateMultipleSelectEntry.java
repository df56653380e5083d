/*
 * Holds one date number, 0 by default, with a selected flag that starts false and is flipped by
 * row taps.
 */
package com.zendavel.qmanagerhd.qwu;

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
