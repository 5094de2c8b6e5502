/*
 * Carries the outcome of an update as a success flag plus an optional UpdateInfoModel. The boolean
 * constructor leaves the info null.
 */
package com.calvotro.clover_app.models;

public class MessageUpdateInfo {
    //是否更新成功
    boolean mIsSuccess = false;
    UpdateInfoModel mInfo;

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public MessageUpdateInfo setSuccess(boolean success) {
        mIsSuccess = success;
        return this;
    }

    public UpdateInfoModel getInfo() {
        return mInfo;
    }

    public MessageUpdateInfo setInfo(UpdateInfoModel info) {
        mInfo = info;
        return this;
    }

    public MessageUpdateInfo(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    /**
     * This constructor sets success to true regardless of its argument, even when info is null.
     */
    public MessageUpdateInfo(UpdateInfoModel info) {
        mIsSuccess = true;
        mInfo = info;
    }

}
