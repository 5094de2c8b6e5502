/*
 * A read-only inbox answer: an unread count plus entries. Each entry carries a token, title,
 * summary, publication time, read flag, and the sender's username, nickname and avatar URL. No
 * method sets a field, so a new instance holds nulls, zeros and false.
 */
package com.calvotro.clover_cloud.models;

import java.util.List;

public class CSInboxEntity {
    private InboxEntity inbox;
    private List<EntriesEntity> entries;

    public InboxEntity getInbox() {
        return inbox;
    }

    public List<EntriesEntity> getEntries() {
        return entries;
    }

    public static class InboxEntity {
        private int unread_count;

        public int getUnread_count() {
            return unread_count;
        }
    }

    public static class EntriesEntity {
        private String token;
        private String title;
        private String summary;
        private long published_at;
        /**
         * Defaults to false, so an entry whose read flag is never set counts as unread.
         */
        private boolean read;
        private String user_username;
        private String user_nickname;
        private String user_avatar_url;

        /** The token of comm/inbox/{token}/read. */
        public String getToken() {
            return token;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public long getPublished_at() {
            return published_at;
        }

        public boolean isRead() {
            return read;
        }

        public String getUser_username() {
            return user_username;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_avatar_url() {
            return user_avatar_url;
        }
    }
}
