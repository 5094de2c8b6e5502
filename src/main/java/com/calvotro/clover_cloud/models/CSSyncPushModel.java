/*
 * Request body for pushing local commits in pages: the commit list, paging fields page, per_page,
 * pagination_id and pagination_finish, a last-sync marker, a unique flag and a migration policy
 * string. Every setter returns this for chaining, and every field carries @Expose, so Gson writes
 * it under its field name.
 */
package com.calvotro.clover_cloud.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CSSyncPushModel implements Serializable {

    @Expose
    private List<CSSyncCommitModel> commits;
    /**
     * A string here, while the response model carries last_synced as a long plus a separate string
     * form.
     */
    @Expose
    private String last_synced;
    /**
     * Integer, so it can be null; Gson drops null fields by default, whereas the primitive
     * per_page is written as 0 when never set.
     */
    @Expose
    private Integer page;
    /**
     * Defaults to false, so a push marks the last page only when this is set explicitly.
     */
    @Expose
    private boolean pagination_finish;
    @Expose
    private int per_page;
    @Expose
    private String pagination_id;
    @Expose
    private boolean unique;
    @Expose
    private String migration_policy;

    public String getMigration_policy() {
        return migration_policy;
    }

    public CSSyncPushModel setMigration_policy(String migration_policy) {
        this.migration_policy = migration_policy;
        return this;
    }

    public boolean isUnique() {
        return unique;
    }

    public CSSyncPushModel setUnique(boolean unique) {
        this.unique = unique;
        return this;
    }

    public String getPagination_id() {
        return pagination_id;
    }

    public CSSyncPushModel setPagination_id(String pagination_id) {
        this.pagination_id = pagination_id;
        return this;
    }

    public boolean isPagination_finish() {
        return pagination_finish;
    }

    public CSSyncPushModel setPagination_finish(boolean pagination_finish) {
        this.pagination_finish = pagination_finish;
        return this;
    }

    public Integer getPage() {
        return page;
    }

    public CSSyncPushModel setPage(Integer page) {
        this.page = page;
        return this;
    }

    public String getLast_synced() {
        return last_synced;
    }

    public CSSyncPushModel setLast_synced(String last_synced) {
        this.last_synced = last_synced;
        return this;
    }

    public List<CSSyncCommitModel> getCommits() {
        return commits;
    }

    /**
     * The list reference is stored as given, so later changes by the caller show up in this model.
     */
    public CSSyncPushModel setCommits(List<CSSyncCommitModel> commits) {
        this.commits = commits;
        return this;
    }

    public int getPer_page() {
        return per_page;
    }

    public CSSyncPushModel setPer_page(int per_page) {
        this.per_page = per_page;
        return this;
    }

}
