/*
 * A BaseAdapter over its own copy of the server list: resetServerList replaces the copy, and
 * removeServer drops one entry and reports it to the delete listener. getView builds each row in
 * code through RowHolder, reuses it via the view tag, and fills the texts according to the display
 * mode fixed at construction. One click listener, given by the caller, is set on every row's edit
 * button.
 */
package com.lanmetro.base.wrapper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetro.base.wrapper.utility.QBW_ServerDisplayHelper;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

/**
 * The saved server list of the login screen: per row the device icon, the server's name and its
 * host (with the user when showUser is set), and an edit button that is a direct child of the row
 * (its click listener finds the row from the button's parent).
 */
public class QBW_ServerListAdapterQne extends BaseAdapter {

    /** displayMode: the name only. */
    public static final int DISPLAY_NAME = 1;
    /** displayMode: the name and host. */
    public static final int DISPLAY_NAME_HOST = 2;
    /** displayMode: the name, host and user. */
    public static final int DISPLAY_NAME_HOST_USER = 3;

    /** Told when a server was deleted from the list. */
    public interface DeleteItemNotifyListener {
        /**
         * Called after the list has been refreshed, with the server that was removed.
         */
        void onItemDeleted(QCL_Server server);
    }

    private final Context mContext;
    private final int mDisplayMode;
    private final View.OnClickListener mEditClickListener;
    /**
     * The caller's servers are copied in, so later changes to the caller's list do not show until
     * resetServerList is called again.
     */
    private final ArrayList<QCL_Server> mServerList = new ArrayList<>();
    /**
     * Applies to every row; changed only by resetServerList.
     */
    private boolean mShowEditButton = true;
    private DeleteItemNotifyListener mDeleteItemNotifyListener = null;

    public QBW_ServerListAdapterQne(Context context, int displayMode, View.OnClickListener editClickListener) {
        mContext = context;
        mDisplayMode = displayMode;
        mEditClickListener = editClickListener;
    }

    /** Shows this list instead of the former one. */
    public void resetServerList(ArrayList<QCL_Server> serverList, boolean showEditButton) {
        mServerList.clear();
        if (serverList != null) {
            // A null list leaves the adapter empty.
            mServerList.addAll(serverList);
        }
        mShowEditButton = showEditButton;
        notifyDataSetChanged();
    }

    public void setDeleteItemNotifyListener(DeleteItemNotifyListener listener) {
        mDeleteItemNotifyListener = listener;
    }

    /** Takes the server off the list and tells the delete listener. */
    public void removeServer(QCL_Server server) {
        // Only a server found in the list (by equals) is removed and reported; otherwise nothing
        // happens.
        if (server != null && mServerList.remove(server)) {
            notifyDataSetChanged();
            if (mDeleteItemNotifyListener != null) {
                mDeleteItemNotifyListener.onItemDeleted(server);
            }
        }
    }

    @Override
    public int getCount() {
        return mServerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mServerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A new row is built only when there is no view to recycle; the holder rides on the view's
        // tag, so recycled rows reuse their child views.
        if (convertView == null) {
            holder = new RowHolder(mContext);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        QCL_Server server = mServerList.get(position);
        // A server with no name shows its host instead.
        holder.name.setText(TextUtils.isEmpty(server.getName()) ? server.getHost() : server.getName());
        String detail = "";
        // Modes are ordered, so each higher one adds to the lower: mode 2 gives "host", mode 3
        // with a user gives "user@host", and mode 1 leaves the detail empty and hidden.
        if (mDisplayMode >= DISPLAY_NAME_HOST) {
            detail = server.getHost();
            if (mDisplayMode >= DISPLAY_NAME_HOST_USER && !TextUtils.isEmpty(server.getUsername())) {
                detail = server.getUsername() + "@" + detail;
            }
        }
        holder.detail.setText(detail);
        holder.detail.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        int icon = QBW_ServerDisplayHelper.getImageIdFromModelName(server.getModelName());
        // When the model name maps to the unknown-device icon, the display model name is tried as
        // well.
        if (icon == R.drawable.qbu_ic_nas_unknown) {
            icon = QBW_ServerDisplayHelper.getImageIdFromModelName(server.getDisplayModelName());
        }
        holder.icon.setImageResource(icon);
        holder.edit.setVisibility(mShowEditButton ? View.VISIBLE : View.GONE);
        // Set on each bind, since a recycled row may have been built earlier; the same listener
        // serves all rows.
        holder.edit.setOnClickListener(mEditClickListener);
        return convertView;
    }

    private static class RowHolder {
        final LinearLayout row;
        final ImageView icon;
        final TextView name;
        final TextView detail;
        final ImageButton edit;

        RowHolder(Context context) {
            // 12 dp converted to pixels for this screen's density.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            icon = new ImageView(context);
            row.addView(icon);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(context);
            detail = new TextView(context);
            texts.addView(name);
            texts.addView(detail);
            // Zero width with weight 1 lets the texts take the space left between the icon and the
            // edit button.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            edit = new ImageButton(context);
            edit.setImageResource(android.R.drawable.ic_menu_edit);
            // Not focusable, so the row itself can still take list item clicks.
            edit.setFocusable(false);
            row.addView(edit);
        }
    }
}
