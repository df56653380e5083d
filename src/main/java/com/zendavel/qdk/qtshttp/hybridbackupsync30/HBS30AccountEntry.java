package com.zendavel.qdk.qtshttp.hybridbackupsync30;

/**
 * A storage account the backup and sync app uses: a cloud provider (remote_provider_type) or a
 * remote host.
 */
public class HBS30AccountEntry {
    public String _id;
    public String name;
    public String remote_provider_type;
    public String remote_host;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getRemote_provider_type() {
        return remote_provider_type;
    }

    public String getRemote_host() {
        return remote_host;
    }
}
