/*
 * Builds and drives a grouped list of containers on a header grid list view. addContainerList
 * resets all state and passes the app map and container records to classificationContainers. That
 * method sorts them, tallies running and stopped counts, and splits containers into per-app groups
 * and standalone entries. setupList then turns those lists into rows, and notifyDataSetChanged
 * refreshes the view. Each app's collapse state survives a reload because clear saves it into
 * collapseMap before the lists are rebuilt, and setupList reads it back. Header taps toggle
 * collapse, the more icon opens a popup whose chosen action is passed to ActionNotifyListener, and
 * static helpers map state strings to icons, labels and colors for the view holders.
 */
package com.zendavel.qmanagerhd.qne.app.containerstation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qmanager.R;
import com.zendavel.helpdesk.base.QHL_TicketDetailHelper.RecyclerViewLinearLayoutManager;
import com.zendavel.qmanagerhd.qts.qpkg.containerstation.ComparatorContainerName;
import com.zendavel.qmanagerhd.viewdata.ViewDataContainerApp;
import com.zendavel.qmanagerhd.viewdata.ViewDataContainerTotal;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The constructor registers this object as the grid view's item, image, header and info click
 * listener. Only the header and info callbacks do anything.
 */
public class QneContainerListViewHelper implements QBU_RecycleView.OnItemClickListener, QBU_RecycleView.OnImageLoadingListener, QBU_HeaderGridListViewV2.OnHeaderClickListener, QBU_RecycleView.OnItemInfoClickListener
{
    /**
     * Receives the action chosen in the popup menu. The action is "up" or "down" for an app,
     * "start" or "stop" for a container, and "restart" for either. type and id come from the
     * clicked app or container, and groupId is the grid group that was clicked.
     */
    public interface ActionNotifyListener
    {
        void actionExecuted(int groupId, String action, String type, String id);
    }

    public Context mContext;
    private QBU_HeaderGridListViewV2 mGridListView;
    /**
     * Raw app map keyed by app id. Each value is read as a LinkedHashMap with optional "creating",
     * "stopped" and "container" entries. It is null after clear() and stays null when an empty or
     * null map is passed in.
     */
    private HashMap<String, Object> cAppMap;
    /**
     * All containers from the last load. After classification it is sorted by
     * ComparatorContainerName, and setupList searches it by name to find each app's children.
     */
    private List<qm_container_list_response.Container> containerList = new ArrayList<>();
    /**
     * One entry per key in cAppMap, in the map's key order; its size is what getAppTotalCount
     * reports.
     */
    private List<ViewDataContainerApp> projectList = new ArrayList<>();
    /**
     * Containers with an empty project field, each shown as its own single-row group after the app
     * groups.
     */
    private List<qm_container_list_response.Container> nonProjectList = new ArrayList<>();
    /**
     * App id to collapsed flag, captured in clear() from the previous projectList so that a reload
     * keeps which groups the user had folded.
     */
    private HashMap<String, Boolean> collapseMap = new HashMap<>();
    /**
     * appConfig is used for app headers, for the item row of an app with no containers, and for
     * the header groups of standalone containers. appChildConfig is used for container rows inside
     * an app, and nonAppConfig for standalone container rows.
     */
    private QBU_DisplayConfig appConfig = new QBU_DisplayConfig(true, false);
    private QBU_DisplayConfig appChildConfig = new QBU_DisplayConfig(false, false);
    private QBU_DisplayConfig nonAppConfig = new QBU_DisplayConfig(true, false);
    /**
     * Shared by the total header group, its row and every divider group and row.
     */
    private QBU_DisplayConfig totalHeaderConfig = new QBU_DisplayConfig(false, false);

    /**
     * Holds the running and stopped tallies and their labels. It is recreated by clear() on each
     * load, so counts start from zero.
     */
    private ViewDataContainerTotal totalHeader;

    /**
     * View type ids returned by registerViewModeLayoutMapping in the constructor. They stay 0
     * until then and select the layout and holder for each group.
     */
    private int totalViewTypeId = 0;
    private int appHeaderViewTypeId = 0;
    private int appItemviewTypeId = 0;
    private int viewTypeId = 0;
    private int dividerTypeId = 0;

