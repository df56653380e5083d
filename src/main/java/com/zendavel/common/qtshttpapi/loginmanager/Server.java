package com.zendavel.common.qtshttpapi.loginmanager;

import com.lanmetro.common.library.datastruct.QCL_Server;

/** The old login manager's name for a saved device, com.lanmetro.common.library.datastruct.QCL_Server. */
public class Server extends QCL_Server {
}
