/*
 * Holds one aggregate of display data: a badge, grid sections, app entries, calc banners, themes,
 * unlockable themes and alert banners, each reached through a plain getter and setter. The setters
 * store the caller's object itself without copying or checking it, so later changes to a passed
 * list show through the getter. Nested classes describe each element. ThemesEntity and
 * BannerAlertEntity are static, while the other nested classes are inner classes that need an
 * enclosing instance to be constructed. Every list starts null until set, so callers must
 * null-check before iterating.
 */
package com.calvotro.clover_app.models;

import java.util.List;

public class HonoredModel {

    /**
     * These values match the codes noted on ThemesEntity.lock, so compare getLock() against these
     * constants rather than raw numbers.
     */
    public static final int LOCK_TYPE_UNLOCK = 0;
    public static final int LOCK_TYPE_SHARE = 1;
    public static final int LOCK_TYPE_DOWNLOAD = 2;

    /**
     * Holds a single object rather than a list, and stays null until setBadge is called.
     */
    private BadgeEntity badge;
    private List<GridsEntity> grids;
    private List<AppsEntity> apps;
    private List<Banner_calcEntity> banner_calc;

    /**
     * themes and unlock hold the same element type, so an entry looks the same in either list, but
     * the two lists are stored and set independently.
     */
    private List<ThemesEntity> themes;
    private List<ThemesEntity> unlock;
    /**
     * Its accessors sit further down, after the BannerAlertEntity class.
     */
    private List<BannerAlertEntity> banner_alert;

    public List<AppsEntity> getApps() {
        return apps;
    }

    /**
     * Unlike setGrids and setBadge, this returns this, so it can be chained.
     */
    public HonoredModel setApps(List<AppsEntity> apps) {
        this.apps = apps;
        return this;
    }

    public void setGrids(List<GridsEntity> grids) {
        this.grids = grids;
    }

    public void setBanner_calc(List<Banner_calcEntity> banner_calc) {
        this.banner_calc = banner_calc;
    }

    public List<GridsEntity> getGrids() {
        return grids;
    }

    public List<Banner_calcEntity> getBanner_calc() {
        return banner_calc;
    }

    public BadgeEntity getBadge() {
        return badge;
    }

    public void setBadge(BadgeEntity badge) {
        this.badge = badge;
    }

    public void setThemes(List<ThemesEntity> themes) {
        this.themes = themes;
    }

    public List<ThemesEntity> getThemes() {
        return themes;
    }

    public List<ThemesEntity> getUnlock() {
        return unlock;
    }

    public HonoredModel setUnlock(List<ThemesEntity> unlock) {
        this.unlock = unlock;
        return this;
    }

    /**
     * Static, so it can be built with new HonoredModel.ThemesEntity() without any HonoredModel
     * instance.
     */
    public static class ThemesEntity {
        private String name;
        /**
         * A never-set lock reads 0, which equals LOCK_TYPE_UNLOCK, so an entry missing this value
         * counts as unlocked.
         */
        private int lock;//0已解锁 1分享 2下载

        private String url;
        private String bundle_id;
        private String bundle_name;

        public void setName(String name) {
            this.name = name;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
        }

        public String getName() {
            return name;
        }

        public int getLock() {
            return lock;
        }

        public String getUrl() {
            return url;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        public String getBundle_name() {
            return bundle_name;
        }

        /**
         * Only this setter in ThemesEntity returns this; the others are void.
         */
        public ThemesEntity setBundle_name(String bundle_name) {
            this.bundle_name = bundle_name;
            return this;
        }
    }

    /**
     * Static element class whose fields fall into an alert_ group and a card_ group, plus an int
     * style; this class only stores them and does not pick which group is used.
     */
    public static class BannerAlertEntity {
        private String name;
        private String bundle_id;
        private String desc;
        /**
         * The three icon strings are independent fields; no getter here falls back from one to
         * another when a field is null.
         */
        private String icon;
        private String icon_2x;
        private String icon_3x;
        private String url;
        private String alert_id;
        /**
         * alert_delay is a long and alert_times an int, and both read 0 when never set; nothing
         * here states their units.
         */
        private long alert_delay;
        private int alert_times;
        private String alert_confirm;