    public static final String CONTAINER_STATE_DEAD = "dead";
    public static final String CONTAINER_STATE_REMOVING = "removing";
    public static final String CONTAINER_STATE_RESTARTING = "restarting";
    public static final String CONTAINER_STATE_STOPPED = "stopped";
    public static final String CONTAINER_STATE_EXITED = "exited";
    public static final String CONTAINER_STATE_CREATED = "created";
    public static final String CONTAINER_STATE_PAUSED = "paused";
    public static final String CONTAINER_STATE_RUNNING = "running";

    public ActionNotifyListener actionNotifyListener;

    /**
     * Configures the grid view and registers five layout and holder pairs. Each pair is mapped to
     * the same layout for both view modes, and the view type id returned is kept for setupList and
     * addDivider.
     */
    public QneContainerListViewHelper(Context context, QBU_HeaderGridListViewV2 gridListView)
    {
        super();

        mContext = context;
        this.mGridListView = gridListView;
        mGridListView.setHasStableId(true);
        mGridListView.prepare();
        mGridListView.setItemAnimator(null);
        // The mode number is passed through unchanged.
        mGridListView.setDisPlayMode(1);
        mGridListView.setOnItemClickListener(this);
        mGridListView.setOnImageLoadingListener(this);
        mGridListView.setOnHeaderClickListener(this);
        mGridListView.setOnItemInfoClickListener(this);

        // vertical, not reversed
        RecyclerViewLinearLayoutManager linearLayoutManager
                = new RecyclerViewLinearLayoutManager(mContext, 1, false);
        mGridListView.setLayoutManager(linearLayoutManager);

        int pairLayoutId = 0;

        pairLayoutId = mGridListView.registerLayoutPair(TotalHeadViewHolder.class, R.layout.qts_widget_container_list_total_head);
        totalViewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);

