package com.calvotro.clover_app.models;

/**
 * The version server's answer (Gson): the newest version code and the dialog that offers it.
 */
public class UpdateInfoModel {

    /**
     * Gson matches these field names to the answer's keys. A renamed field stays at its default of
     * 0 or null.
     */
    private int version;
    private String title;
    private String desc;
    private String confirm;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getUrl() {
        return url;
    }
}
