package com.zendavel.helpdesk.base.basic;

import com.lanmetro.base.wrapper2.helpdesk.base.basic.QBW_Attachment;

/**
 * A file attached to a help desk reply (its id, file name and link): the help desk library's name
 * for the wrapper's QBW_Attachment.
 */
public class Attachment extends QBW_Attachment {
}
