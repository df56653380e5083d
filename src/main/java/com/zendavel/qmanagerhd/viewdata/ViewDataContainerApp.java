package com.zendavel.qmanagerhd.viewdata;

import java.util.List;

/**
 * One Container Station app (a project of containers) in the container list: its id, the names of
 * its containers, and the list's display state for it (collapsed, header group, state).
 */
public class ViewDataContainerApp {
    /** The kind sent with an app's control command; containers send their own type. */
    public static final String TYPE_APP = "app";

    public String id;
    public List<String> containerList;
    public boolean creating;
    public boolean stopped;
    public String type = TYPE_APP;
    public String state = "";
    public String stateDisplay = "";
    public boolean isCollapse = false;
    public int groupId = 0;

    public ViewDataContainerApp(String id, List<String> containerList, boolean creating, boolean stopped) {
        this.id = id;
        this.containerList = containerList;
        this.creating = creating;
        this.stopped = stopped;
    }
}
