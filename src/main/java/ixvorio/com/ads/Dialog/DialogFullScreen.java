package ixvorio.com.ads.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * Full-screen ad: the campaigns' images in a slider filling the window; the listener hears when
 * it closes.
 */
public class DialogFullScreen extends Dialog3 {

    public DialogFullScreen(Context context, ArrayList<CampaignAds> list, final AdCloseListener adCloseListener) {
        super(context, list, true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adCloseListener.onAdClosed();
            }
        });
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
