/*
 * Runs a timed progress animation whose background work is only a series of short sleeps.
 * doInBackground counts from 0 to 99 and publishes each step. onProgressUpdate then advances the
 * circular bar on the UI thread and sets the title text. When the loop ends, onPostExecute fills
 * the bar to 100 and calls the listener's OnResult.
 */
package com.bravonex.fastcharger.fastcharging.BoostSpeed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.bravonex.fastcharger.fastcharging.R;
import com.bravonex.fastcharger.fastcharging.viewcustom.CircularProgressBar;

public class TaskBoost extends AsyncTask<Void, Integer, Void> {
    private ActivityManager mActivityManager;
    private CircularProgressBar mProgressBar;
    private OnTaskBoostListener mOnTaskBoostListener;
    private Context mContext;
    TextView titleApp;
    boolean flag = false;

    public TaskBoost(Context context, TextView titleApp, CircularProgressBar progressBar, OnTaskBoostListener onTaskBoostListener) {
        this.mProgressBar = progressBar;
        this.mOnTaskBoostListener = onTaskBoostListener;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mContext = context;
        this.titleApp = titleApp;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The first 41 steps (0 through 40) sleep 80 ms each and the other 59 sleep 30 ms, so a
        // run lasts about 3280 + 1770 = 5050 ms. The highest value published is 99.
        for (int i = 0; i < 100; i++) {
            publishProgress(i);
            try {
                if (i <= 40) {
                    Thread.sleep(80);
                } else {
                    Thread.sleep(30);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressBar.setProgress(values[0]);

        titleApp.setText(mContext.getString(R.string.pc_scanning)+":" + mContext.getString(R.string.optimize) + " "+ mContext.getString(R.string.cpugpuram));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread after the loop has finished. The bar is set to 100 before the
        // listener is told the run is over.
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }
        if (mOnTaskBoostListener != null) {
            mOnTaskBoostListener.OnResult();
        }
    }

    public interface OnTaskBoostListener {
        void OnResult();
    }
}
