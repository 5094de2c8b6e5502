/*
 * Holds one category entry for display: name, icon id, item count, built-in id, string id, order,
 * a changed flag and creation time. The two constructors differ: the one taking buildInId leaves
 * hasChanged false, while the other sets it true and leaves buildInId at 0 and order at 0.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.daysmatter.presenter.DatePresenter;

public class CategoryItem {

    public static int ID_NULL = -1;

    private String name;
    private int iconId;
    private int num;
    private int buildInId;
    private String categoryId;
    private int order;
    private boolean hasChanged;
    private long createAt;

    public CategoryItem(int buildInId, String categoryId, String name, int iconId, int num, long createAt) {
        this.name = name;
        this.categoryId = categoryId;
        this.iconId = iconId;
        this.num = num;
        this.buildInId = buildInId;
        this.createAt = createAt;
    }

    public CategoryItem(String categoryId, String name, int iconId, int num, long createAt) {
        this.name = name;
        this.iconId = iconId;
        this.num = num;
        this.categoryId = categoryId;
        this.createAt = createAt;

        hasChanged = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getBuildInId() {
        return buildInId;
    }

    public CategoryItem setBuildInId(int buildInId) {
        this.buildInId = buildInId;
        return this;
    }

    public String getCategoryId() {
        // When no id has been set, one is made by DatePresenter.generateRandomId and stored, so
        // later reads return the same id instead of a new one on each call. This means even a
        // getter can change the object's state.
        if (categoryId == null) {
            categoryId = DatePresenter.generateRandomId();
        }
        return categoryId;
    }

    /**
     * Passing null here brings back lazy generation on the next getCategoryId call.
     */
    public CategoryItem setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public CategoryItem setOrder(int order) {
        this.order = order;
        return this;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    public CategoryItem setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
        return this;
    }

    public long getCreateAt() {
        return createAt;
    }

    public CategoryItem setCreateAt(long createAt) {
        this.createAt = createAt;
        return this;
    }
}
