/*
 * Server reply to a sync call: a success flag, last commit id, two restore flags, last sync time
 * as a long and as a string, returned commits, paging counters and two nested objects. No field
 * has @Expose or @SerializedName, so Gson maps JSON keys to field names as written, and a Gson set
 * to require @Expose would skip every field. Most setters return this; setU, setServer,
 * setHas_commits and setStatus return void.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;
import java.util.List;

public class CSSyncResponseModel implements Serializable {


    private boolean success;
    private String last_commit_id;
    private boolean restore_from_local;
    private boolean restore;
    /**
     * Not derived from lastSyncedString or the reverse; each must be set on its own.
     */
    private long last_synced;
    private String lastSyncedString;
    /**
     * Fields missing from the reply keep Java defaults: null for commits, u and server, 0 for the
     * counters and false for the flags.
     */
    private List<CSSyncCommitModel> commits;

    public boolean isSuccess() {
        return success;
    }

    public CSSyncResponseModel setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getLast_commit_id() {
        return last_commit_id;
    }

    public CSSyncResponseModel setLast_commit_id(String last_commit_id) {
        this.last_commit_id = last_commit_id;
        return this;
    }

    public boolean isRestore_from_local() {
        return restore_from_local;
    }

    public CSSyncResponseModel setRestore_from_local(boolean restore_from_local) {
        this.restore_from_local = restore_from_local;
        return this;
    }

    public boolean isRestore() {
        return restore;
    }

    public CSSyncResponseModel setRestore(boolean restore) {
        this.restore = restore;
        return this;
    }

    public long getLast_synced() {
        return last_synced;
    }

    public CSSyncResponseModel setLast_synced(long last_synced) {
        this.last_synced = last_synced;
        return this;
    }

    public String getLastSyncedString() {
        return lastSyncedString;
    }

    public CSSyncResponseModel setLastSyncedString(String lastSyncedString) {
        this.lastSyncedString = lastSyncedString;
        return this;
    }

    public List<CSSyncCommitModel> getCommits() {
        return commits;
    }

    public CSSyncResponseModel setCommits(List<CSSyncCommitModel> commits) {
        this.commits = commits;
        return this;
    }

    /**
     * No check ties next_page to total_pages; both are kept as sent.
     */
    public int getNext_page() {
        return next_page;
    }

    public CSSyncResponseModel setNext_page(int next_page) {
        this.next_page = next_page;
        return this;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public CSSyncResponseModel setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
        return this;
    }

    public CSUEntity getU() {
        return u;
    }

    private int next_page;
    private int total_pages;

    private CSUEntity u;
    private CSServerEntity server;


    public void setU(CSUEntity u) {
        this.u = u;
    }

    public CSServerEntity getServer() {
        return server;
    }

    public void setServer(CSServerEntity server) {
        this.server = server;
    }

    /**
     * Static so Gson can create it without an outer instance.
     */
    public static class CSUEntity {
        private boolean has_commits;

        public boolean isHas_commits() {
            return has_commits;
        }

        public void setHas_commits(boolean has_commits) {
            this.has_commits = has_commits;
        }
    }

    /**
     * Static for the same reason; only setUpload_per_page returns the instance for chaining.
     */
    public static class CSServerEntity {
        private int status;
        private int upload_per_page;// 分页上传数

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpload_per_page() {
            return upload_per_page;
        }

        public CSServerEntity setUpload_per_page(int upload_per_page) {
            this.upload_per_page = upload_per_page;
            return this;
        }
    }
}
