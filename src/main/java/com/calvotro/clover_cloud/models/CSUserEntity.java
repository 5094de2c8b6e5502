/*
 * A serializable user profile with a username, nickname, avatar, cover, and nested info that holds
 * a bio and a location. Only the nickname, bio and location have setters, so those three can
 * change in place while the rest stays as loaded.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;

public class CSUserEntity implements Serializable {
    private String username;
    private String nickname;
    private String avatar;
    private String cover;
    private InfoEntity info;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * It must be Serializable too, because serializing a user with non-null info also writes this
     * object and would otherwise fail.
     */
    public static class InfoEntity implements Serializable {
        private String bio;
        private String location;

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
