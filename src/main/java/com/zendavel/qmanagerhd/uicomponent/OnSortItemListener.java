/*
 * Single callback that passes the chosen sort key and sort type as integers.
 */
package com.zendavel.qmanagerhd.uicomponent;

public interface OnSortItemListener {
    public void invokeSort(int dataSortBy, int dataSortType);
}
