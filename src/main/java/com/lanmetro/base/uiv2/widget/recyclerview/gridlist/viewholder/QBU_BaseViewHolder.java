package com.lanmetro.base.uiv2.widget.recyclerview.gridlist.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

/** A row of the uiv2 lists; see the base library's QBU_BaseViewHolder. */
public abstract class QBU_BaseViewHolder extends com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder {
    public QBU_BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
