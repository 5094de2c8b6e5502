/*
 * Holds the result of a session request as a success flag, a session string and a domain, with
 * plain accessors; it has no Gson annotations, so any JSON mapping uses the field names as keys.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;

public class CSSessionEntity implements Serializable {
    private boolean success;
    private String m_session;
    private String domain;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getM_session() {
        return m_session;
    }

    public void setM_session(String m_session) {
        this.m_session = m_session;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
