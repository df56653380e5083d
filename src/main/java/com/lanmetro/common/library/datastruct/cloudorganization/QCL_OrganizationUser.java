/*
 * Holds one organization user's id, display name and owner flag as plain fields; id and name start
 * as "" and the owner flag as false.
 */
package com.lanmetro.common.library.datastruct.cloudorganization;

/** A user of a cloud organization, as the organization's user list gives it. */
public class QCL_OrganizationUser {
    private String id = "";
    private String display_name = "";
    private boolean is_owner = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // The setters store exactly what they receive, so a null passed in stays null.
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public boolean isIs_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }
}
