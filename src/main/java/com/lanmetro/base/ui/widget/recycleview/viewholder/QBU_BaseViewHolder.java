package com.lanmetro.base.ui.widget.recycleview.viewholder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.uiv2.R;

/**
 * A row of a QBU_RecycleView. The base finds the common views of the row layouts (title
 * qbu_base_item_tittle, info button qbu_base_item_info, check box qbu_base_item_check), calls
 * bindView once for the subclass's own views and extraDataBind with each row's data.
 */
public abstract class QBU_BaseViewHolder extends RecyclerView.ViewHolder {
    public TextView mTittle;
    public View mInfoIcon;
    public CompoundButton mSelectCheck;
    /** The data of the row now shown. */
    protected Object mData;
    private QBU_RecycleView.OnItemEventListener mItemEventListener;

    public QBU_BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        View title = itemView.findViewById(R.id.qbu_base_item_tittle);
        mTittle = title instanceof TextView ? (TextView) title : null;
        mInfoIcon = itemView.findViewById(R.id.qbu_base_item_info);
        View check = itemView.findViewById(R.id.qbu_base_item_check);
        mSelectCheck = check instanceof CompoundButton ? (CompoundButton) check : null;
        bindView(itemView);
    }

    /** Finds the subclass's own views; runs once, from the constructor. */
    protected void bindView(View view) {
    }

    /** Shows the row's data. */
    public void extraDataBind(Object extraData) {
        mData = extraData;
    }

    public Object getData() {
        return mData;
    }

    public void setOnItemEventListener(QBU_RecycleView.OnItemEventListener listener) {
        mItemEventListener = listener;
    }

    /** Reports something that happened inside the row (e.g. its check box) to the list's OnItemEventListener. */
    protected void sendItemEvent(int eventType, int eventId, View view, Object data) {
        if (mItemEventListener != null) {
            mItemEventListener.OnItemEvent(getAdapterPosition(), eventId, view, data);
        }
    }
}
