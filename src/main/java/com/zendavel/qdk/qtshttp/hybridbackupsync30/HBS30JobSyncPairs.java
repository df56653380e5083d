package com.zendavel.qdk.qtshttp.hybridbackupsync30;

/**
 * One folder pair of a sync job: the folder on this device and the one on the remote side.
 */
public class HBS30JobSyncPairs {
    public String local_root;
    public String remote_root;

    public String getLocal_root() {
        return local_root;
    }

    public String getRemote_root() {
        return remote_root;
    }
}
