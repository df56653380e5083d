/*
 * Builds a grouped, expandable list of the NAS network interfaces from a NetworkMonitor result,
 * and shows a paged strip of device images with dot indicators. setInit must run first: it finds
 * and configures the RecyclerView that update later gives an adapter. update makes three passes
 * over the interface list. The first keys parent interfaces by physical NIC or display name, the
 * second attaches each interface that names a realInterface as a child, and the third turns each
 * kept parent into a ParentGroup sorted by defaultDisplayName. updateMultiParam drives the image
 * pager on its own and keeps the selected page across calls.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NetworkInfoFragment extends FrameLayout implements ResourceMonitorContentInterface {

    private RecyclerView recyclerView;

    /**
     * Created on the first updateMultiParam call and reused afterwards; each later call only swaps
     * its drawable list and rebuilds the dots.
     */
    private NasDeviceViewPagerAdapter mNasDeviceViewPagerAdapter;

    /**
     * Last page chosen in the pager, written by the page callback and read back by the next
     * updateMultiParam call, so a refresh does not jump back to the first image.
     */
    private int mViewpagerSelectIndex = 0;

    /**
     * Held so the next updateMultiParam call can unregister it before registering a new one.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    public NetworkInfoFragment(Context context) {
        super(context);
    }

    public NetworkInfoFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkInfoFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetworkInfoFragment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isInit() {
        // Always reports false; setInit does its one-time setup by checking whether recyclerView
        // is still null, not by using this flag.
        return false;
    }

    @Override
    public void setInit(boolean init) {
        DebugLog.log("250521 - setInit: " + init);

        // The lookup and the divider run only once, because adding the decoration on every call
        // would stack another divider each time.
        if(recyclerView == null)
        {
            // Searches from the root view, so the id is resolved in the whole window hierarchy,
            // not only inside this layout.
            recyclerView = getRootView().findViewById(R.id.recyclerView);
            // Set LayoutManager
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void update(Context context, ResourceMonitorContentNotifyListener resourceMonitorContentNotifyListener, Object qdkMonitorObj) {
        if(context == null) {
            DebugLog.log("content is null");
            return;
        }

        // Any other payload, null included, is logged and ignored, and the current adapter stays
        // in place.
        if (qdkMonitorObj instanceof NetworkMonitor) {
        } else {
            DebugLog.log("content is not NetworkMonitor");
            return;
        }

        NetworkMonitor networkMonitor = (NetworkMonitor) qdkMonitorObj;

        // LinkedHashMap keeps insertion order, which sets the order in which the third pass visits
        // parents; putting an existing key again replaces its value but keeps its first position.
        Map<String, Pair<NetworkMonitor.InterfaceList, List<ExpandableAdapter.ChildItem>>> interfaceMap = new LinkedHashMap<>();

        if (networkMonitor!= null && networkMonitor.interfaceList != null) {
            for(NetworkMonitor.InterfaceList data : networkMonitor.interfaceList)
            {
                // Interfaces flagged isQA never become parents; the child pass below does not
                // repeat this check.
                if(data.isQA) continue;

                if(!TextUtils.isEmpty(data.interfaceName))  // ETH 或 WiFi
                {
                    // The regex drops everything from the first ':' or '.' onward, so "eth0.100"
                    // and "eth0:1" both map to "eth0", the key of their physical port.
                    String physicalNIC = data.interfaceName.replaceFirst("[:.][\\s\\S]+", "");
                    // VLAN and IP alias entries are not made parents here; the second pass
                    // attaches them as children.
                    if(!"vlan".equalsIgnoreCase(data.fibreType) && !"ip_alias".equalsIgnoreCase(data.fibreType)) {
                        interfaceMap.put(physicalNIC, new Pair<>(data, new LinkedList<ExpandableAdapter.ChildItem>()));
                    }
                }
                else if(!TextUtils.isEmpty(data.physicalNic)) // VS
                {
                    // Entries with no interfaceName but a physicalNic are keyed by their
                    // displayName instead of a NIC name.
                    interfaceMap.put(data.displayName, new Pair<>(data, new LinkedList<ExpandableAdapter.ChildItem>()));
                }
            }

            // Second pass over the same list, run after all parents exist, so a child may appear
            // before its parent in the input.
            for(NetworkMonitor.InterfaceList data : networkMonitor.interfaceList)
            {
                if(!TextUtils.isEmpty(data.realInterface))
                {
                    // Children are looked up by realInterface. If no parent was put under that
                    // key, the interface is skipped.
                    Pair<NetworkMonitor.InterfaceList, List<ExpandableAdapter.ChildItem>> pair = interfaceMap.get(data.realInterface);
                    if(pair == null) continue;
                    List<ExpandableAdapter.ChildItem> childItemList = pair.second;
                    if(childItemList == null) continue;
                    ExpandableAdapter.ChildItem childItemData = new ExpandableAdapter.ChildItem();
                    // The trailing space separates the name from the bracketed suffixes added
                    // below.
                    childItemData.displayName = data.displayName + " ";
                    if("vlan".equalsIgnoreCase(data.fibreType))
                    {
                        childItemData.adapterType = ExpandableAdapter.AdapterType.VLAN;

                        // The parent speed comes from the interfaceName prefix, not from
                        // realInterface; for "eth0.100" it reads maxSpeed of the "eth0" entry.
                        String physicalNIC = data.interfaceName.replaceFirst("[:.][\\s\\S]+", "");
                        String physicalNIC_Maxspeed = interfaceMap.get(physicalNIC).first.maxSpeed;
                        String parantMaxSpeed = Utils.convertGbEUnitMulti(physicalNIC_Maxspeed);
                        // Produces "<displayName> (<parent speed>)(VLAN:<vlanId>)", with the speed
                        // text formatted by Utils.convertGbEUnitMulti.
                        childItemData.displayName += "(" + parantMaxSpeed + ")" +"(VLAN"+":" + data.vlanId + ")";
                    }
                    else if("ip_alias".equalsIgnoreCase(data.fibreType))
                    {
                        childItemData.adapterType = ExpandableAdapter.AdapterType.CIP;
                        String physicalNIC = data.interfaceName.replaceFirst("[:.][\\s\\S]+", "");
                        String physicalNIC_Maxspeed = interfaceMap.get(physicalNIC).first.maxSpeed;
                        String parantMaxSpeed = Utils.convertGbEUnitMulti(physicalNIC_Maxspeed);
                        childItemData.displayName += "(" + parantMaxSpeed + ")";
                    }
                    else{
                        childItemData.adapterType = ExpandableAdapter.AdapterType.NONE;
                    }

                    // A missing IP or description is shown as "--".
                    childItemData.ipAddress = TextUtils.isEmpty(data.ip) ? "--" : data.ip;
                    childItemData.description = TextUtils.isEmpty(data.description) ? "--" : data.description;
                    childItemList.add(childItemData);
                }
            }

            List<ExpandableAdapter.ParentGroup> parentGroupList = new ArrayList<>();
            // Third pass: walks the parents in map order and builds a ParentGroup for each one
            // that passes the filters below.
            for(Pair<NetworkMonitor.InterfaceList, List<ExpandableAdapter.ChildItem>> pair : interfaceMap.values())
            {
                NetworkMonitor.InterfaceList networkMonitorData = pair.first;
                ExpandableAdapter.ParentItem parentItemData = new ExpandableAdapter.ParentItem();
                ExpandableAdapter.ParentGroup parentGroup;
                if("vlan".equalsIgnoreCase(networkMonitorData.fibreType))
                {
                    parentItemData.adapterType = ExpandableAdapter.AdapterType.VLAN;
                }
                else if("ip_alias".equalsIgnoreCase(networkMonitorData.fibreType))
                {
                    parentItemData.adapterType = ExpandableAdapter.AdapterType.CIP;
                }
                else if("bond".equalsIgnoreCase(networkMonitorData.fibreType))
                {
                    parentItemData.adapterType = ExpandableAdapter.AdapterType.BOND;
                }
                else if("thunderbolt".equalsIgnoreCase(networkMonitorData.fibreType))
                {
                    // Thunderbolt interfaces are dropped together with any children attached to
                    // them.
                    continue;
                }
                else if(TextUtils.isEmpty(networkMonitorData.physicalLocation) && !interfaceMap.keySet().contains(networkMonitorData.physicalNic))
                {
                    continue;
                }

                parentItemData.interfaceName = networkMonitorData.interfaceName;
                parentItemData.maxSpeed = networkMonitorData.maxSpeed;
                parentItemData.displayName = "";
                // Wi-Fi parents show only their name; every other parent gets its converted
                // maxSpeed in brackets.
                if(!"wifi".equalsIgnoreCase(networkMonitorData.fibreType))
                {
                    parentItemData.displayName = networkMonitorData.displayName + " (" + Utils.convertGbEUnitMulti(parentItemData.maxSpeed) + ")";
                }
                else{
                    parentItemData.displayName = networkMonitorData.displayName;
                }


                parentItemData.defaultDisplayName = networkMonitorData.defaultDisplayName;
                // Entries without a defaultDisplayName are skipped, because the sort below
                // compares that field.
                if(parentItemData.defaultDisplayName == null) continue;
                parentItemData.status = networkMonitorData.status;

                boolean bAddItemToList = true;
                // An entry with no physicalNic shows its own IP, or "--" when that is empty.
                if(TextUtils.isEmpty(networkMonitorData.physicalNic))
                {
                    parentItemData.ipAddress = TextUtils.isEmpty(networkMonitorData.ip) ? "--" : networkMonitorData.ip;
                }
                else
                {
                    // For an entry bound to a physical NIC, the address line becomes
                    // "<displayName> (<vswitchIp>)".
                    parentItemData.ipAddress = networkMonitorData.displayName + " (" + networkMonitorData.vswitchIp + ")";

                    String physicalNIC = pair.first.physicalNic;

                    Pair<NetworkMonitor.InterfaceList, List<ExpandableAdapter.ChildItem>> interfaceList = interfaceMap.get(physicalNIC);
                    // If the NIC's group was already added in this pass, that group takes over
                    // this address text and this entry, with its children, is not added. If the
                    // NIC comes later in map order, both entries stay as separate groups.
                    if(interfaceList != null) {
                        for (ExpandableAdapter.ParentGroup data : parentGroupList) {
                            if (((ExpandableAdapter.ParentItem) data.parentItem).interfaceName.equals(networkMonitorData.physicalNic)) {
                                ((ExpandableAdapter.ParentItem) data.parentItem).ipAddress = parentItemData.ipAddress;
                                bAddItemToList = false;
                                break;
                            }
                        }
                    }
                }
                // An empty speed shows as "-- Mbps"; the MTU is appended in both cases, for
                // example " (MTU: 1500)".
                parentItemData.networkSpeed = TextUtils.isEmpty(networkMonitorData.speed) ? "-- Mbps" : Utils.convertNetworkSpeedUnitMulti(networkMonitorData.speed);
                parentItemData.networkSpeed += " (MTU: " + networkMonitorData.mtu + ")";
                parentItemData.isHeartbeat = networkMonitorData.isHeartbeat;
                if(bAddItemToList) {
                    // A parent without children gets a null child list instead of an empty one.
                    if(pair.second.size() > 0)
                    {
                        parentGroup = new ExpandableAdapter.ParentGroup(parentItemData, pair.second, true);
                    }
                    else {
                        parentGroup = new ExpandableAdapter.ParentGroup(parentItemData, null, true);
                    }
                    parentGroupList.add(parentGroup);

                    // Sorting after each add keeps the list ordered by defaultDisplayName at every
                    // step, so the final adapter receives a sorted list.
                    parentGroupList.sort(new Comparator<ExpandableAdapter.ParentGroup>() {
                        @Override
                        public int compare(ExpandableAdapter.ParentGroup parentGroup, ExpandableAdapter.ParentGroup t1) {
                            return ((ExpandableAdapter.ParentItem)parentGroup.parentItem).defaultDisplayName.compareTo(((ExpandableAdapter.ParentItem)t1.parentItem).defaultDisplayName);
                        }
                    });
                }
            }

            // A new adapter replaces the previous one on every update; this relies on setInit
            // having already set recyclerView.
            ExpandableAdapter adapter = new ExpandableAdapter(parentGroupList);
            recyclerView.setAdapter(adapter);
        }
        else {
            DebugLog.log("NetworkMonitor or interfaceList is null, networkMonitor:" + networkMonitor);
        }
    }

    @Override
    public void updateMultiParam(Context context, ResourceMonitorContentNotifyListener resourceMonitorContentNotifyListener, Object... qdkMonitorObj) {
        if(context == null) {
            DebugLog.log("content is null");
            return;
        }

        // Expects a List of drawables at index 0 and the NAS display name String at index 1; other
        // types fail these casts.
        List drawableList = (List)qdkMonitorObj[0];
        String displayName = (String)qdkMonitorObj[1];

        TextView textview_nas_displayname = getRootView().findViewById(R.id.nas_display_name);
        textview_nas_displayname.setText(displayName);

        ViewPager2 viewPager = getRootView().findViewById(R.id.viewPager);
        ViewGroup dotContainer = getRootView().findViewById(R.id.dotContainer);
        ImageButton btnPrev = getRootView().findViewById(R.id.btnPrev);
        ImageButton btnNext = getRootView().findViewById(R.id.btnNext);

        if(mNasDeviceViewPagerAdapter == null) {
            mNasDeviceViewPagerAdapter = new NasDeviceViewPagerAdapter();
        }
        // The dots are rebuilt for the new item count before the adapter is attached.
        mNasDeviceViewPagerAdapter.setDrawableList(drawableList);
        mNasDeviceViewPagerAdapter.initDots(dotContainer, mNasDeviceViewPagerAdapter.getItemCount());
        viewPager.setAdapter(mNasDeviceViewPagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Each call replaces the callback registered by the previous call.
        if (mPageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Stores the page so the next refresh can reopen it.
                mViewpagerSelectIndex = position;

                // The arrows show only where a neighbouring page exists: with 3 pages, position 0
                // hides Prev and shows Next, and position 2 shows Prev and hides Next.
                int total = mNasDeviceViewPagerAdapter.getItemCount();
                // 控制 Prev/Next 的▲▼
                btnPrev.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                btnNext.setVisibility(position < total - 1 ? View.VISIBLE : View.GONE);

                // 更新 dot 狀態
                mNasDeviceViewPagerAdapter.updateDotState(dotContainer, position);
            }
        };
        viewPager.registerOnPageChangeCallback(mPageChangeCallback);

        // Restores the page that was selected before this refresh, without animation.
        viewPager.setCurrentItem(mViewpagerSelectIndex, false);

        // 按鈕事件：▲（往上一頁）
        btnPrev.setOnClickListener(v -> {
            // The bounds check makes a press on the first page do nothing.
            int prev = viewPager.getCurrentItem() - 1;
            if (prev >= 0) viewPager.setCurrentItem(prev, true);
        });

        // 按鈕事件：▼（往下一頁）
        btnNext.setOnClickListener(v -> {
            int next = viewPager.getCurrentItem() + 1;
            // Checked against the adapter's current count, so a press on the last page does
            // nothing.
            if (next < mNasDeviceViewPagerAdapter.getItemCount()) viewPager.setCurrentItem(next, true);
        });
    }
}
