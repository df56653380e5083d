package com.zendavel.helpdesk.base.basic;

/** A file attached to a help desk reply: its id, its file name and the link it is fetched from. */
public class Attachment {
    public String attachmentId = "";
    public String attachmentName = "";
    public String attachmentLink = "";

    @Override
    public String toString() {
        return "Attachment{" + attachmentId + ", " + attachmentName + "}";
    }
}
