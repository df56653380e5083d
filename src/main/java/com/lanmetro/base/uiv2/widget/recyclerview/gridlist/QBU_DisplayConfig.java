package com.lanmetro.base.uiv2.widget.recyclerview.gridlist;

/** How a row shows (check box in selection mode, info button); see the base library's QBU_DisplayConfig. */
public class QBU_DisplayConfig extends com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig {
    public QBU_DisplayConfig(boolean showCheckBox, boolean showInfoButton) {
        super(showCheckBox, showInfoButton);
    }
}
