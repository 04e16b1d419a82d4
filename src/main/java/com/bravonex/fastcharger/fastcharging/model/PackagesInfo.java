/*
 * Takes a snapshot of the installed applications from the package manager when constructed and
 * lets callers look one up by name. getInfo matches the name against each entry's processName, not
 * its package name.
 */
package com.bravonex.fastcharger.fastcharging.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class PackagesInfo {

    private List appList;

    public PackagesInfo(Context context) {
        appList = context.getApplicationContext().getPackageManager()
                .getInstalledApplications(0);
    }

    /**
     * The string argument is ignored; this constructor differs only in asking for each
     * application's metadata.
     */
    public PackagesInfo(Context context, String arg) {
        appList = context.getApplicationContext().getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public ApplicationInfo getInfo(String packageName) {
        if (packageName != null) {
            Iterator it = appList.iterator();
            ApplicationInfo applicationInfo = null;
            while (it.hasNext()) {
                applicationInfo = (ApplicationInfo) it.next();
                // Returns the first match; a null name or no match gives null.
                if (packageName.equals(applicationInfo.processName)) return applicationInfo;
            }
        }
        return null;
    }
}
