package com.zendavel.common.qtshttpapi;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;

/**
 * The old HTTP API's name for the controller a running command is cancelled through,
 * QBW_CommandResultController.
 */
public class CommandResultController extends QBW_CommandResultController {
}
