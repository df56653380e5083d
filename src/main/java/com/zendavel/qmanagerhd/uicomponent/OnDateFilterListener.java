/*
 * Single callback that receives a date-filter selection as a string message.
 */
package com.zendavel.qmanagerhd.uicomponent;

public interface OnDateFilterListener {
    public void invokeDateFilter(String message);
}
