package com.zendavel.helpdesk.base.basic;

/** A help desk ticket as the support server lists it. canReply is false once it is closed. */
public class Ticket {
    public String ticketId = "";
    public String subject = "";
    public String status = "";
    public String createdDate = "";
    public String updatedDate = "";
    public boolean canReply = true;
}