        private String card_pic;
        private String card_title;
        private String card_desc;
        private String card_confirm;
        private String card_url;

        /**
         * style defaults to 0 when never set.
         */
        private int style;

        /**
         * The setters for the original fields return void, while the card_ and style setters
         * return this for chaining.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_2x(String icon_2x) {
            this.icon_2x = icon_2x;
        }

        public void setIcon_3x(String icon_3x) {
            this.icon_3x = icon_3x;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setAlert_id(String alert_id) {
            this.alert_id = alert_id;
        }

        public void setAlert_delay(long alert_delay) {
            this.alert_delay = alert_delay;
        }

        public void setAlert_times(int alert_times) {
            this.alert_times = alert_times;
        }

        public void setAlert_confirm(String alert_confirm) {
            this.alert_confirm = alert_confirm;
        }

        public String getName() {
            return name;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_2x() {
            return icon_2x;
        }

        public String getIcon_3x() {
            return icon_3x;
        }

        public String getUrl() {
            return url;
        }

        public String getAlert_id() {
            return alert_id;
        }

        public long getAlert_delay() {
            return alert_delay;
        }

        public int getAlert_times() {
            return alert_times;
        }

        public String getAlert_confirm() {
            return alert_confirm;
        }

        public String getCard_pic() {
            return card_pic;
        }

        public BannerAlertEntity setCard_pic(String card_pic) {
            this.card_pic = card_pic;
            return this;
        }

        public String getCard_title() {
            return card_title;
        }

        public BannerAlertEntity setCard_title(String card_title) {
            this.card_title = card_title;
            return this;
        }

        public String getCard_desc() {
            return card_desc;
        }

        public BannerAlertEntity setCard_desc(String card_desc) {
            this.card_desc = card_desc;
            return this;
        }

        public String getCard_confirm() {
            return card_confirm;
        }

        public BannerAlertEntity setCard_confirm(String card_confirm) {
            this.card_confirm = card_confirm;
            return this;
        }

        public String getCard_url() {
            return card_url;
        }

        public BannerAlertEntity setCard_url(String card_url) {
            this.card_url = card_url;
            return this;
        }

        public int getStyle() {
            return style;
        }

        public BannerAlertEntity setStyle(int style) {
            this.style = style;
            return this;
        }
    }

    /**
     * These accessors cover the banner_alert field declared near the top of the class.
     */
    public void setBanner_alert(List<BannerAlertEntity> banner_alert) {
        this.banner_alert = banner_alert;
    }

