/*
 * Backs an ExpandableListView of app groups, where each group has a title string and a list of
 * AppBaseInfo children, kept in two parallel lists that share an index. Callers add titles with
 * addGroupItem, then fill children with addChildItem or replace every child list at once with
 * setMyAppsBaseInfoList. Group rows show the title with its child count, an expand arrow and an
 * optional group-wide update button whose taps go to AdapterActionNotifyListener. Child rows are
 * AppsBaseAdapterItem views bound with the per-item ActionNotifyListener. The group count follows
 * the child lists, while getGroup, getChild and getChildrenCount also need a title at that index.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * MyAppsBaseExpandableAdapter
 *
 * Control expandlistview base adapter.
 *
 */
public class MyAppsBaseExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used by the row click handlers to expand or collapse a group and to read whether it is
     * currently expanded.
     */
    private ExpandableListView mExpandableListView      = null;
    /**
     * Group titles by group index; lookups accept an index only while it is below this list's
     * size.
     */
    private List<String>         isUpdableList         = null;
    private Context             mContext               = null;
    private LayoutInflater      mLayoutInflater        = null;
    /**
     * Child lists by group index, parallel to isUpdableList; its size is the group count reported
     * to the list view.
     */
    private List<List<AppBaseInfo>>     myAppsBaseInfoList                = null;
    private AppsBaseAdapterItem.ActionNotifyListener listener              = null;
    /**
     * Receives the group-wide update taps from the header button of each group.
     */
    private AdapterActionNotifyListener adapterActionNotifyListener = null;

    /**
     * For the update button, actionCode is 0, childPosition is 0 and childs is the whole child
     * list of the tapped group.
     */
    public interface AdapterActionNotifyListener {
        void actionExecutedGroup(int actionCode, int groupPosition, int childPosition, ArrayList<AppBaseInfo> childs);
    }

    /**
     * Starts with no titles and no child lists, so the list shows no groups until data is added.
     */
    public MyAppsBaseExpandableAdapter(Context c, ExpandableListView expandlist, AppsBaseAdapterItem.ActionNotifyListener listener, AdapterActionNotifyListener adapterActionNotifyListener) {

        mContext        = c;
        mLayoutInflater = LayoutInflater.from(c);
        mExpandableListView   = expandlist;
        isUpdableList    = new ArrayList<String>();
        myAppsBaseInfoList = new ArrayList<>();
        this.listener = listener;
        this.adapterActionNotifyListener = adapterActionNotifyListener;
    }
    @Override
    public int getGroupCount() {
        // Counted from the child lists rather than the titles, so a title added without children
        // does not appear as a group.
        return myAppsBaseInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int count = 0;
        // The position also needs a title; with 2 titles and 3 child lists, group 2 reports 0
        // children.
        if( groupPosition >= 0 && groupPosition < isUpdableList.size() ) {

            if(groupPosition >= myAppsBaseInfoList.size()){
                return 0;
            }
            List<AppBaseInfo> appBaseInfoList = myAppsBaseInfoList.get(groupPosition);
            if(appBaseInfoList == null){
                return 0;
            }
            count = appBaseInfoList.size();
      }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {

        if( groupPosition >= 0 && groupPosition < isUpdableList.size() ) {
            // The group object is the title string, not the child list.
            return isUpdableList.get(groupPosition);
        }

        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AppBaseInfo child = null;
        if ( groupPosition >= 0 && groupPosition < isUpdableList.size() ) {
            // A title exists but no child list has been added for it yet.
            if(myAppsBaseInfoList.size() <=groupPosition){
                return null;
            }
            List<AppBaseInfo> appBaseInfoList = myAppsBaseInfoList.get(groupPosition);
            if (appBaseInfoList != null && childPosition >= 0 && childPosition < appBaseInfoList.size()) {
                child = appBaseInfoList.get(childPosition);
            }
        }

        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, so they change with the data, which is why hasStableIds returns
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Positions must point at an existing child, because getChild returns null otherwise and the
     * result is dereferenced at once.
     */
    public void setChildInfo(int groupPosition, int childPosition, String enable){
        AppBaseInfo appBaseInfo = (AppBaseInfo) getChild(groupPosition, childPosition);
        appBaseInfo.getQitemInstalledInfo().setEnable(enable);
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given, so every step below must overwrite state
        // left by another group.
        if (convertView == null) {
            convertView= mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_group_item, parent, false);
        }

        try {
            this.setGroupIndicator(groupPosition, convertView);

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_group_item_title);
            // Title and count are joined with no separator, so a title T with 3 children shows T3.
            tvTitle.setText(isUpdableList.get(groupPosition) + String.valueOf(myAppsBaseInfoList.get(groupPosition).size()));

            Button bUpdateAll = (Button) convertView.findViewById(R.id.b_group_item_update_all);

            // Same view as tvTitle; the tap toggles the group using isExpanded as it was when this
            // row was bound.
            final TextView content = (TextView) convertView.findViewById(R.id.tv_group_item_title);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpanded) {
                        mExpandableListView.collapseGroup(groupPosition);
                    } else {
                        mExpandableListView.expandGroup(groupPosition);
                    }
                }
            });

            // With HA enabled for the current server the button is hidden and the method returns
            // before any update listener is attached; title and indicator are already set.
            if (HaStatusManager.getInstance().isHaEnabled(Dashboard.getCrtServerUniqueId())) {
                bUpdateAll.setVisibility(View.INVISIBLE);
                return convertView;
            }

            if(myAppsBaseInfoList != null && !myAppsBaseInfoList.isEmpty()){
                // The cast needs the stored child list to be an ArrayList; otherwise the exception
                // is caught below and the button keeps its previous state.
                ArrayList<AppBaseInfo> listItem = (ArrayList<AppBaseInfo>) myAppsBaseInfoList.get(groupPosition);
                // Only the first child decides the button: a pending update wins over required
                // updates, and both send the same group action.
                if (listItem != null && !listItem.isEmpty() && listItem.get(0).isHasUpdate()) {
                    bUpdateAll.setVisibility(View.VISIBLE);
                    bUpdateAll.setText(R.string.update_all);
                    bUpdateAll.setOnClickListener(updateAll -> {
                        DebugLog.log("update all work");
                        // Passes the group's own list reference, not a copy, as the children of
                        // the group-wide request.
                        adapterActionNotifyListener.actionExecutedGroup(0, groupPosition, 0, listItem);

                    });
                } else if (listItem != null && !listItem.isEmpty() && listItem.get(0).isHasRequiredUpdates()) {
                    bUpdateAll.setVisibility(View.VISIBLE);
                    bUpdateAll.setText(R.string.required_updates);
                    bUpdateAll.setOnClickListener(updateAll -> {
                        DebugLog.log("require updates all work");
                        adapterActionNotifyListener.actionExecutedGroup(0, groupPosition, 0, listItem);

                    });
                } else {
                    bUpdateAll.setVisibility(View.INVISIBLE);
                }
            }else{
                bUpdateAll.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
            // Any failure while binding is only logged; the partly bound row is still returned.
            DebugLog.log(e);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Null when the positions are out of range; it is passed on to setData as is.
        AppBaseInfo appBaseInfo = (AppBaseInfo)this.getChild(groupPosition, childPosition);
        AppsBaseAdapterItem appsBaseAdapterItem;

        if (convertView == null) {
            // The layout's root must be an AppsBaseAdapterItem for this cast; it is inflated
            // without a parent.
            appsBaseAdapterItem = (AppsBaseAdapterItem)mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item, null, false);
        } else {
            appsBaseAdapterItem = (AppsBaseAdapterItem)convertView;
        }
        // Rebinds recycled rows as well, since convertView may still hold another child's data.
        appsBaseAdapterItem.setData(mContext, appBaseInfo, childPosition, listener);

        return appsBaseAdapterItem;
    }

    // Set this trigger when click indicator
    private void setGroupIndicator(final int groupPosition, View convertView) {
        if( convertView == null ) {
            return;
        }

        ImageView bExpand = (ImageView) convertView.findViewById(R.id.iv_image_indicator);
        // Unlike the title tap, this reads the live expanded state at the moment of the tap.
        bExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mExpandableListView.isGroupExpanded(groupPosition)) {
                        mExpandableListView.collapseGroup(groupPosition);
                    } else {
                        mExpandableListView.expandGroup(groupPosition);
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        });

        ImageView ivIndicator = (ImageView) convertView.findViewById(R.id.iv_image_indicator);
        // Arrow up while expanded and down while collapsed, set on every bind so recycled rows
        // show the right arrow.
        ivIndicator.setImageResource((mExpandableListView.isGroupExpanded(groupPosition)) ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    /**
     * Returns the new title's index, which is the groupPosition to use with addChildItem; a null
     * title is refused with -1.
     */
    public int addGroupItem(String text) {
        if( text == null ) {
            return -1;
        }

        isUpdableList.add(text);
        return (isUpdableList.size()-1);
    }

    public void addChildItem(int groupPosition, AppBaseInfo child) {
        // Positions outside the current group titles are ignored.
        if( groupPosition < 0 || groupPosition >= isUpdableList.size() ) {
            return;
        }

        // A new child list is appended at the end, so it lands at groupPosition only if groups get
        // their first child in index order; adding to group 1 before group 0 files that child
        // under group 0.
        if(myAppsBaseInfoList.size() <=groupPosition){
            List<AppBaseInfo> list = new ArrayList<>();
            list.add(child);
            myAppsBaseInfoList.add(list);
        }else {
            myAppsBaseInfoList.get(groupPosition).add(child);
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    /**
     * Replaces all child lists without touching the titles, so each group still needs a title for
     * lookups; the list passed in is stored, not copied.
     */
    public void setMyAppsBaseInfoList(List<List<AppBaseInfo>> myAppsBaseInfoList) {
        this.myAppsBaseInfoList = myAppsBaseInfoList;
        this.notifyDataSetChanged();
    }
}
