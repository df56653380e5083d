/*
 * Carries one allow/deny list entry so it can pass through an Android Parcel as three strings. Two
 * entries compare by address and type alone.
 */
package com.zendavel.qdk.qtshttp.system.security;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One row of the device's allow/deny (security) list: the address or network, its type (e.g.
 * IP_SEC_HOST) and, for a temporary block, the remaining time. Two rows are equal when address and
 * type match (the remaining time only counts down).
 */
public class SecurityActionResult implements Parcelable {
    /**
     * These start as empty strings, but the setters and the Parcel constructor store whatever they
     * get, including null.
     */
    private String IP = "";
    private String type = "";
    private String remainingTime = "";

    public SecurityActionResult() {
    }

    /**
     * Reads in the same order writeToParcel writes (IP, type, remaining time); reordering either
     * side would swap fields.
     */
    protected SecurityActionResult(Parcel in) {
        IP = in.readString();
        type = in.readString();
        remainingTime = in.readString();
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SecurityActionResult)) return false;
        SecurityActionResult other = (SecurityActionResult) o;
        // remainingTime is left out, so the same address and type with 5 and 3 minutes left are
        // equal; Objects.equals lets null fields compare.
        return Objects.equals(IP, other.IP) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal entries get equal hash codes.
        return Objects.hash(IP, type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IP);
        dest.writeString(type);
        dest.writeString(remainingTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecurityActionResult> CREATOR = new Creator<SecurityActionResult>() {
        @Override
        public SecurityActionResult createFromParcel(Parcel in) {
            return new SecurityActionResult(in);
        }

        @Override
        public SecurityActionResult[] newArray(int size) {
            return new SecurityActionResult[size];
        }
    };
}
