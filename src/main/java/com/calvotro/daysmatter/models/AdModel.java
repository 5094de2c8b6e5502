/*
 * Holds one advertisement's fields as they were set: twelve Strings plus the int related_app, with
 * one setter and one getter for each. Nothing checks, trims or derives values, so an unset String
 * reads back as null. Paired fields such as pic and pic_2x, or img and img_hd, are stored
 * separately, and neither is filled from the other.
 */
package com.calvotro.daysmatter.models;

public class AdModel {

    private String desc;
    /**
     * Because this is an int rather than an Integer, an unset value reads as 0 and can't be told
     * apart from an explicit 0.
     */
    private int related_app;
    private String link;
    private String img;
    private String pic;
    private String url;
    private String id;
    private String related_scheme;
    private String title;
    private String pic_2x;
    private String img_hd;
    private String show_type;
    private String schemes;

    /**
     * The setters only store the given reference, so a null or empty argument is kept as it is.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public void setRelated_app(int related_app) {
        this.related_app = related_app;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelated_scheme(String related_scheme) {
        this.related_scheme = related_scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic_2x(String pic_2x) {
        this.pic_2x = pic_2x;
    }

    public void setImg_hd(String img_hd) {
        this.img_hd = img_hd;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    /**
     * The getters return the stored field directly and never supply a default in place of null.
     */
    public String getDesc() {
        return desc;
    }

    public String getSchemes() {
        return schemes;
    }

    public int getRelated_app() {
        return related_app;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getRelated_scheme() {
        return related_scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_2x() {
        return pic_2x;
    }

    public String getImg_hd() {
        return img_hd;
    }

    public String getShow_type() {
        return show_type;
    }
}
