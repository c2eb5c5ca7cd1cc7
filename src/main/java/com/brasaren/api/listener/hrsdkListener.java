package com.brasaren.api.listener;

/**
 * Result of hrsdk.init: the plan was loaded, or why not.
 */
public interface hrsdkListener {
    void onSuccess();

    void onFail(String msg);
}
