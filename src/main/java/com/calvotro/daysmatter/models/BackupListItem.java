/*
 * Describes one row in a backup list: a title, a file path and a row type. The type defaults to
 * TYPE_TEXT and can be set to TYPE_BUTTON. The setters return this for chaining.
 */
package com.calvotro.daysmatter.models;

public class BackupListItem {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_BUTTON = 1;

    private String mTitle;
    private String mPath;
    private int mType = TYPE_TEXT;

    public String getTitle() {
        return mTitle;
    }

    public BackupListItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getPath() {
        return mPath;
    }

    public BackupListItem setPath(String path) {
        mPath = path;
        return this;
    }

    public int getType() {
        return mType;
    }

    public BackupListItem setType(int type) {
        mType = type;
        return this;
    }

    public BackupListItem() {
    }

    public BackupListItem(String title, String path, int type) {
        this();
        mTitle = title;
        mPath = path;
        mType = type;
    }

    /**
     * Leaves mType at its initial TYPE_TEXT, so rows built this way are text rows.
     */
    public BackupListItem(String title, String path) {
        this();
        mTitle = title;
        mPath = path;
    }
}
