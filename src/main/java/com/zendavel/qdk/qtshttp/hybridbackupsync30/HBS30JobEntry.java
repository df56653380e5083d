package com.zendavel.qdk.qtshttp.hybridbackupsync30;

/**
 * Reply data of the device's hybridbackupsync30 requests (HBS30JobEntry).
 */
public class HBS30JobEntry {}