        pairLayoutId = mGridListView.registerLayoutPair(ContainerHeadHolder.class, R.layout.qne_widget_container_list_app_header);
        appHeaderViewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);

        pairLayoutId = mGridListView.registerLayoutPair(ContainerItemHolder.class, R.layout.qne_widget_container_list_app_item);
        appItemviewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);

        // ContainerItemHolder is registered twice: with the app item layout for children inside an
        // app group, and with the plain item layout for standalone containers.
        pairLayoutId = mGridListView.registerLayoutPair(ContainerItemHolder.class, R.layout.qne_widget_container_list_item);
        viewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);

        pairLayoutId = mGridListView.registerLayoutPair(DividerHolder.class, R.layout.qts_widget_container_list_divider);
        dividerTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);
    }

    /**
     * Only containers whose state is running, stopped or exited are tallied in
     * classificationContainers. For example, 3 running, 2 exited and 1 paused give 5, because
     * paused, created, dead and other states are counted in neither field.
     */
    public int getContainerTotalCount()
    {
        int count = 0;

        if(totalHeader != null)
        {
            count = totalHeader.runningCount + totalHeader.stoppedCount;
        }

        return count;
    }

    public int getAppTotalCount()
    {
        int count = 0;

        if(projectList != null)
        {
            count = projectList.size();
        }

        return count;
    }

    /**
     * Sum of tallied containers and apps. For example, 5 tallied containers and 2 apps give 7.
     * Containers inside apps are counted once, through the container tally.
     */
    public int getTotalCount()
    {
        int count = 0;

        int containerCount = getContainerTotalCount();
        int appCount = getAppTotalCount();
        count = containerCount + appCount;

        return count;
    }

    public void setActionNotifyListener(ActionNotifyListener listener)
    {
        actionNotifyListener = listener;
    }

    /**
     * Entry point for a reload. clear() runs first so collapse states are saved and old rows and
     * lists are dropped. The new data is then copied in and classified, and setupList must be
     * called afterwards to build rows, since this method adds none.
     */
    public void addContainerList(HashMap<String, Object> containerAppMap, List<qm_container_list_response.Container> containers)
    {
        clear();

        if(null != containerAppMap && containerAppMap.size() > 0)
        {
            cAppMap = containerAppMap;
        }

        if(null != containers && containers.size() > 0)
        {
            containerList.addAll(containers);
        }

        classificationContainers();
    }

    /**
     * Fills projectList, nonProjectList and the totals from cAppMap and containerList, so it
     * expects clear() to have reset them first. Running it again without clear would append a
     * second copy of each app and tally every container again.
     */
    public void classificationContainers()
    {
        if(totalHeader != null && mContext != null)
        {
            totalHeader.runningString = mContext.getResources().getString(R.string.qne_cs_state_running);
            totalHeader.stoppedString = mContext.getResources().getString(R.string.cs_stopped);
        }

        // Apps are built even when there are no containers, so an app from the map still gets a
        // header with its own name list.
        if(cAppMap != null && cAppMap.keySet() != null && cAppMap.keySet().size() > 0)
        {
            for(String cAppId : cAppMap.keySet())
            {
                Object appObj = cAppMap.get(cAppId);

                DebugLog.log("cApp = " + appObj);

                if(appObj == null)
                    continue;

                boolean creating = false;
                boolean stopped = false;

                // A missing flag, or one that fails the cast or unboxing, leaves that flag at
                // whatever it held. The exception is logged and the loop continues.
                try
                {
                    if(((LinkedHashMap) appObj).get("creating") != null && (Boolean) ((LinkedHashMap) appObj).get("creating"))
                    {
                        creating = true;
                    }
                    else
                    {
                        creating = false;
                    }

                    if(((LinkedHashMap) appObj).get("stopped") != null && (Boolean) ((LinkedHashMap) appObj).get("stopped"))
                    {
                        stopped = true;
                    }
                    else
                    {
                        stopped = false;
                    }
                }
                catch (Exception e)
                {
                    DebugLog.log(e);
                }

                // This list becomes the app's child name list. Names listed by the app map but not
                // present in containerList produce no child row later.
                List<String> appContainerList = (List<String>)((LinkedHashMap) appObj).get("container");

                // Any exception during the sort, such as from a null list, is logged inside
                // sortAppContainerList rather than thrown here.
                sortAppContainerList(false, appContainerList);

                ViewDataContainerApp containerApp = new ViewDataContainerApp(cAppId, appContainerList, creating, stopped);
                projectList.add(containerApp);
            }
        }

        // With no containers the method stops after building apps, so the totals stay at zero and
        // nonProjectList stays empty.
        if(containerList == null || containerList.size() == 0)
            return;

        // Sorting happens before the loop, so names appended to app lists and entries in
        // nonProjectList follow the comparator's order.
        sortContainerList(false, containerList);

        for(qm_container_list_response.Container container : containerList)
        {
            // Only these three states are tallied: running increments runningCount, and stopped or
            // exited increment stoppedCount.
            if(container.state.equalsIgnoreCase("running"))
            {
                totalHeader.runningCount++;
            }

            if(container.state.equalsIgnoreCase("stopped") || container.state.equalsIgnoreCase("exited"))
            {
                totalHeader.stoppedCount++;
            }

            // A container with a project is matched to apps by case-insensitive id. If no app
            // matches, it appears nowhere in the list, since it is not added to nonProjectList
            // either.
            if(!TextUtils.isEmpty(container.project))
            {
                for(ViewDataContainerApp c : projectList)
                {
                    if(c.id.equalsIgnoreCase(container.project))
                    {
                        if(c.containerList == null)
                        {
                            c.containerList = new ArrayList<String>();
                        }

                        // The contains check is case-sensitive, so a name already present only in
                        // another case is added again. Names added here come after the names
                        // sorted in the loop above.
                        if(!c.containerList.contains(container.name))
                        {
                            c.containerList.add(container.name);
                        }
                    }
                }
            }
            else
            {
                nonProjectList.add(container);
            }
        }
    }

    /**
     * Sorts app container names in place, ignoring case; for example, "db", "App", "cache" become
     * "App", "cache", "db". Passing reverse true gives the descending order instead. Exceptions
     * are logged, not rethrown.
     */
    public void sortAppContainerList(boolean reverse, List<String> list)
    {
        try
        {
            Comparator<String> comparator = (str1, str2) -> str1.compareToIgnoreCase(str2);

            if(reverse)
            {
                Collections.sort(list, comparator.reversed());
            }
            else
            {
                Collections.sort(list, comparator);
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
    }

    /**
     * Sorts container records in place by ComparatorContainerName, optionally reversed. Exceptions
     * are logged, not rethrown.
     */
    public void sortContainerList(boolean reverse, List<qm_container_list_response.Container> list)
    {
        try
        {
            ComparatorContainerName comparator = new ComparatorContainerName();

            if(reverse)
            {
                Collections.sort(list, comparator.reversed());
            }
            else
            {
                Collections.sort(list, comparator);
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
    }

    /**
     * Maps a state to an icon, ignoring case. stopped and exited share an icon, and for both
     * stopped and running the isGroup flag selects the group variant used by app headers. Any
     * unrecognised state, such as "paused" spelled differently, falls back to the stop icon.
     */
    public static Drawable getStateDrawable(Context context, boolean isGroup, String state)
    {
        int resId = 0;

        if(state.equalsIgnoreCase(CONTAINER_STATE_DEAD))
        {
            resId = R.drawable.icon_app_dead;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_REMOVING))
        {
            resId = R.drawable.icon_app_removing;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_RESTARTING))
        {
            resId = R.drawable.icon_app_restarting;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_STOPPED) || state.equalsIgnoreCase(CONTAINER_STATE_EXITED))
        {
            resId = isGroup ? R.drawable.icon_app_group_stopped : R.drawable.icon_app_stop;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_CREATED))
        {
            resId = R.drawable.icon_app_created;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_PAUSED))
        {
            resId = R.drawable.icon_app_paused;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_RUNNING))
        {
            resId = isGroup ? R.drawable.icon_app_group_running : R.drawable.icon_app_running;
        }
        else
        {
            resId = R.drawable.icon_app_stop;
        }

        return context.getDrawable(resId);
    }

    /**
     * Returns a localized label for a state. A null context gives an empty string, and an empty or
     * unrecognised state gives the stopped label, so the result is never null.
     */
    public static String getStateTranslation(Context context, String state)
    {
        String translation = "";

        if(context == null)
            return translation;

        // Empty is checked before the known states because an empty state would otherwise reach
        // the fallback branch anyway. Both give the stopped label.
        if(state.isEmpty())
        {
            translation = context.getResources().getString(R.string.cs_stopped);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_DEAD))
        {
            translation = context.getResources().getString(R.string.qne_cs_state_dead);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_REMOVING))
        {
            translation = context.getResources().getString(R.string.qne_cs_state_removing);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_RESTARTING))
        {
            translation = context.getResources().getString(R.string.qne_cs_state_restaring);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_STOPPED) || state.equalsIgnoreCase(CONTAINER_STATE_EXITED))
        {
            translation = context.getResources().getString(R.string.cs_stopped);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_CREATED))
        {
            translation = context.getResources().getString(R.string.qne_cs_state_created);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_PAUSED))
        {
            translation = context.getResources().getString(R.string.qne_cs_state_paused);
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_RUNNING))
        {
            translation = context.getResources().getString(R.string.qne_cs_state_running);
        }
        else
        {
            translation = context.getResources().getString(R.string.cs_stopped);
        }

        return translation;
    }

    /**
     * Same state mapping as getStateDrawable, but returning a color from resources. Unrecognised
     * states use the stopped color.
     */
    public static int getStateTextColor(Context context, String state)
    {
        int resId = 0;

        if(state.equalsIgnoreCase(CONTAINER_STATE_DEAD))
        {
            resId = R.color.color_c_list_item_state_dead;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_REMOVING))
        {
            resId = R.color.color_c_list_item_state_removing;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_RESTARTING))
        {
            resId = R.color.color_c_list_item_state_restarting;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_STOPPED) || state.equalsIgnoreCase(CONTAINER_STATE_EXITED))
        {
            resId = R.color.color_c_list_item_state_stopped;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_CREATED))
        {
            resId = R.color.color_c_list_item_state_created;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_PAUSED))
        {
            resId = R.color.color_c_list_item_state_paused;
        }
        else if(state.equalsIgnoreCase(CONTAINER_STATE_RUNNING))
        {
            resId = R.color.color_c_list_item_state_running;
        }
        else
        {
            resId = R.color.color_c_list_item_state_stopped;
        }

        return context.getResources().getColor(resId);
    }

    /**
     * Appends rows for the data prepared by classificationContainers. The order is the total
     * header, then one group per app, then one group per standalone container, with a divider
     * group after each. It never clears the grid itself; clearing happens only in clear().
     */
    public void setupList()
    {
        int totalHeadGroupId = mGridListView.addHeaderGroup("", totalViewTypeId, totalHeaderConfig, null);
        mGridListView.addItem("", totalHeader, totalHeaderConfig, totalHeadGroupId);
        addDivider();

        for (ViewDataContainerApp app : projectList)
        {
            // Restores the collapsed flag saved by clear() for an app with the same id. Apps not
            // seen before keep their default flag.
            if(collapseMap != null && collapseMap.size() > 0 && collapseMap.get(app.id) != null)
            {
                try
                {
                    app.isCollapse = collapseMap.get(app.id);
                }
                catch (Exception e)
                {
                    DebugLog.log(e);
                }
            }

            if(app.containerList != null && app.containerList.size() > 0)
            {
                // An app's state is derived only from its stopped flag: true gives "exited", false
                // gives "running". This is what the header shows and what OnItemInfoClick uses to
                // pick menu entries.
                app.state = app.stopped ? CONTAINER_STATE_EXITED : CONTAINER_STATE_RUNNING;
                app.stateDisplay = getStateTranslation(mContext, app.state);

                // This overload also passes the child view type, so the container rows added to
                // this group use the app item layout.
                app.groupId = mGridListView.addHeaderGroup("", appHeaderViewTypeId, appItemviewTypeId, appConfig, app);
                for(String containerName : app.containerList)
                {
                    // Each name is resolved with a linear, case-insensitive search, and only the
                    // first matching container is added. For example, names "web" and "db" with
                    // containers "DB", "web" and "cache" add "web" then "DB".
                    for(qm_container_list_response.Container container : containerList)
                    {
                        if(containerName.equalsIgnoreCase(container.name))
                        {
                            mGridListView.addItem("", container, appChildConfig, app.groupId);
                            break;
                        }
                    }
                }
                // The collapse state is applied after all children are added, so a restored
                // collapsed group starts folded.
                mGridListView.collapseGroup(app.groupId, app.isCollapse);

                addDivider();
            }
            else
            {
                // An app with no container names gets a header and one item row holding the app
                // itself, so its group is never empty.
                app.state = app.stopped ? CONTAINER_STATE_EXITED : CONTAINER_STATE_RUNNING;
                app.stateDisplay = getStateTranslation(mContext, app.state);
                app.groupId = mGridListView.addHeaderGroup("", appHeaderViewTypeId, appConfig, app);
                mGridListView.addItem("", app, appConfig, app.groupId);
                addDivider();
            }
        }

        for(qm_container_list_response.Container container : nonProjectList)
        {
            // Each standalone container gets its own header group, and its row is keyed by
            // container name.
            int groupId = mGridListView.addHeaderGroup("", viewTypeId, appConfig, null);
            mGridListView.addItem(container.name, container, nonAppConfig, groupId);
            addDivider();
        }
    }

    /**
     * A divider is a header group of the divider type with one row. The boxed type id is the row's
     * item object, which DividerHolder ignores.
     */
    public void addDivider()
    {
        Integer dTypeId = dividerTypeId;
        mGridListView.addItem("", dTypeId, totalHeaderConfig, mGridListView.addHeaderGroup("", dividerTypeId, totalHeaderConfig, null));
    }

    /**
     * Saves each current app's collapse flag by id before projectList is replaced, then empties
     * the grid and all lists. A fresh totalHeader gives the next classification zeroed counts.
     */
    public void clear()
    {
        mGridListView.clearAll();
        cAppMap = null;
        containerList = new ArrayList<>();
        if(projectList != null)
        {
            collapseMap = new HashMap<>();
            for(ViewDataContainerApp app : projectList)
            {
                collapseMap.put(app.id, app.isCollapse);
            }
        }
        projectList = new ArrayList<>();
        nonProjectList = new ArrayList<>();

        totalHeader = new ViewDataContainerTotal();
    }

    public void notifyDataSetChanged()
    {
        mGridListView.notifyDataSetChanged();
    }

    //*************
    //Impl
    @Override
    public void onItemClick(int itemId, Object itemObject)
    {
    }

    @Override
    public void onImageLoadingRequest(int position, ImageView imageView, Object imageItem)
    {
    }

    /**
     * Only app headers react; headers of standalone containers and dividers carry no
     * ViewDataContainerApp and are ignored. The new flag is kept on the app object, so clear() can
     * save it on the next reload.
     */
    @Override
    public void onHeaderClick(int groupId, Object object)
    {
        if(object instanceof ViewDataContainerApp)
        {
            ViewDataContainerApp app = (ViewDataContainerApp) object;
            app.isCollapse = !app.isCollapse;
            mGridListView.collapseGroup(app.groupId, app.isCollapse);
        }
    }

    /**
     * Shows the action popup for an app header or a container row. The object's type decides
     * whether start and stop are sent as "up"/"down" or "start"/"stop". Any other object leaves
     * the state empty, so every action entry is hidden.
     */
    @Override
    public void OnItemInfoClick(int groupId, View anchor, Object object)
    {
        boolean isApp = false;
        String typeString = "";
        String idString = "";
        String stateString = "";
        if(object instanceof ViewDataContainerApp)
        {
            DebugLog.log("ViewHeadContainerApp = " + object);
            ViewDataContainerApp app = (ViewDataContainerApp) object;
            typeString = app.type;
            idString = app.id;
            stateString = app.state;
            isApp = true;
        }
        else if(object instanceof qm_container_list_response.Container)
        {
            DebugLog.log("Container = " + object);
            qm_container_list_response.Container container = (qm_container_list_response.Container) object;
            typeString = container.type;
            idString = container.id;
            stateString = container.state;
        }

        // The lambda below needs effectively final copies of these values, since isApp, typeString
        // and idString are reassigned above.
        boolean finalIsApp = isApp;
        String finalTypeString = typeString;
        String finalIdString = idString;

        PopupMenu popup = new PopupMenu(mContext, anchor);

        popup.inflate(R.menu.action_menu_c_list_more);
        Menu menu = popup.getMenu();
        MenuItem startItem = menu.findItem(R.id.more_action_start);
        MenuItem stopItem = menu.findItem(R.id.more_action_stop);
        MenuItem restartItem = menu.findItem(R.id.more_action_restart);

        // If the menu resource lacks any of the three entries, no popup is shown.
        if(startItem == null || stopItem == null || restartItem == null)
            return;

        try
        {
            startItem.setTitle(mContext.getResources().getString(R.string.cs_start));
            stopItem.setTitle(mContext.getResources().getString(R.string.cs_stop));
            restartItem.setTitle(mContext.getResources().getString(R.string.cs_restart));
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }

        MenuItem resumeItem = menu.findItem(R.id.more_action_resume);
        MenuItem pauseItem = menu.findItem(R.id.more_action_pause);

        // Resume and pause are always hidden, whatever the state.
        if(resumeItem != null)
        {
            resumeItem.setVisible(false);
        }

        if(pauseItem != null)
        {
            pauseItem.setVisible(false);
        }

        // running or paused allows stop and restart, while stopped, exited or created allows only
        // start. Any other state, such as dead or removing, shows the popup with no action
        // entries. App states are only ever "running" or "exited", as set in setupList.
        if(stateString.equalsIgnoreCase(CONTAINER_STATE_RUNNING) || stateString.equalsIgnoreCase(CONTAINER_STATE_PAUSED))
        {
            startItem.setVisible(false);
            stopItem.setVisible(true);
            restartItem.setVisible(true);
        }
        else if(stateString.equalsIgnoreCase(CONTAINER_STATE_STOPPED) || stateString.equalsIgnoreCase(CONTAINER_STATE_EXITED) || stateString.equalsIgnoreCase(CONTAINER_STATE_CREATED))
        {
            startItem.setVisible(true);
            stopItem.setVisible(false);
            restartItem.setVisible(false);
        }
        else
        {
            startItem.setVisible(false);
            stopItem.setVisible(false);
            restartItem.setVisible(false);

        }

        popup.setOnMenuItemClickListener(item1 -> {
            int itemId = item1.getItemId();

            String action = "";
            switch(itemId)
            {
                case R.id.more_action_start:
                    action = finalIsApp ? "up" : "start";
                    break;
                case R.id.more_action_stop:
                    action = finalIsApp ? "down" : "stop";
                    break;
                case R.id.more_action_restart:
                    action = "restart";
                    break;
            }

            // Any menu id other than the three handled ones reaches the listener with an empty
            // action string.
            actionNotifyListener.actionExecuted(groupId, action, finalTypeString, finalIdString);

            return true;
        });

        popup.show();
    }

    /**
     * Binds the total header row. Only the running and stopped views are shown, since those are
     * the only counts tallied.
     */
    public static class TotalHeadViewHolder extends QBU_GraphViewHolder
    {
        public ImageView ivRunning;
        public ImageView ivPaused;
        public ImageView ivStopped;
        public ImageView ivCreated;
        public ImageView ivOther;
        private TextView tvRunning;
        private TextView tvPaused;
        private TextView tvStopped;
        private TextView tvCreated;
        private TextView tvOther;

        public TotalHeadViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        protected void bindView(View baseView)
        {
            ivRunning = baseView.findViewById(R.id.iv_cs_status_running);
            ivPaused = baseView.findViewById(R.id.iv_cs_status_paused);
            ivStopped = baseView.findViewById(R.id.iv_cs_status_stopped);
            ivCreated = baseView.findViewById(R.id.iv_cs_status_created);
            ivOther = baseView.findViewById(R.id.iv_cs_status_other);

            tvRunning = baseView.findViewById(R.id.tv_c_list_running_count);
            tvPaused = baseView.findViewById(R.id.tv_c_list_paused_count);
            tvStopped = baseView.findViewById(R.id.tv_c_list_stopped_count);
            tvCreated = baseView.findViewById(R.id.tv_c_list_created_count);
            tvOther = baseView.findViewById(R.id.tv_c_list_other_count);

            // Paused, created and other counts are not tracked, so their icons and labels are
            // hidden once when the views are bound.
            ivPaused.setVisibility(View.GONE);
            ivCreated.setVisibility(View.GONE);
            ivOther.setVisibility(View.GONE);
            tvPaused.setVisibility(View.GONE);
            tvCreated.setVisibility(View.GONE);
            tvOther.setVisibility(View.GONE);
        }

        @Override
        public void extraDataBind(Object object)
        {
            if(object instanceof ViewDataContainerTotal)
            {
                ViewDataContainerTotal item = (ViewDataContainerTotal) object;
                // Shows each label followed by its count; for example, a label "Running" and a
                // count of 3 give "Running: 3".
                tvRunning.setText(item.runningString + ": " + item.runningCount);
                tvStopped.setText(item.stoppedString + ": " + item.stoppedCount);
            }
        }
    }

    /**
     * Binds an app header row: the id as title, the derived state label, color and group icon, an
     * expand arrow and a creating indicator.
     */
    public static class ContainerHeadHolder extends QBU_BaseViewHolder
    {
        public Context context;
        public FrameLayout flBase;
        public ImageView ivExpand;
        public ImageView ivState;
        public TextView tvType;
        public TextView tvName;
        public TextView tvState;
        public ProgressBar pbLoading;

        public ContainerHeadHolder(View itemView)
        {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        protected void bindView(View baseView)
        {
            flBase = baseView.findViewById(R.id.fl_c_list_head_base);
            ivExpand = baseView.findViewById(R.id.iv_c_list_head_indicator);
            ivState = baseView.findViewById(R.id.iv_c_list_head_state);
            tvType = baseView.findViewById(R.id.tv_c_list_head_type);
            tvName = baseView.findViewById(R.id.tv_c_list_head_title);
            tvState = baseView.findViewById(R.id.tv_c_list_head_state);
            // mInfoIcon is the inherited more icon; its click reaches OnItemInfoClick.
            mInfoIcon = baseView.findViewById(R.id.iv_c_list_head_more);
            pbLoading = baseView.findViewById(R.id.iv_c_list_head_creating);
        }

        @Override
        public void extraDataBind(Object object)
        {
            if(object instanceof ViewDataContainerApp)
            {
                ViewDataContainerApp item = (ViewDataContainerApp) object;

                tvType.setVisibility(View.GONE);
                tvName.setText(item.id);
                tvState.setText(item.stateDisplay);
                tvState.setTextColor(getStateTextColor(context, item.state));
                ivState.setImageDrawable(getStateDrawable(context, true, item.state));

                // The arrow is shown only when the app has child names. It points down while
                // collapsed and up while expanded. INVISIBLE rather than GONE keeps the title
                // aligned across headers.
                if(item.containerList != null && item.containerList.size() != 0)
                {
                    ivExpand.setVisibility(View.VISIBLE);
                    ivExpand.setImageResource(item.isCollapse ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
                }
                else
                {
                    ivExpand.setVisibility(View.INVISIBLE);
                }

                // While an app is being created, a progress bar replaces the more icon so no
                // action can be started from it.
                if(item.creating)
                {
                    pbLoading.setVisibility(View.VISIBLE);
                    mInfoIcon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    pbLoading.setVisibility(View.INVISIBLE);
                    mInfoIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Binds both container rows inside app groups and standalone container rows, since both
     * layouts are registered with this holder.
     */
    public static class ContainerItemHolder extends QBU_GraphViewHolder
    {
        public Context context;
        public FrameLayout flBase;
        public ImageView ivExpand;
        public ImageView ivState;
        public TextView tvType;
        public TextView tvName;
        public TextView tvState;
        public TextView tvImage;


        public ContainerItemHolder(View itemView)
        {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        protected void bindView(View baseView)
        {
            flBase = baseView.findViewById(R.id.fl_c_list_item_base);
            ivExpand = baseView.findViewById(R.id.iv_c_list_item_indicator);
            ivState = baseView.findViewById(R.id.iv_c_list_item_state);
            tvType = baseView.findViewById(R.id.tv_c_list_item_type);
            tvName = baseView.findViewById(R.id.tv_c_list_item_title);
            tvState = baseView.findViewById(R.id.tv_c_list_item_state);
            tvImage = baseView.findViewById(R.id.tv_c_list_item_content);
            mInfoIcon = baseView.findViewById(R.id.iv_c_list_item_control_more);
        }

        @Override
        public void extraDataBind(Object object)
        {
            if(object instanceof qm_container_list_response.Container)
            {
                qm_container_list_response.Container item = (qm_container_list_response.Container) object;
                ivState.setImageDrawable(getStateDrawable(context, false, item.state));
                tvType.setVisibility(View.GONE);
                tvName.setText(item.name);
                tvState.setText(getStateTranslation(context, item.state));
                tvState.setTextColor(getStateTextColor(context, item.state));
                tvImage.setText(item.image);
                // Containers that belong to an app hide the more icon, so actions on them go
                // through the app header. Standalone containers in dead, removing or restarting
                // state hide it too; OnItemInfoClick would offer no entries for those states.
                if(!TextUtils.isEmpty(item.project))
                {
                    mInfoIcon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    if(item.state.equalsIgnoreCase(CONTAINER_STATE_DEAD) || item.state.equalsIgnoreCase(CONTAINER_STATE_REMOVING)
                    || item.state.equalsIgnoreCase(CONTAINER_STATE_RESTARTING))
                    {
                        mInfoIcon.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        mInfoIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Holder for divider rows; the layout alone draws the divider, so nothing is bound.
     */
    public static class DividerHolder extends QBU_GraphViewHolder
    {
        public DividerHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        protected void bindView(View baseView)
        {

        }

        @Override
        public void extraDataBind(Object object)
        {

        }
    }
}
