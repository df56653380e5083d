package com.zendavel.qmanagerhd.qtscloud.systemtool;

/**
 * System tools of a NAS without physical hardware (a cloud-hosted QTS), which Dashboard opens when
 * the model has no physical device: the QTS system tools screen, under the name Dashboard gives it.
 */
public class SystemTools extends com.zendavel.qmanagerhd.qts.SystemTools.SystemTools {
}
