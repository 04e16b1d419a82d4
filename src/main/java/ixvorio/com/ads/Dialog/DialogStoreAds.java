package ixvorio.com.ads.Dialog;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * AdsCompat's "more apps" dialog: the campaigns in a grid; the listener hears when it closes.
 */
public class DialogStoreAds extends Dialog3 {

    public DialogStoreAds(Context context, ArrayList<CampaignAds> list, final AdCloseListener adCloseListener) {
        super(context, list);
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
