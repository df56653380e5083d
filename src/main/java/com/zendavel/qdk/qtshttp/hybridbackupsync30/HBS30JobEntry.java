/*
 * Holds one job record in public fields, each also read through a getter; every getter hands back
 * its field as is except getBackup_source, which copies the list into an array. The account link
 * is the only private field and the only one with a setter, so it stays null until setAccount is
 * called.
 */
package com.zendavel.qdk.qtshttp.hybridbackupsync30;

import java.util.ArrayList;

/**
 * One backup/sync job of the device's backup and sync app (a job of the job list). _type is
 * "nas", "cloud" or "inbound_job"; job_type "backup", "sync" or "restore". The account is not
 * part of the reply: the caller joins it by account_id.
 */
public class HBS30JobEntry {
    public String _id;
    public String name;
    public String _type;
    public String job_type;
    public String account_id;
    public boolean enable;
    public boolean encrypt_enable;
    public String create_time;
    public String sync_direction;
    public String remote_root;
    public String remote_container;
    public String restore_from_backup_job_id;
    public String restore_destination;
    public ArrayList<String> backup_source;
    public ArrayList<String> restore_source;
    public ArrayList<String> allowed_commands;
    public ArrayList<HBS30JobSchedule> schedules;
    public ArrayList<HBS30JobSyncPairs> sync_pairs;
    public HBS30JobIncoming incoming;
    public HBS30JobStatistics statistics;

    /**
     * Stays null on a new entry; setAccount is the only way it gets a value, and nothing in this
     * class checks that the account set matches account_id.
     */
    private HBS30AccountEntry account;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String get_type() {
        return _type;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEncrypt_enable() {
        return encrypt_enable;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSync_direction() {
        return sync_direction;
    }

    public String getRemote_root() {
        return remote_root;
    }

    public String getRemote_container() {
        return remote_container;
    }

    public String getRestore_from_backup_job_id() {
        return restore_from_backup_job_id;
    }

    public String getRestore_destination() {
        return restore_destination;
    }

    /**
     * Returns a new array on each call, so writing into it leaves backup_source untouched; a null
     * list gives null and an empty list gives a zero-length array, so callers must handle both.
     */
    public String[] getBackup_source() {
        return backup_source == null ? null : backup_source.toArray(new String[0]);
    }

    public ArrayList<String> getRestore_source() {
        return restore_source;
    }

    public ArrayList<String> getAllowed_commands() {
        return allowed_commands;
    }

    public ArrayList<HBS30JobSchedule> getSchedules() {
        return schedules;
    }

    /**
     * Named without the underscore its field has, unlike the other getters, so a caller looking
     * for getSync_pairs will not find it.
     */
    public ArrayList<HBS30JobSyncPairs> getSyncPairs() {
        return sync_pairs;
    }

    public HBS30JobIncoming getIncoming() {
        return incoming;
    }

    public HBS30JobStatistics getStatistics() {
        return statistics;
    }

    public HBS30AccountEntry getAccount() {
        return account;
    }

    public void setAccount(HBS30AccountEntry account) {
        this.account = account;
    }
}
