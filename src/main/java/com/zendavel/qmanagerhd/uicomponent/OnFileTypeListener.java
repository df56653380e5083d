/*
 * Single callback that reports a chosen file type by its integer identity.
 */
package com.zendavel.qmanagerhd.uicomponent;

public interface OnFileTypeListener {
    public void invokeFileTypeSelect(int identity);
}
