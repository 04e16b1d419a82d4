/*
 * Starts BatteryService, then chains two AsyncTasks. TaskListBoostOne builds the app list, and
 * only in its callback are those apps' background processes stopped and TaskBoost started on the
 * title and progress bar. When TaskBoost reports back, the title is replaced with the number of
 * listed apps.
 */
package com.bravonex.fastcharger.fastcharging.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import com.bravonex.fastcharger.fastcharging.BoostSpeed.TaskBoost;
import com.bravonex.fastcharger.fastcharging.BoostSpeed.TaskListBoostOne;
import com.bravonex.fastcharger.fastcharging.R;
import com.bravonex.fastcharger.fastcharging.model.TaskInfo;
import com.bravonex.fastcharger.fastcharging.service.BatteryService;
import com.bravonex.fastcharger.fastcharging.viewcustom.CircularProgressBar;

/**
 * The launcher: starts the battery monitoring, stops the background processes of the user apps
 * that TaskListBoostOne lists, then shows the boost progress and how many apps were optimized.
 */
public class ChargeOptimize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_optimize);
        // Declared final so the anonymous callbacks below can use these views.
        final CircularProgressBar progressBar = findViewById(R.id.progressBar);
        final TextView tvTitle = findViewById(R.id.tvTitle);

        Intent serviceIntent = new Intent(this, BatteryService.class);
        // From API 26, a service started this way must call startForeground soon after.
        // BatteryService does this in its onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }

        new TaskListBoostOne(this, new TaskListBoostOne.OnTaskListListener() {
            @Override
            public void OnResult(final ArrayList<TaskInfo> taskInfoArrayList, long size) {
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (TaskInfo taskInfo : taskInfoArrayList) {
                    // Stops only the package's background processes. Processes in the foreground
                    // are left running.
                    activityManager.killBackgroundProcesses(taskInfo.getAppInfo().packageName);
                }
                new TaskBoost(ChargeOptimize.this, tvTitle, progressBar, new TaskBoost.OnTaskBoostListener() {
                    @Override
                    public void OnResult() {
                        // Uses the captured list's size, so the count is the number of listed
                        // apps, not the number of processes actually stopped. For example, one
                        // listed app shows "1 apps optimized".
                        tvTitle.setText(getString(R.string.optimized_apps, taskInfoArrayList.size()));
                    }
                }).execute();
            }
        }).execute();
    }
}
