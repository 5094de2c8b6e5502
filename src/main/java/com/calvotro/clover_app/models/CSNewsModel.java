/*
 * A serializable, read-only news item with a title, content, a landscape cover, share and website
 * links, and a latitude and longitude. No member sets a field, so a new instance returns null
 * strings and 0.0 coordinates.
 */
package com.calvotro.clover_app.models;

import java.io.Serializable;

public class CSNewsModel implements Serializable {

    private String title;
    private String content;
    private String cover_landscape;
    private String link_share;
    private String link_website;
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_landscape() {
        return cover_landscape;
    }

    public String getLink_share() {
        return link_share;
    }

    public String getLink_website() {
        return link_website;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
