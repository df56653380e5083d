package com.lanmetro.base.ui.widget.recycleview;

/**
 * How a row of a QBU_RecycleView shows: with an info (more) button that reports OnItemInfoClick
 * and with a selection check box (in selection mode), in the order the callers pass them.
 */
public class QBU_DisplayConfig {
    public boolean showCheckBox;
    public boolean showInfoButton;

    public QBU_DisplayConfig(boolean showInfoButton, boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        this.showInfoButton = showInfoButton;
    }
}
