package com.zendavel.common.qtshttpapi.loginmanager;

import com.lanmetro.common.library.datastruct.QCL_Session;

/** The old login manager's name for a login session, com.lanmetro.common.library.datastruct.QCL_Session. */
public class Session extends QCL_Session {
}
