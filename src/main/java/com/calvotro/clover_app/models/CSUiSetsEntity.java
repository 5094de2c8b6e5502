/*
 * Holds interface settings as three int flags and one string, and implements Serializable so an
 * instance can pass through Java serialization. All fields are private and reached only through
 * these accessors, which assign without validation.
 */
package com.calvotro.clover_app.models;

import java.io.Serializable;

/**
 * 说明：界面设置
 */

public class CSUiSetsEntity implements Serializable {
    /**
     * Unset int flags read as 0 and caption_subtitle reads as null.
     */
    private int is_store_compact;//紧凑商店模式

    private int photo_grid_auto_play;//精选图集是否自动播放

    private int is_caption_title;//文案是否使用标题字段

    private String caption_subtitle;//文案类型

    public int getIs_store_compact() {
        return is_store_compact;
    }

    /**
     * This setter returns void while the other three return this, so it cannot sit inside a setter
     * chain.
     */
    public void setIs_store_compact(int is_store_compact) {
        this.is_store_compact = is_store_compact;
    }

    public int getPhoto_grid_auto_play() {
        return photo_grid_auto_play;
    }

    public CSUiSetsEntity setPhoto_grid_auto_play(int photo_grid_auto_play) {
        this.photo_grid_auto_play = photo_grid_auto_play;
        return this;
    }

    public int getIs_caption_title() {
        return is_caption_title;
    }

    public CSUiSetsEntity setIs_caption_title(int is_caption_title) {
        this.is_caption_title = is_caption_title;
        return this;
    }

    public String getCaption_subtitle() {
        return caption_subtitle;
    }

    public CSUiSetsEntity setCaption_subtitle(String caption_subtitle) {
        this.caption_subtitle = caption_subtitle;
        return this;
    }
}
