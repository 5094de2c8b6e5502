/*
 * Wraps a list of CSNewsModel items as a message payload; the setter returns the same instance for
 * chaining.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.clover_app.models.CSNewsModel;

import java.util.List;

public class MessageNews {

    List<CSNewsModel> newsList;

    public List<CSNewsModel> getNewsList() {
        return newsList;
    }

    public MessageNews setNewsList(List<CSNewsModel> newsList) {
        this.newsList = newsList;
        return this;
    }

    public MessageNews() {

    }

    public MessageNews(List<CSNewsModel> newsList) {
        this.newsList = newsList;
    }

}
