package com.bravonex.fastcharger.fastcharging.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * An app offered for boosting, given by its ApplicationInfo or by one of its running processes.
 */
public class TaskInfo {
    private final Context mContext;
    private ApplicationInfo mAppInfo;
    private ActivityManager.RunningAppProcessInfo mRunInfo;
    private boolean mChceked;

    public TaskInfo(Context context, ApplicationInfo appInfo) {
        mContext = context;
        mAppInfo = appInfo;
    }

    public TaskInfo(Context context, ActivityManager.RunningAppProcessInfo runInfo) {
        mContext = context;
        mRunInfo = runInfo;
    }

    public void setChceked(boolean chceked) {
        mChceked = chceked;
    }

    /**
     * For a process, the app is looked up by its process name the first time, or null when no
     * installed app runs under that name.
     */
    public ApplicationInfo getAppInfo() {
        if (mAppInfo == null && mRunInfo != null) {
            mAppInfo = new PackagesInfo(mContext).getInfo(mRunInfo.processName);
        }
        return mAppInfo;
    }
}
