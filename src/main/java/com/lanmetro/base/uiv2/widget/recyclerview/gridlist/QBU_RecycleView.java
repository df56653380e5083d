package com.lanmetro.base.uiv2.widget.recyclerview.gridlist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The data-row RecyclerView of the uiv2 screens; the listener types (OnItemClickListener...) are
 * those of the base library's QBU_RecycleView.
 */
public abstract class QBU_RecycleView extends com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView {
    public QBU_RecycleView(@NonNull Context context) {
        super(context);
    }

    public QBU_RecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_RecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
