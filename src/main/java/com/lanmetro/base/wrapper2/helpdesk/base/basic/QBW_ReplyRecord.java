package com.lanmetro.base.wrapper2.helpdesk.base.basic;

import java.util.ArrayList;

/**
 * One reply of a help desk ticket: who wrote it (replyRole "Customer" for the user, else the
 * support side, named by recordOwner), its HTML content, its attachments, and when it was written
 * (ISO 8601, e.g. 2024-05-01T10:20:30+08:00).
 */
public class QBW_ReplyRecord {
    public String replyRecordId = "";
    public String replyRole = "";
    public String recordOwner = "";
    public String content = "";
    public String createdDate = "";
    public ArrayList<QBW_Attachment> attachmentList = new ArrayList<>();
}
