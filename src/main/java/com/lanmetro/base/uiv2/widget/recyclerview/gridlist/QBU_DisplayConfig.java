package com.lanmetro.base.uiv2.widget.recyclerview.gridlist;

/** How a row shows (info button, check box in selection mode); see the base library's QBU_DisplayConfig. */
public class QBU_DisplayConfig extends com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig {
    public QBU_DisplayConfig(boolean showInfoButton, boolean showCheckBox) {
        super(showInfoButton, showCheckBox);
    }
}
