package com.zendavel.helpdesk.base.basic;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of a help desk ticket: who wrote it (replyRole "Customer" for the user, another role
 * for the support staff, recordOwner their name), its HTML content, when (ISO-8601 with an offset)
 * and its attachments.
 */
public class ReplyRecord {
    public String replyRecordId = "";
    public String replyRole = "";
    public String recordOwner = "";
    public String content = "";
    public String createdDate = "";
    public List<Attachment> attachmentList = new ArrayList<>();
}
