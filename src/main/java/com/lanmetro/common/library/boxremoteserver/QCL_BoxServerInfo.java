package com.lanmetro.common.library.boxremoteserver;

/** The account a TV box (TAS) remote server is reached with. */
public class QCL_BoxServerInfo {
    private final String username;
    private final String password;

    public QCL_BoxServerInfo(String username, String password) {
        this.username = username != null ? username : "";
        this.password = password != null ? password : "";
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
