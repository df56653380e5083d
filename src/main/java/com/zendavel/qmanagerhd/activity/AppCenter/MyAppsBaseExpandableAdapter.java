/*
 * Backs an ExpandableListView with two lists that run side by side: group titles in isUpdableList,
 * and each group's AppBaseInfo children in myAppsBaseInfoList at the same index. Callers add a
 * title with addGroupItem and pass the returned index to addChildItem, or swap in all child lists
 * with setMyAppsBaseInfoList. getGroupCount counts the child lists, while the other accessors
 * check indexes against the titles, so the two lists must stay the same length. A group row shows
 * its title and child count, plus an update-all or required-updates button chosen from its first
 * child's flags; taps on that button go to AdapterActionNotifyListener. Each child row is an
 * AppsBaseAdapterItem bound with the ActionNotifyListener.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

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
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MyAppsBaseExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ExpandableListView mExpandableListView = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Group titles. Index i here names the same group as index i in myAppsBaseInfoList.
     */
    private List<String> isUpdableList = null;
    /**
     * Child lists, one per group. Its size is what getGroupCount reports.
     */
    private List<List<AppBaseInfo>> myAppsBaseInfoList = null;
    /**
     * Passed to every child row in getChildView, so child rows report their own actions through
     * it.
     */
    private AppsBaseAdapterItem.ActionNotifyListener listener;
    /**
     * Receives taps on the group-level update-all and required-updates buttons.
     */
    private AdapterActionNotifyListener adapterActionNotifyListener;

    public MyAppsBaseExpandableAdapter(Context context, ExpandableListView expandableListView, AppsBaseAdapterItem.ActionNotifyListener lister
                                     , AdapterActionNotifyListener actionNotifyListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mExpandableListView = expandableListView;
        isUpdableList = new ArrayList<>();
        myAppsBaseInfoList = new ArrayList<>();
        this.listener = lister;
        this.adapterActionNotifyListener = actionNotifyListener;
    }


    @Override
    public int getGroupCount() {
        return myAppsBaseInfoList.size();
    }

    /**
     * The index must be valid in both lists, and a null child list counts as empty. With 2 titles
     * but only 1 child list, i = 1 returns 0 instead of throwing.
     */
    @Override
    public int getChildrenCount(int i) {
        if (i >= 0 && i < isUpdableList.size()) {
            if(i >= myAppsBaseInfoList.size()) {
                return 0;
            }
            List<AppBaseInfo> childItemList = myAppsBaseInfoList.get(i);
            return childItemList == null ? 0 : childItemList.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        if (i >= 0 && i < isUpdableList.size()) {
            return isUpdableList.get(i);
        }
        return null;
    }

    /**
     * Gives null instead of throwing for any out-of-range group or child index, or a null child
     * list.
     */
    @Override
    public Object getChild(int i, int j) {
        if (i >= 0 && i < isUpdableList.size()) {
            if (myAppsBaseInfoList.size() <= i) {
                return null;
            }
            List<AppBaseInfo> childItemList = myAppsBaseInfoList.get(i);
            if (childItemList != null && j >= 0 && j < childItemList.size()) {
                return myAppsBaseInfoList.get(i).get(j);
            }
        }
        return null;
    }

    /**
     * Writes the enable value into the child's installed-package info, then notifies the list so
     * the visible rows redraw with it.
     */
    public void setChildInfo(int i, int j, String enable) {
        ((AppBaseInfo) getChild(i, j)).getQitemInstalledInfo().setEnable(enable);
        notifyDataSetChanged();
    }

    /**
     * Ids are plain positions. Child ids repeat across groups, which is why hasStableIds returns
     * false.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int j) {
        return j;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A recycled row is rebound in full. All binding sits in one try, so an exception is logged
     * and the row is returned only partly updated.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_group_item, viewGroup, false);
        }
        try {
            setGroupIndicator(groupPosition, view);
            ((TextView) view.findViewById(R.id.tv_group_item_title)).setText(
                                                isUpdableList.get(groupPosition) + String.valueOf(myAppsBaseInfoList.get(groupPosition).size()));
            final Button btnUpdateAll = (Button) view.findViewById(R.id.b_group_item_update_all);

            if(myAppsBaseInfoList != null && myAppsBaseInfoList.size() > 0) {
                // The child list must really be an ArrayList, because the listener interface takes
                // ArrayList.
                final ArrayList<AppBaseInfo> groupChidList = (ArrayList<AppBaseInfo>) myAppsBaseInfoList.get(groupPosition);
                if (groupChidList == null || groupChidList.size() <= 0) {
                    btnUpdateAll.setVisibility(View.INVISIBLE);
                    // if the group has no content,just collapse and expand the group
                    ((TextView) view.findViewById(R.id.tv_group_item_title)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isExpanded is the state at the moment this row was bound, not at the
                            // moment of the click.
                            if (isExpanded) {
                                mExpandableListView.collapseGroup(groupPosition);
                            } else {
                                mExpandableListView.expandGroup(groupPosition);
                            }
                        }
                    });
                }else {
                    // The first child's flags decide the button for the whole group; update-all is
                    // checked before required-updates.
                    if (groupChidList.get(0).isHasUpdate()) {
                        btnUpdateAll.setVisibility(View.VISIBLE);
                        btnUpdateAll.setText(R.string.update_all);
                        btnUpdateAll.setBackground(mContext.getResources().getDrawable(R.drawable.app_center_update_all_button_bg));
                        btnUpdateAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DebugLog.log("update all work");
                                // updateOneOrAll and buttonRowType are both sent as 0, together
                                // with the group's full child list.
                                adapterActionNotifyListener.actionExecutedGroup(0
                                        , groupPosition, 0, groupChidList);
                            }
                        });

                        // if the group has update button,then you should add click listener to the group title
                        ((TextView) view.findViewById(R.id.tv_group_item_title)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isExpanded) {
                                    mExpandableListView.collapseGroup(groupPosition);
                                } else {
                                    mExpandableListView.expandGroup(groupPosition);
                                }
                            }
                        });
                    } else if (groupChidList.get(0).isHasRequiredUpdates()) {
                        btnUpdateAll.setVisibility(View.VISIBLE);
                        btnUpdateAll.setText(R.string.required_updates);
                        btnUpdateAll.setBackground(mContext.getResources().getDrawable(R.drawable.app_center_required_update_all_button_bg));
                        btnUpdateAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DebugLog.log("require updates all work");
                                adapterActionNotifyListener.actionExecutedGroup(0
                                        , groupPosition, 0, groupChidList);
                            }
                        });

                        // if the group has required update button,then you should add click listener to the group title
                        ((TextView) view.findViewById(R.id.tv_group_item_title)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isExpanded) {
                                    mExpandableListView.collapseGroup(groupPosition);
                                } else {
                                    mExpandableListView.expandGroup(groupPosition);
                                }
                            }
                        });
                    } else {
                        // The button is made INVISIBLE, not GONE, so its space in the row stays
                        // reserved.
                        btnUpdateAll.setVisibility(View.INVISIBLE);
                        // no update button, the group title only collapses and expands the group
                        ((TextView) view.findViewById(R.id.tv_group_item_title)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isExpanded) {
                                    mExpandableListView.collapseGroup(groupPosition);
                                } else {
                                    mExpandableListView.expandGroup(groupPosition);
                                }
                            }
                        });
                    }
                }
            } else {
                // Reached when there are no child lists at all; the button is hidden and the title
                // only toggles the group.
                btnUpdateAll.setVisibility(View.INVISIBLE);
                // no update button, the group title only collapses and expands the group
                ((TextView) view.findViewById(R.id.tv_group_item_title)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isExpanded) {
                            mExpandableListView.collapseGroup(groupPosition);
                        } else {
                            mExpandableListView.expandGroup(groupPosition);
                        }
                    }
                });
            }
        } catch ( Exception ex) {
            DebugLog.log(ex);
        }

        return view;
    }

    /**
     * The child layout's root view must be an AppsBaseAdapterItem. A recycled row is reused as it
     * is, and setData rebinds it to the current item.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        final AppBaseInfo appBaseInfo = (AppBaseInfo) getChild(groupPosition, childPosition);
        if(view == null) {
            view = (AppsBaseAdapterItem) mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item, null, false);
        } else {
            view = (AppsBaseAdapterItem) view;
        }
        ((AppsBaseAdapterItem)view).setData(mContext, appBaseInfo, childPosition, listener);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Unlike the title listeners, the indicator asks the list for the group's expansion state when
     * it is clicked. The icon is ic_open while the group is expanded and ic_close otherwise.
     */
    private void setGroupIndicator(final int groupPosition, View view) {
        if(view == null) {
            return;
        }
        ((ImageView)view.findViewById(R.id.iv_image_indicator)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mExpandableListView.isGroupExpanded(groupPosition)) {
                        mExpandableListView.collapseGroup(groupPosition);
                    } else {
                        mExpandableListView.expandGroup(groupPosition);
                    }
                } catch (Exception ex) {
                    DebugLog.log(ex);
                }
            }
        });
        ((ImageView)view.findViewById(R.id.iv_image_indicator)).setImageResource(mExpandableListView.isGroupExpanded(groupPosition)?R.drawable.ic_open:R.drawable.ic_close);
    }


    /**
     * Returns the new group's index for use with addChildItem, or -1 when the title is null, in
     * which case nothing is added.
     */
    public int addGroupItem(String groupTitle) {
        if(groupTitle == null) return -1;
        isUpdableList.add(groupTitle);
        return isUpdableList.size() -1;
    }


    public void addChildItem(int parentIndex, AppBaseInfo appBaseInfo) {
        // parentIndex must address an existing group title. Otherwise the item is dropped.
        if (parentIndex < 0 || parentIndex >= isUpdableList.size()) return;
        // When the group's child list is missing, a new list is appended to the end of
        // myAppsBaseInfoList. That list only lands on parentIndex when parentIndex equals the
        // current size: with 3 titles and 1 child list, addChildItem(2, x) creates the list at
        // index 1. Groups therefore have to be filled in order.
        if (myAppsBaseInfoList.size() > parentIndex) {
            myAppsBaseInfoList.get(parentIndex).add(appBaseInfo);
        } else {
            List<AppBaseInfo> appBaseInfoList = new ArrayList<>();
            appBaseInfoList.add(appBaseInfo);
            myAppsBaseInfoList.add(appBaseInfoList);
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


    /**
     * Replaces the child lists with the caller's list object, not a copy. The group titles stay as
     * they are, so the new lists must line up with them index by index.
     */
    public void setMyAppsBaseInfoList(List<List<AppBaseInfo>> myAppsBaseInfoList) {
        this.myAppsBaseInfoList = myAppsBaseInfoList;
        notifyDataSetChanged();
    }

    /**
     * Called from the group buttons. infoList is the tapped group's own child list, not a copy.
     */
    public interface AdapterActionNotifyListener {
        void actionExecutedGroup(int updateOneOrAll, int groupPosition, int buttonRowType, ArrayList<AppBaseInfo> infoList);
    }
}
