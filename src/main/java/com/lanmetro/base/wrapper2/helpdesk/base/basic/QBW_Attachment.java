package com.lanmetro.base.wrapper2.helpdesk.base.basic;

/**
 * A file attached to a help desk reply: its id, the name shown and the link that opens it.
 */
public class QBW_Attachment {
    public String attachmentId = "";
    public String attachmentName = "";
    public String attachmentLink = "";

    public QBW_Attachment() {
    }

    public QBW_Attachment(String attachmentId, String attachmentName, String attachmentLink) {
        this.attachmentId = attachmentId;
        this.attachmentName = attachmentName;
        this.attachmentLink = attachmentLink;
    }

    @Override
    public String toString() {
        return attachmentName + " (" + attachmentId + ")";
    }
}
