/*
 * Shows network adapters as a two-level list: each ParentGroup is a tappable adapter row, and its
 * children are sub-rows listed under it. Parents and children share one flat items list, and
 * positions in that list are the RecyclerView positions. Tapping a parent row inserts its children
 * straight after it, or removes them, and then flips its isExpanded flag. For this to work, an
 * expanded parent's children must always sit in one unbroken block directly below it. Parent rows
 * show status, IP and speed (or the bond mode), and child rows show a type icon for VLAN and
 * cluster-IP entries.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed text shown as the mode of every BOND adapter; the item's own data is not read for this
     * value.
     */
    private static final String BOND_MODE = "Balance-alb";
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Holds ParentGroup objects mixed with child items. Binding casts each non-ParentGroup entry
     * to ChildItem, so groups must carry ChildItem lists.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Only expanded groups add their children at the start. Example: A expanded with children a1
     * and a2, then B collapsed, gives [A, a1, a2, B], so getItemCount is 4.
     */
    public ExpandableAdapter(List<ParentGroup> parentGroups) {
        for (ParentGroup parent : parentGroups) {
            items.add(parent);
            if (parent.isExpanded && parent.children != null) {
                items.addAll(parent.children);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry's runtime class, so anything that is not a
        // ParentGroup is laid out as a child row.
        return (items.get(position) instanceof ParentGroup) ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PARENT) {
            View view = inflater.inflate(R.layout.fragment_network_info_item_parent, parent, false);
            return new ParentViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.fragment_network_info_item_child, parent, false);
            return new ChildViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ParentViewHolder) {
            Context context = holder.itemView.getContext();
            ParentGroup parent = (ParentGroup) items.get(position);
            // parentItem has the generic type P, so this cast requires every group to hold a
            // ParentItem.
            ParentItem data = (ParentItem) parent.parentItem;
            ParentViewHolder vh = (ParentViewHolder) holder;
            // The arrow is hidden when there is nothing to expand, whether the children list is
            // null or empty.
            int arrowVisibility = (parent.children != null && !parent.children.isEmpty()) ? View.VISIBLE : View.GONE;
            vh.ivArrow.setVisibility(arrowVisibility);
            vh.ivArrow.setRotation(parent.isExpanded ? 180f : 0f);

            ColorStateList colorStateList;
            if (parent.isExpanded) {
                colorStateList = ContextCompat.getColorStateList(context, R.color.color_network_mesh_arrow_icon_expended);
                vh.ivArrow.setImageTintList(colorStateList);
            } else {
                colorStateList = ContextCompat.getColorStateList(context, R.color.color_network_mesh_arrow_icon_collapsed);
                vh.ivArrow.setImageTintList(colorStateList);
            }

            // isHeartbeat is an int flag: only 1 shows the heartbeat label.
            if (data.isHeartbeat == 1) {
                vh.tvType.setText(context.getString(R.string.heartbeat));
                vh.tvType.setVisibility(View.VISIBLE);
            } else {
                vh.tvType.setVisibility(View.GONE);
            }

            String networkStatus = "";
            // status must be non-null. Only the string "1" counts as connected; any other value is
            // shown as disconnected.
            if(data.status.equals("1")) {
                networkStatus += context.getString(R.string.network_connected);
                vh.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                networkStatus += context.getString(R.string.network_disconnected);
                vh.tvStatus.setTextColor(context.getResources().getColor(R.color.color_gray));
            }

            vh.tvTitle.setText(data.displayName);
            vh.tvStatus.setText(networkStatus);
            vh.tvIp.setText(data.ipAddress);
            // BOND adapters show the mode label and BOND_MODE in place of networkSpeed.
            if (data.adapterType == AdapterType.BOND) {
                String speedMode = context.getString(R.string.str_mode);
                vh.tvSpeedModeLabel.setText(speedMode);
                vh.tvSpeedMode.setText(BOND_MODE);
            } else {
                vh.tvSpeedModeLabel.setText(vh.speedLabelText);
                vh.tvSpeedMode.setText(data.networkSpeed);
            }

            // The listener is set again on every bind. The position is read when the row is
            // tapped, not when it is bound, because expanding or collapsing rows above it shifts
            // it. The flag is flipped only after the list changes, so the branch follows the state
            // the row had when tapped.
            vh.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (parent.isExpanded) {
                    // Collapse: remove children
                    collapseChildren(pos, parent);
                } else {
                    // Expand: add children
                    expandChildren(pos, parent);
                }
                parent.isExpanded = !parent.isExpanded;
            });
        } else if (holder instanceof ChildViewHolder) {
            ChildItem data = (ChildItem) items.get(position);
            ChildViewHolder vh = (ChildViewHolder) holder;
            vh.tvTitle.setText(data.displayName);
            vh.tvIp.setText(data.ipAddress);
            vh.tvDescription.setText(data.description);
            // The label is reset on every bind because the CIP case overwrites it and holders are
            // reused for other rows.
            vh.tvTitleLabel.setText(R.string.network_adapter);

            // A null adapterType throws NullPointerException here. NONE, HEARTBEAT and BOND all
            // hide the icon.
            switch (data.adapterType) {
                case VLAN:
                    vh.iconType.setVisibility(View.VISIBLE);
                    vh.iconType.setImageResource(R.drawable.icon_vlan);
                    break;
                case CIP:
                    vh.iconType.setVisibility(View.VISIBLE);
                    vh.iconType.setImageResource(R.drawable.icon_cip);
                    vh.tvTitleLabel.setText(R.string.ha_cluster_ip_name);
                    break;
                default:
                    vh.iconType.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Children go in directly after the parent. Example: a parent at position 3 with two children
     * places them at 4 and 5.
     */
    private void expandChildren(int position, ParentGroup parent) {
        if (parent.children != null) {
            items.addAll(position + 1, parent.children);
            notifyItemRangeInserted(position + 1, parent.children.size());
        }
    }

    /**
     * Removes the children.size() entries right after the parent. This assumes the group's
     * children list has not changed size since it was expanded.
     */
    private void collapseChildren(int position, ParentGroup parent) {
        if (parent.children != null) {
            items.subList(position + 1, position + 1 + parent.children.size()).clear();
            notifyItemRangeRemoved(position + 1, parent.children.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ParentViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvTitle;
        TextView tvStatus;
        TextView tvIp;
        TextView tvSpeedModeLabel;
        TextView tvSpeedMode;
        ImageView ivArrow;
        CharSequence speedLabelText;

        public ParentViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.text_type);
            tvTitle = itemView.findViewById(R.id.text_title);
            tvStatus = itemView.findViewById(R.id.text_status);
            tvIp = itemView.findViewById(R.id.text_ip);
            tvSpeedModeLabel = itemView.findViewById(R.id.text_speed_mode_label);
            speedLabelText = tvSpeedModeLabel.getText();
            tvSpeedMode = itemView.findViewById(R.id.text_speed_mode);
            ivArrow = itemView.findViewById(R.id.icon_arrow);
        }
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView iconType;
        TextView tvTitleLabel;
        TextView tvTitle;
        TextView tvIp;
        TextView tvDescription;

        public ChildViewHolder(View itemView) {
            super(itemView);
            iconType = itemView.findViewById(R.id.image_icon_type);
            tvTitleLabel = itemView.findViewById(R.id.text_title_label);
            tvTitle = itemView.findViewById(R.id.text_title);
            tvIp = itemView.findViewById(R.id.text_ip);
            tvDescription = itemView.findViewById(R.id.text_description);
        }
    }

    /**
     * Its fields are package-private and mutable; the row click listener toggles isExpanded
     * directly.
     */
    public static class ParentGroup<P, C> {
        P parentItem;
        List<C> children;
        boolean isExpanded;

        public ParentGroup(P parentItem, List<C> children, boolean isExpanded) {
            this.parentItem = parentItem;
            this.children = children;
            this.isExpanded = isExpanded;
        }
    }

    public static class ParentItem {
        public String defaultDisplayName;
        public String displayName;
        public String interfaceName;
        public int isHeartbeat;
        public AdapterType adapterType;
        public String status;
        public String ipAddress;
        public String mtu;
        public String networkSpeed;
        public String maxSpeed;
    }

    public static class ChildItem {
        public AdapterType adapterType;
        public String displayName;
        public String description;
        public String ipAddress;
        public String maxSpeed;
    }

    public enum AdapterType {
        NONE,
        VLAN,
        CIP, // Cluster IP
        HEARTBEAT,
        BOND,
    }
}