    public List<BannerAlertEntity> getBanner_alert() {
        return banner_alert;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing model, created as model.new
     * Banner_calcEntity(), and keeps a reference to it.
     */
    public class Banner_calcEntity {
        private String schemes;
        private String name;
        private String pic;
        private String url;

        public void setSchemes(String schemes) {
            this.schemes = schemes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSchemes() {
            return schemes;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A non-static inner class whose num and timestamp both read 0 until set; the timestamp is
     * stored as a raw long.
     */
    public class BadgeEntity {
        private int num;
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * A non-static inner class; its apps list holds plain Integers, not AppsEntity objects, and
     * its goodies list holds GoodiesEntity elements.
     */
    public class GridsEntity {
        private int type;
        private int height;
        private String title;
        /**
         * is_shuffle is stored as an int, not a boolean, so callers test its numeric value.
         */
        private int is_shuffle;
        private List<Integer> apps;
        private List<GoodiesEntity> goodies;

        public void setGoodies(List<GoodiesEntity> goodies) {
            this.goodies = goodies;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<GoodiesEntity> getGoodies() {
            return goodies;
        }

        public int getHeight() {
            return height;
        }

        public int getType() {
            return type;
        }

        /**
         * Despite the is prefix, this returns the raw int; 0 is what an unset value reads.
         */
        public int isIs_shuffle() {
            return is_shuffle;
        }

        public void setIs_shuffle(int is_shuffle) {
            this.is_shuffle = is_shuffle;
        }

        public List<Integer> getApps() {
            return apps;
        }

        public void setApps(List<Integer> apps) {
            this.apps = apps;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Only setTitle in GridsEntity returns this.
         */
        public GridsEntity setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * An inner class nested in an inner class, so building one needs a GridsEntity, which in
         * turn needs a HonoredModel, as in grid.new GoodiesEntity().
         */
        public class GoodiesEntity {

            /**
             * clip defaults to false when never set.
             */
            private boolean clip;
            private String pic;

            private String pic_2x;

            private String url;
            private String name;
            private String schemes;

            public void setClip(boolean clip) {
                this.clip = clip;
            }

            public void setPic_2x(String pic_2x) {
                this.pic_2x = pic_2x;
            }

            public void setName(String name) {
                this.name = name;
            }


            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isClip() {
                return clip;
            }

            public String getPic_2x() {
                return pic_2x;
            }

            public String getName() {
                return name;
            }


            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public String getSchemes() {
                return schemes;
            }

            /**
             * Only setSchemes in this class returns this; the other setters are void.
             */
            public GoodiesEntity setSchemes(String schemes) {
                this.schemes = schemes;
                return this;
            }
        }
    }

    /**
     * A non-static inner class that carries two separate int identifiers, id and hnd_id, each
     * reading 0 until set.
     */
    public class AppsEntity {
        private String name;
        private String name_grid;
        private int hnd_id;
        private String schemes;
        private String icon;
        private String desc;
        private String icon_2x;
        private String icon_grid;
        private String icon_grid_2x;
        private int id;
        private String url;
        /**
         * price is kept as a String, and nothing here parses it as a number.
         */
        private String price;
        private String desc_grid;
        /**
         * These three markers are ints that read 0 until set.
         */
        private int is_new;
        private int is_promote;
        private int is_limit_free;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHnd_id() {
            return hnd_id;
        }

        public void setHnd_id(int hnd_id) {
            this.hnd_id = hnd_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName_grid() {
            return name_grid;
        }

        public void setName_grid(String name_grid) {
            this.name_grid = name_grid;
        }

        public String getDesc_grid() {
            return desc_grid;
        }

        public void setDesc_grid(String desc_grid) {
            this.desc_grid = desc_grid;
        }

        public String getSchemes() {
            return schemes;
        }

        public void setSchemes(String schemes) {
            this.schemes = schemes;
        }


        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon_2x() {
            return icon_2x;
        }

        public void setIcon_2x(String icon_2x) {
            this.icon_2x = icon_2x;
        }

        public String getIcon_grid() {
            return icon_grid;
        }

        public void setIcon_grid(String icon_grid) {
            this.icon_grid = icon_grid;
        }

        public String getIcon_grid_2x() {
            return icon_grid_2x;
        }

        public void setIcon_grid_2x(String icon_grid_2x) {
            this.icon_grid_2x = icon_grid_2x;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPrice() {
            return price;
        }

        /**
         * setPrice, setIs_promote and setIs_limit_free return this, while the other AppsEntity
         * setters are void, so only these three can be chained.
         */
        public AppsEntity setPrice(String price) {
            this.price = price;
            return this;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public int getIs_promote() {
            return is_promote;
        }

        public AppsEntity setIs_promote(int is_promote) {
            this.is_promote = is_promote;
            return this;
        }

        public int getIs_limit_free() {
            return is_limit_free;
        }

        public AppsEntity setIs_limit_free(int is_limit_free) {
            this.is_limit_free = is_limit_free;
            return this;
        }
    }
}
