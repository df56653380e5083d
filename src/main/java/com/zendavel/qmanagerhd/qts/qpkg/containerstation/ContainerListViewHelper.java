/*
 * Turns a Container Station listing into rows of a QBU_HeaderGridListViewV2 and routes each row's
 * more menu back to the caller. The constructor registers five row types with the grid view. A
 * reload is addContainerList, which first calls clear, followed by setupList to rebuild the rows.
 * setupList does not notify the view itself, so notifyDataSetChanged is a separate call. Between
 * reloads, each app's collapse flag is the only state carried over: clear saves it into
 * collapseMap and setupList restores it by app id. A choice in the more menu becomes an action
 * string passed to the ActionNotifyListener set by the caller.
 */
package com.zendavel.qmanagerhd.qts.qpkg.containerstation;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.helpdesk.base.QHL_TicketDetailHelper.RecyclerViewLinearLayoutManager;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper;
import com.zendavel.qmanagerhd.util.Utils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_CREATED;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_DEAD;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_EXITED;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_PAUSED;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_REMOVING;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_RESTARTING;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_RUNNING;
import static com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListViewHelper.CONTAINER_STATE_STOPPED;

/**
 * The container list of Container Station: a header with the count per state, one collapsible
 * group per app with its containers, then the containers that belong to no app, each followed by
 * a divider. From Container Station 3.0.0 (setQpkgVersion) containers also report paused and
 * created: the header then counts paused, created and other states too, and the more menu offers
 * Pause for a running container and Resume for a paused one. Older versions show running and
 * stopped only, the same as the status legend of the list screen.
 */
public class ContainerListViewHelper implements QBU_RecycleView.OnItemClickListener, QBU_RecycleView.OnImageLoadingListener, QBU_HeaderGridListViewV2.OnHeaderClickListener, QBU_RecycleView.OnItemInfoClickListener {

    /**
     * Receives the choice made in a row's more menu. groupId is the grid group of the tapped row.
     * action is "up" or "down" for starting or stopping an app, "start" or "stop" for a container,
     * and otherwise "restart", "pause" or "resume". type and id come from the tapped app or
     * container.
     */
    public interface ActionNotifyListener {
        void actionExecuted(int groupId, String action, String type, String id);
    }

    /** The first Container Station version whose containers report paused and created. */
    public static final String QPKG_VERSION_V3 = "3.0.0";

    private final Context mContext;
    private final QBU_HeaderGridListViewV2 mGridListView;
    /**
     * appConfig is shared by app header groups, by the lone item of an app with no containers, and
     * by the header groups of standalone containers; nonAppConfig is used for the standalone
     * container items.
     */
    private final QBU_DisplayConfig appConfig = new QBU_DisplayConfig(true, false);
    private final QBU_DisplayConfig appChildConfig = new QBU_DisplayConfig(false, false);
    private final QBU_DisplayConfig nonAppConfig = new QBU_DisplayConfig(true, false);
    /**
     * Used for the total header and for every divider row.
     */
    private final QBU_DisplayConfig totalHeaderConfig = new QBU_DisplayConfig(false, false);

    /**
     * Every container of the last load, sorted by name; setupList looks app members up here by
     * name.
     */
    private List<qm_container_list_response.Container> containerList = new ArrayList<>();
    /**
     * One entry per app of the last load; its containerList holds the member names shown under its
     * header.
     */
    private List<ViewDataContainerApp> projectList = new ArrayList<>();
    /**
     * Containers whose project is empty or null, shown as standalone rows in name order.
     */
    private List<qm_container_list_response.Container> nonProjectList = new ArrayList<>();
    /**
     * App id to collapsed flag, filled by clear from the previous projectList and read back by
     * setupList, so a reload keeps groups folded or open.
     */
    private HashMap<String, Boolean> collapseMap = new HashMap<>();
    /**
     * Counts per state of the last load, bound by TotalHeadViewHolder; replaced by clear.
     */
    private ViewDataContainerTotal totalHeader = new ViewDataContainerTotal();
    /**
     * Empty until setQpkgVersion, which makes isV3 false.
     */
    private String qpkgVersion = "";

