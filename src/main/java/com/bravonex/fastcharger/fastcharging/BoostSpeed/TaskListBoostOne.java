/*
 * Builds a list of TaskInfo entries for other user apps on a background thread and hands it to a
 * listener on the UI thread. doInBackground chooses a strategy by API level. Up to Lollipop it
 * walks the running app processes; on later releases it walks installed packages that declare
 * services. Each strategy drops this app's own package, non-user apps and names that
 * Utils.checkLockedItem reports, then appends matches to the taskList it is given. onPostExecute
 * passes that list to the listener together with mTotal.
 */
package com.bravonex.fastcharger.fastcharging.BoostSpeed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.bravonex.fastcharger.fastcharging.Utils.Utils;
import com.bravonex.fastcharger.fastcharging.model.TaskInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskListBoostOne extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {
    private Context mContext;
    private PackageManager mPackageManager;
    private OnTaskListListener mOnTaskListListener;
    /**
     * Reported to the listener as the size argument in onPostExecute.
     */
    private long mTotal;

    public TaskListBoostOne(Context context, OnTaskListListener onTaskListListener) {
        mContext = context;
        mOnTaskListListener = onTaskListListener;
        mPackageManager = mContext.getPackageManager();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ArrayList<TaskInfo> doInBackground(Void... voids) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the pre-Lollipop branch reads this process list; later releases enumerate installed
        // packages instead.
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        ArrayList<TaskInfo> taskList = new ArrayList<>();
        // An SDK_INT of 21 or lower takes the process-list path. 22 and above, including O and
        // later, goes through getTaskAndroidO in both remaining branches.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            getTaskBelow21(0, procList, mActivityManager, taskList);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getTaskAndroidO(taskList);
        }else {
            getTaskAndroidO(taskList);
        }

        return taskList;
    }

    /**
     * Adds a package when it declares at least one service, is not this app, is a user app and is
     * not reported by checkLockedItem. Each TaskInfo is built from the ApplicationInfo looked up
     * by package name with no extra flags.
     */
    public void getTaskAndroidO(ArrayList<TaskInfo> taskList)  {
        PackageManager pm = mContext.getPackageManager();
        // activities, receivers, services, providers, instrumentation, intent filters,
        // signatures, gids, disabled components, permissions and configurations
        List<PackageInfo> packages  = pm.getInstalledPackages(21375);
                  for (PackageInfo p: packages){
                      // Ends the whole scan and keeps whatever entries were already collected.
                      if(mPackageManager == null) break;
                      try {
                          ApplicationInfo itemRun = mPackageManager.getApplicationInfo(p.packageName, 0);
                          ServiceInfo[] mServiceInfos = p.services;
                          // Packages whose services array is null or empty are skipped.
                          if(mServiceInfos!=null && mServiceInfos.length>0){
                             // This uses contains rather than equals. Any package whose name
                             // includes this app's package name, such as the same name with a
                             // suffix added, is also excluded.
                             if(!p.packageName.contains(mContext.getPackageName()) && itemRun != null)
                             if( itemRun != null && Utils.isUserApp(itemRun) &&
                                     !Utils.checkLockedItem(mContext, p.packageName)){
                                 taskList.add(new TaskInfo(mContext,itemRun));
                             }
                          }
                      } catch (PackageManager.NameNotFoundException e) {
                          e.printStackTrace();
                      }
                  }

    }
        /**
         * Builds entries from the running services that ActivityManager reports. Integer.MAX_VALUE
         * is passed as the limit so the list is not truncated. One entry is added per matching
         * service, so a package with three running services produces three TaskInfo entries. The
         * filters are the same as in the other strategies.
         */
        public void getTask2226 (int mTotal1, ActivityManager mActivityManager, ArrayList < TaskInfo > taskList) {

            List<ActivityManager.RunningServiceInfo> services = mActivityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo item : services) {
                try {
                    if (mPackageManager == null) {
                        break;
                    }
                    // The package is found through the service's component, because a running
                    // service record holds no ApplicationInfo of its own.
                    PackageInfo mPackageInfo = mPackageManager.getPackageInfo(item.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (mPackageInfo == null)
                        continue;
                    ApplicationInfo itemRun = mPackageManager.getApplicationInfo(mPackageInfo.packageName, 0);

                    if (itemRun != null && !mPackageInfo.packageName.contains(mContext.getPackageName())) {
                        if (itemRun != null && Utils.isUserApp(itemRun) && !Utils.checkLockedItem(mContext, mPackageInfo.packageName)) {
                            TaskInfo info = new TaskInfo(mContext, itemRun);
                            if (!Utils.checkLockedItem(mContext, mPackageInfo.packageName)) {
                                info.setChceked(false);
                            } else info.setChceked(true);

                            taskList.add(info);

                        }
                    }
                } catch (Exception e) {
                    // skip services whose package can't be resolved
                }
            }
        }


        /**
         * Treats each running process name as a package name. A secondary process named like
         * "package:name" is not an installed package, so getApplicationInfo throws and the catch
         * below drops it.
         */
        public void getTaskBelow21 ( int mTotal1, List <ActivityManager.RunningAppProcessInfo> procList, ActivityManager mActivityManager, ArrayList < TaskInfo > taskList){

                Iterator<ActivityManager.RunningAppProcessInfo> iterator
                        = procList.iterator();
                // Testing mPackageManager in the loop condition ends the walk when it is null, as
                // the other strategies do with break.
                while (iterator.hasNext() && mPackageManager != null) {
                  try {
                    ActivityManager.RunningAppProcessInfo procs = iterator.next();
                    String mProcessName = procs.processName;

                        ApplicationInfo itemRun = mPackageManager.getApplicationInfo(mProcessName, 0);
                        if(itemRun != null && !mProcessName.contains(mContext.getPackageName())){
                            if( itemRun != null && Utils.isUserApp(itemRun) && !Utils.checkLockedItem(mContext, mProcessName)){
                                // Only these four importance levels are kept; other levels, such
                                // as visible or empty processes, are left out.
                                if (procs.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                                        || procs.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || procs.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                        || procs.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {

                                    // Unlike the other strategies, this TaskInfo is built from the
                                    // process record rather than from an ApplicationInfo.
                                    TaskInfo info = new TaskInfo(mContext, procs);
                                    if (!Utils.checkLockedItem(mContext, mProcessName)) {
                                        info.setChceked(false);
                                    } else info.setChceked(true);

                                    // The return value of getAppInfo is not used here.
                                    info.getAppInfo();
                                    taskList.add(info);
                                }
                            }
                        }
                  }catch (Exception e){
                      // skip processes that don't map to an installed package
                  }
            }
            }


        /**
         * Runs on the UI thread. The listener gets the list built in doInBackground, which may be
         * empty, together with mTotal.
         */
        @Override
        protected void onPostExecute (ArrayList < TaskInfo > taskInfoArrayList){
            if (mOnTaskListListener != null) {
                mOnTaskListListener.OnResult(taskInfoArrayList, mTotal);
            }
        }


        /**
         * Receives the collected list; size carries the task's mTotal value.
         */
        public interface OnTaskListListener {
            void OnResult(ArrayList<TaskInfo> taskInfoArrayList, long size);
        }
    }
