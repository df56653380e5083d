package com.lanmetro.base.ui.widget.dialogFrag;

/** The kinds of dialog QBU_DialogMgr builds. */
public enum QBU_DialogDef {
    MessageDialog
}
