package com.lanmetro.base.ui.activity.userfeedback;

/**
 * Implemented by screens that know the device being managed; feedback and support pages read the
 * device details from them (empty strings when unknown).
 */
public interface QBU_INASDetailInfo {
    String getFirmwareVersion();

    String getNASModel();

    String getNASDisplay();

    String getStationName();

    String getStationVersion();
}
