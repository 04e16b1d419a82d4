/*
 * Fetches the ad campaign list in the background and drives the exit, rate and more-apps dialogs
 * from it. GetAdsData downloads and parses the list into the static listCampaign and hands a copy
 * to the current listener. checkRate then pulls this app's own entry out to set typeShow, styleAds
 * and Active. showExit and showMoreApp read those fields and listCampaign. Until a fetch finishes,
 * they act on the defaults: typeShow false, Active true, style 1 and whatever list is already
 * held.
 */
package ixvorio.com.ads.funtion;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import ixvorio.com.ads.Dialog.Dialog1;
import ixvorio.com.ads.Dialog.Dialog2;
import ixvorio.com.ads.Dialog.Dialog3;
import ixvorio.com.ads.Dialog.Dialog4;
import ixvorio.com.ads.Dialog.RateApp;
import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CampaignAds;
import ixvorio.com.ads.model.UrlAds;

import org.json.JSONException;
import org.json.JSONObject;

public class IxvoRio {
    Context context;
    /**
     * Static, so it is shared across instances and keeps the last successful fetch; a failed fetch
     * leaves it unchanged.
     */
    public static ArrayList<CampaignAds> listCampaign = new ArrayList<>();
    private static IxvoRio instance;
    GetAdsData mGetAdsData;
    LoadDataListener mLoadDataListener;
    /**
     * typeShow, styleAds and Active come from this app's own campaign entry, and checkshowrate
     * mirrors the Show_rate preference.
     */
    boolean typeShow = false;
    boolean checkshowrate = false;
    boolean Active = true;
    int styleAds = 1;

    public IxvoRio(final Context mContext) {
        try {
            context = mContext;
            // Offline, no fetch starts, and checkshowrate stays false for the life of this
            // instance.
            if(Utils.isConnectionAvailable(context)){
                cancelGetAdsData();
                mGetAdsData = new GetAdsData();
                mGetAdsData.execute();
                checkshowrate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Show_rate", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IxvoRio getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept, and contexts passed to later calls are
            // ignored. The dialogs and finish() calls below need that context to be an Activity.
            instance = new IxvoRio(context);
        }
        return instance;
    }

    /**
     * Hands the listener, on the UI thread, the whole fetched list with this app's own entry, or
     * an empty list when offline or when the fetch fails. A fetch already running is joined.
     */
    public void loadData(Context mContext, final LoadDataListener loadDataListener) {
        mLoadDataListener = loadDataListener;
        if (!Utils.isConnectionAvailable(mContext)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadDataListener.OnResult(new ArrayList<CampaignAds>());
                }
            });
        } else if (mGetAdsData == null || mGetAdsData.getStatus() == AsyncTask.Status.FINISHED) {
            mGetAdsData = new GetAdsData();
            mGetAdsData.execute();
        }
    }

    public interface LoadDataListener {
        void OnResult(ArrayList<CampaignAds> listAds);
    }

    // Takes the settings from this app's own campaign entry and removes it from the list
    public void checkRate(ArrayList<CampaignAds> listAds) {
        for (int i = 0; i < listAds.size(); i++) {
            // If this app appears more than once, every copy is removed and the last one's
            // settings stay.
            if (listAds.get(i).getsPackage().equals(context.getPackageName())) {
                typeShow = listAds.get(i).getShowRate();
                styleAds = listAds.get(i).getiType();
                Active = listAds.get(i).getActive();
                // Removing at i shifts the next element into slot i, so step back to check it too.
                listAds.remove(i);
                i--;
            }

        }
    }

    /**
     * Offline, inactive or on any exception, the Activity is finished. With typeShow set, a
     * campaign dialog shows even when the list is empty. Otherwise the rate dialog appears until
     * Show_rate is set; after that, a campaign dialog shows only if campaigns remain.
     */
    public void showExit() {
        try {
            if (Utils.isConnectionAvailable(context)) {
                if(Active) {
                    if (typeShow) {
                        getStyleDialog();
                    } else {
                        if (!checkshowrate) {
                            RateApp dialog = new RateApp(context,
                                    context.getString(R.string.email_feedback),
                                    context.getString(R.string.Title_email));
                            dialog.getWindow()
                                    .getAttributes().windowAnimations = R.style.DialogTheme;
                            dialog.show();
                        } else {
                            if(listCampaign.size()>0){
                                getStyleDialog();
                            }else {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }else {
                    ((Activity) context).finish();
                }
            } else {
                ((Activity) context).finish();
            }
        } catch (Exception ignored) {
            ((Activity) context).finish();
        }
    }

    public void getStyleDialog() {
        // styleAds 2 gives Dialog2; 1 and any other value, such as a type of 3, fall back to
        // Dialog1.
        if (styleAds == 1) {
            Dialog1 dialog = new Dialog1(context, listCampaign);
            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();
        } else if (styleAds == 2) {
            Dialog2 dialog = new Dialog2(context, listCampaign);
            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();
        } else {
            Dialog1 dialog = new Dialog1(context, listCampaign);
            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();
        }
    }

    public void showMoreApp() {
        try {
            if (Utils.isConnectionAvailable(context)) {
                // An empty list shows nothing and no message, unlike the offline case; style 2
                // picks Dialog4 and every other value Dialog3.
                if(listCampaign.size() > 0) {
                    if (styleAds == 1) {
                        Dialog3 dialog = new Dialog3(context,listCampaign);
                        dialog.getWindow()
                                .getAttributes().windowAnimations = R.style.DialogTheme;
                        dialog.show();
                    } else if (styleAds == 2) {
                        Dialog4 dialog = new Dialog4(context, listCampaign);
                        dialog.getWindow()
                                .getAttributes().windowAnimations = R.style.DialogTheme;
                        dialog.show();
                    } else {
                        Dialog3 dialog = new Dialog3(context, listCampaign);
                        dialog.getWindow()
                                .getAttributes().windowAnimations = R.style.DialogTheme;
                        dialog.show();
                    }
                }
            }else {
                Utils.ShowToastShort(context,"No internet...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelGetAdsData() {
        // Only a running task is cancelled; a pending or finished one is kept.
        if (mGetAdsData != null && mGetAdsData.getStatus() == AsyncTask.Status.RUNNING) {
            mGetAdsData.cancel(true);
            mGetAdsData = null;
        }
    }

    private class GetAdsData extends AsyncTask<Void, Void, String> {
        /**
         * Starts empty, so a null reply or a JSON error delivers an empty list to the listener.
         */
        ArrayList<CampaignAds> listFetched = new ArrayList<>();

        @Override
        protected String doInBackground(Void... arg0) {
            JSONObject jsonLoaddata = JSONParser.makeHttpRequest(UrlAds.apiAds);
            if (jsonLoaddata != null) {
                try {
                    // Runs off the UI thread and replaces the shared list in one assignment.
                    // listFetched is a copy, so the listener's list is unaffected when checkRate
                    // removes this app's entry from listCampaign.
                    listCampaign = GetCampaign.getListAds(context,jsonLoaddata);
                    listFetched = new ArrayList<>(listCampaign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, and the listener is notified before checkRate. A cancelled
            // task never reaches here, so its listener gets no result.
            if (mLoadDataListener != null) {
                mLoadDataListener.OnResult(listFetched);
            }
            try {
               // On a failed fetch this re-scans the previous list, which no longer holds this
               // app's entry, so the earlier settings stay.
               if(listCampaign.size()>0){
                   checkRate(listCampaign);
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
