package com.lanmetro.base.ui.widget.recycleview;

/**
 * How a row of a QBU_RecycleView shows: with a selection check box (in selection mode) and with
 * an info (more) button that reports OnItemInfoClick.
 */
public class QBU_DisplayConfig {
    public boolean showCheckBox;
    public boolean showInfoButton;

    public QBU_DisplayConfig(boolean showCheckBox, boolean showInfoButton) {
        this.showCheckBox = showCheckBox;
        this.showInfoButton = showInfoButton;
    }
}
