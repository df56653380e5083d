package com.lanmetro.base.wrapper.loginmanager.datastruct;

import com.lanmetro.common.library.definevalue.QCL_HA_Status;

/**
 * What a quick probe of authLogin.cgi (no credentials) tells about a device: its firmware, host
 * name and cuid, whether the cuid matched the expected one (checkCuidStatus 0 not checked or
 * error, 1 match, 3 no match), its HA role and whether it offers the new login.
 */
public class QBW_QuickLoginInfo {

    public static final int CHECK_CUID_NONE = 0;
    public static final int CHECK_CUID_MATCH = 1;
    public static final int CHECK_CUID_MISMATCH = 3;

    public String nasFirmware = "";
    public String serverHostName = "";
    public String cuid = "";
    public int checkCuidStatus = CHECK_CUID_NONE;
    public boolean isSupportNewLogin = false;
    private String mHAasRole = "";

    public String getCuid() {
        return cuid;
    }

    public String getNasFirmware() {
        return nasFirmware;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public void setHAasRole(String role) {
        mHAasRole = role != null ? role : "";
    }

    public String getHAasRole() {
        return mHAasRole;
    }

    /** A passive node of an HA pair does not take logins. */
    public boolean isHAPassive() {
        return QCL_HA_Status.HA_AS_ROLE.PASSIVE.getValue().equals(mHAasRole.trim());
    }
}
