/*
 * A serializable sign-in result that holds a success flag, an auth token and the signed-in user,
 * all read-only.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;

public class CSSignInEntity implements Serializable {
    private boolean success;
    private String auth_token;
    private CSUserEntity user;

    public boolean isSuccess() {
        return success;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public CSUserEntity getUser() {
        return user;
    }
}
