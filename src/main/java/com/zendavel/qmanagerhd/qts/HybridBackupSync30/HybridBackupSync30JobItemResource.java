/*
 * Holds the state of one backup job row as plain mutable fields, each with a getter and a setter.
 * It does no validation, formatting or parsing, so whatever fills it decides the shown text,
 * colour and flags, and the list reads them back unchanged.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30AccountEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobIncoming;

import java.util.ArrayList;

/**
 * One HBS 3.0 job as the job list shows it: the job's id, name, type ("nas", "cloud",
 * "inbound_job") and job type ("backup", "sync", "restore"), its source and destination lines, the
 * schedule (raw and as shown), the server status with its display text and colour, the commands the
 * server allows, its incoming data and account, and the flags the list filters on.
 */
public class HybridBackupSync30JobItemResource {
    /**
     * The string fields start null and stay null until their setter runs, so readers must cope
     * with null in any of them.
     */
    private String id;
    private String name;
    private String type;
    private String jobType;
    private String source;
    private String destination;
    private String schedule;
    private String displaySchedule;
    private String status;
    private String displayStatus;
    /**
     * Zero until set; nothing here checks that the value is a valid colour.
     */
    private int statusTextColor;
    private String createTime;
    /**
     * This is the only flag that starts true: a job counts as enabled unless set otherwise, while
     * the three flags below start false.
     */
    private boolean enable = true;
    private boolean incomingJob = false;
    private boolean backupJob = false;
    private boolean encrypt_enable = false;
    /**
     * Starts as an empty list rather than null, so reading a job whose commands were never set
     * yields no commands instead of a null.
     */
    private ArrayList<String> allowedCommands = new ArrayList<>();
    /**
     * Null until set, like accountEntry below.
     */
    private HBS30JobIncoming incoming;
    private HBS30AccountEntry accountEntry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getDisplaySchedule() {
        return displaySchedule;
    }

    public void setDisplaySchedule(String displaySchedule) {
        this.displaySchedule = displaySchedule;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public int getStatusTextColor() {
        return statusTextColor;
    }

    /**
     * Set independently of status and displayStatus; changing one of these does not update the
     * others.
     */
    public void setStatusTextColor(int statusTextColor) {
        this.statusTextColor = statusTextColor;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isIncomingJob() {
        return incomingJob;
    }

    public void setIncomingJob(boolean incomingJob) {
        this.incomingJob = incomingJob;
    }

    public boolean isBackupJob() {
        return backupJob;
    }

    public void setBackupJob(boolean backupJob) {
        this.backupJob = backupJob;
    }

    public boolean isEncrypt_enable() {
        return encrypt_enable;
    }

    public void setEncrypt_enable(boolean encrypt_enable) {
        this.encrypt_enable = encrypt_enable;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes commands
     * changes this job's list.
     */
    public ArrayList<String> getAllowedCommands() {
        return allowedCommands;
    }

    /**
     * Keeps the given reference as is: passing null replaces the empty default, and later changes
     * to the caller's list show up here.
     */
    public void setAllowedCommands(ArrayList<String> allowedCommands) {
        this.allowedCommands = allowedCommands;
    }

    public HBS30JobIncoming getIncoming() {
        return incoming;
    }

    public void setIncoming(HBS30JobIncoming incoming) {
        this.incoming = incoming;
    }

    public HBS30AccountEntry getAccountEntry() {
        return accountEntry;
    }

    public void setAccountEntry(HBS30AccountEntry accountEntry) {
        this.accountEntry = accountEntry;
    }
}
