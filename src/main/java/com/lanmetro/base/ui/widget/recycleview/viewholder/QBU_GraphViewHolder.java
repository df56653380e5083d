package com.lanmetro.base.ui.widget.recycleview.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lanmetro.base.uiv2.R;

/**
 * A row with a picture (qbu_base_item_graph); the list asks its OnImageLoadingListener to load
 * the picture of each row shown. T is the type of the rows' data, for subclasses that name it.
 */
public abstract class QBU_GraphViewHolder<T> extends QBU_BaseViewHolder {
    public ImageView mItemGraph;

    public QBU_GraphViewHolder(@NonNull View itemView) {
        super(itemView);
        View graph = itemView.findViewById(R.id.qbu_base_item_graph);
        mItemGraph = graph instanceof ImageView ? (ImageView) graph : null;
    }
}