    /**
     * Row type ids returned by the grid view when the constructor registers each layout pair;
     * setupList and addDivider pass them back when adding groups.
     */
    private final int totalViewTypeId;
    private final int appHeaderViewTypeId;
    private final int appItemViewTypeId;
    private final int viewTypeId;
    private final int dividerTypeId;

    private ActionNotifyListener actionNotifyListener;

    /**
     * Configures the grid view and registers its row types. App members (appItemViewTypeId) and
     * standalone containers (viewTypeId) both bind through ContainerItemHolder but use different
     * layouts.
     */
    public ContainerListViewHelper(Context context, QBU_HeaderGridListViewV2 gridListView) {
        mContext = context;
        mGridListView = gridListView;
        mGridListView.setHasStableId(true);
        mGridListView.prepare();
        mGridListView.setItemAnimator(null);
        mGridListView.setDisPlayMode(1);
        mGridListView.setOnItemClickListener(this);
        mGridListView.setOnImageLoadingListener(this);
        mGridListView.setOnHeaderClickListener(this);
        mGridListView.setOnItemInfoClickListener(this);
        mGridListView.setLayoutManager(new RecyclerViewLinearLayoutManager(mContext, 1, false));

        int pairLayoutId = mGridListView.registerLayoutPair(TotalHeadViewHolder.class, R.layout.qts_widget_container_list_total_head);
        totalViewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);
        pairLayoutId = mGridListView.registerLayoutPair(ContainerHeadHolder.class, R.layout.qts_widget_container_list_app_header);
        appHeaderViewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);
        pairLayoutId = mGridListView.registerLayoutPair(ContainerItemHolder.class, R.layout.qts_widget_container_list_app_item);
        appItemViewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);
        pairLayoutId = mGridListView.registerLayoutPair(ContainerItemHolder.class, R.layout.qts_widget_container_list_item);
        viewTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);
        pairLayoutId = mGridListView.registerLayoutPair(DividerHolder.class, R.layout.qts_widget_container_list_divider);
        dividerTypeId = mGridListView.registerViewModeLayoutMapping(pairLayoutId, pairLayoutId);
    }

    /**
     * Without a listener, menu choices are dropped.
     */
    public void setActionNotifyListener(ActionNotifyListener listener) {
        actionNotifyListener = listener;
    }

    /**
     * A null version is kept as empty, so isV3 turns false. The header's flag is updated at once,
     * and clear copies it again, so this may be called before or after addContainerList.
     */
    public void setQpkgVersion(String version) {
        qpkgVersion = version == null ? "" : version;
        totalHeader.isV3 = isV3();
    }

    /** True from Container Station 3.0.0 on; an empty or unknown version counts as older. */
    public boolean isV3() {
        // The emptiness check keeps an empty version away from compareVersion; for example 3.0.0
        // or 3.2.1 counts, 2.9.9 does not.
        return !TextUtils.isEmpty(qpkgVersion) && Utils.compareVersion(qpkgVersion, QPKG_VERSION_V3) >= 0;
    }

    /** The containers shown by the header counts plus the apps. */
    public int getTotalCount() {
        // Counts containers from the header counts, not from containerList, and adds one per app.
        // Example: 3 running, 1 stopped, 2 paused, 1 other and 2 apps give 4 + 3 + 2 = 9 under V3.
        // Before V3 the same data gives 4 + 2 = 6, since paused, created and other are left out
        // even though they are still counted.
        int containerCount = totalHeader.runningCount + totalHeader.stoppedCount;
        if (totalHeader.isV3) {
            containerCount += totalHeader.pausedCount + totalHeader.createdCount + totalHeader.otherCount;
        }
        return containerCount + projectList.size();
    }

    /**
     * Replaces the list data: containerAppMap maps each app id to a map with "container" (the
     * names of its containers), "creating" and "stopped"; containers carry the app id in project.
     */
    public void addContainerList(HashMap<String, Object> containerAppMap, List<qm_container_list_response.Container> containers) {
        // clear runs first so the collapse flags of the previous apps are saved before projectList
        // is replaced.
        clear();
        if (containerAppMap != null) {
            for (Map.Entry<String, Object> app : containerAppMap.entrySet()) {
                // Entries whose value is not a map are skipped and make no app.
                if (!(app.getValue() instanceof Map)) continue;
                Map<?, ?> appMap = (Map<?, ?>) app.getValue();
                List<String> names = new ArrayList<>();
                // A missing or non-list "container" value leaves the app with no names; null names
                // are dropped.
                if (appMap.get("container") instanceof List) {
                    for (Object name : (List<?>) appMap.get("container")) {
                        if (name != null) names.add(name.toString());
                    }
                }
                Collections.sort(names, String::compareToIgnoreCase);
                // creating and stopped are true only for a Boolean TRUE value; anything else, such
                // as a missing key, counts as false.
                projectList.add(new ViewDataContainerApp(app.getKey(), names,
                        Boolean.TRUE.equals(appMap.get("creating")), Boolean.TRUE.equals(appMap.get("stopped"))));
            }
        }
        if (containers != null) {
            containerList.addAll(containers);
        }
        // Sorting here fixes the order of nonProjectList and of the names appended to apps below.
        Collections.sort(containerList, new ComparatorContainerName());
        for (qm_container_list_response.Container container : containerList) {
            // Every container is counted in the header, app members included.
            countState(container.state);
            if (TextUtils.isEmpty(container.project)) {
                nonProjectList.add(container);
                continue;
            }
            // A container whose project matches an app id (ignoring case), but whose name that app
            // did not list, is appended after the sorted names. A container whose project matches
            // no app id goes into no row, though it was counted above.
            for (ViewDataContainerApp app : projectList) {
                if (app.id.equalsIgnoreCase(container.project) && !app.containerList.contains(container.name)) {
                    app.containerList.add(container.name);
                }
            }
        }
    }

    /**
     * Maps a state to one header count. Both stopped and exited add to stoppedCount. Any other
     * value, null included since equalsIgnoreCase(null) is false, adds to otherCount; for example
     * dead or restarting count as other.
     */
    private void countState(String state) {
        if (CONTAINER_STATE_RUNNING.equalsIgnoreCase(state)) {
            totalHeader.runningCount++;
        } else if (CONTAINER_STATE_STOPPED.equalsIgnoreCase(state) || CONTAINER_STATE_EXITED.equalsIgnoreCase(state)) {
            totalHeader.stoppedCount++;
        } else if (CONTAINER_STATE_PAUSED.equalsIgnoreCase(state)) {
            totalHeader.pausedCount++;
        } else if (CONTAINER_STATE_CREATED.equalsIgnoreCase(state)) {
            totalHeader.createdCount++;
        } else {
            totalHeader.otherCount++;
        }
    }

    /** Keeps each app's collapse flag for the next setupList and empties the list data. */
    public void clear() {
        mGridListView.clearAll();
        // The snapshot is taken from the old projectList before it is replaced below; starting a
        // new map keeps flags only for the apps of the previous load.
        collapseMap = new HashMap<>();
        for (ViewDataContainerApp app : projectList) {
            collapseMap.put(app.id, app.isCollapse);
        }
        containerList = new ArrayList<>();
        projectList = new ArrayList<>();
        nonProjectList = new ArrayList<>();
        totalHeader = new ViewDataContainerTotal();
        // The fresh header gets the version flag again, so it survives the reset.
        totalHeader.isV3 = isV3();
    }

    /** Builds the rows from the data of the last addContainerList. */
    public void setupList() {
        // Clearing first lets setupList run again without doubling rows. Row order is the total
        // header, then a divider, then each app group followed by a divider, then each standalone
        // container followed by a divider.
        mGridListView.clearAll();
        int totalHeadGroupId = mGridListView.addHeaderGroup("", totalViewTypeId, totalHeaderConfig, null);
        // The counts are bound as the one item of the total header group.
        mGridListView.addItem("", totalHeader, totalHeaderConfig, totalHeadGroupId);
        addDivider();

        for (ViewDataContainerApp app : projectList) {
            // Apps seen in the previous load get their old collapse flag back; other apps keep the
            // flag they were built with.
            Boolean collapse = collapseMap.get(app.id);
            if (collapse != null) {
                app.isCollapse = collapse;
            }
            // An app's state comes only from its stopped flag: exited when stopped, otherwise
            // running, even while creating. The more menu then offers Start for an exited app, and
            // Stop and Restart for a running one.
            app.state = app.stopped ? CONTAINER_STATE_EXITED : CONTAINER_STATE_RUNNING;
            app.stateDisplay = QneContainerListViewHelper.getStateTranslation(mContext, app.state);
            // An app with no member names gets a group whose only item is the app itself, with no
            // child rows and no collapse.
            if (app.containerList.isEmpty()) {
                app.groupId = mGridListView.addHeaderGroup("", appHeaderViewTypeId, appConfig, app);
                mGridListView.addItem("", app, appConfig, app.groupId);
            } else {
                // Otherwise its header group takes appItemViewTypeId for the children, one row per
                // listed name.
                app.groupId = mGridListView.addHeaderGroup("", appHeaderViewTypeId, appItemViewTypeId, appConfig, app);
                for (String containerName : app.containerList) {
                    // Each name is matched to the first container with that name, ignoring case; a
                    // name with no container gets no row.
                    for (qm_container_list_response.Container container : containerList) {
                        if (containerName.equalsIgnoreCase(container.name)) {
                            mGridListView.addItem("", container, appChildConfig, app.groupId);
                            break;
                        }
                    }
                }
                // The saved or toggled flag is applied once the children are in the group.
                mGridListView.collapseGroup(app.groupId, app.isCollapse);
            }
            addDivider();
        }

        for (qm_container_list_response.Container container : nonProjectList) {
            // Each standalone container is its own group with a null header object, so
            // onHeaderClick ignores it.
            int groupId = mGridListView.addHeaderGroup("", viewTypeId, appConfig, null);
            mGridListView.addItem(container.name, container, nonAppConfig, groupId);
            addDivider();
        }
    }

    private void addDivider() {
        // The divider's item is its boxed type id; DividerHolder binds nothing, so the layout
        // alone draws the row.
        Integer dTypeId = dividerTypeId;
        mGridListView.addItem("", dTypeId, totalHeaderConfig, mGridListView.addHeaderGroup("", dividerTypeId, totalHeaderConfig, null));
    }

    /**
     * setupList does not notify the view, so callers run this after it.
     */
    public void notifyDataSetChanged() {
        mGridListView.notifyDataSetChanged();
    }

    /**
     * Row taps do nothing; actions are offered only through OnItemInfoClick.
     */
    @Override
    public void onItemClick(int itemId, Object itemObject) {
    }

    /**
     * No row loads images, so the request is ignored.
     */
    @Override
    public void onImageLoadingRequest(int position, ImageView imageView, Object imageItem) {
    }

    /**
     * Only app headers carry a ViewDataContainerApp; the total, divider and standalone headers
     * were added with null and are ignored. The flag lives on the app object, which is how clear
     * carries it over to the next load.
     */
    @Override
    public void onHeaderClick(int groupId, Object object) {
        if (object instanceof ViewDataContainerApp) {
            ViewDataContainerApp app = (ViewDataContainerApp) object;
            app.isCollapse = !app.isCollapse;
            mGridListView.collapseGroup(app.groupId, app.isCollapse);
        }
    }

    @Override
    public void OnItemInfoClick(int groupId, View anchor, Object object) {
        // Collects what the menu needs from an app or a container; any other object shows no menu.
        boolean isApp;
        String type;
        String id;
        String state;
        if (object instanceof ViewDataContainerApp) {
            ViewDataContainerApp app = (ViewDataContainerApp) object;
            isApp = true;
            type = app.type;
            id = app.id;
            state = app.state;
        } else if (object instanceof qm_container_list_response.Container) {
            qm_container_list_response.Container container = (qm_container_list_response.Container) object;
            isApp = false;
            type = container.type;
            id = container.id;
            // A null container state becomes empty, so the equalsIgnoreCase calls below can run
            // and match nothing.
            state = container.state == null ? "" : container.state;
        } else {
            return;
        }

        PopupMenu popup = new PopupMenu(mContext, anchor);
        popup.inflate(R.menu.action_menu_c_list_more);
        Menu menu = popup.getMenu();
        MenuItem startItem = menu.findItem(R.id.more_action_start);
        MenuItem stopItem = menu.findItem(R.id.more_action_stop);
        MenuItem restartItem = menu.findItem(R.id.more_action_restart);
        MenuItem resumeItem = menu.findItem(R.id.more_action_resume);
        MenuItem pauseItem = menu.findItem(R.id.more_action_pause);
        startItem.setTitle(R.string.cs_start);
        stopItem.setTitle(R.string.cs_stop);
        restartItem.setTitle(R.string.cs_restart);

        // Which items show follows from the state. Under V3, a running container gets Stop,
        // Restart and Pause, and a paused one gets Stop, Restart and Resume. A stopped, exited or
        // created one gets only Start. Any other state, such as dead, leaves no item visible.
        boolean running = state.equalsIgnoreCase(CONTAINER_STATE_RUNNING);
        boolean paused = state.equalsIgnoreCase(CONTAINER_STATE_PAUSED);
        boolean startable = state.equalsIgnoreCase(CONTAINER_STATE_STOPPED) || state.equalsIgnoreCase(CONTAINER_STATE_EXITED)
                || state.equalsIgnoreCase(CONTAINER_STATE_CREATED);
        // Apps never get Pause or Resume, and neither do containers before V3.
        boolean pausable = !isApp && isV3();
        startItem.setVisible(startable);
        stopItem.setVisible(running || paused);
        restartItem.setVisible(running || paused);
        pauseItem.setVisible(pausable && running);
        resumeItem.setVisible(pausable && paused);

        // Start and stop become "up" and "down" for an app and "start" and "stop" for a container;
        // groupId, type and id are those captured when the menu opened.
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            String action = "";
            if (itemId == R.id.more_action_start) {
                action = isApp ? "up" : "start";
            } else if (itemId == R.id.more_action_stop) {
                action = isApp ? "down" : "stop";
            } else if (itemId == R.id.more_action_restart) {
                action = "restart";
            } else if (itemId == R.id.more_action_pause) {
                action = "pause";
            } else if (itemId == R.id.more_action_resume) {
                action = "resume";
            }
            // An item outside these ids leaves the action empty but still notifies.
            if (actionNotifyListener != null) {
                actionNotifyListener.actionExecuted(groupId, action, type, id);
            }
            return true;
        });
        popup.show();
    }

    /**
     * Binds the state counts of the list header; running and stopped always show, the other three
     * only under V3.
     */
    public static class TotalHeadViewHolder extends QBU_GraphViewHolder {
        private ImageView ivPaused;
        private ImageView ivCreated;
        private ImageView ivOther;
        private TextView tvRunning;
        private TextView tvPaused;
        private TextView tvStopped;
        private TextView tvCreated;
        private TextView tvOther;

        public TotalHeadViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View baseView) {
            ivPaused = baseView.findViewById(R.id.iv_cs_status_paused);
            ivCreated = baseView.findViewById(R.id.iv_cs_status_created);
            ivOther = baseView.findViewById(R.id.iv_cs_status_other);
            tvRunning = baseView.findViewById(R.id.tv_c_list_running_count);
            tvPaused = baseView.findViewById(R.id.tv_c_list_paused_count);
            tvStopped = baseView.findViewById(R.id.tv_c_list_stopped_count);
            tvCreated = baseView.findViewById(R.id.tv_c_list_created_count);
            tvOther = baseView.findViewById(R.id.tv_c_list_other_count);
        }

        @Override
        public void extraDataBind(Object object) {
            if (object instanceof ViewDataContainerTotal) {
                ViewDataContainerTotal item = (ViewDataContainerTotal) object;
                // The state icons of the row are explained by the list screen's status legend.
                tvRunning.setText(String.valueOf(item.runningCount));
                tvStopped.setText(String.valueOf(item.stoppedCount));
                tvPaused.setText(String.valueOf(item.pausedCount));
                tvCreated.setText(String.valueOf(item.createdCount));
                tvOther.setText(String.valueOf(item.otherCount));
                // GONE rather than INVISIBLE, so the hidden counts take no space before V3.
                int v3Visibility = item.isV3 ? View.VISIBLE : View.GONE;
                ivPaused.setVisibility(v3Visibility);
                tvPaused.setVisibility(v3Visibility);
                ivCreated.setVisibility(v3Visibility);
                tvCreated.setVisibility(v3Visibility);
                ivOther.setVisibility(v3Visibility);
                tvOther.setVisibility(v3Visibility);
            }
        }
    }

    /**
     * Binds an app header row: the app id as title, its state icon, and an expand arrow when it
     * has members.
     */
    public static class ContainerHeadHolder extends QBU_BaseViewHolder {
        private final Context context;
        private ImageView ivExpand;
        private ImageView ivState;
        private TextView tvType;
        private TextView tvName;

        public ContainerHeadHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        protected void bindView(View baseView) {
            ivExpand = baseView.findViewById(R.id.iv_c_list_head_indicator);
            ivState = baseView.findViewById(R.id.iv_c_list_head_state);
            tvType = baseView.findViewById(R.id.tv_c_list_head_type);
            tvName = baseView.findViewById(R.id.tv_c_list_head_title);
            mInfoIcon = baseView.findViewById(R.id.iv_c_list_head_more);
        }

        @Override
        public void extraDataBind(Object object) {
            if (object instanceof ViewDataContainerApp) {
                ViewDataContainerApp item = (ViewDataContainerApp) object;
                // The type line is hidden for apps.
                tvType.setVisibility(View.GONE);
                tvName.setText(item.id);
                ivState.setImageDrawable(QneContainerListViewHelper.getStateDrawable(context, true, item.state));
                if (item.containerList != null && !item.containerList.isEmpty()) {
                    ivExpand.setVisibility(View.VISIBLE);
                    // The arrow points down when collapsed and up when expanded.
                    ivExpand.setImageResource(item.isCollapse ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
                } else {
                    // INVISIBLE rather than GONE keeps the arrow's space for an app with no
                    // members.
                    ivExpand.setVisibility(View.INVISIBLE);
                }
                // No actions for an app still being created.
                mInfoIcon.setVisibility(item.creating ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Binds both app member rows and standalone container rows: state icon, type, name and image.
     */
    public static class ContainerItemHolder extends QBU_GraphViewHolder {
        private final Context context;
        private ImageView ivState;
        private TextView tvType;
        private TextView tvName;
        private TextView tvImage;

        public ContainerItemHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        protected void bindView(View baseView) {
            ivState = baseView.findViewById(R.id.iv_c_list_item_state);
            tvType = baseView.findViewById(R.id.tv_c_list_item_type);
            tvName = baseView.findViewById(R.id.tv_c_list_item_title);
            tvImage = baseView.findViewById(R.id.tv_c_list_item_content);
            mInfoIcon = baseView.findViewById(R.id.iv_c_list_item_control_more);
        }

        @Override
        public void extraDataBind(Object object) {
            if (object instanceof qm_container_list_response.Container) {
                qm_container_list_response.Container item = (qm_container_list_response.Container) object;
                // A null state is passed on and compared as empty, which matches no state name.
                String state = item.state == null ? "" : item.state;
                ivState.setImageDrawable(QneContainerListViewHelper.getStateDrawable(context, false, state));
                tvType.setText(item.type);
                tvName.setText(item.name);
                tvImage.setText(item.image);
                // Containers of an app are controlled through the app; dead, removing and
                // restarting containers offer no action.
                boolean noAction = !TextUtils.isEmpty(item.project) || state.equalsIgnoreCase(CONTAINER_STATE_DEAD)
                        || state.equalsIgnoreCase(CONTAINER_STATE_REMOVING) || state.equalsIgnoreCase(CONTAINER_STATE_RESTARTING);
                mInfoIcon.setVisibility(noAction ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Binds nothing; the divider layout is the whole row.
     */
    public static class DividerHolder extends QBU_GraphViewHolder {
        public DividerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View baseView) {
        }

        @Override
        public void extraDataBind(Object object) {
        }
    }
}
